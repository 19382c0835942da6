/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.rule.IExpression;

public interface ITypedParameterValue {

    String getKey();

    IValue getValue();

    IExpression getExpression();

    String getReferenceName();
}
