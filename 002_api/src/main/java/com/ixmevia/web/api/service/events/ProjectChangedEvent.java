package com.ixmevia.web.api.service.events;

import com.ixmevia.interactions.portal.IProjectChange;

/**
 * Defines a project changed event.
 */
public class ProjectChangedEvent implements ISubscriptionEvent {

	private final String sessionId;
	private final String newSessionId;
	private final boolean newTab;

	/**
	 * Constructor.
	 *
	 * @param sessionId
	 *            the affected session id. Must not be <code>null</code>.
	 * @param projectChange
	 *            the project change providing the id of the new session and whether it is opened in a new tab.
	 */
	public ProjectChangedEvent(String sessionId, IProjectChange projectChange) {
		super();

		this.sessionId = sessionId;
		// The project change must not be null; its values are copied now, so later changes to it
		// are not reflected.
		this.newSessionId = projectChange.getSessionId();
		this.newTab = projectChange.isNewTab();
	}

	@Override
	public String getType() {
		// Fixed type string distinguishing project changes from page and session events.
		return "project";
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
	 * Returns the id of the new session.
	 *
	 * @return the id.
	 */
	public String getNewSessionId() {
		return this.newSessionId;
	}

	/**
	 * Returns if the new session is opened in a new tab.
	 *
	 * @return <code>true</code> if it should be opened in a new tab.
	 */
	public boolean isNewTab() {
		return newTab;
	}
}
