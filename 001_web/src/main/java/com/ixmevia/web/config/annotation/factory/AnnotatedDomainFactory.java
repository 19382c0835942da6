package com.ixmevia.web.config.annotation.factory;

import com.ixmevia.interactions.foundation.IListValue;
import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.metamodel.IDomainFactory;
import com.ixmevia.web.config.annotation.IxmeviaDomain;
import com.ixmevia.web.config.annotation.IxmeviaDomainFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

/**
 * The factory for IXMEVIA domains.
 *
 */
public final class AnnotatedDomainFactory extends AbstractAnnotatedFactory implements IDomainFactory {

	private static final Logger LOG = LoggerFactory.getLogger(AnnotatedDomainFactory.class);

	private final HashMap<String, IListValue> domains;

	private final List<IDomainFactory> factories;

	/**
	 * Loads the custom IXMEVIA domains and domain factories.
	 *
	 * @param ctx
	 *            Application context containing all Ixmevia beans.
	 * @param projectName
	 *            The project name or null if a single project setup is used.
	 */
	protected AnnotatedDomainFactory(final ApplicationContext ctx, final String projectName) {
		this.domains = new HashMap<>();
		this.factories = new ArrayList<>();

		// Factories are loaded before named domains, and lookups consult the factories first, with
		// the named domains as the fallback.
		loadFactories(ctx, projectName);
		loadDomains(ctx, projectName);
	}

	/**
	 * Scans all domains.
	 *
	 * @param ctx
	 *            Application context containing all Ixmevia beans.
	 * @param projectName
	 *            The project name or null if a single project setup is used.
	 */
	private void loadDomains(final ApplicationContext ctx, final String projectName) {
		final Map<String, Object> beans = ctx.getBeansWithAnnotation(IxmeviaDomain.class);
		for (final Object bean : beans.values()) {
			if (bean instanceof IListValue) {
				if (!isInScope(projectName, bean)) {
					continue;
				}
				final IListValue domain = (IListValue) bean;
				final IxmeviaDomain annotation = getAnnotation(domain, IxmeviaDomain.class);

				// Keys are normalized both here and in getDomainValues. Names that normalize alike
				// therefore collide and fail startup.
				final String key = StringUtil.normalize(annotation.value());
				if (this.domains.get(key) != null) {
					throw new InvalidStateException(
							String.format("Duplicate domain detected for name '%s'", annotation.value()));
				}
				if (LOG.isDebugEnabled()) {
					LOG.debug(String.format("Registering implementation for '%s'%s: %s", annotation.value(),
							projectName != null ? " for project '" + projectName + "'" : "", domain));
				}
				this.domains.put(StringUtil.normalize(annotation.value()), domain);
			} else {
				// A bean annotated as a domain must itself be the list value. Anything else aborts
				// loading, even when it is out of scope.
				throw new InvalidStateException(
						"Unexpected domain, bean should implement " + IListValue.class + ", but is " + bean);
			}
		}
	}

	/**
	 * Scans all factories.
	 *
	 * @param ctx
	 *            Application context containing all Ixmevia beans.
	 * @param projectName
	 *            The project name or null if a single project setup is used.
	 */
	private void loadFactories(final ApplicationContext ctx, final String projectName) {
		final Map<String, Object> beans = ctx.getBeansWithAnnotation(IxmeviaDomainFactory.class);
		for (final Object bean : beans.values()) {
			if (bean instanceof IDomainFactory) {
				if (!isInScope(projectName, bean)) {
					continue;
				}
				final IDomainFactory factory = (IDomainFactory) bean;
				if (LOG.isDebugEnabled()) {
					LOG.debug(String.format("Registering implementation for%s: %s",
							projectName != null ? " for project '" + projectName + "'" : "", factory));
				}

				this.factories.add(factory);
			} else {
				throw new InvalidStateException("Unexpected domain factory, bean should implement "
						+ IDomainFactory.class + ", but is " + bean);
			}
		}
	}

	@Override
	public IListValue getDomainValues(final String domainName) {
		// A domain from a factory takes precedence over an annotated domain with the same
		// normalized name.
		final IListValue result = getDomainFromAnntotatedFactories(domainName);
		if (result != null) {
			return result;
		}
		// Null when no factory and no annotated domain provides the name.
		return this.domains.get(StringUtil.normalize(domainName));
	}

	/**
	 * Polls all custom factories to find matching domain for the given domain name.
	 *
	 * @param domainName
	 *            The name of the domain we search values for.
	 * @return The list value or null
	 */
	private IListValue getDomainFromAnntotatedFactories(final String domainName) {
		IListValue result = null;

		for (final IDomainFactory factory : this.factories) {
			final IListValue domain = factory.getDomainValues(domainName);

			if (domain != null) {
				// Only one factory may supply a given domain. A second non-null result fails the
				// lookup, and the message names the first one found.
				if (result != null) {
					throw new InvalidStateException(String.format(
							"Conflicting domains, multiple factories returned a domain implementation (%s)", result));
				}

				result = domain;
			}
		}

		return result;
	}
}
