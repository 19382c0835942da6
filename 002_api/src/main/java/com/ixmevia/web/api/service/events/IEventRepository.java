package com.ixmevia.web.api.service.events;

import java.util.List;

/**
 * Defines the interface to handle events in the subscription management.
 */
public interface IEventRepository {

	/**
	 * Enqueues an event.
	 *
	 * @param event
	 *            the event. Must not be <code>null</code>.
	 * @throws InvalidArgumentException
	 *             if the given event is <code>null</code>.
	 */
	public void enqueue(ISubscriptionEvent event);

	/**
	 * Dequeues all available events.
	 *
	 * @return the list of events. Never <code>null</code>. If there are no events an empty list is returned.
	 */
	public List<ISubscriptionEvent> dequeue();
}
