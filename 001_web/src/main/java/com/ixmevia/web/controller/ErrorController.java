package com.ixmevia.web.controller;

import com.ixmevia.web.ui.PageNotFoundException;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Controller to handle incoming requests related to errors.
 *
 */
@Controller
public class ErrorController {

	@RequestMapping("/error/404")
	public void pageNotFound() {
		// Throwing sends the 404 through the exception resolvers, so the not-found page is
		// rendered like any other error page.
		throw new PageNotFoundException();
	}
}
