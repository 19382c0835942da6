/*
 * Runs the AQ_StartProject service call. It turns a shortcut into a project reference, then starts
 * a new session for that project and runs the configured action on it. The shortcut comes from a
 * profile attribute when one is configured, otherwise from an evaluated expression. handleService
 * fills the reference with the evaluated data items and copies the UI, theme and language of the
 * caller's root session before FlowStarter starts the session. On failure any session already
 * started is closed: an access failure becomes an "Unauthorized" event, an unknown language gets
 * one retry, and anything else is rethrown as ServiceException. The parameters field is set by
 * handle and read by every later helper, so handle must run first.
 */
package com.ixmevia.web.service.dap.impl;

import com.ixmevia.interactions.flow.exception.FlowAccessException;
import com.ixmevia.interactions.foundation.IListValue;
import com.ixmevia.interactions.foundation.IPrimitiveValue;
import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.foundation.logging.LogFactory;
import com.ixmevia.interactions.foundation.logging.Logger;
import com.ixmevia.interactions.foundation.text.MultilingualText;
import com.ixmevia.interactions.framework.service.ServiceResult;
import com.ixmevia.interactions.metamodel.AttributeReference;
import com.ixmevia.interactions.metamodel.exception.UnknownLanguageException;
import com.ixmevia.interactions.portal.IService;
import com.ixmevia.interactions.portal.IServiceContext;
import com.ixmevia.interactions.portal.IServiceResult;
import com.ixmevia.interactions.portal.ITypedParameterValue;
import com.ixmevia.interactions.portal.ServiceException;
import com.ixmevia.interactions.profile.exception.UnknownInstanceException;
import com.ixmevia.interactions.rule.IExpression;
import com.ixmevia.web.FlowStarter;
import com.ixmevia.web.IIxmeviaSession;
import com.ixmevia.web.IProjectReference;
import com.ixmevia.web.ProjectReference;
import com.ixmevia.web.security.IAuthorisationManager;
import com.ixmevia.web.service.dap.StartProjectAction;
import com.ixmevia.web.service.dap.StartProjectServiceParameters;
import com.ixmevia.web.sessionmanager.IIxmeviaSessionsMap;
import com.ixmevia.web.shortcut.IShortcutManager;

import java.util.List;

/**
 * Holds per-call state in the parameters field; the wrapper builds a fresh instance for each call.
 */
public class StartProjectService implements IService {

	private static final Logger LOG = LogFactory.getLogger(StartProjectService.class);

	/**
	 * Event name put in the ServiceResult when starting the flow throws FlowAccessException, both
	 * in the first attempt and in the language retry.
	 */
	private static final String UNAUTHORIZED_EVENT = "Unauthorized";

	private final IIxmeviaSessionsMap sessionManager;
	private final IAuthorisationManager authorisationManager;
	private final IShortcutManager shortcutManager;
	private final FlowStarter flowStarter;
	/**
	 * Null until handle runs; assigned at the start of each handle call and read by all helper
	 * methods.
	 */
	private StartProjectServiceParameters parameters;

	public StartProjectService(final IIxmeviaSessionsMap sessionManager, final IAuthorisationManager authorisationaManager,
			final IShortcutManager shortcutManager, final FlowStarter flowStarter) {
		this.sessionManager = sessionManager;
		this.authorisationManager = authorisationaManager;
		this.shortcutManager = shortcutManager;
		this.flowStarter = flowStarter;
	}

	public IServiceResult handle(final IServiceContext context) throws ServiceException, Exception {
		this.parameters = determineParameters(context);

		final String shortcut = getShortcut(context);

		if (LOG.isDebugEnabled()) {
			LOG.debug(String.format("[AQ_StartProject] started. Shortcut: %s. Data: %s.", shortcut, printData(this.parameters.getData())));
		}

		// A null reference means the shortcut manager has no project for this shortcut, so the
		// call fails before any session is started.
		final IProjectReference projectRequest = this.shortcutManager.getProjectRequest(shortcut, true);
		if (projectRequest == null) {
			final String errorMessage = String.format("Unknown shortcut: '%s'.", this.parameters.getShortcutName());
			LOG.error(errorMessage);
			throw new ServiceException(context.getServiceCallName(), new MultilingualText(errorMessage));
		}

		return handleService(context, projectRequest);
	}

