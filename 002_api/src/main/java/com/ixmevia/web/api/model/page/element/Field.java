/*
 * Models an input field. Besides the ElementModel base, it carries question and explain text, a
 * data type name, a rejected value, five flags, a display length and four lists: domain entries,
 * messages, current string values and validation rules. The lists are final, created empty in the
 * constructor and returned live by their getters, so builders fill them in place. Every one of
 * these members takes part in both equals and hashCode. Two fields are equal only when all of them
 * match, along with the base key, name, styles and properties.
 */
package com.ixmevia.web.api.model.page.element;

import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.interactions.foundation.utility.HashUtil;

import java.util.ArrayList;
import java.util.List;

public class Field extends ElementModel {

	private String questionText;
	private String explainText;
	private String dataType;
	private String rejectedValue;
	private boolean readonly;
	private boolean required;
	private boolean hasDomain;
	private boolean multiValued;
	private boolean refresh;
	/**
	 * Entries for the field's domain. hasDomain is stored separately and is not derived from
	 * whether this list is empty.
	 */
	private final List<DomainValue> domain;
	private final List<Message> messages;
	/**
	 * Current values as strings. Nothing here limits the count to one when multiValued is false.
	 */
	private final List<String> values;
	private final List<FieldValidation> validations;
	/**
	 * Defaults to 0 when never set.
	 */
	private int displayLength;
	
	/**
	 * The base constructor creates the style list and property map before the four lists below are
	 * created.
	 */
	public Field() {
		super();

		this.domain = new ArrayList<DomainValue>();
		this.messages = new ArrayList<Message>();
		this.values = new ArrayList<String>();
		this.validations = new ArrayList<FieldValidation>();
	}

	@Override
	public String getType() {
		return "field";
	}

	public String getQuestionText() {
		return questionText;
	}

	public void setQuestionText(String questionText) {
		this.questionText = questionText;
	}

	public String getExplainText() {
		return explainText;
	}

	public void setExplainText(String explainText) {
		this.explainText = explainText;
	}

	public String getRejectedValue() {
		return rejectedValue;
	}

	public void setRejectedValue(String rejectedValue) {
		this.rejectedValue = rejectedValue;
	}

	public boolean isMultiValued() {
		return multiValued;
	}

	public void setMultiValued(boolean multiValued) {
		this.multiValued = multiValued;
	}

	public boolean isReadonly() {
		return readonly;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	public boolean isRefresh() {
		return refresh;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public List<String> getValues() {
		return values;
	}

	public boolean getHasDomain() {
		return hasDomain;
	}

	public void setHasDomain(boolean hasDomain) {
		this.hasDomain = hasDomain;
	}

	public List<DomainValue> getDomain() {
		return domain;
	}

	public List<Message> getMessages() {
		return messages;
	}

	public List<FieldValidation> getValidations() {
		return validations;
	}

	public int getDisplayLength() {
		return displayLength;
	}

	public void setDisplayLength(int displayLength) {
		this.displayLength = displayLength;
	}
	
	/**
	 * Plain sum of the base hash and all fourteen field hashes. Any field added to equals must
	 * also be added here, so that equal objects keep equal hashes.
	 */
	@Override
	public int hashCode() {
		return super.hashCode() +
			HashUtil.getHashCode(this.questionText) +
			HashUtil.getHashCode(this.explainText) +
			HashUtil.getHashCode(this.dataType) +
			HashUtil.getHashCode(this.rejectedValue) +
			HashUtil.getHashCode(this.readonly) +
			HashUtil.getHashCode(this.required) +
			HashUtil.getHashCode(this.hasDomain) +
			HashUtil.getHashCode(this.multiValued) +
			HashUtil.getHashCode(this.refresh) +
			HashUtil.getHashCode(this.domain) +
			HashUtil.getHashCode(this.values) +
			HashUtil.getHashCode(this.displayLength) +
			HashUtil.getHashCode(this.messages) +
			HashUtil.getHashCode(this.validations);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Field) {
			Field other = (Field)obj;
			return super.equals(other) &&
					EqualsUtil.equals(this.questionText, other.questionText) &&
					EqualsUtil.equals(this.explainText, other.explainText) &&
					EqualsUtil.equals(this.dataType, other.dataType) &&
					EqualsUtil.equals(this.rejectedValue, other.rejectedValue) &&
					EqualsUtil.equals(this.readonly, other.readonly) &&
					EqualsUtil.equals(this.required, other.required) &&
					EqualsUtil.equals(this.hasDomain, other.hasDomain) &&
					EqualsUtil.equals(this.multiValued, other.multiValued) &&
					EqualsUtil.equals(this.refresh, other.refresh) &&
					EqualsUtil.equals(this.domain, other.domain) &&
					EqualsUtil.equals(this.values, other.values) &&
					EqualsUtil.equals(this.displayLength, other.displayLength) &&
					EqualsUtil.equals(this.messages, other.messages) &&
					EqualsUtil.equals(this.validations, other.validations);
		}

		return false;
	}

}
