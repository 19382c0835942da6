/*
 * Keeps registered CSS and JavaScript paths in two lists in registration order, and returns them
 * as fresh arrays that ExtensionContext prefixes with the web resource path. Registration rejects
 * empty paths.
 */
package com.ixmevia.web.ui.mvc;

import com.ixmevia.interactions.foundation.exception.InvalidArgumentException;
import com.ixmevia.interactions.foundation.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * The default implementation of an {@link IMvcExtensionManager}.
 */
@Component
public class MvcExtensionManager implements IMvcExtensionManager {

	private final List<String> cssUrls = new ArrayList<>();
	private final List<String> jsUrls = new ArrayList<>();

	@Override
	public String[] getCssExtensionUrls() {
		// The list is copied into a new array, so changes callers make to it leave the list alone;
		// with nothing registered the result is an empty array.
		return this.cssUrls.toArray(new String[this.cssUrls.size()]);
	}

	@Override
	public void registerCss(final String resourcePath) {
		if (StringUtil.isEmpty(resourcePath)) {
			throw new InvalidArgumentException("resourcePath is mandatory");
		}

		// Paths are not checked for duplicates, so a path registered twice is returned twice.
		this.cssUrls.add(resourcePath);
	}

	@Override
	public String[] getJsExtensionUrls() {
		return this.jsUrls.toArray(new String[this.jsUrls.size()]);
	}

	@Override
	public void registerJs(final String resourcePath) {
		if (StringUtil.isEmpty(resourcePath)) {
			throw new InvalidArgumentException("resourcePath is mandatory");
		}

		this.jsUrls.add(resourcePath);
	}
}
