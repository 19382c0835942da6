/*
 * Builds, on every call, a map from element class name to renderer out of the Spring beans that
 * carry the IxmeviaXmlRenderer annotation. It uses the context injected through
 * ApplicationContextAware.
 */
package com.ixmevia.web.config;

import com.ixmevia.interactions.framework.renderer.IXmlElementRenderer;
import com.ixmevia.web.config.annotation.IxmeviaXmlRenderer;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Simple renderer store that automatically load renderers that are annotated with the IxmeviaXmlRenderer annotation
 */
public class AnnotatedRendererStore implements ApplicationContextAware {

	private ApplicationContext applicationContext;

	public Map<String, IXmlElementRenderer> getXmlPageRenderers() {
		HashMap<String, IXmlElementRenderer> renderers = new HashMap<String, IXmlElementRenderer>();
		// Until the context has been injected, the caller gets an empty map, not null.
		if (this.applicationContext == null) {
			return renderers;
		}

		Map<String, Object> beans = this.applicationContext.getBeansWithAnnotation(IxmeviaXmlRenderer.class);
		for (Object bean : beans.values()) {
			if (bean instanceof IXmlElementRenderer) {
				IXmlElementRenderer renderer = (IXmlElementRenderer) bean;
				IxmeviaXmlRenderer annotation = renderer.getClass().getAnnotation(IxmeviaXmlRenderer.class);
				// Keys are fully qualified element class names. If two renderers declare the same
				// element class, the later one in the bean map's iteration order replaces the
				// earlier.
				renderers.put(annotation.elementClass().getName(), renderer);
			}
		}

		return renderers;		
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}
}
