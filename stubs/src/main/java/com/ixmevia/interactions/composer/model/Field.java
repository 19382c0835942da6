/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer.model;

import com.ixmevia.interactions.composer.IField;
import com.ixmevia.interactions.composer.IFieldValidation;
import com.ixmevia.interactions.composer.IMessage;
import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.IPrimitiveValue;
import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.foundation.text.IMultilingualText;

import java.util.Arrays;
import java.util.List;

public class Field extends Element implements IField {

    private final DataType dataType;
    private IMultilingualText questionText;
    private IMultilingualText explainText;
    private IValue value;
    private Object rejectedValue;
    private boolean multiValue;
    private boolean refreshField;
    private boolean required;
    private int displayLength;
    private IMessage[] messages = new IMessage[0];
    private IFieldValidation[] validations = new IFieldValidation[0];
    private IPrimitiveValue[] domain;

    public Field(String name, DataType dataType) {
        super(name);
        this.dataType = dataType;
    }

    @Override
    public IMultilingualText getQuestionText() {
        return questionText;
    }

    @Override
    public IMultilingualText getExplainText() {
        return explainText;
    }

    @Override
    public DataType getDataType() {
        return dataType;
    }

    @Override
    public IValue getValue() {
        return value;
    }

    @Override
    public Object getRejectedValue() {
        return rejectedValue;
    }

    @Override
    public boolean isMultiValue() {
        return multiValue;
    }

    @Override
    public boolean isRefreshField() {
        return refreshField;
    }

    @Override
    public boolean isRequired() {
        return required;
    }

    @Override
    public int getDisplayLength() {
        return displayLength;
    }

    @Override
    public IMessage[] getMessages() {
        return messages.clone();
    }

    @Override
    public IFieldValidation[] getValidations() {
        return validations.clone();
    }

    @Override
    public IPrimitiveValue[] getDomain() {
        return domain == null ? null : domain.clone();
    }

    @Override
    public List<IPrimitiveValue> getDomainValues() {
        return domain == null ? null : Arrays.asList(domain.clone());
    }

    public void setQuestionText(IMultilingualText questionText) {
        this.questionText = questionText;
    }

    /** The field's value; for a multi-valued field a list value. */
    public void setValue(IValue value) {
        this.value = value;
    }

    public void setRejectedValue(Object rejectedValue) {
        this.rejectedValue = rejectedValue;
    }

    public void setMultiValue(boolean multiValue) {
        this.multiValue = multiValue;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setMessages(IMessage[] messages) {
        this.messages = messages == null ? new IMessage[0] : messages.clone();
    }

    /** The allowed values; null when the field has no domain. */
    public void setDomain(IPrimitiveValue[] domain) {
        this.domain = domain == null ? null : domain.clone();
    }
}
