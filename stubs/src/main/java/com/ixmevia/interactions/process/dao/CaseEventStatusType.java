/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.dao;

import com.ixmevia.interactions.foundation.utility.NamedObject;

// The web code only reads getName(); the engine's own list of statuses is not written here.
public final class CaseEventStatusType extends NamedObject {

    public CaseEventStatusType(String name) {
        super(name);
        if (name == null) {
            throw new IllegalArgumentException("name must not be null");
        }
    }
}
