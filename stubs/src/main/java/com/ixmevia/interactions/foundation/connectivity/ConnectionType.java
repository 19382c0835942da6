/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity;

/** The kind of a connection; its name is the type segment of the connection.<name>.<type>.* keys. */
public final class ConnectionType {

    public static final ConnectionType SQL = new ConnectionType("sql");
    public static final ConnectionType HTTP = new ConnectionType("http");
    public static final ConnectionType SOAP = new ConnectionType("soap");
    public static final ConnectionType EMAIL = new ConnectionType("email");
    public static final ConnectionType RESOURCE = new ConnectionType("resource");
    /** Any other connection. */
    public static final ConnectionType CUSTOM = new ConnectionType("custom");

    private final String name;

    private ConnectionType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
