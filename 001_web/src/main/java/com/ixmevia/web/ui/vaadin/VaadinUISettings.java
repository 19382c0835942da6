/*
 * Holds one Vaadin UI option, partial updates, which is on until set to false.
 */
package com.ixmevia.web.ui.vaadin;

public class VaadinUISettings {
	private boolean partialUpdates = true;
	
	public boolean isPartialUpdates() {
		return partialUpdates;
	}

	public void setPartialUpdates(boolean partialUpdates) {
		this.partialUpdates = partialUpdates;
	}
}
