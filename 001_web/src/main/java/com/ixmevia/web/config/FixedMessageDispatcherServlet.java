/*
 * Extends the Spring-WS dispatcher servlet so that a WSDL definition found by the parent class can
 * be swapped for a variant tailored to the current request.
 */
package com.ixmevia.web.config;

import com.ixmevia.web.communication.wsdl.RequestAwareWsdlDefinition;

import javax.servlet.http.HttpServletRequest;

import org.springframework.ws.transport.http.MessageDispatcherServlet;
import org.springframework.ws.wsdl.WsdlDefinition;

/**
 * Lets request aware WSDL definitions adapt themselves to the current request.
 */
public class FixedMessageDispatcherServlet extends MessageDispatcherServlet {

	@Override
	protected WsdlDefinition getWsdlDefinition(HttpServletRequest request) {
		WsdlDefinition definition = super.getWsdlDefinition(request);
		// Any other definition, and a missing one (null), is returned unchanged.
		if (definition != null && definition instanceof RequestAwareWsdlDefinition) {
			return ((RequestAwareWsdlDefinition) definition).forRequest(request);
		}
		return definition;
	}

}
