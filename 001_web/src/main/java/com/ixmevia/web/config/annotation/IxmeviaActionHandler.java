package com.ixmevia.web.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * Mark a class as an Action Handler identified by some key
 */
@Component
@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.TYPE )
public @interface IxmeviaActionHandler {
	/**
	 * The key that identifies this action handler.
	 */
	String value();
}
