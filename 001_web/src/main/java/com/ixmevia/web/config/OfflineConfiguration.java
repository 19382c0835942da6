/*
 * Decides whether offline mode is on for one application. It reads keys of the form
 * "mobile.<name>.<version>.offline" into a map from version to flag, then checks the running
 * version before falling back to a version-less entry.
 */
package com.ixmevia.web.config;

import com.ixmevia.interactions.foundation.Version;
import com.ixmevia.interactions.portal.ApplicationID;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Represents the offline configuration.
 */
public class OfflineConfiguration {

	private static final String PREFIX = "mobile";
	private static final String SUFFIX = "offline";

	public static OfflineConfiguration getConfiguration( ApplicationID application, Properties properties ) {
		return new OfflineConfiguration( application, properties );
	}

	private final ApplicationID application;
	private final Map<Version, Boolean> offlineProperties = new HashMap<Version, Boolean>();

	private OfflineConfiguration( ApplicationID application, Properties properties ) {
		this.application = application;
		String project = application.getName();
		String startPattern = PREFIX + "." + project + ".";
		String endpattern = "." + SUFFIX;
		Iterator<Object> it = properties.keySet().iterator();
		while ( it.hasNext() ) {
			String key = ( String ) it.next();
			if ( key.startsWith( startPattern ) ) {
				if ( key.endsWith( endpattern ) ) {
					int startIndex = startPattern.length();
					int endIndex = key.indexOf( endpattern );

					Version version;
					// For "mobile.proj.offline" the start index is 12 and ".offline" sits at 11,
					// so the key carries no version and becomes the ANY entry, while
					// "mobile.proj.1.2.offline" yields "1.2".
					if ( startIndex >= endIndex ) {
						version = Version.ANY;
					} else {
						version = Version.valueOf( key.substring( startIndex, endIndex ) );
					}
					offlineProperties.put( version, Boolean.valueOf( properties.getProperty( key ) ) );
				}
			}
		}
	}

	/**
	 * An exact version entry overrides the ANY entry, and with neither present the result is
	 * false; the map lookup relies on Version equality and hashing.
	 */
	public boolean isOfflineEnabled() {
		if ( offlineProperties.containsKey( application.getVersion() ) ) {
			return offlineProperties.get( application.getVersion() );
		} else if ( offlineProperties.containsKey( Version.ANY ) ) {
			return offlineProperties.get( Version.ANY );
		}
		return false;
	}
}
