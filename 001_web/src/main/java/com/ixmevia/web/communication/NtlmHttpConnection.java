package com.ixmevia.web.communication;

import com.ixmevia.interactions.foundation.connectivity.IHttpConnectionFiller;
import com.ixmevia.interactions.foundation.text.StringUtil;

import org.apache.http.client.HttpClient;

/**
 * Represents a connection to an access that uses NTLM authentication.
 */
public class NtlmHttpConnection extends ApacheCommonsConnectionBase {

    /**
     * Creates a new Connection
     *
     * @param name the Name of the connection
     * @param url the Url of the connection
     */
    public NtlmHttpConnection(final String name, final String url, final String domain, final String username, final String password) {

        super(name, url, domain, username, password);
    }

    /**
     * @see IHttpConnection#fill()
     */
    @Override
    public IHttpConnectionFiller fill() {
        return new NtlmHttpConnectionFiller(this);
    }

    /**
     * @see ApacheCommonsConnectionBase#createHttpClient()
     */
    @Override
    HttpClient createHttpClient()
    {
       // An empty username makes invoke throw through forCurrentUser.
       if (StringUtil.isEmpty(username))
        {
            return NtlmHttpClientFactory.withTimeout(timeout).forCurrentUser();
        }
        else
        {
            return NtlmHttpClientFactory.withTimeout(timeout).forProvidedUser(username, password, domain);
        }
    }
}
