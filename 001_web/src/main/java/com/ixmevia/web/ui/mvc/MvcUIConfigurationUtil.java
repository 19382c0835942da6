package com.ixmevia.web.ui.mvc;

import com.ixmevia.interactions.foundation.exception.InvalidArgumentException;
import com.ixmevia.interactions.foundation.text.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Utilities to make consuming properties a bit nicer.
 * 
 */
public class MvcUIConfigurationUtil {

	private static final String THEMES_KEY = "mvc.themes";
	private static final String THEME_SEPARATOR = ",";

	/**
	 * Gets all the configured themes in the properties file. If no themes are found, an empty list
	 * is returned.
	 * 
	 * @param properties
	 *            properties file to get themes from, must not be {@code null}
	 * @return all configured themes
	 */
	public static List<MvcThemeConfiguration> getThemes(final Properties properties) {
		if (properties == null) {
			throw new InvalidArgumentException("properties is mandatory");
		}
		// A missing key gives an empty list. An empty value gives the single theme "", which then
		// fails on its missing properties.
		if (!properties.containsKey(THEMES_KEY)) {
			return new ArrayList<MvcThemeConfiguration>(0);
		}
		// there are themes
		final String[] themes = properties.getProperty(THEMES_KEY).trim().split("\\s*" + THEME_SEPARATOR + "\\s*");
		if (themes == null) {
			return new ArrayList<MvcThemeConfiguration>(0);
		}
		final List<MvcThemeConfiguration> result = new ArrayList<MvcThemeConfiguration>(themes.length);
		for (final String theme : themes) {
			// templateGroupFile
			final String templateGroupFileProperty = "mvc." + theme + ".templateGroupFile";
			final String templateGroupFile = properties.getProperty(templateGroupFileProperty);
			if (StringUtil.isEmpty(templateGroupFile)) {
				throw new InvalidArgumentException("Missing property '" + templateGroupFileProperty + "'");
			}

			// templateName
			final String templateNameProperty = "mvc." + theme + ".templateName";
			final String templateName = properties.getProperty(templateNameProperty);
			if (StringUtil.isEmpty(templateName)) {
				throw new InvalidArgumentException("Missing property '" + templateNameProperty + "'");
			}

			// The first theme with an incomplete configuration stops the whole load. No partial
			// list is returned.
			result.add(new MvcThemeConfiguration(theme, templateGroupFile, templateName));
		}
		return result;
	}
}
