/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.rule;

import com.ixmevia.interactions.profile.IEntityInstance;
import com.ixmevia.interactions.profile.IProfile;
import com.ixmevia.interactions.profile.ValueReference;

/** A profile that rules are evaluated against. */
public abstract class InferenceContext implements IProfile {

    /** The entity instance holding the referenced value. */
    public abstract IEntityInstance getInstance(ValueReference reference);
}
