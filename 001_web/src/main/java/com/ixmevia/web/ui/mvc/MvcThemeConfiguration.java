package com.ixmevia.web.ui.mvc;

import com.ixmevia.interactions.foundation.text.StringUtil;

/**
 * Theme configuration for the MVC UI.
 *
 */
public class MvcThemeConfiguration {

	private final String name;
	private final String templateGroupFile;
	private final String templateName;

	/**
	 * Creates a theme configuration.
	 *
	 * @param name
	 *            name of the theme
	 * @param templateGroupFile
	 *            stringtemplate group file holding the template
	 * @param templateName
	 *            template to use to render the page
	 */
	public MvcThemeConfiguration(final String name, final String templateGroupFile, final String templateName) {
		// StringUtil.isEmpty is used for the checks, so null and "" both fail with
		// IllegalArgumentException. Whitespace-only strings are not trimmed here.
		if (StringUtil.isEmpty(name)) {
			throw new IllegalArgumentException("name is mandatory");
		}
		if (StringUtil.isEmpty(templateGroupFile)) {
			throw new IllegalArgumentException("templateGroupFile is mandatory");
		}
		if (StringUtil.isEmpty(templateName)) {
			throw new IllegalArgumentException("templateName is mandatory");
		}
		this.name = name;
		this.templateGroupFile = templateGroupFile;
		this.templateName = templateName;
	}

	/**
	 * Name of this theme configuration.
	 *
	 * @return name of this theme configuration, never {@code null} or empty
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Path to the template file.
	 *
	 * @return path to the template file, never {@code null} or empty
	 */
	public String getTemplateGroupFile() {
		return this.templateGroupFile;
	}

	/**
	 * The name of the template to use to render the page.
	 *
	 * @return name of the template to use to render the page, never {@code null} or empty
	 */
	public String getTemplateName() {
		return this.templateName;
	}
}
