/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.profile.wrapper;

import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.metamodel.IEntityDefinition;
import com.ixmevia.interactions.profile.IEntityInstance;
import com.ixmevia.interactions.profile.IProfile;

/** A read-only view of a profile: reads go to the profile, writes are refused. */
public class ReadonlyProfile implements IProfile {

    private final IProfile profile;

    public ReadonlyProfile(IProfile profile) {
        if (profile == null) {
            throw new IllegalArgumentException("profile is mandatory");
        }
        this.profile = profile;
    }

    public IEntityInstance getActiveInstance(String entityName) {
        return new ReadonlyInstance(profile.getActiveInstance(entityName));
    }

    public IEntityInstance createInstance(String entityName) {
        throw new UnsupportedOperationException("The profile is read-only");
    }

    private static final class ReadonlyInstance implements IEntityInstance {

        private final IEntityInstance instance;

        ReadonlyInstance(IEntityInstance instance) {
            this.instance = instance;
        }

        public IEntityDefinition getEntityDefinition() {
            return instance.getEntityDefinition();
        }

        public IValue getValue(String attributeName) {
            return instance.getValue(attributeName);
        }

        public void setValue(String attributeName, Object value) {
            throw new UnsupportedOperationException("The profile is read-only");
        }
    }
}
