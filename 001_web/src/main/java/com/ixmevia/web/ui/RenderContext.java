/*
 * Bundles the values a renderer needs for one page, fixed at construction, plus a mutable
 * parameter map and a page ward. One constructor takes the values directly and leaves the session
 * null; the other reads them from an IIxmeviaSession and leaves the page URL null. Neither
 * constructor sets the ward, so it stays null until setPageWard is called.
 */
package com.ixmevia.web.ui;

import com.ixmevia.interactions.composer.IPage;
import com.ixmevia.interactions.foundation.text.ILanguage;
import com.ixmevia.interactions.framework.renderer.IRuntimeKeyPrinter;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.web.IIxmeviaSession;

import java.util.HashMap;
import java.util.Map;

/**
 * The RenderContext contains the information required to render a page.
 */
public class RenderContext{

	private final ApplicationID applicationId;
	private final ILanguage language;
	private final ILanguage defaultLanguage;
	private final String sessionId;
	private final String theme;
	private final String pagename;
	private final IIxmeviaSession session;
	
	private final String pageUrl;
	private final IRuntimeKeyPrinter runtimeKeyPrinter;
	
	/**
	 * Free-form values for the renderer; it starts empty and only grows through setParameter.
	 */
	private final Map<String, Object> parameters = new HashMap<String, Object>();

	private PageWard pageWard;
	
	public RenderContext(ApplicationID applicationId,
						 ILanguage language,
						 String sessionId,
						 String theme,
						 String pagename,
						 String pageUrl,
						 IRuntimeKeyPrinter runtimeKeyPrinter)
	{
		this.applicationId = applicationId;
		this.language = language;
		// Without a session, the current language also serves as the default language.
		this.defaultLanguage = language;
		this.sessionId = sessionId;
		this.theme = theme;
		this.pagename = pagename;
		// Contexts built this way have no session, so getSession returns null for them.
		this.session = null;
		
		this.pageUrl = pageUrl;
		this.runtimeKeyPrinter = runtimeKeyPrinter;
	}

	public RenderContext(IIxmeviaSession session, IRuntimeKeyPrinter runtimeKeyPrinter) {
		// Each value is read from the session once, here, so later changes to the session are not
		// reflected.
		this.applicationId = session.getProjectDetails().getId();
		this.language = session.getCurrentLanguage();
		this.defaultLanguage = session.getProjectDetails().getDefaultLanguage();
		this.sessionId = session.getSessionId();
		this.theme = session.getTheme();
		IPage currentPage = session.getCurrentPage();
		// A session with no current page gives a null page name.
		this.pagename = currentPage != null ? currentPage.getName() : null;
		this.session = session;
		
		this.pageUrl = null;
		
		this.runtimeKeyPrinter = runtimeKeyPrinter;
	}
	
	public void setParameter(String key, Object value) {
		parameters.put(key, value);
	}

	/**
	 * Returns the live map, so changes made by callers show up in this context.
	 */
	public Map<String, Object> getParameters() {
		return parameters;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public ApplicationID getApplicationId() {
		return applicationId;
	}

	public ILanguage getLanguage() {
		return language;
	}
	
	public ILanguage getDefaultLanguage() {
		return defaultLanguage;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getTheme() {
		return theme;
	}

	public String getPagename() {
		return pagename;
	}

	public IIxmeviaSession getSession() {
		return session;
	}
	

	public IRuntimeKeyPrinter getRuntimeKeyPrinter() {
		return runtimeKeyPrinter;
	}

	public void setPageWard(PageWard ward) {
		pageWard = ward;
	}
	
	public PageWard getPageWard() {
		return pageWard;
	}
}
