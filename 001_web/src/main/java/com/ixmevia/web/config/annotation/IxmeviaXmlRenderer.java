package com.ixmevia.web.config.annotation;

import com.ixmevia.interactions.composer.IElement;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * Annotation marking a class as a renderer class. This class will be instantiated as a common bean
 * and replaces the custom renderer mechanism.&nbsp;<br>
 * <br>
 * <b>Example</b>
 * <p>
 * The <code>IxmeviaXmlRenderer</code> should be used in combination with the <em>@Component</em>
 * Spring annotation, in order to be activated. Furthermore the annotation itself requires the class
 * object of the requested IXMEVIA element.<br>
 * <br>
 *
 * <pre>
 * &#064;IxmeviaXmlRenderer(elementClass = Slider.class)
 * &#064;Component
 * public class MySliderRenderer implements XmlRenderer&lt;Slider&gt; {
 * ...
 * }
 * </pre>
 *
 * @see com.ixmevia.web.render.XmlRenderer
 * @see PortalRenderer
 * @see com.ixmevia.web.config.IxmeviaApplicationContext
 */
@Component
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IxmeviaXmlRenderer {
	/**
	 * The IXMEVIA element class this renderer is registered for. It is bounded to IElement
	 * subtypes, so a non-element class is rejected at compile time. There is no default, so each
	 * renderer must state its element.
	 */
	Class<? extends IElement> elementClass();
}
