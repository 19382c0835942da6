package com.ixmevia.web.components.filedownload.controller;

import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.portal.IPortalSession;
import com.ixmevia.web.api.service.SessionService;
import com.ixmevia.web.api.service.subscription.ISubscriptionManager;
import com.ixmevia.web.components.filedownload.service.FileDownloadResult;
import com.ixmevia.web.components.filedownload.service.FileDownloadService;
import com.ixmevia.web.sessionmanager.IIxmeviaSessionsMap;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Both endpoints take the id of a FileDownloadConfiguration that FileDownloadContainer stored in
 * the page scope of the given session; they do not accept a file id directly.
 */
@Controller
public class FileDownloadController {

	private final IIxmeviaSessionsMap sessionManager;

	private final FileDownloadService fileDownloadService;

	private final SessionService sessionService;

	/**
	 * Constructor.
	 * 
	 * @param sessionManager
	 *            - manager for sessions
	 * @param subscriptionManager
	 *            - the implementation to be use for resolving subscriptions
	 * @param contentDownloadService
	 *            - A service for retrieving the files to download
	 * @param sessionService
	 *            - Session service to access the ixmevia session
	 */
	@Autowired
	public FileDownloadController(IIxmeviaSessionsMap sessionManager,
			ISubscriptionManager subscriptionManager, FileDownloadService contentDownloadService,
			SessionService sessionService) {
		this.sessionManager = sessionManager;
		this.fileDownloadService = contentDownloadService;
		this.sessionService = sessionService;
	}

	/**
	 * Used for downloading resource
	 * <p>
	 * It takes some parameters and responds with the file as attachment.
	 * 
	 * @param request
	 *            - the incoming request to servlet container
	 * @param sessionId
	 *            - the id of session
	 * @param configurationId
	 *            - Id of the configuration object stored in the page scope.
	 * @param httpResponse
	 *            - the outgoing response from servlet container
	 * @throws IOException
	 *             - when could not flush content to output stream
	 */
	@RequestMapping(value = "/session/{sessionId}/filedownload/{configurationId}", method = RequestMethod.GET)
	@ResponseBody
	public void get(HttpServletRequest request, @PathVariable("sessionId") String sessionId,
			@PathVariable("configurationId") String configurationId,
			HttpServletResponse httpResponse) throws IOException {

		// An empty id fails before any session lookup.
		if (StringUtil.isEmpty(configurationId)) {
			throw new InvalidStateException("Parameter 'configurationId' is mandatory");
		}

		// The session id from the path selects the Ixmevia session; the portal session from it is
		// what the service uses to find the stored configuration.
		IPortalSession session = this.sessionManager.getSession(sessionId).getPortalSession();

		// The service decides authorization; an unauthorized result is answered with 401 by the
		// response util rather than by an exception here.
		FileDownloadResult fileDownloadResult = this.fileDownloadService.retrieveFile(session,
				configurationId);

		FileDownloadResponseUtil.configureResponse(session, this.sessionService, httpResponse,
				fileDownloadResult);
	}

	/**
	 * Used for checking if the user is authorized to download the file.
	 * <p>
	 * @param request
	 *            - the incoming request to servlet container
	 * @param sessionId
	 *            - the id of session
	 * @param configurationId
	 *            - Id of the configuration object stored in the page scope.
	 * @param httpResponse
	 *            - the outgoing response from servlet container
	 * @throws IOException
	 *             - when could not write content to output stream
	 */
	@RequestMapping(value = "session/{sessionId}/filedownload/{configurationId}/checkauthorization", method = RequestMethod.GET)
	@ResponseBody
	public void checkAuthorization(HttpServletRequest request,
            @PathVariable("sessionId") String sessionId,
            @PathVariable("configurationId") String configurationId,
            HttpServletResponse httpResponse) throws IOException {

	      if (StringUtil.isEmpty(configurationId)) {
	          throw new InvalidStateException("Parameter 'configurationId' is mandatory");
	      }

	      IPortalSession session = this.sessionManager.getSession(sessionId).getPortalSession();

	      // Answers only with a status, 200 or 401, and no body, so the client can check before
	      // starting the download and raise the Unauthorized event otherwise.
	      if (this.fileDownloadService.isAuthorized(session, configurationId)) {
	         FileDownloadResponseUtil.configureIsAuthorizedResponse(session,httpResponse);
	      } else {
	         FileDownloadResponseUtil.configureIsUnauthorizedResponse(session,httpResponse);
	      }
	}
}
