package com.ixmevia.web.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * Annotation marking a class as a validator class. This class will be instantiated as a common
 * bean and will be used for inline validation of user input on text content elements.&nbsp;<br>
 * <br>
 * <b>Example</b>
 * <p>
 * The <code>IxmeviaValidator</code> should be used in combination with the <em>@Component</em> Spring
 * annotation, in order to be activated. Furthermore the annotation itself requires a WebMLOperator
 * name as String, the WebMLOperator is defined in the Annotated Model.<br>
 * <br>
 *
 * <pre>
 * &#064;IxmeviaValidator("operatorName")
 * &#064;Component
 * public class MyValidator {
 *
 * 	public IValidation validate(String operatorName, Map&lt;String, Object&gt; data) {
 * 		....
 * 	}
 *
 * }
 * </pre>
 *
 * @see com.ixmevia.interactions.portal.IValidation
 * @see com.ixmevia.web.render.ContentElementRenderer
 * @see com.ixmevia.interactions.web.eisi.validation.InlineValidationProcessor
 */
@Component
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IxmeviaValidator {
	/**
	 * Holds the WebMLOperator name this validator serves. It has no default, so every use of the
	 * annotation must name an operator. The name is presumably the one passed as the first
	 * argument to validate.
	 */
	String value();
}
