/*
 * Keeps a registry of connection beans, filled once by setApplicationContext and read by every
 * other method, so lookups made before Spring calls it find nothing. Each bean that carries
 * IxmeviaConnection and implements IConnection is stored under the normalized annotation value.
 * The typed getters go through getConnection, which normalizes the requested name, looks it up and
 * casts the result to the wanted interface. getConnectionNames filters entries by interface, and
 * hasConnection checks whether a name is present, optionally also whether its reported type
 * matches.
 */
package com.ixmevia.web.config.connection;

import com.ixmevia.interactions.foundation.connectivity.ConnectionType;
import com.ixmevia.interactions.foundation.connectivity.IConnection;
import com.ixmevia.interactions.foundation.connectivity.IConnectionManager;
import com.ixmevia.interactions.foundation.connectivity.IHttpConnection;
import com.ixmevia.interactions.foundation.connectivity.IMailConnection;
import com.ixmevia.interactions.foundation.connectivity.IResourceConnection;
import com.ixmevia.interactions.foundation.connectivity.ISoapConnection;
import com.ixmevia.interactions.foundation.connectivity.ISqlConnection;
import com.ixmevia.interactions.foundation.connectivity.exception.UnknownConnectionException;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.web.config.annotation.IxmeviaConnection;
import com.ixmevia.web.config.annotation.IxmeviaConnectionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Registry of connection beans, keyed by the value of their IxmeviaConnection annotation and filled
 * once when Spring hands over the application context.
 */
@IxmeviaConnectionManager
public class AnnotatedConnectionManager implements IConnectionManager, ApplicationContextAware {

    private final static Logger LOG = LoggerFactory.getLogger(AnnotatedConnectionManager.class);

    /**
     * Keys are normalized annotation values. Because this is a HashMap, the order of names
     * returned by getConnectionNames is unspecified.
     */
    private final Map<String, IConnection> connections = new HashMap<>();

    @Override // IConnectionManager
    public IMailConnection getMailConnection(String connectionName)
            throws UnknownConnectionException {
        // An unknown name throws UnknownConnectionException from getConnection. A name bound to a
        // connection that does not implement IMailConnection fails the cast with
        // ClassCastException. The four getters below behave the same way for their own interfaces.
        return (IMailConnection) getConnection(connectionName);
    }

    @Override // IConnectionManager
    public IResourceConnection getResourceConnection(String connectionName)
            throws UnknownConnectionException {
        return (IResourceConnection) getConnection(connectionName);
    }

    @Override // IConnectionManager
    public ISoapConnection getSoapConnection(String connectionName)
            throws UnknownConnectionException {
        return (ISoapConnection) getConnection(connectionName);
    }

    @Override // IConnectionManager
    public ISqlConnection getSqlConnection(String connectionName)
            throws UnknownConnectionException {
        return (ISqlConnection) getConnection(connectionName);
    }

    @Override // IConnectionManager
    public IHttpConnection getHttpConnection(String connectionName)
            throws UnknownConnectionException {
        return (IHttpConnection) getConnection(connectionName);
    }

    @Override // ApplicationContextAware
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        // Every bean carrying IxmeviaConnection is fetched, whatever its type, so the loop must
        // filter out beans that are not connections.
        Map<String, Object> beans = applicationContext
                .getBeansWithAnnotation(IxmeviaConnection.class);

        for (Object bean : beans.values()) {

            if (!(bean instanceof IConnection)) {
                // Beans that are not connections are logged and skipped, so they never enter the
                // registry.
                LOG.warn("Bean \"{}\" found but no instance of IConnection", bean.toString());
                continue;
            }

            // The annotation is read from the bean's runtime class; its normalized value becomes the
            // registry key, as the lookups below normalize the name asked for.
            IxmeviaConnection annotation = bean.getClass().getAnnotation(IxmeviaConnection.class);

            LOG.debug("ConnectionBean \"{}\" found", bean.toString());
            // If two beans normalize to the same key, the later put replaces the earlier one.
            // Which bean wins depends on the iteration order of the beans map.
            connections.put(StringUtil.normalize(annotation.value()), (IConnection) bean);
        }

    }

    @Override // IConnectionManager
    public String[] getConnectionNames(ConnectionType type) {
        // Each entry is tested against the one branch matching the requested type. Because the
        // branches are chained with else-if, an entry is added at most once, even if it implements
        // several interfaces. For example, with type SQL only entries implementing ISqlConnection
        // are collected.
        List<String> connectionNames = new ArrayList<>();

        for (Map.Entry<String, IConnection> entry : connections.entrySet()) {
            if (type.equals(ConnectionType.EMAIL) && entry.getValue() instanceof IMailConnection) {
                connectionNames.add(entry.getKey());
            } else if (type.equals(ConnectionType.HTTP) &&
                    entry.getValue() instanceof IHttpConnection) {
                connectionNames.add(entry.getKey());
            } else if (type.equals(ConnectionType.RESOURCE) &&
                    entry.getValue() instanceof IResourceConnection) {
                connectionNames.add(entry.getKey());
            } else if (type.equals(ConnectionType.SOAP) &&
                    entry.getValue() instanceof ISoapConnection) {
                connectionNames.add(entry.getKey());
            } else if (type.equals(ConnectionType.SQL) &&
                    entry.getValue() instanceof ISqlConnection) {
                connectionNames.add(entry.getKey());
            } else if (type.equals(ConnectionType.CUSTOM)) {
                // custom lists every registered connection
                connectionNames.add(entry.getKey());
            }
        }

        // An empty registry, or one with no connection of the requested type, yields an empty
        // array rather than null.
        return connectionNames.toArray(new String[connectionNames.size()]);
    }

    @Override // IConnectionManager
    public String[] getConnectionNames() {
        // The names come back in their normalized form, not as they were written in the
        // annotations.
        return connections.keySet().toArray(new String[connections.size()]);
    }

    @Override // IConnectionManager
    public boolean hasConnection(String connectionName, ConnectionType connectionType) {
        // An empty name is rejected with IllegalArgumentException instead of returning false.
        if (connectionName.isEmpty()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("No connection name given.");
            }
            throw new IllegalArgumentException("Connection name can't be null or empty");
        }
        try {
            // This compares the type reported by the stored connection's getType.
            // getConnectionNames instead tests which interface the connection implements. Unknown
            // names fall through to the catch and give false.
            return getConnection(connectionName).getType().equals(connectionType);
        }
        catch (UnknownConnectionException ex) {
            return false;
        }
    }

    @Override // IConnectionManager
    public IConnection getConnection(String connectionName) throws UnknownConnectionException {
        if (connectionName.isEmpty()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("No connection name given.");
            }
            throw new IllegalArgumentException("Connection name can't be null or empty");
        }

        // The requested name is passed through StringUtil.normalize before lookup, like the keys.
        IConnection connection = connections.get(StringUtil.normalize(connectionName));

        // A null result means no key matched the normalized name.
        if (connection == null) {
            // The exception carries the name as the caller passed it, not its normalized form.
            throw new UnknownConnectionException(connectionName);
        }

        return connection;
    }

    @Override // IConnectionManager
    public boolean hasConnection(String connectionName) {
        if (connectionName.isEmpty()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("No connection name given.");
            }
            throw new IllegalArgumentException("Connection name can't be null or empty");
        }
        // Unlike getConnection, this only checks for the key and never throws for an unknown name.
        return connections.containsKey(StringUtil.normalize(connectionName));
    }

}
