package com.ixmevia.web.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * Annotation marking a class for the Web configuration mechanism. The Web configuration can only be
 * defined for one Portal application. The annotated class must implement IWebConfiguration
 * interface. This is an extension to {@link IxmeviaNavigationConfiguration}.
 *
 * @see com.ixmevia.web.config.IWebConfiguration
 * @see IxmeviaApplicationContext
 */
@Component
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IxmeviaWebConfiguration {
}
