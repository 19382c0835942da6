/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.rule;

public interface IValidatorFactory {

    /** The named validator, or null when this factory does not know it. */
    IValidator getValidator(String name);
}
