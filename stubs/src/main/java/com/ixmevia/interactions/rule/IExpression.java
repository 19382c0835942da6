/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.rule;

import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.profile.IProfile;

public interface IExpression {

    /** The expression's text. */
    String getExpression();

    IValue evaluateWith(IProfile profile);
}
