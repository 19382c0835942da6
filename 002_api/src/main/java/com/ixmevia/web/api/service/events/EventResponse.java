package com.ixmevia.web.api.service.events;

import java.util.List;

/**
 * Defines the structure of a response containing subscription events.
 */
public class EventResponse {

	private List<ISubscriptionEvent> events;

	/**
	 * Constructor.
	 *
	 * @param events
	 *            the events.
	 */
	public EventResponse(List<ISubscriptionEvent> events) {
		// The list is stored as given, so later changes to it show in the response.
		this.events = events;
	}

	/**
	 * Returns the events.
	 *
	 * @return the events.
	 */
	public List<ISubscriptionEvent> getEvents() {
		return events;
	}
}