	/**
	 * ShortcutAttribute takes precedence; the ShortcutName expression is evaluated only when no
	 * attribute is configured.
	 */
	private String getShortcut(final IServiceContext context) throws ServiceException {
		if (this.parameters.hasShortcutAttribute()) {
			return getShortcutAttribute(context);
		}
		return getShortcutName(context);
	}

	/**
	 * The parameter is an entity-and-attribute reference read from that entity's active instance
	 * in the current profile. Unknown and multi-valued results are rejected, so exactly one string
	 * comes back. A missing active instance raises UnknownInstanceException, which is wrapped with
	 * its cause kept.
	 */
	private String getShortcutAttribute(final IServiceContext context) throws ServiceException {
		try {
			final AttributeReference reference = new AttributeReference(this.parameters.getShortcutAttribute());
			final IValue value = context.getProfile().getActiveInstance(reference.getEntityName()).getValue(reference.getAttributeName());

			if (value.isUnknown()) {
				final String errorMessage = String.format("Parameter %s evaluated to unknown", "ShortcutAttribute");
				LOG.error(errorMessage);
				throw new ServiceException(context.getServiceCallName(), new MultilingualText(errorMessage));
			} else if (!value.isSingleValue()) {
				final String errorMessage = String.format("Parameter %s evaluated to a list value", "ShortcutAttribute");
				LOG.error(errorMessage);
				throw new ServiceException(context.getServiceCallName(), new MultilingualText(errorMessage));
			}

			return value.stringValue();
		} catch (final UnknownInstanceException e) {
			final String errorMessage = String.format("Unable to evaluate parameter %s", "ShortcutAttribute");
			throw new ServiceException(context.getServiceCallName(), new MultilingualText(errorMessage), e);
		}
	}

	/**
	 * ShortcutName holds an expression, not a literal, so it is parsed and evaluated against the
	 * profile. Only an unknown result is rejected; unlike the attribute path, no single-value
	 * check is made here.
	 */
	private String getShortcutName(final IServiceContext context) throws ServiceException {
		final IExpression shortcutNameExpression = context.getExpressionParser().expressionFor(this.parameters.getShortcutName());
		final IValue shortcutName = shortcutNameExpression.evaluateWith(context.getProfile());

		if (shortcutName.isUnknown()) {
			final String errorMessage = String.format("ShortcutName could not be evaluated.");
			LOG.error(errorMessage);
			throw new ServiceException(context.getServiceCallName(), new MultilingualText(errorMessage));
		}

		return shortcutName.stringValue();
	}

	/**
	 * ixmeviaSession stays null until startSession returns, so the catch handlers close only a
	 * session that exists. On success an empty ServiceResult with no event is returned.
	 */
	private IServiceResult handleService(final IServiceContext context, final IProjectReference projectRequest) throws ServiceException {
		IIxmeviaSession ixmeviaSession = null;
		try {
			if (this.parameters.hasData()) {
				// populate the parameters to be added to the flow for startup
				addDataToProjectRequest(projectRequest, this.parameters.getData(), context);
				// Lets the flow starter hand the request parameters just filled in on to the
				// started flow; it is switched on only when data items exist.
				this.flowStarter.setUseRequestParamsAsFlowParams(true);
			}

			// Keep the UI, language and theme from the current session.
			overrideFromShortcut(context, projectRequest);
			ixmeviaSession = this.flowStarter.startSession(projectRequest, this.authorisationManager, this.sessionManager, false);
			// The action needs the new session's id, so it can only run after startSession.
			this.parameters.getAction().execute(context, ixmeviaSession.getSessionId());

			// With NO_TAB the session serves only the action just executed and is closed straight
			// away.
			if (StartProjectAction.NO_TAB.equals(this.parameters.getAction())) {
				this.sessionManager.closeSession(ixmeviaSession.getSessionId());
			}
		} catch (final FlowAccessException e) {
			return handleFlowAccessException(context, ixmeviaSession);
		} catch (final UnknownLanguageException e) {
			// The retry runs with the project reference already changed by overrideFromShortcut,
			// apart from the language that it clears.
			return handleUnknownLanguageException(context, projectRequest, ixmeviaSession);
		} catch (final Exception e) { // Unknown other errors
			return handleException(e, context, ixmeviaSession);
		} finally {
			if (LOG.isDebugEnabled()) {
				LOG.debug("[AQ_StartProject] ended.");
			}
		}

		return new ServiceResult();
	}

