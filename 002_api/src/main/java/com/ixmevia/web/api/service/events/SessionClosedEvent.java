package com.ixmevia.web.api.service.events;

/**
 * Define a session closed event.
 *
 */
public class SessionClosedEvent implements ISubscriptionEvent {

	private final String sessionId;

	/**
	 * Constructor.
	 *
	 * @param sessionId
	 *            the session id.
	 */
	public SessionClosedEvent(String sessionId) {
		// Stored without checks, so the id may be null.
		this.sessionId = sessionId;
	}

	@Override
	public String getType() {
		// Fixed type string marking a closed session for subscribers.
		return "sessionClosed";
	}

	/**
	 * Returns the session id.
	 *
	 * @return the session id.
	 */
	public String getSessionId() {
		return this.sessionId;
	}
}
