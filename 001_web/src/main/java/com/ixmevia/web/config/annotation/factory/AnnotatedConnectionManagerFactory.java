/*
 * Merges all connection manager beans marked with IxmeviaConnectionManager that are in the
 * project's scope into one IConnectionManager. The constructor scans the context once and keeps
 * the matches in a list, and every later lookup walks that list in order. Name queries concatenate
 * the answers of all managers, and existence checks stop at the first manager that answers true.
 * getConnection asks every manager and requires exactly one of them to supply the connection. The
 * typed getters all go through getConnection and then cast the result.
 */
package com.ixmevia.web.config.annotation.factory;

import com.ixmevia.interactions.foundation.connectivity.ConnectionType;
import com.ixmevia.interactions.foundation.connectivity.IConnection;
import com.ixmevia.interactions.foundation.connectivity.IConnectionManager;
import com.ixmevia.interactions.foundation.connectivity.IHttpConnection;
import com.ixmevia.interactions.foundation.connectivity.IMailConnection;
import com.ixmevia.interactions.foundation.connectivity.IResourceConnection;
import com.ixmevia.interactions.foundation.connectivity.ISoapConnection;
import com.ixmevia.interactions.foundation.connectivity.ISqlConnection;
import com.ixmevia.interactions.foundation.connectivity.exception.UnknownConnectionException;
import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.ixmevia.web.config.annotation.IxmeviaConnectionManager;
import com.ixmevia.web.config.connection.AnnotatedConnectionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;

/**
 * Manages the registered annotated connection managers.
 *
 */
public class AnnotatedConnectionManagerFactory extends AbstractAnnotatedFactory implements IConnectionManager {

	private static final Logger LOG = LoggerFactory.getLogger(AnnotatedConnectionManager.class);

	/**
	 * Filled only during construction. Its order decides the order of the returned names and which
	 * manager answers hasConnection first.
	 */
	private final List<IConnectionManager> managers;

	/**
	 * Null means a single project setup. In that case isInScope keeps only beans without an
	 * IxmeviaProjectScope annotation.
	 */
	private final String projectName;

	/**
	 * Constructor searching the application context for connection managers.
	 * <p>
	 * The application context has to be available during bean initialisation, which is
	 * <em>!!after!!</em> {@link com.ixmevia.web.config.IxmeviaApplicationContext
	 * IxmeviaApplicationContext} has been initialized.
	 *
	 * @param applicationContext
	 **/
	public AnnotatedConnectionManagerFactory(final ApplicationContext applicationContext) {
		// Delegates with a null project name, so project-scoped managers are left out.
		this(applicationContext, null);
	}

	/**
	 * Constructor searching the application context for connection managers.
	 * <p>
	 * The application context has to be available during bean initialisation, which is
	 * <em>!!after!!</em> {@link com.ixmevia.web.config.IxmeviaApplicationContext
	 * IxmeviaApplicationContext} has been initialized.
	 *
	 * @param applicationContext
	 * @param projectName
	 */
	public AnnotatedConnectionManagerFactory(final ApplicationContext applicationContext, final String projectName) {
		this.managers = new ArrayList<IConnectionManager>();
		this.projectName = projectName;
		scanForConnectionManagers(applicationContext);
	}

	@Override
	public ISqlConnection getSqlConnection(final String name) throws UnknownConnectionException {
		// If the single matching connection is not an ISqlConnection, the cast throws
		// ClassCastException. The same holds for the other typed getters below.
		return (ISqlConnection) getConnection(name);
	}

	@Override
	public ISoapConnection getSoapConnection(final String name) throws UnknownConnectionException {
		return (ISoapConnection) getConnection(name);
	}

	@Override
	public IResourceConnection getResourceConnection(final String name) throws UnknownConnectionException {
		return (IResourceConnection) getConnection(name);
	}

	@Override
	public IMailConnection getMailConnection(final String name) throws UnknownConnectionException {
		return (IMailConnection) getConnection(name);
	}

	@Override
	public IHttpConnection getHttpConnection(final String name) throws UnknownConnectionException {
		return (IHttpConnection) getConnection(name);
	}

	@Override
	public String[] getConnectionNames(final ConnectionType type) {
		final List<String> names = new ArrayList<String>();

		for (final IConnectionManager manager : this.managers) {
			for (final String name : manager.getConnectionNames(type)) {
				names.add(name);
			}
		}

		// Names from different managers are appended in list order and duplicates are kept. With
		// no managers the result is an empty array.
		return names.toArray(new String[0]);
	}

	@Override
	public String[] getConnectionNames() {
		final List<String> names = new ArrayList<String>();

		for (final IConnectionManager manager : this.managers) {
			for (final String name : manager.getConnectionNames()) {
				names.add(name);
			}
		}

		return names.toArray(new String[names.size()]);
	}

	/**
	 * Scans for connection managers in the application context and adds them to a list.
	 *
	 * @param applicationContext
	 */
	private void scanForConnectionManagers(final ApplicationContext applicationContext) throws BeansException {
		final Map<String, Object> annotatedBeans = applicationContext
				.getBeansWithAnnotation(IxmeviaConnectionManager.class);

		for (final Object bean : annotatedBeans.values()) {
			// Annotated beans that do not implement IConnectionManager are skipped without an
			// error.
			if (bean instanceof IConnectionManager) {
				// Only add connection managers in the scope of the projectName
				if (isInScope(this.projectName, bean)) {
					if (LOG.isDebugEnabled()) {
						LOG.debug(String.format("Registering implementation: %s %s: %s", bean.getClass().getSimpleName(),
								projectName != null ? " for project '" + projectName + "'" : "",
								bean.getClass().getName()));
					}
					this.managers.add((IConnectionManager) bean);
				}
			}
		}
	}

	@Override
	public boolean hasConnection(final String name, final ConnectionType type) {
		for (final IConnectionManager manager : this.managers) {
			// Returns true at the first manager that knows the name for this type. If no manager
			// knows it, or the list is empty, the result is false.
			if (manager.hasConnection(name, type)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public IConnection getConnection(final String name) throws UnknownConnectionException {
		IConnection result = null;
		for (final IConnectionManager manager : this.managers) {
			try {
				// Every manager is asked even after a match, so that two managers offering the
				// same name are caught. For example, if managers A and B both return a connection
				// for "db", the second one leads to InvalidStateException.
				final IConnection connection = manager.getConnection(name);
				if (connection != null) {
					if (result != null) {
						throw new InvalidStateException(
								String.format("Conflicting connections, multiple factories returned a connection "
										+ "implementation for name '%s')", name));
					}

					result = connection;
				}
			} catch (final UnknownConnectionException e) {
				// will throw exception if ALL factories cannot handle, no need to log
			}
		}
		// A manager that throws UnknownConnectionException counts as having no connection. The
		// exception reaches the caller only when every manager misses or the list is empty.
		if (result == null) {
			throw new UnknownConnectionException(name);
		}
		return result;
	}

	@Override
	public boolean hasConnection(final String name) {
		for (final IConnectionManager manager : this.managers) {
			if (manager.hasConnection(name)) {
				return true;
			}
		}

		return false;
	}

}
