/*
 * Holds the settings for one named SQL connection: a JNDI name for looking up a DataSource, or a
 * URL, driver and credentials, plus pool and validation tuning values. The constructor takes every
 * setting as a String. It converts the pool and validation values through the nested
 * ParameterParser, which falls back to the matching DEFAULT_ constant when a value is absent or,
 * for numbers, cannot be parsed. Every field is final, so after construction the object is
 * read-only and each getter returns the stored or converted value. getJndiDataSource does a fresh
 * JNDI lookup on every call.
 */
package com.ixmevia.web.config.connection;

import com.ixmevia.interactions.foundation.exception.SysException;
import com.ixmevia.interactions.foundation.text.StringUtil;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

public class SqlConnectionData {

  /**
   * Fallback values the constructor uses when the matching argument is null. The numeric ones are
   * also used when the argument cannot be parsed as a number.
   */
  public static final int DEFAULT_POOL_INITIAL_SIZE = 0;
  public static final int DEFAULT_POOL_MAX_TOTAL = 8;
  public static final int DEFAULT_POOL_MAX_IDLE = 8;
  public static final int DEFAULT_POOL_MIN_IDLE = 0;
  public static final long DEFAULT_POOL_MAX_WAIT = -1;
  public static final String DEFAULT_VALIDATION_QUERY = "";
  public static final int DEFAULT_VALIDATION_QUERY_TIMEOUT = -1;
  public static final boolean DEFAULT_TEST_ON_BORROW = true;
  public static final boolean DEFAULT_TEST_ON_RETURN = false;
  public static final boolean DEFAULT_TEST_WHILE_IDLE = false;
  public static final long DEFAULT_TIME_BETWEEN_EVICTION_RUNS_MILLIS = -1;
  public static final int DEFAULT_NUM_TESTS_PER_EVICTION_RUN = 3;
  public static final long DEFAULT_MIN_EVICTABLE_IDLE_TIME_MILLIS = 1800000;
  
  private final String name;
  /**
   * These connection values are stored exactly as passed and may be null; only name is checked.
   */
  private final String jndi;
  private final String url;
  private final String driver;
  private final String username;
  private final String password;
  /**
   * Each converted field holds either the parsed argument or its DEFAULT_ constant, so none is
   * ever left unset.
   */
  private final int poolInitialSize;
  private final int poolMaxTotal;
  private final int poolMaxIdle;
  private final int poolMinIdle;
  private final long poolMaxWait;
  private final String validationQuery;
  private final int validationQueryTimeout;
  private final boolean testOnBorrow;
  private final boolean testOnReturn;
  private final boolean testWhileIdle;
  private final long timeBetweenEvictionRunsMillis;
  private final int numTestsPerEvictionRun;
  private final long minEvictableIdleTimeMillis;

  /**
   * Used only by ParameterParser: debug level when a setting is absent, warn level when a numeric
   * setting cannot be parsed.
   */
  private static final Logger LOG = LoggerFactory
          .getLogger(SqlConnectionData.class);
  
