/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.rule.inference;

import com.ixmevia.interactions.profile.IEntityInstance;
import com.ixmevia.interactions.profile.IProfile;
import com.ixmevia.interactions.profile.ValueReference;
import com.ixmevia.interactions.rule.InferenceContext;

/** An inference context over one profile; instance reads and creation go to that profile. */
public class DefaultContext extends InferenceContext {

    private final IProfile profile;

    public DefaultContext(IProfile profile) {
        if (profile == null) {
            throw new IllegalArgumentException("profile is mandatory");
        }
        this.profile = profile;
    }

    public IEntityInstance getActiveInstance(String entityName) {
        return profile.getActiveInstance(entityName);
    }

    public IEntityInstance createInstance(String entityName) {
        return profile.createInstance(entityName);
    }

    @Override
    public IEntityInstance getInstance(ValueReference reference) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }
}
