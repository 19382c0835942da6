package com.ixmevia.web.aaas.wsdl;

import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.ixmevia.interactions.portal.IPortalEngine;
import com.ixmevia.web.aaas.config.AAASApplicationMapping;
import com.ixmevia.web.aaas.config.ServiceId;
import com.ixmevia.web.communication.wsdl.RequestAwareWsdlDefinition;

import javax.servlet.http.HttpServletRequest;
import javax.xml.transform.Source;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;
import org.springframework.ws.wsdl.WsdlDefinition;

/**
 * Creates an {@link WsdlDefinition} for a service exposed based on the wsdl parameter names.
 */
@Component("aaas")
public class AAASRequestAwareWsdlDefinition implements RequestAwareWsdlDefinition {
	
	private final IPortalEngine portalEngine;
	private final AAASApplicationMapping applications;
	
	/**
	 * Creates a new {@link AAASRequestAwareWsdlDefinition} from the given {@link IPortalEngine} and
	 * {@link AAASApplicationMapping}.
	 * @param portalEngine must not null.
	 * @param applications must not be null.
	 */
	@Autowired
	public AAASRequestAwareWsdlDefinition(IPortalEngine portalEngine, AAASApplicationMapping applications) {
		Assert.notNull(portalEngine);
    	Assert.notNull(applications);
		this.portalEngine = portalEngine;
		this.applications = applications;
	}

	/**
	 * Will throw an {@link InvalidStateException}. Should never be called because {@link #forRequest(HttpServletRequest)}
	 * should be used instead.
	 */
    @Override
	public Source getSource() {
    	throw new InvalidStateException("Unexpected method call");
	}
    
    @Override
	public WsdlDefinition forRequest(HttpServletRequest request) {
    	// The service id selects the service, WSDL or schema, and application. Each request gets a
    	// new definition, so nothing is cached across requests.
    	ServiceId serviceId = applications.getServiceId(request);
    	// The request URL is expected to end in "aaas.wsdl"; its 9 characters are cut off, so
    	// "/app/aaas.wsdl" gives the SOAP location "/app/". The servlet request URL carries no
    	// query string, so the wsdl and schema parameters do not affect the cut.
    	String soapLocationAddress = 
    			request.getRequestURL().toString().substring(0, request.getRequestURL().toString().length() 
    					- "aaas.wsdl".length());
    	return new AAASWsdl11Definition(portalEngine, serviceId.getApplicationId(), serviceId, soapLocationAddress);
    }
}
