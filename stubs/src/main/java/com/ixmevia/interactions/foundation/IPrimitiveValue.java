/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation;

public interface IPrimitiveValue extends IValue {

    /** The display text of this value in the given language, or null when it has none (then the formatter's text is shown). */
    String getDisplayValue(String languageCode, IValueFormatter formatter);
}