	private void overrideFromShortcut(final IServiceContext context,
			final IProjectReference projectRequest) {
		// No current session id means the service is not called from inside a session, and the
		// shortcut's own UI, theme and language stay unchanged.
		final String currentSessionId = (String) context.getSessionScope().getAttribute("blueriq.sessionId");
		if (currentSessionId != null) {
			final IIxmeviaSession rootSession = getRootSession(currentSessionId);
			// The UI name and theme come from the root (main) session, while the language comes
			// from the context's current language; the casts require the shortcut manager to
			// return ProjectReference instances.
			if (rootSession != null) {
				((ProjectReference) projectRequest).setIxmeviaUI(rootSession.getIxmeviaUI().getName());
				((ProjectReference) projectRequest).setTheme(rootSession.getTheme());
				((ProjectReference) projectRequest).setLanguageCode(context.getCurrentLanguage().getCode());
			}
		}
	}

	/**
	 * Logs only the message, closes any started session and always throws; no result is ever
	 * returned.
	 */
	private IServiceResult handleException(final Exception e, final IServiceContext context,
			final IIxmeviaSession ixmeviaSession) throws ServiceException {
		LOG.error(e.getMessage());
		if (ixmeviaSession != null) {
			this.sessionManager.closeSession(ixmeviaSession.getSessionId());
		}
		throw new ServiceException(context.getServiceCallName(), new MultilingualText(e.getMessage()), e);
	}

	/**
	 * Treats an access failure as an ordinary outcome: the event result lets the caller react
	 * without an error, after any partly started session is closed.
	 */
	private IServiceResult handleFlowAccessException(final IServiceContext context,
			final IIxmeviaSession ixmeviaSession) throws ServiceException {
		LOG.error(String.format("User '%s' is not authorized to access the shortcut '%s'",
				context.getSessionScope().getActiveUser().getUserName(),
				this.parameters.getShortcutName()));
		if (ixmeviaSession != null) {
			this.sessionManager.closeSession(ixmeviaSession.getSessionId());
		}
		return new ServiceResult(UNAUTHORIZED_EVENT);
	}

	/**
	 * Repeats the handleService steps once with the language code cleared. The ixmeviaSession
	 * parameter is reassigned to the retried session, so the catch blocks close that one if the
	 * action fails. A second UnknownLanguageException is not retried and lands in the generic
	 * catch.
	 */
	private IServiceResult handleUnknownLanguageException(final IServiceContext context,
			final IProjectReference projectRequest, IIxmeviaSession ixmeviaSession)
			throws ServiceException {
		try {
			// retry the session start without the current session's language: the project's default is used
			((ProjectReference)projectRequest).setLanguageCode(null);

			ixmeviaSession = this.flowStarter.
					startSession(projectRequest, this.authorisationManager, this.sessionManager, false);
			this.parameters.getAction().execute(context, ixmeviaSession.getSessionId());

			if (StartProjectAction.NO_TAB.equals(this.parameters.getAction())) {
				this.sessionManager.closeSession(ixmeviaSession.getSessionId());
			}
		} catch (final FlowAccessException e2) {
			LOG.error(String.format("User '%s' is not authorized to access the shortcut '%s'",
					context.getSessionScope().getActiveUser().getUserName(),
					this.parameters.getShortcutName()));
			if (ixmeviaSession != null) {
				this.sessionManager.closeSession(ixmeviaSession.getSessionId());
			}
			return new ServiceResult(UNAUTHORIZED_EVENT);
		} catch (final Exception e2) { // Unknown other errors
			LOG.error(e2.getMessage());
			if (ixmeviaSession != null) {
				this.sessionManager.closeSession(ixmeviaSession.getSessionId());
			}
			throw new ServiceException(context.getServiceCallName(), new MultilingualText(e2.getMessage()), e2);
		}
		return new ServiceResult();
	}

