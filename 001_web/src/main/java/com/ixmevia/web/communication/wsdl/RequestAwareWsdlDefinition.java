package com.ixmevia.web.communication.wsdl;

import javax.servlet.http.HttpServletRequest;

import org.springframework.ws.wsdl.WsdlDefinition;

/**
 * Adds request awareness to {@link WsdlDefinition}.
 */
public interface RequestAwareWsdlDefinition extends WsdlDefinition {

   /**
    * Returns {@link WsdlDefinition} specific for the given <code>request</code>.
    * 
    * @param request
    *           - current request
    * 
    * @return a request specific {@link WsdlDefinition}
    */
   WsdlDefinition forRequest(HttpServletRequest request);
}
