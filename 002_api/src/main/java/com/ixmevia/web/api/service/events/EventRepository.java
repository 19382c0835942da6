/*
 * Buffers subscription events in memory; enqueue and dequeue share the instance lock, so each
 * dequeue drains every queued event exactly once.
 */
package com.ixmevia.web.api.service.events;

import com.ixmevia.interactions.foundation.exception.InvalidArgumentException;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple in memory implementation.
 */
public class EventRepository implements IEventRepository {

	private final List<ISubscriptionEvent> events = new ArrayList<>();

	public EventRepository() {
	}

	@Override
	public synchronized void enqueue(ISubscriptionEvent event) {
		if (event == null) {
			throw new InvalidArgumentException("event is mandatory");
		}

		this.events.add(event);
	}

	@Override
	public synchronized List<ISubscriptionEvent> dequeue() {
		// Copy then clear under one lock, so no event enqueued between them is lost.
		List<ISubscriptionEvent> result = new ArrayList<>(this.events);
		this.events.clear();

		return result;
	}
}
