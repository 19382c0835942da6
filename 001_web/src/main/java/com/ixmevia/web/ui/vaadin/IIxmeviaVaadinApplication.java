/*
 * Lets the servlet pass the Ixmevia session id to each new application.
 */
package com.ixmevia.web.ui.vaadin;

public interface IIxmeviaVaadinApplication {

	void setSessionId(String sessionId);

}
