package com.ixmevia.web.config.annotation.factory;

import com.ixmevia.interactions.foundation.connectivity.IConnection;
import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.ixmevia.interactions.portal.IContentManager;
import com.ixmevia.interactions.portal.IContentManagerFactory;
import com.ixmevia.interactions.portal.exception.UnsupportedConnectionException;
import com.ixmevia.web.config.annotation.IxmeviaContentManagerFactory;

import java.util.ArrayList;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

/**
 * Encapsulates registered annotated content manager factories.
 *
 */
public class AnnotatedContentManagerFactory extends AbstractAnnotatedFactory implements IContentManagerFactory {

	private static final Logger LOG = LoggerFactory.getLogger(AnnotatedContentManagerFactory.class);

	private final ArrayList<IContentManagerFactory> factories;

	/**
	 * The factory for IXMEVIA content managers.
	 *
	 * @param ctx
	 * @param projectName
	 */
	protected AnnotatedContentManagerFactory(final ApplicationContext ctx, final String projectName) {
		this.factories = new ArrayList<IContentManagerFactory>();

		loadFactories(ctx, projectName);
	}

	/**
	 * Instantiate a content manager for the given connection.
	 *
	 * @param connection
	 *            the connection
	 *
	 * @return the created content manager
	 *
	 * @throws UnsupportedConnectionException
	 *             if none of the factories supports the connection
	 */
	@Override
	public IContentManager create(final IConnection connection) throws UnsupportedConnectionException {
		IContentManager result = null;

		// Factories signal "not mine" by throwing UnsupportedConnectionException. Every factory is
		// tried so that conflicts are detected.
		for (final IContentManagerFactory factory : this.factories) {
			try {
				final IContentManager manager = factory.create(connection);

				// Any second factory that returns without throwing counts as a conflict, even if
				// it returned null.
				if (result != null) {
					throw new InvalidStateException(String.format("Conflicting content manager "
							+ "factories, multiple factories returned a content manager for connection '%s'",
							connection.getName()));
				}

				result = manager;
			} catch (final UnsupportedConnectionException e) {
				// will throw exception if ALL factories cannot handle, no need to log
			}
		}

		// A single supporting factory that returns null also ends up here.
		if (result == null) {
			throw new UnsupportedConnectionException(connection);
		}

		return result;
	}

	/**
	 * Load the content manager factories.
	 *
	 * @param ctx
	 *            The application context needed to find all beans with ixmevia tags.
	 */
	private void loadFactories(final ApplicationContext ctx, final String projectName) {
		final Map<String, Object> beans = ctx.getBeansWithAnnotation(IxmeviaContentManagerFactory.class);
		for (final Object bean : beans.values()) {
			if (bean instanceof IContentManagerFactory) {
				// Out-of-scope beans are skipped before the type check would matter. Wrongly typed
				// beans still abort startup regardless of scope.
				if (!isInScope(projectName, bean)) {
					continue;
				}

				final IContentManagerFactory factory = (IContentManagerFactory) bean;
				if (LOG.isDebugEnabled()) {
					LOG.debug(String.format("Registering implementation%s: %s",
							projectName != null ? " for project '" + projectName + "'" : "", factory));
				}
				this.factories.add(factory);
			} else {
				throw new InvalidStateException("Unexpected factory, bean should implement "
						+ IContentManagerFactory.class + ", but is " + bean);
			}
		}
	}
}
