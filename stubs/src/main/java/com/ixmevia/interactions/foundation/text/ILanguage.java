/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.text;

import com.ixmevia.interactions.foundation.IValueFormatter;

public interface ILanguage {

    String getCode();

    String getName();

    IValueFormatter getDefaultFormatter();
}
