/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.ds;

import com.ixmevia.interactions.foundation.DataType;

public interface IApplicationConfiguration {

    /**
     * The name of the value format used for the type in the language, or null if none is
     * mapped.
     */
    String getFormatName(String languageCode, DataType type);
}
