/*
 * Builds connection objects of several kinds (HTTP, SOAP, SMTP mail, SQL, resource, memory, file
 * system) from flat properties keyed as connection.<name>.<type>.<setting>, read through a
 * PropertiesEncryptor wrapper around the injected Properties. Each typed getter delegates to
 * getConnection. That method counts how many kinds a name is configured as, rejects zero or
 * several, and then dispatches to a per-kind builder that reads the remaining keys. Most calls
 * build a new connection, but pooled SQL data sources and memory connections are cached per name
 * in two maps that live as long as the bean. Spring calls destroy at shutdown, which closes the
 * cached pools and empties their map.
 */
package com.ixmevia.web.config.connection;

import com.ixmevia.interactions.config.ConfigurationFactory;
import com.ixmevia.interactions.foundation.connectivity.ConnectionType;
import com.ixmevia.interactions.foundation.connectivity.IConnection;
import com.ixmevia.interactions.foundation.connectivity.IHttpConnection;
import com.ixmevia.interactions.foundation.connectivity.IMailConnection;
import com.ixmevia.interactions.foundation.connectivity.IMemoryConnection;
import com.ixmevia.interactions.foundation.connectivity.IResourceConnection;
import com.ixmevia.interactions.foundation.connectivity.ISoapConnection;
import com.ixmevia.interactions.foundation.connectivity.ISqlConnection;
import com.ixmevia.interactions.foundation.connectivity.exception.UnknownConnectionException;
import com.ixmevia.interactions.foundation.connectivity.impl.DirectConnection;
import com.ixmevia.interactions.foundation.connectivity.impl.FileSystemConnection;
import com.ixmevia.interactions.foundation.connectivity.impl.HttpConnection;
import com.ixmevia.interactions.foundation.connectivity.impl.HttpSoapConnection;
import com.ixmevia.interactions.foundation.connectivity.impl.J2eeConnection;
import com.ixmevia.interactions.foundation.connectivity.impl.MemoryConnection;
import com.ixmevia.interactions.foundation.connectivity.impl.ResourceConnection;
import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.ixmevia.interactions.foundation.exception.SysException;
import com.ixmevia.interactions.foundation.io.IResourceManager;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.foundation.utility.SystemProperties;
import com.ixmevia.interactions.framework.resource.DefaultResourceManager;
import com.ixmevia.web.communication.BasicHttpConnection;
import com.ixmevia.web.communication.KerberosHttpConnection;
import com.ixmevia.web.communication.NtlmHttpConnection;
import com.ixmevia.web.config.annotation.IxmeviaConnectionManager;
import com.ixmevia.web.util.PropertiesEncryptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.util.Assert;

/**
 * Property based implementation of {@link IConnectionManager}. This connection manager parses
 * defined connections from properties. The properties are formatted in a similar manner to typical
 * Ixmevia systems as are added above each connection below.
 */
@IxmeviaConnectionManager
public class ConfigurableConnectionManager implements ISqlConnectionManager, DisposableBean {

    /**
     * Static so that the static getConnectionNames helper can log as well as the instance methods.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ConfigurableConnectionManager.class);

    /** the ixmevia properties holding the connection information. */
    private final PropertiesEncryptor properties;

    /** The resource manager. */
    private IResourceManager resourceManager = new DefaultResourceManager();

    /** The saved memory connections. */
    private final Map<String, IMemoryConnection> memoryConnections = new HashMap<String, IMemoryConnection>();

    /**
     * Pooled SQL connections by connection name, filled lazily by getSqlConnectionPool so that
     * each name gets one pool; destroy closes the BasicDataSource pools held here and clears the
     * map.
     */
    private final Map<String, J2eeConnection> sqlConnectionPools = new HashMap<String, J2eeConnection>();

    /**
     * Instantiates a new configurable connection manager.
     * 
     * @param properties properties holding the connections (Not null)
     */
    @Autowired
    public ConfigurableConnectionManager(@Qualifier("ixmeviaProperties") Properties properties) {
        // Every later key lookup goes through this wrapper rather than the raw Properties; the
        // Qualifier selects the bean named ixmeviaProperties when several Properties beans exist.
        this.properties = new PropertiesEncryptor(properties);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ixmevia.interactions.foundation.connectivity.IConnectionManager#getConnectionNames(com.ixmevia
     * .interactions.foundation.connectivity.ConnectionType)
     */
    @Override
    public String[] getConnectionNames(ConnectionType type) {
        // Filters names by the third key segment matching type.getName(); the result order follows
        // the key set iteration of Properties, which is a Hashtable and has no defined order.
        return getConnectionNames(properties.getProperties(), type).toArray(new String[0]);
    }

