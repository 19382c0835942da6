/*
 * Static helpers that turn composer texts, messages, values and validations into web model strings
 * and objects, resolving language through the renderer context. Every method rejects a null
 * context with IllegalArgumentException, and the methods taking an array also reject a null array.
 */
package com.ixmevia.web.api.model.page.renderer;

import com.ixmevia.interactions.composer.IFieldValidation;
import com.ixmevia.interactions.composer.IMessage;
import com.ixmevia.interactions.foundation.IPrimitiveValue;
import com.ixmevia.interactions.foundation.text.IMultilingualText;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.web.api.model.page.element.FieldValidation;
import com.ixmevia.web.api.model.page.element.Message;
import com.ixmevia.web.api.model.page.element.MessageType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RendererUtil {
	public static String convertMultilingualText(IMultilingualText multilingualText, IRendererContext context) {
		String result;

		if (context == null) {
			throw new IllegalArgumentException("context is mandatory");
		}
		// A null text yields null rather than an exception, but only after the context check above
		// has passed.
		if (multilingualText == null) {
			result = null;
		} else {
			result = multilingualText.getValue(context.getLanguageCode(), context.getDefaultLanguageCode());
		}
		return result;
	}

	public static List<Message> convertMessages(IMessage[] messages, IRendererContext context) {
		List<Message> result;

		if (messages == null) {
			throw new IllegalArgumentException("messages is mandatory");
		}
		if (context == null) {
			throw new IllegalArgumentException("context is mandatory");
		}

		result = new ArrayList<Message>();

		for (IMessage message : messages) {
			// Each message keeps its array position; isError picks ERROR, and anything else
			// becomes WARNING.
			result.add(new Message(message.isError() ? MessageType.ERROR : MessageType.WARNING, convertMultilingualText(message.getText(), context)));
		}

		return result;
	}

	public static String convertDisplayValue(IPrimitiveValue value, IRendererContext context) {
		String result;

		if (value == null) {
			throw new IllegalArgumentException("value is mandatory");
		}
		if (context == null) {
			throw new IllegalArgumentException("context is mandatory");
		}

		// Three-step fallback: the requested language, then the default language, then the
		// formatter's plain format of the value. For example, a value with no display text in the
		// requested language but one in the default language returns the default-language text.
		result = value.getDisplayValue(context.getLanguageCode(), context.getValueFormatter());
		if (StringUtil.isEmpty(result)) {
			result = value.getDisplayValue(context.getDefaultLanguageCode(), context.getValueFormatter());
		}
		if (StringUtil.isEmpty(result)) {
			result = context.getValueFormatter().format(value);
		}

		return result;
	}

	public static List<FieldValidation> convertValidations(IFieldValidation[] validations, IRendererContext context) {
		List<FieldValidation> result;

		if (validations == null) {
			throw new IllegalArgumentException("validations is mandatory");
		}
		if (context == null) {
			throw new IllegalArgumentException("context is mandatory");
		}

		result = new ArrayList<FieldValidation>();

		for (IFieldValidation fieldValidation : validations) {
			Map<String, String> parameters;

			// A fresh map is built for each validation; a parameter name returned twice keeps its
			// last value.
			parameters = new HashMap<String, String>();
			for (String paramName : fieldValidation.getParameterNames()) {
				parameters.put(paramName, fieldValidation.getParameterValue(paramName));
			}
			// Validations keep their array order, and an empty array gives an empty list.
			result.add(new FieldValidation(fieldValidation.isBlocking(), fieldValidation.getTypeName(), convertMultilingualText(fieldValidation.getMessage(), context), parameters));
		}

		return result;
	}
}
