/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.model.factory;

import com.ixmevia.interactions.portal.IFactoryManager;

/**
 * Links two factory managers: a lookup goes to the first, and to the second where the first
 * answers null.
 */
public final class LinkedFactoryManager {

    private LinkedFactoryManager() {
    }

    public static IFactoryManager createFor(IFactoryManager first, IFactoryManager second) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }
}