  /**
   * Converts each raw String independently, so one bad value falls back to its own default without
   * affecting the others. Example for poolMaxTotal: "20" gives 20; null gives 8 with a debug log;
   * "abc" gives 8 with a warning.
   */
  public SqlConnectionData(String name,
                           String jndi, 
                           String url,
                           String driver,
                           String username,
                           String password,
                           String poolInitialSize,
                           String poolMaxTotal,
                           String poolMaxIdle,
                           String poolMinIdle,
                           String poolMaxWait,
                           String validationQuery,
                           String validationQueryTimeout,
                           String testOnCreate,
                           String testOnBorrow,
                           String testOnReturn,
                           String testWhileIdle,
                           String timeBetweenEvictionRunsMillis,
                           String numTestsPerEvictionRun,
                           String minEvictableIdleTimeMillis){
    
    // name is checked first because every parse call below writes it into its log messages. A null
    // name fails here with Spring's IllegalArgumentException before any field is assigned.
    Assert.notNull(name, "Unable to construct a SqlConnectionData with no name");
    this.name = name;
    this.jndi = jndi;
    this.url = url;
    this.driver = driver;
    this.username = username;
    this.password = password;
    this.poolInitialSize = ParameterParser.<Integer> parseNumberParameter("poolInitialSize", poolInitialSize, DEFAULT_POOL_INITIAL_SIZE, name, Integer.class);
    this.poolMaxTotal = ParameterParser.<Integer> parseNumberParameter("poolMaxTotal", poolMaxTotal, DEFAULT_POOL_MAX_TOTAL, name, Integer.class);
    this.poolMaxIdle = ParameterParser.<Integer> parseNumberParameter("poolMaxIdle", poolMaxIdle, DEFAULT_POOL_MAX_IDLE, name, Integer.class);
    this.poolMinIdle = ParameterParser.<Integer> parseNumberParameter("poolMinIdle", poolMinIdle, DEFAULT_POOL_MIN_IDLE, name, Integer.class);
    this.poolMaxWait = ParameterParser.<Long> parseNumberParameter("poolMaxWait", poolMaxWait, DEFAULT_POOL_MAX_WAIT, name, Long.class);
    // Any non-null string is kept as given, with no trimming. Only null selects the default.
    this.validationQuery = ParameterParser.parseStringParameter("validationQuery", validationQuery, DEFAULT_VALIDATION_QUERY, name, String.class);
    this.validationQueryTimeout = ParameterParser.<Integer> parseNumberParameter("validationQueryTimeout", validationQueryTimeout, DEFAULT_VALIDATION_QUERY_TIMEOUT, name, Integer.class);
    // Booleans never fall back on bad text. Boolean.parseBoolean gives true only for "true" in any
    // letter case, so "yes" or "1" yields false, while null yields the default (true for
    // testOnBorrow).
    this.testOnBorrow = ParameterParser.parseBooleanParameter("testOnBorrow", testOnBorrow, DEFAULT_TEST_ON_BORROW, name, Boolean.class);
    this.testOnReturn = ParameterParser.parseBooleanParameter("testOnReturn", testOnReturn, DEFAULT_TEST_ON_RETURN, name, Boolean.class);
    this.testWhileIdle = ParameterParser.parseBooleanParameter("testWhileIdle", testWhileIdle, DEFAULT_TEST_WHILE_IDLE, name, Boolean.class);    
    this.timeBetweenEvictionRunsMillis = ParameterParser.<Long> parseNumberParameter("timeBetweenEvictionRunsMillis", timeBetweenEvictionRunsMillis, DEFAULT_TIME_BETWEEN_EVICTION_RUNS_MILLIS, name,Long.class);
    this.numTestsPerEvictionRun = ParameterParser.<Integer> parseNumberParameter("numTestsPerEvictionRun", numTestsPerEvictionRun, DEFAULT_NUM_TESTS_PER_EVICTION_RUN, name, Integer.class);
    this.minEvictableIdleTimeMillis = ParameterParser.<Long> parseNumberParameter("minEvictableIdleTimeMillis", minEvictableIdleTimeMillis, DEFAULT_MIN_EVICTABLE_IDLE_TIME_MILLIS, name, Long.class);    
  }  
  
  public String getName(){
    return this.name;
  }

  /**
   * True when StringUtil.isEmpty does not report the jndi name as empty. getJndiDataSource uses
   * the same check, so it returns null whenever this is false.
   */
  public boolean isJndi() {
    return !StringUtil.isEmpty( jndi );
  }

  /**
   * Creates a new InitialContext and repeats the lookup on every call; nothing is cached. A
   * NamingException is wrapped in SysException with the jndi name. An object bound under that name
   * that is not a DataSource fails the cast with ClassCastException.
   */
  public DataSource getJndiDataSource() {
    if( !StringUtil.isEmpty( jndi ) ) {
      try {
        InitialContext context = new InitialContext();
        return (DataSource) context.lookup( jndi );
      }
      catch (NamingException error) {
        throw new SysException( "Failed to locate datasource for jndi name: " + jndi, error );
      }
    }
    else {
      return null;
    }
  }

  public String getJndi(){
    return this.jndi;
  }

  public String getUrl() {
    return url;
  }

  public String getDriver() {
    return driver;
  }

  public String getUsername() {
    return username;
  }

  public String getPassword() {
    return password;
  }
  
  public int getPoolInitialSize() {
	  return poolInitialSize;
  }
  
  public int getPoolMaxTotal() {
	  return poolMaxTotal;
  }
  
  public int getPoolMaxIdle() {
	  return poolMaxIdle;
  }
  
  public int getPoolMinIdle() {
	  return poolMinIdle;
  }
  