	/**
	 * Evaluates each data expression against the profile and stores the result under the item's
	 * key, always as a String array. For example, a single value "A" becomes {"A"} and a list of
	 * three values becomes a three-element array in list order. An unknown value throws after
	 * earlier items were already added, and handleService's generic catch then closes nothing
	 * because no session exists yet.
	 */
	private void addDataToProjectRequest(final IProjectReference projectRequest,
			final ITypedParameterValue[] data, final IServiceContext context) {

		for (final ITypedParameterValue dataItem : data) {
			final IValue value = dataItem.getExpression().evaluateWith(context.getProfile());

			if (value.isUnknown()) {
				final String errorMessage = String.format("Could not evaluate the parameter '%s'.", "Data");
				LOG.error(errorMessage);
				throw new ServiceException(context.getServiceCallName(), new MultilingualText(errorMessage));
			}

			if (value.isSingleValue()) {
				projectRequest.getAllParameters().put(dataItem.getKey(), new String[] { value.stringValue() });
			} else {
				final IListValue listOfValues = value.toListValue();
				// Sized from getValueCount; the loop writes one slot per value, with index running
				// from 0 upward in list order.
				final String[] valueArray = new String[listOfValues.getValueCount()];

				int index = 0;
				for (final IPrimitiveValue singleValue : listOfValues.getValues()) {
					valueArray[index++] = singleValue.stringValue();
				}

				projectRequest.getAllParameters().put(dataItem.getKey(), valueArray);
			}
		}
	}

	/**
	 * Maps the current session id to its main session. A match on a main id returns that session,
	 * a match among a main session's children returns the parent main session, and no match
	 * returns null. The search scans every main session and its children in turn.
	 */
	private IIxmeviaSession getRootSession(final String currentSessionId) {

		for (final String mainSessionId : this.sessionManager.getMainSessionIds()) {
			if (mainSessionId.equals(currentSessionId)) {
				return this.sessionManager.getSession(mainSessionId);
			} else {
				final List<IIxmeviaSession> childSessions = this.sessionManager.getChildSessions(mainSessionId);
				for (final IIxmeviaSession childSession : childSessions) {
					if (childSession.getSessionId().equals(currentSessionId)) {
						return this.sessionManager.getSession(mainSessionId);
					}
				}
			}
		}
		return null;
	}


	/**
	 * A fresh parameters object is read from the context on every call.
	 */
	private StartProjectServiceParameters determineParameters(final IServiceContext context) {
		return new StartProjectServiceParameters(context);
	}

	/**
	 * Builds the debug text, e.g. two items give "[{k1, expr1}, {k2, expr2}]" and null data gives
	 * "[]"; it is only called when debug logging is on.
	 */
	private String printData(final ITypedParameterValue[] data) {
		String result = "[";

		if (data == null) {
			return result + "]";
		}

		for (int i = 0; i < data.length; i++) {
			result += "{" + data[i].getKey() + ", " + data[i].getExpression().getExpression() + "}" + ((i != data.length - 1) ? ", " : "");
		}

		return result + "]";
	}
}
