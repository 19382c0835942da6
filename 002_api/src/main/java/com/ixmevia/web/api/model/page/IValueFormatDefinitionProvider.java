/*
 * Supplies the value format definition to use for a given data type.
 */
package com.ixmevia.web.api.model.page;

import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.project.IValueFormatDefinition;

public interface IValueFormatDefinitionProvider {
  IValueFormatDefinition getFormatDefinition(DataType type);
}
