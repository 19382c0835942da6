/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation;

import java.util.Date;

public interface IValue {

    DataType getDataType();

    boolean isUnknown();

    boolean isSingleValue();

    IPrimitiveValue toSingleValue();

    IListValue toListValue();

    String stringValue();

    boolean booleanValue();

    int integerValue();

    long longValue();

    double doubleValue();

    Date dateValue();
}
