package com.ixmevia.web.communication;

import com.ixmevia.interactions.foundation.connectivity.ConnectionType;
import com.ixmevia.interactions.foundation.connectivity.ISoapConnection;
import com.ixmevia.interactions.foundation.connectivity.ISoapRequest;
import com.ixmevia.interactions.foundation.connectivity.ISoapResponseHandler;
import com.ixmevia.interactions.foundation.connectivity.impl.HttpSoapConnection;

import java.io.IOException;

/**
 * Wrapper to Connection to allow NTLM authentication for web accesses
 */
public class ApacheCommonsSoapConnection implements ISoapConnection
{

    /**
     * Wrapped HttpSoapConnection
     */
    private ISoapConnection delegate;

    /**
     * Creates a new HttpSoapConnection based on an NtlmHttpConnection
     *
     * @param name the Name of the connection
     * @param url the Url of the connection
     * @param domain the domain to use
     * @param username the username to use
     * @param password the password to use
     */
    public ApacheCommonsSoapConnection(final String name, final String url, final String domain, final String username, final String password)
    {
        // Every SOAP call goes through an NTLM connection; with an empty username createHttpClient
        // throws UnsupportedOperationException at invoke time, not here.
        delegate = new HttpSoapConnection(new NtlmHttpConnection(name, url, domain, username, password));
    }

    @Override
    public String getName()
    {
        // Name, type and URL all come from the wrapped connection, so this class keeps no state of
        // its own.
        return delegate.getName();
    }

    @Override
    public ConnectionType getType()
    {
        return delegate.getType();
    }

    @Override
    public String getUrl()
    {
        return delegate.getUrl();
    }

    @Override
    public void invoke(ISoapRequest request, ISoapResponseHandler handler) throws IOException
    {
        // Errors from the wrapped connection pass through unchanged.
        delegate.invoke(request, handler);
    }

}
