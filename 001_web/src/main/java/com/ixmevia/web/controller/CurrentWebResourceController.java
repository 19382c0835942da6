package com.ixmevia.web.controller;

import com.ixmevia.web.config.PluginManager;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Provides "current" web resources that can be used to overwrite default web resources. It only redirects to an existing web resource.
 *
 */
@Controller
public class CurrentWebResourceController {
	private PluginManager pluginManager;

	@Autowired
	public void setPluginManager(PluginManager pluginManager) {
		this.pluginManager = pluginManager;
	}

	@RequestMapping("/current-web-resources/**")
	public void redirect(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Get the URI path starting after the first folder
		String pathInfo = request.getPathInfo();
		// Drops the first folder. For example, "/current-web-resources/css/app.css" has its second
		// slash at 22, so "css/app.css" is redirected to
		// "<context>/web-resources/<cacheKey>/css/app.css".
		int index = pathInfo.indexOf('/', 1);
		response.sendRedirect(String.format("%s/web-resources/%s/%s", request.getContextPath(), pluginManager.getWebResourcesCacheKey(), pathInfo.substring(index + 1)));
	}
}
