/*
 * Wraps each Vaadin request with the Ixmevia session id taken from its URL. It can force an
 * application restart, trims upload paths, and hands out sessions whose attribute names are
 * prefixed with that id.
 */
package com.ixmevia.web.ui.vaadin;

import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.vaadin.terminal.gwt.server.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

/**
 * Wrapper to isolate different ixmevia session id within same vaadin application
 * 
 */
class VaadinHttpRequest extends HttpServletRequestWrapper implements Constants {
	private static final Logger LOG = LoggerFactory.getLogger(VaadinHttpRequest.class);

	private final String sessionId;
	private final boolean forceRestartApplication;

	protected VaadinHttpRequest(final HttpServletRequest request, final boolean forceRestartApplication) {
		super(request);
		Assert.notNull(request, "Http request is mandatory");
		// The id is parsed at once, so a URL without a session segment fails at construction.
		this.sessionId = getSessionId(request);
		this.forceRestartApplication = forceRestartApplication;
	}

	private String getSessionId(final HttpServletRequest req) {
		String url = req.getRequestURI();
		try {
			// Decoding comes before the split, so encoded characters are decoded before the path
			// is cut into segments; if decoding fails, the raw URI is used.
			url = URLDecoder.decode(url, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			LOG.warn("Could not decode url with UTF-8");
		}
		// "/ctx/vaadin/abc/UIDL" splits into "", "ctx", "vaadin", "abc", "UIDL" and yields "abc".
		// The loop stops one short of the end, so a trailing "vaadin" with nothing after it is not
		// matched.
		final String[] urlData = url.split("/");
		for (int i = 0; i < urlData.length - 1; i++) {
			if (urlData[i].equals("vaadin")) {
				return urlData[i + 1];
			}
		}
		throw new InvalidStateException("No ixmevia session id found (" + url + ")");
	}

	protected String getSessionId() {
		return this.sessionId;
	}

	/**
	 * Add restart param
	 */
	@Override
	public String getParameter(final String name) {
		// Returns "true" for the restartApplication parameter, in any letter case, only when the
		// wrapper was created with the flag; other names pass through.
		if (forceRestartApplication && "restartApplication".equalsIgnoreCase(name)) {
			LOG.debug("restart vaadin app for ixmevia session id '{}'", this.sessionId);
			return "true";
		}
		return super.getParameter(name);
	}

	@Override
	public String getPathInfo() {
		final String result = ((HttpServletRequest) super.getRequest()).getPathInfo();

		// If an upload request is found strip off any leading content up to the APP/UPLOAD path
		if (result != null && result.indexOf("APP/UPLOAD") != -1) {
			// For example, "/s/APP/UPLOAD/1/2" becomes "/APP/UPLOAD/1/2".
			return "/" + result.substring(result.indexOf("APP/UPLOAD"));
		}

		return result;
	}

	@Override
	public HttpSession getSession() {
		return wrapSession(((HttpServletRequest) super.getRequest()).getSession());
	}

	@Override
	public HttpSession getSession(final boolean create) {
		return wrapSession(((HttpServletRequest) super.getRequest()).getSession(create));
	}

	private HttpSession wrapSession(final HttpSession session) {
		if (session == null) {
			return null;
		}
		return new VaadinHttpSession(session, this.sessionId);
	}
}
