package com.ixmevia.web.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * Mark the case processing DAO for the current application
 */
@Component
@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.TYPE )
public @interface IxmeviaProcessCaseDao {
	/**
	 * Optional name for the DAO. The default is the empty string.
	 */
	String name() default "";
}
