/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity;

import com.ixmevia.interactions.foundation.utility.NamedObject;

/** The kind of a connection; its name is the type segment of the connection.<name>.<type>.* keys. */
public final class ConnectionType extends NamedObject {

    public static final ConnectionType SQL = new ConnectionType("sql");
    public static final ConnectionType HTTP = new ConnectionType("http");
    public static final ConnectionType SOAP = new ConnectionType("soap");
    public static final ConnectionType EMAIL = new ConnectionType("email");
    public static final ConnectionType RESOURCE = new ConnectionType("resource");
    /** Any other connection. */
    public static final ConnectionType CUSTOM = new ConnectionType("custom");

    private ConnectionType(String name) {
        super(name);
    }
}
