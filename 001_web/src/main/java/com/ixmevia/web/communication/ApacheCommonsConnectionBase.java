package com.ixmevia.web.communication;

import com.ixmevia.interactions.foundation.connectivity.ConnectionType;
import com.ixmevia.interactions.foundation.connectivity.HttpMethodType;
import com.ixmevia.interactions.foundation.connectivity.IHttpConnection;
import com.ixmevia.interactions.foundation.connectivity.IHttpRequest;
import com.ixmevia.interactions.foundation.connectivity.IHttpResponseHandler;
import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.ixmevia.interactions.foundation.text.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpTrace;
import org.springframework.util.Assert;

/**
 * Common base class for Connectivity implementations for Apache Commons
 *
 * #see {@link KerberosHttpConnection} for web authentication.
 */
abstract class ApacheCommonsConnectionBase implements IHttpConnection
{

    /**
     * Required; the constructor rejects a null name, so getName never returns null.
     */
    final String name;

    String url;

    /**
     * A negative value means "not set": fillTimeout only overwrites while it is below zero, and
     * HttpClientFactory turns any negative value into one minute.
     */
    int timeout = -1;

    String domain;

    String username;

    String password;

    /**
     * Creates a new Connection
     *
     * @param name the Name of the connection
     * @param url the Url of the connection
     */
    ApacheCommonsConnectionBase(String name, String url, String domain, String username, String password)
    {
        // Fails fast with an IllegalArgumentException before any field is assigned.
        Assert.notNull(name, "Name may not be null");
        this.name = name;
        this.domain = domain;
        this.username = username;
        this.password = password;
        this.url = url;
    }

    /**
     * @see IHttpConnection#setTimeout(int)
     */
    @Override
    public void setTimeout(final int timeout)
    {
        this.timeout = timeout;
    }

    /**
     * @see IHttpConnection#setUserName(java.lang.String)
     */
    @Override
    public void setUserName(final String username)
    {
        this.username = username;
    }

    /**
     * @see IHttpConnection#setPassword(java.lang.String)
     */
    @Override
    public void setPassword(final String password)
    {
        this.password = password;
    }

    /**
     * @see IHttpConnection#setDomain(java.lang.String)
     */
    @Override
    public void setDomain(final String domain)
    {
        this.domain = domain;
    }

    /**
     * @see IConnection#getName()
     */
    @Override
    public String getName()
    {
        return name;
    }

    /**
     * @see IConnection#getType()
     */
    @Override
    public ConnectionType getType()
    {
        return ConnectionType.HTTP;
    }

    /**
     * @see IConnection#getUrl()
     */
    @Override
    public String getUrl()
    {
        return url;
    }

    /**
     * Creates the Apache Commons HTTPclient to send the data to the webservice
     *
     * @return The {@link HttpClient} instance to use
     */
    abstract HttpClient createHttpClient();