  public long getPoolMaxWait() {
	  return poolMaxWait;
  }
  
  public String getValidationQuery() {
	  return validationQuery;
  }
  
  public int getValidationQueryTimeout() {
	  return validationQueryTimeout;
  }
  
  public boolean isTestOnBorrow() {
	  return testOnBorrow;
  }
  
  public boolean isTestOnReturn() {
	  return testOnReturn;
  }
  
  public boolean isTestWhileIdle() {
	  return testWhileIdle;
  }
  
  public long getTimeBetweenEvictionRunsMillis() {
	  return timeBetweenEvictionRunsMillis;
  }
    
  public int getNumTestsPerEvictionRun() {
	  return numTestsPerEvictionRun;
  }	
  
  public long getMinEvictableIdleTimeMillis() {
	  return minEvictableIdleTimeMillis;
  }
  
/**
 * Converts the constructor's raw strings. Every method returns the default for null, but they
 * differ on bad input: numbers log a warning and use the default, booleans never fail, and a
 * classType the method does not handle throws IllegalArgumentException.
 */
private static class ParameterParser {
    
    /**
     * Transforms a String property with a number value into an integer or a long
     * @param paramName Name of the property to be parsed 
     * @param paramValue Value as a String to be parsed
     * @param defaultValue Default value in case it has not been defined
     * @param connectionName Name of the parent connection where property is defined
     * @param classType Type of the expected object to be returned after parsing: Integer or Long values are expected
     * @return Parsed parameter value in the expected classType (Integer or Long)
     */
    private static <T extends Number> T parseNumberParameter(String paramName, String paramValue, T defaultValue, String connectionName, Class<T> classType) {
      // With null, no parsing happens and only a debug message is written.
      if(paramValue != null) {
        try {
          // classType picks the parser. The cast cannot fail here, because the branch already
          // matched the boxed type.
          if (classType.equals(Integer.class)) {
            // Integer.valueOf accepts an optional sign but no spaces or decimals. So " 5", "5.0"
            // or a value beyond int range end in the catch below and return the default.
            return classType.cast(Integer.valueOf(paramValue));
          } else if (classType.equals(Long.class)) {
            return classType.cast(Long.valueOf(paramValue));
          } else {
            // This is not a NumberFormatException, so it escapes the catch below and aborts
            // construction of the whole SqlConnectionData.
            throw new IllegalArgumentException(String.format("An Integer or a Long must be provided, but %s was sent instead", classType));
          }
        } catch (NumberFormatException e) {
            // Logs the offending text and the connection name, then falls through to return the
            // default.
            if(LOG.isWarnEnabled()) LOG.warn(String.format("SqlConnectionData %s was initialized with %s=%s, but it is not a valid number. Default value %d will be used.", connectionName, paramName, paramValue, defaultValue));
        }
      } else {
        if(LOG.isDebugEnabled()) LOG.debug(String.format("SqlConnectionData %s has no %s property set explicitly. Default value %d will be used.", connectionName, paramName, defaultValue));
      }
      return defaultValue;   
    }
    
    /**
     * classType is only compared with String.class. Any other Class reaching here throws, even
     * when paramValue is present.
     */
    private static String parseStringParameter(String paramName, String paramValue, String defaultValue, String connectionName, Class<String> classType) {
      if(paramValue == null) {
        if(LOG.isDebugEnabled()) LOG.debug(String.format("SqlConnectionData %s has no %s property set explicitly. Default value '%s' will be used.", connectionName, paramName, defaultValue));
        return defaultValue;
      } else if(classType.equals(String.class)) {
          return paramValue;
      } 
      throw new IllegalArgumentException(String.format("A String must be provided, but %s was sent insted.", classType));
    }
    
    private static boolean parseBooleanParameter(String paramName, String paramValue, boolean defaultValue, String connectionName, Class<Boolean> classType) {
      if(paramValue == null) {
        if(LOG.isDebugEnabled()) LOG.debug(String.format("SqlConnectionData %s has no %s property set explicitly. Default value %s will be used.", connectionName, paramName, defaultValue));
        return defaultValue;
      } else if(classType.equals(Boolean.class)) {
          return Boolean.parseBoolean(paramValue);
      } 
      throw new IllegalArgumentException(String.format("A Boolean must be provided, but %s was sent insted.", classType));
    }     
  }  
}
