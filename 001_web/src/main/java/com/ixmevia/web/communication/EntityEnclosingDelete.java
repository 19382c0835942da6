package com.ixmevia.web.communication;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * DELETE request that allows an enclosed entity, which the Apache Commons
 * HttpDelete does not.
 *
 */
class EntityEnclosingDelete extends HttpEntityEnclosingRequestBase
{

    /**
     * Creates EntityEnclosingDelete instance
     */
    public EntityEnclosingDelete()
    {
        super();
    }
    
    /**
     * Creates EntityEnclosingDelete instance with a specified URI
     */
    public EntityEnclosingDelete(URI uri)
    {
        // The implicit super() already ran; only the URI needs setting.
        setURI(uri);
    }


    @Override
    public String getMethod() {
        // Sent as DELETE on the wire, yet as an entity-enclosing request invoke attaches the
        // request body to it.
        return "DELETE";
    }

   
}
