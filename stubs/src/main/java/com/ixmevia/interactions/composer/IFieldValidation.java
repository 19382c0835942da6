/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer;

import com.ixmevia.interactions.foundation.text.IMultilingualText;

public interface IFieldValidation {

    boolean isBlocking();

    String getTypeName();

    IMultilingualText getMessage();

    String[] getParameterNames();

    String getParameterValue(String name);
}
