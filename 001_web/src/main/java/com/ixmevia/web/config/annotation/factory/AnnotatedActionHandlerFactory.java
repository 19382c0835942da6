package com.ixmevia.web.config.annotation.factory;

import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.portal.IActionHandler;
import com.ixmevia.interactions.portal.IActionHandlerFactory;
import com.ixmevia.interactions.portal.PortalException;
import com.ixmevia.web.config.annotation.IxmeviaActionHandler;
import com.ixmevia.web.config.annotation.IxmeviaActionHandlerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

/**
 * The factory for IXMEVIA action handlers.
 *
 */
public final class AnnotatedActionHandlerFactory extends AbstractAnnotatedFactory implements IActionHandlerFactory {

	private static final Logger LOG = LoggerFactory.getLogger(AnnotatedActionHandlerFactory.class);

	private final HashMap<String, IActionHandler> actionHandlers;

	private final List<IActionHandlerFactory> factories;

	/**
	 * Loads the custom IXMEVIA action handlers and factories.
	 *
	 * @param ctx
	 *            Application context containing all Ixmevia beans.
	 * @param projectName
	 *            The project name or null if a single project setup is used.
	 */
	protected AnnotatedActionHandlerFactory(final ApplicationContext ctx, final String projectName) {
		// Factories load before plain handlers. Lookups consult the factories first, and the named
		// handlers only act as a fallback.
		this.actionHandlers = new HashMap<>();
		this.factories = new ArrayList<>();

		loadFactories(ctx, projectName);
		loadActionHandlers(ctx, projectName);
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
		final Map<String, Object> beans = ctx.getBeansWithAnnotation(IxmeviaActionHandlerFactory.class);
		for (final Object bean : beans.values()) {
			if (bean instanceof IActionHandlerFactory) {
				final IActionHandlerFactory factory = (IActionHandlerFactory) bean;
				if (isInScope(projectName, factory)) {
					if (LOG.isDebugEnabled()) {
						LOG.debug(String.format("Registering implementation%s: %s",
								projectName != null ? " for project '" + projectName + "'" : "", factory));
					}

					this.factories.add(factory);
				}
			} else {
				throw new InvalidStateException("Unexpected actionHandler factory, bean should implement "
						+ IActionHandlerFactory.class + ", but is " + bean);
			}
		}
	}

	/**
	 * Scans all action handlers.
	 *
	 * @param ctx
	 *            Application context containing all Ixmevia beans.
	 * @param projectName
	 *            The project name or null if a single project setup is used.
	 */
	private void loadActionHandlers(final ApplicationContext ctx, final String projectName) {
		final Map<String, Object> beans = ctx.getBeansWithAnnotation(IxmeviaActionHandler.class);
		for (final Object bean : beans.values()) {
			if (bean instanceof IActionHandler) {
				final IActionHandler actionHandler = (IActionHandler) bean;
				if (isInScope(projectName, bean)) {
					final IxmeviaActionHandler annotation = getAnnotation(actionHandler, IxmeviaActionHandler.class);

					// Keys are normalized both here and in getHandler. Two names that normalize
					// alike therefore count as duplicates and fail startup.
					final String key = StringUtil.normalize(annotation.value());
					// A duplicate name among in-scope handlers fails startup rather than letting
					// one handler silently replace the other.
					if (this.actionHandlers.get(key) != null) {
						throw new InvalidStateException(
								String.format("Duplicate action handler detected for name '%s'", annotation.value()));
					}
					if (LOG.isDebugEnabled()) {
						LOG.debug(String.format("Registering implementation for '%s'%s: %s", annotation.value(),
								projectName != null ? " for project '" + projectName + "'" : "", actionHandler));
					}
					this.actionHandlers.put(StringUtil.normalize(annotation.value()), actionHandler);
				}
			} else {
				// Any bean carrying the annotation but not implementing IActionHandler aborts
				// loading, even when it is out of scope for this project.
				throw new InvalidStateException("Unexpected action handler, bean should implement "
						+ IActionHandler.class + ", but is " + bean);
			}
		}
	}

	/**
	 * Returns the action handler defined for the given name.
	 *
	 * @param name
	 *            the name of the action handler
	 *
	 * @return the action handler
	 *
	 * @throws PortalException
	 */
	@Override
	public IActionHandler getHandler(final String name) throws PortalException {
		// A handler from a factory wins over a handler registered by annotation under the same
		// name. The map is only checked when no factory answers.
		final IActionHandler result = getActionHandlerFromAnntotatedFactories(name);
		if (result != null) {
			return result;
		}
		// Null when neither the factories nor the annotated handlers know the name.
		return this.actionHandlers.get(StringUtil.normalize(name));
	}

	/**
	 * Polls all custom factories to find matching action handler for the given name.
	 *
	 * @param name
	 *            The name of the action handler we search for.
	 * @return The action handler or null
	 * @throws PortalException
	 */
	private IActionHandler getActionHandlerFromAnntotatedFactories(final String name) throws PortalException {
		IActionHandler result = null;

		for (final IActionHandlerFactory factory : this.factories) {
			final IActionHandler actionHandler = factory.getHandler(name);

			if (actionHandler != null) {
				// Exactly one factory may answer a name. A second non-null answer is treated as a
				// configuration error, not as a choice.
				if (result != null) {
					throw new InvalidStateException(String.format(
							"Conflicting actionHandlers, multiple factories returned a actionHandler implementation (%s)",
							result));
				}

				result = actionHandler;
			}
		}

		return result;
	}
}
