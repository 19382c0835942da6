/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.metamodel;

import com.ixmevia.interactions.foundation.utility.NamedObject;

/** A channel through which a session is started, known by its name. */
public class Channel extends NamedObject {

    public Channel(String name) {
        super(name);
    }
}