    /**
     * @see IHttpConnection#invoke(com.ixmevia.interactions.foundation.connectivity.IHttpRequest, com.ixmevia.interactions.foundation.connectivity.IHttpResponseHandler)
     */
    public void invoke(final IHttpRequest request, final IHttpResponseHandler handler) throws IOException
    {
        /*
         * Create Apache Http client
         */
        HttpClient sender = createHttpClient();

        // Every branch below either assigns this or throws, so it is never null when headers are
        // added.
        HttpRequestBase http = null;

        /*
         * Create request for the method
         */
        URI uri = getUri(request);
        // Methods are matched by equals on HttpMethodType; a method not listed here ends in
        // InvalidStateException rather than a silent GET.
        if (request.getRequestMethod().equals(HttpMethodType.GET))
        {
            http = new HttpGet(uri);
        }
        else if (request.getRequestMethod().equals(HttpMethodType.POST))
        {
            http = new HttpPost(uri);
        }
        else if (request.getRequestMethod().equals(HttpMethodType.HEAD))
        {
            http = new HttpHead(uri);
        }
        else if (request.getRequestMethod().equals(HttpMethodType.OPTIONS))
        {
            http = new HttpOptions(uri);
        }
        else if (request.getRequestMethod().equals(HttpMethodType.PUT))
        {
            http = new HttpPut(uri);
        }
        else if (request.getRequestMethod().equals(HttpMethodType.DELETE))
        {
            // Apache Commons doesn't support entity enclosing delete by default
            http = new EntityEnclosingDelete(uri);
        }
        else if (request.getRequestMethod().equals(HttpMethodType.TRACE))
        {
            http = new HttpTrace(uri);
        }
        else
        {
            // Thrown after the URI is built, so a bad URL is reported before an unknown method.
            throw new InvalidStateException("Unknown request method: " + request.getRequestMethod());
        }
        /*
         * Inject Headers
         */
        for (String name : request.getHeaderNames()) {
            // Multi-valued headers are sent as repeated header lines, one per value, in the
            // request's order.
            for (String value : request.getHeaderValues(name)) {
                http.addHeader(name, value);
            }
        }

        /*
         * Write Body if allowed
         */
        if (http instanceof HttpEntityEnclosingRequestBase)
        {
            ((HttpEntityEnclosingRequestBase)http).setEntity(new RequestBodyWriter(request));
        }
        /*
         * Execute Request and return response
         */
        HttpResponse response = sender.execute(http);

        /*
         * Parse and handle HttpResponse
         */
        com.ixmevia.interactions.foundation.connectivity.impl.HttpResponse httpResponse
                = new com.ixmevia.interactions.foundation.connectivity.impl.HttpResponse(response.getStatusLine().getStatusCode());
        // Response headers are copied one per name/value pair, so repeated headers stay repeated.
        for (Header responseHeader : response.getAllHeaders()) {
            httpResponse.addHeader(responseHeader.getName(), responseHeader.getValue());
        }

        // Body might be null
        InputStream stream;
        // A response without an entity, such as HEAD or 204, still gives the handler a stream, an
        // empty one, so handlers never see null.
        if (response.getEntity() != null)
        {
            stream = response.getEntity().getContent();
        }
        else
        {
            stream = new ByteArrayInputStream(new byte[0]);
        }

        // If the handler throws, the stream is still closed here.
        try
        {
            handler.handleResponse(httpResponse, stream);
        }
        finally
        {
            // Closing the entity stream hands the pooled connection back to the client's connection
            // manager.
            stream.close();
        }
    }

    /**
     * @param url the url to fill
     */
    void fillUrl(final String url)
    {
        // Fill methods only supply defaults: a value already set through the constructor or a
        // setter is kept, and null or empty counts as unset.
        if (StringUtil.isEmpty(this.url))
        {
            this.url = url;
        }
    }

    /**
     * @param timeout the timeout to fill
     */
    void fillTimeout(final int timeout)
    {
        // Zero is a real value here, so a timeout of 0 set earlier is not replaced.
        if (this.timeout < 0)
        {
            this.timeout = timeout;
        }
    }

    /**
     * @param domain the domain to fill
     */
    void fillDomain(final String domain)
    {
        if (StringUtil.isEmpty(this.domain))
        {
            this.domain = domain;
        }
    }

    /**
     * @param username the username to fill
     */
    void fillUsername(final String username)
    {
        if (StringUtil.isEmpty(this.username))
        {
            this.username = username;
        }
    }

    /**
     * @param password the password to fill
     */
    void fillPassword(final String password)
    {
        if (StringUtil.isEmpty(this.password))
        {
            this.password = password;
        }
    }

    /**
     * Retrieves the {@link URI} of the specified {@link IHttpRequest}
     *
     * @param request The {@link IHttpRequest} to create the URI from
     * @return The created {@link URI}
     */
    private URI getUri(final IHttpRequest request)
    {
        try
        {
            // The query string is appended verbatim, so it must carry its own leading "?"; a null
            // query leaves the URL unchanged.
            return new URI(url + (request.getQueryString() != null ? request.getQueryString() : ""));
        }
        catch (URISyntaxException e)
        {
            // A syntax error is rethrown unchecked, so invoke does not declare it.
            throw new InvalidStateException("Unable to create uri", e);
        }
    }
}
