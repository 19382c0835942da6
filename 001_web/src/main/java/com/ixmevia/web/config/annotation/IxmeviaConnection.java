package com.ixmevia.web.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * Mark a class as a connection of the given type identified by some key
 */
@Component
@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.TYPE )
public @interface IxmeviaConnection {
	/**
	 * The key that identifies this connection, qualified by the connectionType given alongside it.
	 */
	String value();
	String connectionType();
}
