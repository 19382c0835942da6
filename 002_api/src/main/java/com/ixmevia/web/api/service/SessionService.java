package com.ixmevia.web.api.service;

import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.IValueFormatter;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.portal.IPortalSession;
import com.ixmevia.interactions.portal.PortalEvent;
import com.ixmevia.web.api.model.page.IValueFormatDefinitionProvider;
import com.ixmevia.web.api.model.page.LanguageConfiguration;
import com.ixmevia.web.api.model.page.ModelFactory;
import com.ixmevia.web.api.model.page.PageContent;
import com.ixmevia.web.api.model.page.PageEvent;
import com.ixmevia.web.api.model.page.PageModel;
import com.ixmevia.web.api.model.page.converters.PageEventConverter;
import com.ixmevia.web.api.service.subscription.ISubscription;
import com.ixmevia.web.api.service.subscription.ISubscriptionManager;

import java.util.ArrayList;

/**
 * Provides session related services.
 */
public class SessionService {

	private final ModelFactory modelFactory;

	/**
	 * Constructor.
	 *
	 * @param modelFactory
	 *            model factory for the model conversion. Must not be <code>null</code>.
	 */
	public SessionService(ModelFactory modelFactory) {
		if (modelFactory == null) {
			throw new IllegalArgumentException("modelFactory is mandatory");
		}

		this.modelFactory = modelFactory;
	}

	/**
	 * Creates a new subscription.
	 *
	 * @param subscriptionId
	 *            the id of the subscription.
	 * @param subscriptionManager
	 *            the subscription manager to use.
	 */
	public void createSubscription(String subscriptionId, ISubscriptionManager subscriptionManager) {
		subscriptionManager.create(subscriptionId);
	}

	/**
	 * Subscribes to a session.
	 *
	 * @param subscriptionId
	 *            the id of the subscription.
	 * @param sessionId
	 *            the session id.
	 * @param session
	 *            the session.
	 * @param subscriptionManager
	 *            the subscription manager to use.
	 * @param formatProvider
	 *            the provider to get format configuration from.
	 * @param csrfToken
	 *            the CSRF token of the subscription.
	 * @return the converted page.
	 */
	public PageModel subscribe(String subscriptionId, String sessionId, IPortalSession session, ISubscriptionManager subscriptionManager, IValueFormatDefinitionProvider formatProvider, String csrfToken) {
		if (subscriptionId == null) {
			throw new IllegalArgumentException("subscriptionId is mandatory");
		}

		// The page is converted before the subscription lookup, so an unknown subscription id
		// still costs a full conversion and fails only afterwards.
		PageContent content = modelFactory.convert(session.getCurrentPage(), session.getConfiguration().getDefaultLanguage().getCode(), session.getCurrentLanguage().getCode(), getDefaultFormatter(session));
		ISubscription subscription = subscriptionManager.get(subscriptionId);

		if (subscription == null) {
			throw new IllegalStateException("Subscription does not exist");
		}

		// Only runs once the subscription exists; nothing has been registered when the
		// IllegalStateException is thrown.
		subscription.subscribe(sessionId, session, csrfToken);

		// The CSRF token is returned to the caller alongside the elements so later requests can
		// present it.
		return new PageModel(csrfToken, getLanguage(session, formatProvider), new ArrayList<>(content.getElements().values()));
	}

	/**
	 * Handle an event. Using the default formatter provided in the language configuration.
	 *
	 * @param session the session.
	 * @param event the event.
	 */
	public void handleEvent(IPortalSession session, PageEvent event) {
		// The formatter may be null when the session or its current language is null;
		// innerHandleEvent then rejects a null session.
		innerHandleEvent(session, event, getDefaultFormatter(session));
	}

	/**
	 * Handle an event. Using the given formatter. Which overrides the default formatter provided by the given session.
	 *
	 * @param session the session.
	 * @param event the event.
	 * @param formatter the formatter to use.
	 */
	public void handleEvent(IPortalSession session, PageEvent event, IValueFormatter formatter) {
		innerHandleEvent(session, event, formatter);
	}

	private void innerHandleEvent(IPortalSession session, PageEvent event, IValueFormatter formatter) {
		if (session == null) {
			throw new IllegalArgumentException("Portal session must not be null");
		}

		// Conversion happens only after the null check, so a null session never reaches the
		// converter.
		PortalEvent portalEvent = PageEventConverter.withFormatter(formatter).toPortalEvent(event);

		session.handleEvent(portalEvent);
	}

	/**
	 * Starts a flow not associated to page element.
	 *
	 * @param session the session.
	 * @param flowName the name of the flow.
	 */
	public void startFlow(IPortalSession session, String flowName) {
		if (session == null) {
			throw new IllegalArgumentException("Portal session must not be null");
		}

		if (StringUtil.isEmpty(flowName)) {
			throw new IllegalArgumentException("Flow name must not be null or empty.");
		}

		// No element is passed, since the flow is not tied to a page element.
		session.startFlow(flowName, null, true);
	}

	private LanguageConfiguration getLanguage(IPortalSession session, IValueFormatDefinitionProvider formatProvider) {
		if (session == null) {
			throw new IllegalArgumentException("session is mandatory");
		}

		if (formatProvider == null) {
			throw new IllegalArgumentException("formatProvider is mandatory");
		}

		LanguageConfiguration result = new LanguageConfiguration(session.getCurrentLanguage().getCode());

		// Patterns are lower-cased, so a case-sensitive pattern such as one using "MM" and "mm"
		// ends up with both in the same case.
		result.getPatterns().put(DataType.DATE.getName(), formatProvider.getFormatDefinition(DataType.DATE).getPattern().toLowerCase());
		result.getPatterns().put(DataType.DATETIME.getName(), formatProvider.getFormatDefinition(DataType.DATETIME).getPattern().toLowerCase());

		return result;
	}

	private IValueFormatter getDefaultFormatter(IPortalSession session) {
		IValueFormatter defaultFormatter = null;

		// Returns null rather than throwing, so callers must accept a missing formatter.
		if (session != null && session.getCurrentLanguage() != null) {
			defaultFormatter = session.getCurrentLanguage().getDefaultFormatter();
		}

		return defaultFormatter;
	}
}
