/*
 * Handles one SOAP call end to end. The HTTP request behind the message yields the service id, and
 * from it the application and the service's SOAP configuration. A version check runs before any
 * session exists. Inside one new session, a first action reads the payload and names the
 * operation, that operation's flow runs, and a second action builds the response, which is copied
 * into the response payload. A session that was created is closed on every path, and failures
 * inside the try go through handleWebserviceCallException.
 */
package com.ixmevia.web.aaas;

import com.ixmevia.interactions.framework.handler.webservice.soap.CreateSoapResponseResult;
import com.ixmevia.interactions.framework.handler.webservice.soap.HandleSoapRequestResult;
import com.ixmevia.interactions.portal.IApplication;
import com.ixmevia.interactions.portal.IPortalEngine;
import com.ixmevia.interactions.portal.IPortalSession;
import com.ixmevia.interactions.portal.ISoapServiceConfiguration;
import com.ixmevia.web.aaas.config.AAASApplicationMapping;
import com.ixmevia.web.aaas.config.ServiceId;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

import org.springframework.util.Assert;
import org.springframework.ws.context.MessageContext;
import org.springframework.ws.server.endpoint.MessageEndpoint;
import org.springframework.ws.soap.SoapMessage;
import org.springframework.ws.soap.SoapVersion;
import org.springframework.ws.transport.context.TransportContextHolder;
import org.springframework.ws.transport.http.HttpServletConnection;
import org.w3c.dom.Document;

/**
 * Serves the SOAP services of applications as RESTController serves the REST ones: the service is
 * the one the request's path names (see AAASApplicationMapping), the operation the one the
 * payload's element names, and every call runs in its own session. A request in another SOAP
 * version than the service's gets the service's version mismatch fault.
 */
public class SOAPEndpoint extends AbstractEndpoint implements MessageEndpoint {

    private final AAASApplicationMapping applications;

    public SOAPEndpoint(final IPortalEngine engine, final AAASApplicationMapping applications) {
        super(engine);
        this.applications = applications;
    }

    @Override
    public void invoke(final MessageContext messageContext) throws Exception {
        // The cast requires the message to have come over a servlet HTTP connection, because the
        // servlet request is what getServiceId reads.
        final HttpServletRequest request = ((HttpServletConnection) TransportContextHolder.getTransportContext().getConnection())
                .getHttpServletRequest();
        final ServiceId serviceId = applications.getServiceId(request);
        final IApplication application = getApplication(serviceId.getApplicationId());
        final SoapMessage message = (SoapMessage) messageContext.getRequest();
        // A REST service has no SOAP side; the request handler rejects it below.
        final ISoapServiceConfiguration service = application.getWebServices().getService(serviceId.getServiceName()).getSoapServiceConfiguration();
        // The message's version becomes "1.2" only for SOAP 1.2 and "1.1" otherwise, and is then
        // compared as text with the configured version; for example, a 1.1 request to a "1.2"
        // service fails here. A null configuration skips the check.
        if (service != null && !service.getSoapVersion().equals(SoapVersion.SOAP_12.equals(message.getVersion()) ? "1.2" : "1.1")) {
            final String text = "The service '" + serviceId.getServiceName() + "' takes SOAP " + service.getSoapVersion() + " requests";
            // The fault follows the service's version: a "1.1" service answers with the 1.1
            // mismatch fault and any other value with the 1.2 one. This throw sits before the try,
            // so handleWebserviceCallException does not wrap it.
            throw "1.1".equals(service.getSoapVersion()) ? new Soap11VersionMismatchException(text) : new Soap12VersionMismatchException(text);
        }

        // Stays null until createSession runs, so the finally block closes only a session that
        // exists and the error handler may receive null.
        IPortalSession session = null;
        try {
            Assert.notNull(message.getPayloadSource(), "The SOAP request has no payload");
            // One transformer is used for both copies: the request payload into a DOM tree, and
            // the response tree into the response payload.
            final Transformer transformer = TransformerFactory.newInstance().newTransformer();
            final DOMResult payload = new DOMResult();
            transformer.transform(message.getPayloadSource(), payload);

            session = createSession(application);
            final Map<String, Object> params = new HashMap<String, Object>();
            params.put("serviceName", serviceId.getServiceName());
            // The handler gets the root element of the copied payload, not the whole document.
            params.put("request", ((Document) payload.getNode()).getDocumentElement());
            final String operation = ((HandleSoapRequestResult) session.executeAction("SoapServiceHandleRequestHandler", params)).getOperation();
            // Runs between the two actions in the same session, so the response is built only
            // after the operation's flow has run there.
            flow(application, service.getOperation(operation), session);

            // The request element is dropped and the operation name added, so the response action
            // receives the service name and the operation name.
            params.remove("request");
            params.put("operationName", operation);
            final CreateSoapResponseResult result = (CreateSoapResponseResult) session.executeAction("SoapServiceCreateResponse", params);
            transformer.transform(new DOMSource(result.getResponse()), messageContext.getResponse().getPayloadResult());
        } catch (final Exception e) {
            throw handleWebserviceCallException(e, session);
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }
}
