/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.rule;

public class RuleEngineException extends RuntimeException {

    public RuleEngineException() {
    }

    public RuleEngineException(String message) {
        super(message);
    }

    public RuleEngineException(Throwable cause) {
        super(cause);
    }

    public RuleEngineException(String message, Throwable cause) {
        super(message, cause);
    }
}
