/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.logging;

import com.ixmevia.interactions.foundation.logging.java.Slf4jFactory;

/**
 * Hands out loggers from the registered factory (SLF4J until another is registered).
 * Loggers already handed out keep the factory they came from.
 */
public abstract class LogFactory {

    private static volatile LogFactory current;

    public static void registerLogFactory(LogFactory factory) {
        if (factory == null) {
            throw new IllegalArgumentException("factory is mandatory");
        }
        current = factory;
    }

    public static Logger getLogger(Class<?> type) {
        LogFactory factory = current;
        if (factory == null) {
            factory = new Slf4jFactory();
            current = factory;
        }
        return factory.createLogger(type.getName());
    }

    protected abstract Logger createLogger(String name);
}
