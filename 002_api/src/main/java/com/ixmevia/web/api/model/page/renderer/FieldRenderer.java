/*
 * Renders an input field into a Field model: texts, flags, data type, display length, messages,
 * validations, the rejected input, the current values and, when a domain exists, the allowed
 * values. Every value goes through the context's value formatter, so values, rejected input and
 * domain parameters share one string form.
 */
package com.ixmevia.web.api.model.page.renderer;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.IField;
import com.ixmevia.interactions.foundation.IListValue;
import com.ixmevia.interactions.foundation.IPrimitiveValue;
import com.ixmevia.web.api.model.page.element.DomainValue;
import com.ixmevia.web.api.model.page.element.ElementModel;
import com.ixmevia.web.api.model.page.element.Field;

public class FieldRenderer extends ModelRenderer {

	public ElementModel toModel(final IElement element, final IRendererContext context) {
		
		IField field = (IField) element;
		
		Field result = new Field();
		setModelData(result, element);
		
		result.setQuestionText(RendererUtil.convertMultilingualText(field.getQuestionText(), context));
		result.setExplainText(RendererUtil.convertMultilingualText(field.getExplainText(), context));
		
		result.setMultiValued(field.isMultiValue());
		result.setRefresh(field.isRefreshField());
		// getDataType() is dereferenced directly, so it must be non-null for every field.
		result.setDataType(field.getDataType().getName());
		result.setReadonly(field.isReadonly());
		result.setDisplayLength(field.getDisplayLength());
		result.setRequired(field.isRequired());
		
		result.getMessages().addAll(RendererUtil.convertMessages(field.getMessages(), context));
		result.getValidations().addAll(RendererUtil.convertValidations(field.getValidations(), context));
		
		Object rejectedValue = field.getRejectedValue();
		// A rejected primitive value is formatted only when known; an unknown one leaves the
		// rejected value unset, and any non-primitive object falls back to toString.
		if (rejectedValue != null) {
			if (field.getRejectedValue() instanceof IPrimitiveValue) {
				IPrimitiveValue primVal = (IPrimitiveValue) rejectedValue;
				if (!primVal.isUnknown()) {
					result.setRejectedValue(context.getValueFormatter().format(primVal));
				}
			} else {
				result.setRejectedValue(rejectedValue.toString());
			}
		}
			
		// toListValue lets single-valued and multi-valued fields fill the values list the same
		// way: a list of three values yields three formatted strings in order, while a null or
		// unknown value yields none.
		if (field.getValue() != null && ! field.getValue().isUnknown()) {
			IListValue listValue = field.getValue().toListValue();
			for (int i = 0; i < listValue.getValueCount(); i++) {
				String text =  context.getValueFormatter().format(listValue.getValueAt(i));
				result.getValues().add(text);
			}
		}
		
		// hasDomain is set when getDomainValues is non-null, and each entry of getDomain becomes a
		// DomainValue with its display text first and its formatted parameter value second.
		if (field.getDomainValues() != null) {
			result.setHasDomain(true);
			for (IPrimitiveValue value : field.getDomain()) {
				String displayValue = RendererUtil.convertDisplayValue(value, context);
				String parameterValue = context.getValueFormatter().format(value);
				result.getDomain().add(new DomainValue(displayValue, parameterValue));
			}			
		}
		
		return result;
	}

}
