/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.report;

/**
 * An error code of a type and a name (code "TYPE.name"), with a message pattern whose
 * placeholders {0}, {1}, ... are the named parameters.
 */
public class TypedErrorCode extends ErrorCode {

    private final String messagePattern;
    private final String[] parameterNames;

    public TypedErrorCode(String type, String name, String messagePattern, String[] parameterNames) {
        super(type + "." + name);
        this.messagePattern = messagePattern;
        this.parameterNames = parameterNames == null ? new String[0] : parameterNames.clone();
    }

    public String getMessagePattern() {
        return messagePattern;
    }

    public String[] getParameterNames() {
        return parameterNames.clone();
    }
}