    /*
     * (non-Javadoc)
     * @see com.ixmevia.interactions.foundation.connectivity.IConnectionManager#getConnectionNames()
     */
    @Override
    public String[] getConnectionNames() {
        // Passing null as the type turns off the type filter, so each name that has at least one
        // connection.<name>.<type> key is returned once.
        return getConnectionNames(properties.getProperties(), null).toArray(new String[0]);
    }

    /**
     * Static utility method to parse a list of connection names.
     * 
     * @param properties the properties (Not null)
     * @param type th connection type. Null all connection type will be returned.
     * @return a list of connections
     */
    public static List<String> getConnectionNames(Properties properties, ConnectionType type) {
        // Null is rejected up front, so callers get an IllegalArgumentException with a message
        // instead of a failure from keySet.
        if (properties == null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("No properties given");
            }
            throw new IllegalArgumentException("Properties can't be null");
        }
        List<String> connectionNames = new ArrayList<String>();
        for (Object key : properties.keySet()) {
            // Keys are assumed to be Strings, as Properties.setProperty and load store them.
            String property = (String) key;
            if (property.startsWith("connection.")) {
                // Worked example: connection.crm.http.url splits into [connection, crm, http,
                // url], giving name crm and type http; connection.cache.memory gives name cache
                // and type memory.
                String[] temp = property.split("\\.");
                String name = temp[1];
                // connection.[connection name].[type].[properties]
                if (temp.length >= 3 && !connectionNames.contains(name)) {
                    String connectionType = temp[2];
                    // The match compares the enum's getName() string with the key segment exactly,
                    // so the case of the segment must match.
                    if (type == null || type.getName().equals(connectionType)) {
                        connectionNames.add(name);
                    }
                }
            }
        }
        return connectionNames;
    }

    /**
     * Gets the named mail connection.
     * 
     * @param name the connection name (Not null Not Empty)
     * @throws UnknownConnectionException if the connection can't be found
     * @return SMTPMailConnection the mail connection
     */
    @Override
    public IMailConnection getMailConnection(String name) throws UnknownConnectionException {
        // A name configured as another kind reaches this cast as a different IConnection type and
        // fails with ClassCastException, not UnknownConnectionException.
        return (IMailConnection) getConnection(name);
    }

    /**
     * Called by getConnection only after email.smtp is non-empty, and host is that value. The
     * username and password keys must exist, and null throws IllegalArgumentException. The port
     * defaults to 25 and TLS to false when their keys are absent. The connection itself comes from
     * the SMTP connection factory returned by ConfigurationFactory.getConfiguration().
     */
    private IMailConnection createSmtpMailConnection(String name, String host) {
        String username = properties.getProperty(propertyPrefix(name) + "email.username");
        if (username == null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("No smtp username defined in property '" + propertyPrefix(name) + "email.smtp' for default mail connection");
            }
            throw new IllegalArgumentException("username email connection can't be null");
        }
        String password = properties.getProperty(propertyPrefix(name) + "email.password");
        if (password == null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("No smtp password defined in property '" + propertyPrefix(name) + "email.smtp' for default mail connection");
            }
            throw new IllegalArgumentException("password email connection can't be null");
        }
        int port;
        try {
            // The default is the string "25", so a missing key gives port 25; a present but
            // non-numeric value such as "smtp" makes parseInt throw, and that is reported as
            // IllegalArgumentException.
            String value = properties.getProperty(propertyPrefix(name) + "email.smtpport", Integer.toString(25)); //$NON-NLS-1$
            port = Integer.parseInt(value); // NOSONAR scope
        } catch (RuntimeException ex) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("unable to parse value for '" + propertyPrefix(name) + "email.smtpport' for default mail connection."); //$NON-NLS-2$
            }
            throw new IllegalArgumentException("Unable to parse email connection port.");
        }
        boolean useTLS;
        try {
            // Boolean.parseBoolean gives true only for a case-insensitive "true"; any other text,
            // including "yes", gives false.
            String value = properties.getProperty(propertyPrefix(name) + "email.usetls", Boolean.toString(false)); //$NON-NLS-1$
            useTLS = Boolean.parseBoolean(value); // NOSONAR scope
        } catch (RuntimeException ex) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("unable to parse value for '" + propertyPrefix(name) + "email.usetls' for default mail connection."); //$NON-NLS-2$
            }
            throw new IllegalArgumentException("Unable to parse email connection useTLS boolean.");
        }
        return ConfigurationFactory.getConfiguration().getSmtpMailConnectionFactory().createConnection(name, host, port, username, password, useTLS);

    }

    /**
     * Gets the named resource connection.
     * 
     * @param name the name (Not null Not Empty)
     * @throws UnknownConnectionException if the connection can't be found
     * @return IResourceConnection the connection from the named resource
     */
    @Override
    public IResourceConnection getResourceConnection(String name) throws UnknownConnectionException {
        // Resource connections are only recognised while a resource manager is set; see
        // isResourceManager.
        return (IResourceConnection) getConnection(name);
    }

    /**
     * Gets the named soap connection.
     * 
     * @param name the soap connection name (Not null Not Empty)
     * @throws UnknownConnectionException if the connection can't be found
     * @return ISoapConnection a soap connection
     */
    @Override
    public ISoapConnection getSoapConnection(String name) throws UnknownConnectionException {
        // Returns the HttpSoapConnection wrapper built by createSoapConnection, with the same
        // ClassCastException rule as the other typed getters.
        return (ISoapConnection) getConnection(name);
    }

    /**
     * url is the soap.url value, which is non-empty whenever getConnection reaches here because
     * isSoapConnection held. Credentials, domain and timeout are optional and are passed as read,
     * possibly null, to the HTTP builder chosen by soap.authentication; the resulting HTTP
     * connection is then wrapped for SOAP.
     */
    private ISoapConnection createSoapConnection(String name, String url) {
        if (url.isEmpty()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("No url argument given");
            }
            throw new IllegalArgumentException("Url for soap connection can't be null or empty");
        }
        String username = properties.getProperty(propertyPrefix(name) + "soap.username");
        String password = properties.getProperty(propertyPrefix(name) + "soap.password");
        String domain = properties.getProperty(propertyPrefix(name) + "soap.domain");
        String timeout = properties.getProperty(propertyPrefix(name) + "soap.timeout");
        // this can be left out
        String authenticationType = properties.getProperty(propertyPrefix(name) + "soap.authentication");

        IHttpConnection connection = null;

        // ntlm-custom selects NTLM, and kerberos or kerberos-custom select Kerberos. Anything
        // else, including an absent key, falls back to HttpConnection with optional basic
        // credentials. Unlike plain HTTP, there is no http.impl-style switch to
        // BasicHttpConnection here.
        if ("ntlm-custom".equals(authenticationType)) {
            connection = createHttpConnectionForNtlm(name, url, username, password, domain, timeout);
        } else if ("kerberos".equals(authenticationType) || "kerberos-custom".equals(authenticationType)) {
            connection = createHttpConnectionForKerberos(name, url, username, password, domain, timeout);
        } else {
            connection = createHttpConnectionForBasicAuth(name, url, username, password, timeout);
        }

        return new HttpSoapConnection(connection);
    }

    /**
     * Gets the named http connection.
     * 
     * @param name the http connection name (Not null Not Empty)
     * @throws UnknownConnectionException if the connection can't be found
     * @return IHttpConnection the http connection
     */
    @Override
    public IHttpConnection getHttpConnection(String name) throws UnknownConnectionException {
        return (IHttpConnection) getConnection(name);
    }

    /**
     * Reached when any connection.<name>.http. key exists, so url is the http.url value as read
     * and its presence is not checked here. The authentication setting is tested before http.impl,
     * so with authentication=kerberos and impl=httpclient4 the Kerberos connection is built.
     */
    private IHttpConnection createHttpConnection(String name, String url) {

        String username = properties.getProperty(propertyPrefix(name) + "http.username");
        String password = properties.getProperty(propertyPrefix(name) + "http.password");
        String domain = properties.getProperty(propertyPrefix(name) + "http.domain");
        String timeout = properties.getProperty(propertyPrefix(name) + "http.timeout");
        String impl = properties.getProperty(propertyPrefix(name) + "http.impl");

        // this can be left out
        String authenticationType = properties.getProperty(propertyPrefix(name) + "http.authentication");

        if ("ntlm-custom".equals(authenticationType)) {
            return createHttpConnectionForNtlm(name, url, username, password, domain, timeout);
        } else if ("kerberos".equals(authenticationType) || "kerberos-custom".equals(authenticationType)) {
            return createHttpConnectionForKerberos(name, url, username, password, domain, timeout);
        } else if ("httpclient4".equalsIgnoreCase(impl)) {
            return createBasicHttpConnection(name, url, username, password, domain, timeout);
        } else {
            return createHttpConnectionForBasicAuth(name, url, username, password, timeout);
        }
    }

    /**
     * Only a timeout passing StringUtil.notEmpty is parsed; text like "30s" makes Integer.parseInt
     * throw NumberFormatException, which propagates out of getConnection.
     */
    private static IHttpConnection createHttpConnectionForNtlm(String name, String url, String username, String password, String domain, String timeout) {
        NtlmHttpConnection connection = new NtlmHttpConnection(name, url, domain, username, password);
        if (StringUtil.notEmpty(timeout)) {
            connection.setTimeout(Integer.parseInt(timeout));
        }
        return connection;
    }

    /**
     * Selected by http.impl=httpclient4 when no NTLM or Kerberos authentication is set. Username
     * and password are handed to BasicHttpConnection as read, even when absent, whereas
     * createHttpConnectionForBasicAuth drops them unless both are set.
     */
    private static IHttpConnection createBasicHttpConnection(String name, String url, String username, String password, String domain, String timeout) { // NOSONAR
        // unused parameter
        BasicHttpConnection connection = new BasicHttpConnection(name, url, username, password);
        if (StringUtil.notEmpty(timeout)) {
            connection.setTimeout(Integer.parseInt(timeout));
        }
        return connection;
    }

    /**
     * Used for both the kerberos and kerberos-custom settings, for HTTP and SOAP alike; timeout
     * parsing matches the NTLM builder.
     */
    private static IHttpConnection createHttpConnectionForKerberos(String name, String url, String username, String password, String domain, String timeout) {
        KerberosHttpConnection connection = new KerberosHttpConnection(name, url, domain, username, password);
        if (StringUtil.notEmpty(timeout)) {
            connection.setTimeout(Integer.parseInt(timeout));
        }
        return connection;
    }

    private static IHttpConnection createHttpConnectionForBasicAuth(String name, String url, String username, String password, String timeout) {

        HttpConnection connection = null;

        // Both username and password must pass notEmpty to use the authenticating constructor;
        // with only one of them set, the connection is built without credentials and the other
        // value is ignored.
        if (StringUtil.notEmpty(username) && StringUtil.notEmpty(password)) {
            connection = new HttpConnection(name, url, username, password);
        } else {
            connection = new HttpConnection(name, url);
        }

        if (StringUtil.notEmpty(timeout)) {
            connection.setTimeout(Integer.parseInt(timeout));
        }
        return connection;
    }

    /**
     * Gets the named sql connection.
     * 
     * @param name the sql connection name (Not Null Not Empty)
     * @throws UnknownConnectionException if the connection can't be created
     * @return ISqlConnection the sql connection
     */
    @Override
    public ISqlConnection getSqlConnection(String name) throws UnknownConnectionException {
        // Covers ODBC, JNDI and pooled data source names, since all three builders return
        // ISqlConnection types.
        return (ISqlConnection) getConnection(name);
    }

    /**
     * Chosen when sql.database is set, and database is that value. Username and password go
     * through getRequiredProperty, which throws IllegalArgumentException naming the full key when
     * either is absent or empty.
     */
    private ISqlConnection createOdbcDatabase(String name, String database) {
        // properties: connection.[connection name].sql.[properties]
        String username = getRequiredProperty(name, "sql", "username");
        if (username == null) {
            throw new IllegalArgumentException("Username for ODBC database can't be null");
        }
        String password = getRequiredProperty(name, "sql", "password");
        if (password == null) {
            throw new IllegalArgumentException("Password can't be null or empty");
        }
        return new DirectConnection(name, database, username, password);
    }

    /**
     * Creates one J2eeConnection per name on first use and caches it, so repeated lookups share
     * the same pool and data source. The cached entry stays until destroy, so property changes
     * after the first call do not affect that name's pool.
     */
    private ISqlConnection getSqlConnectionPool(String name) {
        // re-use existing
        if (sqlConnectionPools.containsKey(name)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("returning cached SQL connection pool:" + name);
            }
            return sqlConnectionPools.get(name);
        }
        // create NEW pooled connection
        J2eeConnection connection = new J2eeConnection(name, createDataSource(name));
        sqlConnectionPools.put(name, connection);
        return connection;

    }

    /**
     * A non-empty sql.jndi is looked up through a new InitialContext and the result cast to
     * DataSource. Otherwise a non-empty sql.url yields a new commons-dbcp BasicDataSource
     * configured from getSqlConnectionData. With neither key it returns null.
     */
    private DataSource createDataSource(final String name) {
        final String jndi = properties.getProperty(propertyPrefix(name) + "sql.jndi");
        if (!StringUtil.isEmpty(jndi)) {

            try {
                InitialContext context = new InitialContext();
                // Get from Jndi
                return (DataSource) context.lookup(jndi);
            } catch (NamingException error) {
                // Lookup failures are wrapped in SysException with the JNDI name in the message.
                throw new SysException(
                    "Failed to locate datasource for jndi name: " + jndi, error); //$non-NLS-1$
            }
        }
        final String jdbcUrl = properties.getProperty(propertyPrefix(name) + "sql.url");
        if (!StringUtil.isEmpty(jdbcUrl)) {
            try {
                LOG.info("Creating SQL connection pool for connection: " + name);
                final SqlConnectionData conn = getSqlConnectionData(name);
                final BasicDataSource ds = new BasicDataSource();
                ds.setUrl(conn.getUrl());
                ds.setDriverClassName(conn.getDriver());
                ds.setUsername(conn.getUsername());
                ds.setPassword(conn.getPassword());
                ds.setInitialSize(conn.getPoolInitialSize());
                ds.setMaxActive(conn.getPoolMaxTotal());
                ds.setMaxIdle(conn.getPoolMaxIdle());
                ds.setMinIdle(conn.getPoolMinIdle());
                ds.setMaxWait(conn.getPoolMaxWait());
                // An empty validation query leaves the dbcp default in place, and a timeout of
                // zero or less is not applied.
                if (!conn.getValidationQuery().isEmpty()) {
                    ds.setValidationQuery(conn.getValidationQuery());
                }
                if (conn.getValidationQueryTimeout() > 0) {
                    ds.setValidationQueryTimeout(conn.getValidationQueryTimeout());
                }
                ds.setTestOnBorrow(conn.isTestOnBorrow());
                ds.setTestOnReturn(conn.isTestOnReturn());
                ds.setTestWhileIdle(conn.isTestWhileIdle());
                ds.setTimeBetweenEvictionRunsMillis(conn.getTimeBetweenEvictionRunsMillis());
                ds.setNumTestsPerEvictionRun(conn.getNumTestsPerEvictionRun());
                ds.setMinEvictableIdleTimeMillis(conn.getMinEvictableIdleTimeMillis());
                return ds;
            } catch (Exception e) {
                throw new SysException("Could not create dataSource for " + name, e);
            }
        }
        return null;
    }


    /* (non-Javadoc)
     * @see com.ixmevia.web.config.connection.ISqlConnectionManager#getSqlConnectionData(java.lang.String)
     */
    @Override
    public SqlConnectionData getSqlConnectionData(String name) {
        // An empty name throws IllegalArgumentException; a null name fails earlier, on the isEmpty
        // call itself, with NullPointerException.
        if (name.isEmpty()) {
            // properties: connection.[connection name].sql.[properties]
            throw new IllegalArgumentException("Connection name can't be null or empty");
        }
        String url = properties.getProperty(propertyPrefix(name) + "sql.url");
        if (!StringUtil.isEmpty(url) && url.contains("%IXMEVIA_HOME%")) {
            // Only the url gets %IXMEVIA_HOME% replaced. For example "jdbc:h2:%IXMEVIA_HOME%/db"
            // becomes that url with the absolute home folder path put in place of the token (a url
            // without it needs no home folder).
            url = url.replace("%IXMEVIA_HOME%", SystemProperties.getIxmeviaHomeFolder().getAbsolutePath());
        }
        // Every setting is passed positionally as a raw string, possibly null, so the order of
        // these reads must stay aligned with the SqlConnectionData constructor parameters.
        return new SqlConnectionData(name,
                properties.getProperty(propertyPrefix(name) + "sql.jndi"),
                url,
                properties.getProperty(propertyPrefix(name) + "sql.driver"),
                properties.getProperty(propertyPrefix(name) + "sql.username"),
                properties.getProperty(propertyPrefix(name) + "sql.password"),
                properties.getProperty(propertyPrefix(name) + "sql.poolInitialSize"),
                properties.getProperty(propertyPrefix(name) + "sql.poolMaxTotal"),
                properties.getProperty(propertyPrefix(name) + "sql.poolMaxIdle"),
                properties.getProperty(propertyPrefix(name) + "sql.poolMinIdle"),
                properties.getProperty(propertyPrefix(name) + "sql.poolMaxWait"),
                properties.getProperty(propertyPrefix(name) + "sql.validationQuery"),
                properties.getProperty(propertyPrefix(name) + "sql.validationQueryTimeout"),
                properties.getProperty(propertyPrefix(name) + "sql.testOnCreate"),
                properties.getProperty(propertyPrefix(name) + "sql.testOnBorrow"),
                properties.getProperty(propertyPrefix(name) + "sql.testOnReturn"),
                properties.getProperty(propertyPrefix(name) + "sql.testWhileIdle"),
                properties.getProperty(propertyPrefix(name) + "sql.timeBetweenEvictionRunsMillis"),
                properties.getProperty(propertyPrefix(name) + "sql.numTestsPerEvictionRun"),
                properties.getProperty(propertyPrefix(name) + "sql.minEvictableIdleTimeMillis"));
    }


    /**
     * One MemoryConnection per name is created on first use and returned on every later call, so
     * all callers of that name share the instance for the life of this manager; destroy does not
     * clear this map.
     */
    private IMemoryConnection createMemoryConnection(String name) {
        if (memoryConnections.containsKey(name)) {
            return memoryConnections.get(name);
        }
        // properties: connection.[connection name].memory
        MemoryConnection result = new MemoryConnection(name);
        memoryConnections.put(name, result);
        return result;
    }

    /**
     * Sets the resource manager, for interaction content etc.
     * 
     * @param resourceManager the new resource manager (Not null)
     */
    @Autowired(required = false)
    public void setResourceManager(IResourceManager resourceManager) {
        // Optional injection: without a resource-manager bean, the DefaultResourceManager created
        // at field initialisation stays. Setting null makes isResourceManager false, so names
        // configured only with resource.path are then treated as unknown.
        this.resourceManager = resourceManager;
    }

    /**
     * Gets the property.
     * 
     * @param name the name of the property (Not null Not empty)
     * @param type the type of the property (Not null Not empty)
     * @param property the property (Not null Not empty)
     * @return the property (could still be null)
     */
    private String getProperty(String name, String type, String property) {
        if (name.isEmpty()) {
            throw new IllegalArgumentException("Name can't be null or empty");
        }
        if (type.isEmpty()) {
            throw new IllegalArgumentException("Type can't be null or empty");
        }
        if (property.isEmpty()) {
            throw new IllegalArgumentException("Property can't be null or empty");
        }
        // Builds the key connection.<name>.<type>.<property>; for example ("main", "sql",
        // "username") reads connection.main.sql.username. Each part must be non-empty, and a null
        // part fails on isEmpty.
        String value = properties.getProperty(propertyPrefix(name) + type + "." + property);
        return value;
    }

    /**
     * Like getProperty, but Spring's Assert.hasLength throws IllegalArgumentException, with a
     * message naming the full key, when the value is null or empty, so callers get either a
     * non-empty value or an exception.
     */
    private String getRequiredProperty(String name, String type, String property) {
        // properties: connection.[connection name].[type].[properties]
        String value = getProperty(name, type, property);
        Assert.hasLength(value, "Property '" + propertyPrefix(name) + type + "." + property + "' for default " + type + " connection is required");
        return value;
    }

    /**
     * Every key lookup in this class goes through this prefix, so its empty-name check also guards
     * the is* predicates. Example: "crm" gives "connection.crm.".
     */
    private static String propertyPrefix(String name) {
        // properties: connection.[name].[properties]
        if (name.isEmpty()) {
            throw new IllegalArgumentException("Name can't be null or empty");
        }
        return "connection." + name + ".";
    }

    /*
     * (non-Javadoc)
     * @see com.ixmevia.interactions.foundation.connectivity.IConnectionManager#hasConnection(java.lang.
     * String, com.ixmevia.interactions.foundation.connectivity.ConnectionType)
     */
    @Override
    public boolean hasConnection(String name, ConnectionType type) {
        // Answers from key names alone without building the connection, so a name whose settings
        // would fail to build still reports true. A name with keys under two types matches either
        // type, because the duplicate check in the parser runs before the type filter.
        if (name.isEmpty()) {
            throw new IllegalArgumentException("Connection name can't be null or empty");
        }
        return Arrays.asList(getConnectionNames(type)).contains(name);
    }

    /*
     * (non-Javadoc)
     * @see com.ixmevia.interactions.foundation.connectivity.IConnectionManager#getConnection(java.lang.
     * String)
     */
    @Override
    public IConnection getConnection(String name) throws UnknownConnectionException {
        // Resolves in two steps: isUnique counts the kinds the name is configured as, then a count
        // of exactly one dispatches to a builder. Example: connection.crm.http.url plus
        // connection.crm.soap.url gives a count of 2 and an InvalidStateException.
        if (name.isEmpty()) {
            throw new IllegalArgumentException("Connection name can't be null or empty");
        }
        int count = isUnique(name);
        if (count == 1) {
            // Branch order matters only for the SQL keys that isUnique counts together. With both
            // sql.database and sql.jndi set the count is 1 and the ODBC branch wins. sql.jndi is
            // tested before sql.url, so a name with both never reaches the pool cache.
            if (isHttpConnection(name)) {
                return createHttpConnection(name, properties.getProperty(propertyPrefix(name) + "http.url"));
            }
            if (isOdbcDatabase(name)) {
                return createOdbcDatabase(name, properties.getProperty(propertyPrefix(name) + "sql.database"));
            }
            if (isJndiConnection(name)) {
                // Built from the JNDI name directly and created anew on each call, unlike the
                // cached sql.url pools.
                return new J2eeConnection(name, properties.getProperty(propertyPrefix(name) + "sql.jndi"));
            }
            if (isSmtpConnection(name)) {
                return createSmtpMailConnection(name, properties.getProperty(propertyPrefix(name) + "email.smtp"));
            }
            if (isSoapConnection(name)) {
                return createSoapConnection(name, properties.getProperty(propertyPrefix(name) + "soap.url"));
            }
            if (isResourceManager(name)) {
                // Each call builds a new ResourceConnection around whichever resource manager is
                // set at that moment.
                return new ResourceConnection(name, properties.getProperty(propertyPrefix(name) + "resource.path"), resourceManager);
            }
            if (isDataSource(name)) {
                return getSqlConnectionPool(name);
            }
            if (isMemoryConnection(name)) {
                return createMemoryConnection(name);
            }
            if (isFileSystemConnection(name)) {
                return new FileSystemConnection(name, properties.getProperty(propertyPrefix(name) + "filesystem.path"));
            } else {
                throw new UnknownConnectionException(name);
            }
        }
        // A count of 0 means the name has no recognised key. A count above 1 means overlapping
        // kinds, which is reported as InvalidStateException rather than resolved by picking one.
        if (count == 0) {
            throw new UnknownConnectionException(name);
        } else {
            throw new InvalidStateException(String.format("Conflicting connections, duplicate connections found in configuration for name '%s')", name)); //$non-NLS-1$
        }
    }

    /**
     * Returns a count rather than a boolean. Each kind adds one, except sql.jndi, sql.url and
     * sql.database, which the else-if chain counts together as one SQL kind, so the result ranges
     * from 0 to 7.
     */
    private int isUnique(String name) {
        if (name.isEmpty()) {
            throw new IllegalArgumentException("Connection name can't be null or empty");
        }
        int counter = 0;
        if (isHttpConnection(name)) {
            counter++;
        }
        if (isJndiConnection(name)) {
            counter++;
        } else if (isDataSource(name)) {
            counter++;
        } else if (isOdbcDatabase(name)) {
            counter++;
        }
        if (isSmtpConnection(name)) {
            counter++;
        }
        if (isSoapConnection(name)) {
            counter++;
        }
        if (isResourceManager(name)) {
            counter++;
        }
        if (isMemoryConnection(name)) {
            counter++;
        }
        if (isFileSystemConnection(name)) {
            counter++;
        }
        return counter;
    }

    /**
     * A pooled SQL kind is recognised by a non-empty sql.url. The other predicates likewise need a
     * non-empty key, except those for HTTP and memory.
     */
    private boolean isDataSource(String name) {
        return StringUtil.notEmpty(properties.getProperty(propertyPrefix(name) + "sql.url"));
    }

    private boolean isResourceManager(String name) {
        // Also false whenever the resource manager is null, so resource.path alone is not enough.
        return resourceManager != null && !StringUtil.isEmpty(properties.getProperty(propertyPrefix(name) + "resource.path"));
    }

    private boolean isSoapConnection(String name) {
        return StringUtil.notEmpty(properties.getProperty(propertyPrefix(name) + "soap.url"));
    }

    private boolean isSmtpConnection(String name) {
        return StringUtil.notEmpty(properties.getProperty(propertyPrefix(name) + "email.smtp"));
    }

    private boolean isJndiConnection(String name) {
        return StringUtil.notEmpty(properties.getProperty(propertyPrefix(name) + "sql.jndi"));
    }

    private boolean isOdbcDatabase(String name) {
        return StringUtil.notEmpty(properties.getProperty(propertyPrefix(name) + "sql.database"));
    }

    private boolean isHttpConnection(String name) {
        // Any key under connection.<name>.http. counts, not just http.url, judged by the size of
        // what getProperties returns for that prefix.
        return properties.getProperties(propertyPrefix(name) + "http.").size() > 0;
    }

    private boolean isMemoryConnection(String name) {
        // Presence is tested with hasProperty on the bare key connection.<name>.memory rather than
        // requiring a non-empty value, so the key itself marks the kind.
        return properties.hasProperty(propertyPrefix(name) + "memory");
    }

    private boolean isFileSystemConnection(String name) {
        return StringUtil.notEmpty(properties.getProperty(propertyPrefix(name) + "filesystem.path"));
    }

    /*
     * (non-Javadoc)
     * @see com.ixmevia.interactions.foundation.connectivity.IConnectionManager#hasConnection(java.lang.
     * String)
     */
    @Override
    public boolean hasConnection(String name) {
        if (name.isEmpty()) {
            throw new IllegalArgumentException("Connection name can't be null or empty");
        }
        try {
            // Unlike the typed overload, this builds the connection through getConnection, with
            // the side effects of a real lookup: the first call for a sql.url name creates and
            // caches its pool. Only UnknownConnectionException becomes false; duplicate
            // configurations still throw InvalidStateException, and bad settings throw their own
            // exceptions.
            return getConnection(name) != null;
        } catch (UnknownConnectionException ex) {
            return false;
        }
    }


    /**
     * Spring calls this on context shutdown. Only pools whose data source is a commons-dbcp
     * BasicDataSource are closed. A close failure is logged and the loop moves on, so the
     * remaining pools still close. Clearing the map means a later SQL lookup would build a new
     * pool.
     */
    @Override
    public void destroy() throws Exception {
        for (J2eeConnection con : sqlConnectionPools.values()) {
            DataSource ds = con.getDataSource();
            if (ds instanceof BasicDataSource) {
                try {
                    BasicDataSource bds = (BasicDataSource) ds;
                    LOG.info("Closing data source: " + con.getName());
                    bds.close();
                } catch (Exception e) {
                    LOG.error("Failed to close data source: " + con.getName(), e);
                }
            }
        }
        sqlConnectionPools.clear();
    }

}
