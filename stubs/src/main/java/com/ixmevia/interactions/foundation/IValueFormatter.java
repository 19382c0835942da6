/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation;

public interface IValueFormatter {

    String format(IPrimitiveValue value);

    IPrimitiveValue parse(String text, DataType type);
}
