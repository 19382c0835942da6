/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity;

import com.ixmevia.interactions.foundation.io.IResource;

/** A connection to resources under a path. */
public interface IResourceConnection extends IConnection {

    /** The resource of that name under the connection's path. */
    IResource getResource(String name);
}
