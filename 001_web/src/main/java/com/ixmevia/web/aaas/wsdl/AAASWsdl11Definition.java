/*
 * Produces the WSDL or XSD text of one portal application's web service as a DOM source for Spring
 * Web Services. On the first call, getSource asks the application's IWebServices to write the
 * document into a byte buffer. A resolver rewrites the document's resource references along the
 * way. The bytes are then parsed into a namespace-aware Document, which is cached and reused by
 * later calls on the same instance. Each instance carries the SOAP endpoint address that was
 * passed in when it was built.
 */
package com.ixmevia.web.aaas.wsdl;

import com.ixmevia.interactions.communication.IResourceResolver;
import com.ixmevia.interactions.foundation.exception.SysException;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.portal.IPortalEngine;
import com.ixmevia.interactions.portal.IWebServices;
import com.ixmevia.web.aaas.config.ServiceId;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;

import org.springframework.util.Assert;
import org.springframework.ws.wsdl.WsdlDefinition;
import org.w3c.dom.Document;

/**
 * @see WsdlDefinition
 */
public final class AAASWsdl11Definition implements WsdlDefinition {

    private final IPortalEngine portalEngine;
    private final ApplicationID appId;
    private final ServiceId serviceId;
    private final String soapLocationAddress;
    /**
     * Filled lazily by getSource. It stays null after a failed lookup, write or parse, so the next
     * call tries again from scratch.
     */
    private Document document;

    protected AAASWsdl11Definition(IPortalEngine portalEngine, ApplicationID appId, ServiceId serviceId, 
    		String soapLocationAddress) {
    	Assert.notNull(portalEngine);
    	Assert.notNull(appId);
    	Assert.notNull(serviceId);
    	Assert.notNull(soapLocationAddress);
        this.portalEngine = portalEngine;
        this.serviceId = serviceId;
        this.appId = appId;
        this.soapLocationAddress = soapLocationAddress;
    }
    
    @Override
    public Source getSource() {
        try {
            if (document == null) {
                IWebServices webservices = portalEngine.getApplication(appId).getWebServices();
                final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                
                /*
                 * This class is used for mapping of the WSDL/XSD resources into HTTP URLs.
                 */
                final IResourceResolver resourceResolver = new IResourceResolver() {
                    @Override
                    public String getWsdlUrl(String wsdl) {
                        // Links are relative, so a referenced WSDL named x becomes
                        // aaas.wsdl?wsdl=x. The client resolves that against the URL that served
                        // this document.
                        return "aaas.wsdl?wsdl=" + wsdl;
                    }
                    @Override
                    public String getServiceUrl() {
                        // Every generated document points its service endpoint at the address
                        // given to the constructor.
                        return soapLocationAddress;
                    }
                    @Override
                    public String getSchemaUrl(String schema) {
                        return "aaas.wsdl?schema=" + schema;
                    }
                };
                
                // A non-null schema name selects the XSD for that schema. Otherwise the WSDL named
                // by the service id is written.
                if (serviceId.getSchemaName() != null) {
                    webservices.writeXsd(serviceId.getServiceName(), serviceId.getSchemaName(), resourceResolver, stream);
                } else {
                    webservices.writeWsdl(serviceId.getServiceName(), serviceId.getWsdlName(), resourceResolver, stream);
                }
                
                final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Namespace awareness is required so that the WSDL and XSD prefixes map to their
                // namespace URIs in the resulting DOM.
                factory.setNamespaceAware(true);
                document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(stream.toByteArray()));
            }
            return new DOMSource(document);
        } catch (final Exception e) {
            // Any failure, whether in the application lookup, the writing or the parsing, is
            // wrapped. The message names XSD or WSDL by the same schema-name test used above.
            throw new SysException("Unable to create " + (serviceId.getSchemaName() != null ? "XSD" : "WSDL")
                + " for service '" + serviceId.getServiceName() + "'", e);
        }
    }
}
