/*
 * Supplies format data to the application configuration in two parts. One is a hard-coded list of
 * value formats for en-US and nl-NL. The other is a set of language-to-format mappings read from
 * the injected languageFormats properties. Both lists are built again on every call.
 */
package com.ixmevia.web.config;

import com.ixmevia.interactions.ds.LanguageFormatDefinition;
import com.ixmevia.interactions.ds.ValueFormatDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class FormatDefinitionStore implements IFormatDefinitionStore {
	private final Properties properties;

	@Autowired
	public FormatDefinitionStore(@Qualifier("languageFormats") Properties properties) {
		this.properties = properties;
	}

	@Override
	public List<ValueFormatDefinition> getValueFormats() {
		// Both languages define the same eight types; nl-NL differs in day-first date order, a
		// grouped currency pattern and the added Dutch boolean words.
		String defaultCode = "en-US";
		String nlCode = "nl-NL";

		ValueFormatDefinition[] defs = {
				new ValueFormatDefinition("integer", "default-integer-format", "#0", defaultCode),
				new ValueFormatDefinition("number", "default-number-format-dot-2d", "#0.00", defaultCode),
				new ValueFormatDefinition("number", "default-number-format-dot-4d", "#0.0000", defaultCode),
				new ValueFormatDefinition("percentage", "default-percentage-format-dot-2d", "#0.00", defaultCode),
				new ValueFormatDefinition("currency", "default-currency-format-dot-2d", "#0.00", defaultCode),
				new ValueFormatDefinition("date", "default-date-format", "yyyy-MM-dd", defaultCode),
				new ValueFormatDefinition("datetime", "default-datetime-format", "yyyy-MM-dd HH:mm:ss", defaultCode),
				new ValueFormatDefinition("boolean", "default-boolean-format", "true,on;false,off", defaultCode),

				new ValueFormatDefinition("integer", "default-integer-format-nl-NL", "#0", nlCode),
				new ValueFormatDefinition("number", "default-number-format-dot-2d-nl-NL", "#0.00", nlCode),
				new ValueFormatDefinition("number", "default-number-format-dot-4d-nl-NL", "#0.0000", nlCode),
				new ValueFormatDefinition("percentage", "default-percentage-format-dot-2d-nl-NL", "#0.00", nlCode),
				new ValueFormatDefinition("currency", "default-currency-format-dot-2d-nl-NL", "#,##0.00", nlCode),
				new ValueFormatDefinition("date", "default-date-format-nl-NL", "dd-MM-yyyy", nlCode),
				new ValueFormatDefinition("datetime", "default-datetime-format-nl-NL", "dd-MM-yyyy HH:mm:ss", nlCode),
				new ValueFormatDefinition("boolean", "default-boolean-format-nl-NL", "true,on,ja;false,off,nee", nlCode),

		};

		// Arrays.asList returns a fixed-size list backed by the new array, so callers cannot add
		// or remove entries.
		return Arrays.asList(defs);
	}

	@Override
	public List<LanguageFormatDefinition> getLanguageFormatMappings() {
		List<LanguageFormatDefinition> definitions = new ArrayList<LanguageFormatDefinition>();

		// Keys are either type or type.language and values are format names. For example,
		// date.nl-NL=default-date-format-nl-NL gives type date, format default-date-format-nl-NL
		// and language nl-NL, while a bare date key gives a mapping with no language. Properties
		// key order is unspecified, so the list order is too.
		for (Object objKey : properties.keySet()) {
			// A key that is not a String throws ClassCastException here.
			String key = (String) objKey;
			String[] info = key.split("\\.");

			String type = info[0];
			String formatName = properties.getProperty(key);

			if (info.length == 1) {
				definitions.add(new LanguageFormatDefinition(type, formatName));
			} else {
				// Any parts after a second dot are ignored.
				String languageCode = info[1];
				definitions.add(new LanguageFormatDefinition(type, formatName, languageCode));
			}
		}

		return definitions;
	}

}
