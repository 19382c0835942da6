/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.rule;

import com.ixmevia.interactions.foundation.IPrimitiveValue;

/** Checks a value entered in a field that names the validator. */
public interface IValidator {

    /** False when the value is refused; the field then gets the "notallowed" message. */
    boolean isValid(IPrimitiveValue value);
}
