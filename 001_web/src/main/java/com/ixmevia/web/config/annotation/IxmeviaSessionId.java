package com.ixmevia.web.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Mark a session parameter as the id to be used for the session object.
 */
@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.PARAMETER )
public @interface IxmeviaSessionId {
    /**
     * The name of the session id parameter, which is "sessionId" unless given otherwise.
     */
    String value() default "sessionId";
}
