package com.ixmevia.web.ui.mvc;

import com.ixmevia.interactions.composer.IPage;
import com.ixmevia.web.IIxmeviaSession;
import com.ixmevia.web.api.exception.FlowEndedException;
import com.ixmevia.web.sessionmanager.IIxmeviaSessionsMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Controller to render the Stringtemplate-based MVC approach of AQS.
 **/
@Controller
public class MvcController {

	private final IIxmeviaSessionsMap sessionManager;
	private final MvcUI ui;

	/**
	 * Creates the controller.
	 * 
	 * @param ui
	 *            UI, must not be {@code null}
	 * @param sessionManager
	 *            sessionManager, must not be {@code null}
	 */
	@Autowired
	public MvcController(final MvcUI ui, final IIxmeviaSessionsMap sessionManager) {
		this.ui = ui;
		this.sessionManager = sessionManager;
	}

	/**
	 * @param sessionId
	 *            valid session id
	 * @param request
	 *            the http request
	 * @param response
	 *            the http response
	 * @throws Exception
	 *             in case of problems while rendering
	 */
	@RequestMapping(value = "/session/{sessionId}/mvc/index.html", method = RequestMethod.GET)
	public void index(@PathVariable final String sessionId, final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		final IIxmeviaSession session = sessionManager.getSession(sessionId);
		final IPage currentPage = session.getCurrentPage();
		// A session with no current page has finished its flow. The exception is thrown before
		// anything is written, so no partial HTML goes out.
		if (currentPage == null) {
			throw new FlowEndedException();
		}

		// The content type must be set before getWriter is called, or the servlet container keeps
		// its default character encoding for the writer.
		response.setContentType("text/html; charset=UTF-8");
		// The timeout passed on is the HTTP session's max inactive interval in seconds. It is not
		// read from the Ixmevia session.
		ui.render(response.getWriter(), session.getTheme(), sessionId, currentPage, session.getCurrentLanguage(), session
				.getProjectDetails().getDefaultLanguage(), request.getSession().getMaxInactiveInterval());
	}
}
