package com.ixmevia.web.config;

import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.portal.ApplicationID;

import java.util.HashMap;
import java.util.Map;

import org.springframework.util.Assert;

/**
 * Store for application specific objects.
 * 
 * @param <T>
 */
public class ApplicationObjectStore<T> {

	private final String name;
	private final Map<String, T> objectsByAppName = new HashMap<String, T>();
	private T defaultObject;

	/**
	 * Create a new application-specific object store
	 * 
	 * @param name
	 */
	public ApplicationObjectStore(String name) {
		this.name = name;
	}

	/**
	 * Add an object for a specific application
	 * 
	 * @param object
	 * @param appName
	 */
	public void add(T object, String appName) {
		// A null or empty application name registers the default object.
		if (!StringUtil.isEmpty(appName)) {
			if (this.objectsByAppName.containsKey(appName)) {
				// Each application name may be registered only once; a second registration throws.
				throw new InvalidStateException("Conflicting object, there can only be one configuration for project " + appName);
			}
			this.objectsByAppName.put(appName, object);
		} else {
			// default config
			if (this.defaultObject != null) {
				throw new InvalidStateException("Conflicting " + this.name + " , there can only be one default " + this.name
						+ " (a " + this.name + " without an @IxmeviaProjectScope).");
			}
			this.defaultObject = object;
		}
	}

	/**
	 * Falls back to the default object, which is null if none was added.
	 */
	public T get(final ApplicationID applicationID) {
		Assert.notNull(applicationID, "ApplicationID cannot be null");

		// check the part after the first '-' of the application name first, then the full name
		if (applicationID.getName().contains("-")) {
			// Takes only the text between the first and second dash; for "abc-proj-x" the key is
			// "proj". A name starting with a dash yields an empty first part, and one ending in
			// its only dash throws on index 1.
			String projectName = applicationID.getName().split("\\-")[1];
			if (this.objectsByAppName.containsKey(projectName)) {
				return this.objectsByAppName.get(projectName);
			}
		}
		if (this.objectsByAppName.containsKey(applicationID.getName())) {
			return this.objectsByAppName.get(applicationID.getName());
		}

		// return default object
		return this.defaultObject;
	}
}
