package com.ixmevia.web.api.service.events;

import com.ixmevia.web.api.model.page.PageChanges;

/**
 * Define a page changed event.
 *
 */
public class PageChangedEvent implements ISubscriptionEvent {

	private final String sessionId;
	private final PageChanges changes;

	/**
	 * Constructor.
	 *
	 * @param sessionId
	 *            the affected session id. Must not be <code>null</code>.
	 * @param changes
	 *            the changes. Can be <code>null</code> if there are no changes.
	 */
	public PageChangedEvent(String sessionId, PageChanges changes) {
		super();

		// Neither argument is checked, so the documented non-null session id is left to the
		// caller.
		this.sessionId = sessionId;
		this.changes = changes;
	}

	@Override
	public String getType() {
		// Fixed type string that consumers use to tell this event from the other subscription
		// events.
		return "page";
	}

	/**
	 * Returns the session id for which the event happened.
	 *
	 * @return the session id. Never <code>null</code>.
	 */
	public String getSessionId() {
		return this.sessionId;
	}

	/**
	 * Returns the changes.
	 *
	 * @return the changes. If there are no changes <code>null</code> is returned.
	 */
	public PageChanges getChanges() {
		return changes;
	}
}
