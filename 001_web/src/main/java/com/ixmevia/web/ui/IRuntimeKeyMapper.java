/*
 * Supplies a runtime key printer and a runtime key parser for a given page.
 */
package com.ixmevia.web.ui;

import com.ixmevia.interactions.composer.IPage;
import com.ixmevia.interactions.framework.renderer.IRuntimeKeyPrinter;

public interface IRuntimeKeyMapper {

	public IRuntimeKeyPrinter getPrinter(IPage page);
	
	public IRuntimeKeyParser getParser(IPage page);
}
