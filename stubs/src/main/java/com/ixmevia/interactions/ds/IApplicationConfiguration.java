/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.ds;

import com.ixmevia.interactions.foundation.DataType;

import java.util.List;

public interface IApplicationConfiguration {

    /**
     * The name of the value format used for the type in the language, or null if none is
     * mapped.
     */
    String getFormatName(String languageCode, DataType type);

    /** The value formats the configuration gives every application, besides the project's own. */
    List<ValueFormatDefinition> getValueFormats();
}
