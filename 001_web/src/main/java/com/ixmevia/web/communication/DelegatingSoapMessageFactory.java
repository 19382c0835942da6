/*
 * Chooses between a SOAP 1.1 and a SOAP 1.2 message factory for each message. When a message is
 * parsed from a stream, the Content-Type header picks the factory, and that version is stored in a
 * per-thread slot. A later no-argument createWebServiceMessage on the same thread, for example for
 * the reply, uses the stored version. So the reply matches the version of the request read on that
 * thread. A thread that has parsed nothing gets SOAP 1.1. The slot is never cleared, so it keeps
 * the last parsed version until the next parse on that thread overwrites it.
 */
package com.ixmevia.web.communication;

import com.ixmevia.interactions.foundation.logging.LogFactory;
import com.ixmevia.interactions.foundation.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.springframework.ws.soap.SoapMessage;
import org.springframework.ws.soap.SoapMessageFactory;
import org.springframework.ws.soap.SoapVersion;
import org.springframework.ws.transport.TransportInputStream;

public final class DelegatingSoapMessageFactory implements SoapMessageFactory {

    private static final Logger LOG = LogFactory.getLogger(DelegatingSoapMessageFactory.class);
    private static final String SOAP11_CONTENT_TYPE = "text/xml";
    private static final String SOAP12_CONTENT_TYPE = "application/soap+xml";

    private final SoapMessageFactory soap11Factory;
    private final SoapMessageFactory soap12Factory;

    /**
     * The version is per thread so that concurrent requests of different versions do not overwrite
     * each other's choice.
     */
    private final ThreadLocal<SoapVersion> soapVersion = new ThreadLocal<SoapVersion>() {
        @Override
        protected SoapVersion initialValue() {
            return SoapVersion.SOAP_11;
        }
    };

    /**
     * Both factories are required. A null for either one fails at construction with
     * IllegalArgumentException, and the 1.1 check runs first.
     */
    public DelegatingSoapMessageFactory(SoapMessageFactory soap11Factory, SoapMessageFactory soap12Factory) {
        if (soap11Factory == null)
        {
            throw new IllegalArgumentException("SOAP 1.1 Message Factory is required");
        }
        else if(soap12Factory == null)
        {
            throw new IllegalArgumentException("SOAP 1.2 Message Factory is required");
        }
        this.soap11Factory = soap11Factory;
        this.soap12Factory = soap12Factory;
    }

    /**
     * The version is taken from each incoming Content-Type, so a fixed version set from outside is
     * ignored.
     */
    @Override
    public void setSoapVersion(SoapVersion version) {
        // no op
    }

    /**
     * Reads the version recorded by the last stream parse on this thread. Without one, it gets the
     * SOAP 1.1 initial value.
     */
    public SoapMessage createWebServiceMessage() {
        SoapVersion soapVersion = this.soapVersion.get();
        if (SoapVersion.SOAP_11.equals(soapVersion))
        {
            return soap11Factory.createWebServiceMessage();
        }
        else if(SoapVersion.SOAP_12.equals(soapVersion))
        {
            return soap12Factory.createWebServiceMessage();
        }
        else
        {
            LOG.warning("Unable to determine SOAP version for response, using default SOAP 1.1");
            return soap11Factory.createWebServiceMessage();
        }
    }

    public SoapMessage createWebServiceMessage(InputStream inputStream) throws IOException {

        // Only a TransportInputStream exposes transport headers. Any other stream goes straight to
        // the SOAP 1.1 fallback below.
        if (inputStream instanceof TransportInputStream)
        {
            String contentType = findContentType((TransportInputStream) inputStream);

            // The check is a prefix match, so a value with parameters still matches. For example,
            // "text/xml; charset=utf-8" selects SOAP 1.1 and "application/soap+xml; charset=utf-8"
            // selects SOAP 1.2.
            if (contentType.startsWith(SOAP11_CONTENT_TYPE))
            {
                soapVersion.set(SoapVersion.SOAP_11);
                return soap11Factory.createWebServiceMessage(inputStream);
            }
            else if(contentType.startsWith(SOAP12_CONTENT_TYPE))
            {
                soapVersion.set(SoapVersion.SOAP_12);
                return soap12Factory.createWebServiceMessage(inputStream);
            }
        }
        // This is reached for a non-transport stream or for a content type that matches neither
        // prefix. The version is still recorded as 1.1, so the reply follows it.
        LOG.warning("Unable to determine SOAP version from request, using default SOAP 1.1");
        soapVersion.set(SoapVersion.SOAP_11);
        return soap11Factory.createWebServiceMessage(inputStream);
    }

    /**
     * Only the first Content-Type header is used. With no such header, an empty string is
     * returned, which matches neither prefix, so the caller falls back to SOAP 1.1.
     */
    private String findContentType(TransportInputStream stream) throws IOException {

        Iterator<String> i = stream.getHeaders("Content-Type");
        if (i.hasNext())
        {
            return i.next();
        }
        else
        {
            return "";
        }
    }
}
