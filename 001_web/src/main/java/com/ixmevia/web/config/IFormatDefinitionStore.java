/*
 * Source of value formats and language-to-format mappings, which DefaultWebConfiguration copies
 * into its application configuration.
 */
package com.ixmevia.web.config;

import com.ixmevia.interactions.ds.LanguageFormatDefinition;
import com.ixmevia.interactions.ds.ValueFormatDefinition;

import java.util.List;

public interface IFormatDefinitionStore {
	List<ValueFormatDefinition> getValueFormats();

	List<LanguageFormatDefinition> getLanguageFormatMappings();
}
