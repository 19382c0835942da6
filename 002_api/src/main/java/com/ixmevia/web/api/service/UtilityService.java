package com.ixmevia.web.api.service;

import com.ixmevia.interactions.portal.IPortalSession;

/**
 * Provides utility functions.
 */
public class UtilityService {

	/**
	 * Keeps the given session alive.
	 *
	 * @param session the session.
	 */
	public void keepAlive(IPortalSession session) {
		// Only validates the session; the call itself is what keeps the session alive.
		if (session == null) {
			throw new IllegalArgumentException("session is mandatory");
		}
	}
}
