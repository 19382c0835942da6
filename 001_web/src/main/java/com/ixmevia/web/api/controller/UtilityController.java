/*
 * Keeps a user's portal session alive on client request. Each call also sweeps the shared session
 * map for sessions that have been idle longer than the servlet session timeout.
 */
package com.ixmevia.web.api.controller;

import com.ixmevia.web.IIxmeviaSession;
import com.ixmevia.web.api.service.UtilityService;
import com.ixmevia.web.sessionmanager.IIxmeviaSessionsMap;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class UtilityController {

	private final IIxmeviaSessionsMap sessionManager;

	private final UtilityService utilityService;

	@Autowired
	public UtilityController(IIxmeviaSessionsMap sessionManager,
			UtilityService utilityService) {
		this.sessionManager = sessionManager;
		this.utilityService = utilityService;
	}

	@ResponseBody
	@RequestMapping(value = "/session/{sessionId}/api/utility/keepAlive", method = RequestMethod.GET)
	public void keepAlive(@PathVariable String sessionId, HttpServletRequest request)
			throws Exception {
		// The sweep runs as often as clients call this endpoint, right after the keep-alive for
		// the calling session.
		IIxmeviaSession session = sessionManager.getSession(sessionId);
		utilityService.keepAlive(session.getPortalSession());

		//Get {maxInactiveInterval} from request session.
		int maxInactiveInterval = request.getSession().getMaxInactiveInterval();
		// The servlet timeout is in seconds and the sweep expects milliseconds. For example, a
		// 1800-second timeout gives a frame of 1,800,000 ms.
		int timeFrame = maxInactiveInterval * 1000;

		//Clean all sessions that have been inactive for {timeFrame}
		sessionManager.cleanIdleSessions(timeFrame);
	}
}
