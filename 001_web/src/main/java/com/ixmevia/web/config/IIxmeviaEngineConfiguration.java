/*
 * Adds to IIxmeviaConfiguration an engine mode that can be changed and a lookup of user interfaces
 * by name.
 */
package com.ixmevia.web.config;

import com.ixmevia.interactions.ds.IIxmeviaConfiguration;
import com.ixmevia.web.ui.IIxmeviaUI;

import java.util.List;

public interface IIxmeviaEngineConfiguration extends IIxmeviaConfiguration {

	IxmeviaMode getIxmeviaMode();

	void setIxmeviaMode(IxmeviaMode ixmeviaMode);

	IIxmeviaUI getIxmeviaUI(String name);

	List<String> getIxmeviaUINames();
}
