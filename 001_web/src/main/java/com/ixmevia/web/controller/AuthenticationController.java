package com.ixmevia.web.controller;

import com.ixmevia.interactions.framework.resource.DefaultResourceManager;
import com.ixmevia.web.ui.SystemPageRenderer;

import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Controller to handle incoming requests related to accessing the system.
 *
 */
@Controller
public class AuthenticationController {

	/**
	 * Renders the login page.
	 *
	 * @throws Exception
	 */
	@RequestMapping("/session/login.html")
	public void login(HttpServletResponse response) throws Exception {
		// The resource path is relative to /session/, so it climbs one level to reach the
		// current-web-resources mapping.
		new SystemPageRenderer(new DefaultResourceManager(), "../current-web-resources/").renderLogin(response.getWriter());
		response.addHeader("Content-Type", "text/html");
	}

	/**
	 * Renders the logout page.
	 *
	 * @throws Exception
	 */
	@RequestMapping("/session/logout.html")
	public void logout(HttpServletResponse response) throws Exception {
		// Uses the same renderer setup and relative resource path as login.
		new SystemPageRenderer(new DefaultResourceManager(), "../current-web-resources/").renderLogout(response.getWriter());
		response.addHeader("Content-Type", "text/html");
	}
}
