package com.ixmevia.web.ui;

import com.ixmevia.interactions.composer.RuntimeKey;

/**
 * The parser used for the UI to retrieve RuntimeKeys.
 */
public interface IRuntimeKeyParser {

	/**
	 * Turns a key sent back by the UI into a RuntimeKey.
	 */
	public RuntimeKey parse(String keyFromUi);
}
