package com.ixmevia.web.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * Mark a class as the license provider for the current application
 */
@Component
@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.TYPE )
public @interface IxmeviaLicenseProvider {
}
