package com.ixmevia.web.ui.vaadin.component;

import com.ixmevia.interactions.foundation.exception.SysException;
import com.ixmevia.interactions.foundation.io.IResource;
import com.ixmevia.interactions.framework.resource.DefaultResourceManager;
import com.vaadin.ui.CustomLayout;

/**
 * Loads a CustomLayout template through the ixmevia resource manager instead of the Vaadin theme
 * folder.
 */
public class ClasspathCustomLayout extends CustomLayout {

	public ClasspathCustomLayout(String filename) {
		String path = "";
		try {
			// The path is assigned before the lookup so the error message can show it.
			path = "ixmevia:VAADIN/themes/" + filename;
			IResource resource = new DefaultResourceManager().getResource(path);
			super.initTemplateContentsFromInputStream(resource.asInputStream());
		} catch (Exception e) {
			throw new SysException("template not found, path: "+ path);
		}
	}
	

	public ClasspathCustomLayout(String theme, String layout) {
		// For example, theme "t" and layout "main" resolve to
		// "ixmevia:VAADIN/themes/t/layouts/main.html".
		this(theme + "/layouts/" + layout + ".html") ;
	}
}
