/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.dao;

import com.ixmevia.interactions.foundation.IValue;

public interface ICaseDataValue {

    long getInstanceId();

    String getAttributeName();

    IValue getAttributeValue();
}
