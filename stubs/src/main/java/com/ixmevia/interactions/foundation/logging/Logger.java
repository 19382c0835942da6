/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.logging;

/** Engine logger; hands every call on to an SLF4J logger. */
public class Logger {

    private final org.slf4j.Logger delegate;

    public Logger(org.slf4j.Logger delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException("delegate is mandatory");
        }
        this.delegate = delegate;
    }

    public boolean isDebugEnabled() {
        return delegate.isDebugEnabled();
    }

    public void debug(String message) {
        delegate.debug(message);
    }

    public void info(String message) {
        delegate.info(message);
    }

    public void warning(String message) {
        delegate.warn(message);
    }

    public void error(String message) {
        delegate.error(message);
    }

    public void error(String message, Throwable cause) {
        delegate.error(message, cause);
    }
}
