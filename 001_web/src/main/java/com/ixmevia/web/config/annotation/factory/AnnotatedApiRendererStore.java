/*
 * Collects api renderer factory beans from the Spring application context on demand. Spring passes
 * the context in through setApplicationContext, because the class is ApplicationContextAware.
 * getFactories reads that field on every call, so it must not be called before the context has
 * been set.
 */
package com.ixmevia.web.config.annotation.factory;

import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.ixmevia.web.api.model.page.renderer.IApiRendererFactory;
import com.ixmevia.web.config.annotation.IxmeviaApiRendererFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * The store for registered and annotated api renderer factories.
 *
 */
public class AnnotatedApiRendererStore extends AbstractAnnotatedFactory implements ApplicationContextAware {

	private static final Logger LOG = LoggerFactory.getLogger(AnnotatedApiRendererStore.class);

	private ApplicationContext applicationcontext;

	/**
	 * Returns the api renderer factories found in the application context.
	 *
	 * @return the api renderer factories
	 */
	public List<IApiRendererFactory> getFactories() {
		// A new list is built on each call. Every bean that implements IApiRendererFactory is
		// added in the order the bean map yields it, and no project scope check is applied.
		final List<IApiRendererFactory> result = new ArrayList<>();
		final Map<String, Object> beans = applicationcontext.getBeansWithAnnotation(IxmeviaApiRendererFactory.class);
		for (final Object bean : beans.values()) {
			if (bean instanceof IApiRendererFactory) {
				final IApiRendererFactory factory = (IApiRendererFactory) bean;
				if (LOG.isDebugEnabled()) {
					LOG.debug(String.format("Registering implementation: %s", factory));
				}
				result.add(factory);
			} else {
				// One annotated bean of the wrong type aborts the whole lookup instead of being
				// skipped.
				throw new InvalidStateException("Unexpected api renderer factory, bean should implement "
						+ IApiRendererFactory.class + ", but is " + bean);
			}
		}
		return result;
	}

	@Override
	public void setApplicationContext(final ApplicationContext applicationContext) throws BeansException {
		this.applicationcontext = applicationContext;

	}
}
