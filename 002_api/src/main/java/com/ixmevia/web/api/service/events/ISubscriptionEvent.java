package com.ixmevia.web.api.service.events;

/**
 * Defines a subscription event.
 */
public interface ISubscriptionEvent {

	/**
	 * Returns the type of the event.
	 *
	 * @return the type.
	 */
	public String getType();
}
