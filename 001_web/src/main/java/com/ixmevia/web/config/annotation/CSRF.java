package com.ixmevia.web.config.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * In case {@code SecurityConfiguration.csrfServiceEnabled} is enabled, every mutating method
 * executed in a controller triggers CSRF protection. The CSRF data is either retrieved
 * from the HttpSession or from the Http request. If no valid CSRF data can be found, the request is
 * refused. The clients of the refused request will be informed that they have to get new anti-CSRF
 * Tokens via GET-requests.
 * <p>
 * Individual mutating methods executed in a controller can be explicitly ignored by using the
 * {@code CSRF} annotation.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CSRF {
	/**
	 * Explicit determines whether CSRF protection is triggered.
	 * 
	 * @return {@code true}: no CSRF check<br>
	 *         {@code false}: CSRF check
	 */
	boolean ignore() default false;
}
