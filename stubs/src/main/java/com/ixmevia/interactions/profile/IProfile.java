/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.profile;

import com.ixmevia.interactions.profile.exception.UnknownInstanceException;

/** The entity instances of a session or case. */
public interface IProfile {

    /** The active instance of the entity; UnknownInstanceException when there is none. */
    IEntityInstance getActiveInstance(String entityName) throws UnknownInstanceException;

    IEntityInstance createInstance(String entityName);
}
