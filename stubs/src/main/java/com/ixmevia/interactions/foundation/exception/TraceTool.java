/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Writes the stack trace of a throwable (with its causes) as text; a null throwable gives no text. */
public class TraceTool {

    private final Throwable throwable;

    public TraceTool(Throwable throwable) {
        this.throwable = throwable;
    }

    public void appendTrace(StringBuffer buffer) {
        buffer.append(asString());
    }

    public String asString() {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
