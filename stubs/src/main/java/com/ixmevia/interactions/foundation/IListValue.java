/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation;

public interface IListValue extends IValue {

    int getValueCount();

    IPrimitiveValue getValueAt(int index);

    IPrimitiveValue[] getValues();

    IPrimitiveValue[] getSortedValues();
}
