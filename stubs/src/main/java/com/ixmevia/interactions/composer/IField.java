/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer;

import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.IPrimitiveValue;
import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.foundation.text.IMultilingualText;

import java.util.List;

public interface IField extends IElement {

    IMultilingualText getQuestionText();

    IMultilingualText getExplainText();

    DataType getDataType();

    IValue getValue();

    /** The value the user entered that was not accepted, or null. */
    Object getRejectedValue();

    boolean isMultiValue();

    boolean isRefreshField();

    boolean isRequired();

    int getDisplayLength();

    /** Never null. */
    IMessage[] getMessages();

    /** Never null. */
    IFieldValidation[] getValidations();

    /** Null when the field has no domain. */
    IPrimitiveValue[] getDomain();

    /** Null when the field has no domain. */
    List<IPrimitiveValue> getDomainValues();
}
