/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.text;

public interface IMultilingualText {

    /** The text for the language, else the text of the default language; null if there is none. */
    String getValue(String languageCode);

    /** The text for the language, else for defaultLanguageCode, else as getValue(languageCode). */
    String getValue(String languageCode, String defaultLanguageCode);
}
