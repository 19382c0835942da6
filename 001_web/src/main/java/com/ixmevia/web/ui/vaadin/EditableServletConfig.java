/*
 * Wraps a servlet configuration so extra init parameters can be layered over it. The servlet name
 * and context come from the wrapped config, while parameters added through addParameter shadow
 * wrapped parameters of the same name.
 */
package com.ixmevia.web.ui.vaadin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

/**
 * Wrapper for a {@link ServletConfig} to add parameters.
 * 
 */
public class EditableServletConfig implements ServletConfig {
	private final ServletConfig delegate;
	/**
	 * Holds the added parameters; a later addParameter with the same key replaces the earlier
	 * value.
	 */
	private final Map<String, String> parameters = new HashMap<String, String>();

	public EditableServletConfig(final ServletConfig delegate) {
		this.delegate = delegate;
	}

	@Override
	public String getServletName() {
		return this.delegate.getServletName();
	}

	@Override
	public ServletContext getServletContext() {
		return this.delegate.getServletContext();
	}

	public void addParameter(final String key, final String value) {
		this.parameters.put(key, value);
	}

	@Override
	public String getInitParameter(final String name) {
		if (this.parameters.containsKey(name)) {
			return this.parameters.get(name);
		}
		return this.delegate.getInitParameter(name);
	}

	@Override
	public Enumeration getInitParameterNames() {
		final List<String> names = new ArrayList<String>();
		final Enumeration orgNames = this.delegate.getInitParameterNames();
		while (orgNames.hasMoreElements()) {
			names.add((String) orgNames.nextElement());
		}
		// Added names come after the wrapped names, so the enumeration lists the original
		// parameters first.
		names.addAll(this.parameters.keySet());
		return Collections.enumeration(names);
	}
}
