/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.communication.impl;

import com.ixmevia.interactions.communication.IRestMessage;

/** A REST message to send: a body of a content type, without headers. */
public class RestMessage implements IRestMessage {

    private final String contentType;
    private final String body;

    public RestMessage(String contentType, String body) {
        this.contentType = contentType;
        this.body = body;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public String[] getHeaderNames() {
        return new String[0];
    }

    @Override
    public String[] getHeaderValues(String name) {
        return new String[0];
    }

    @Override
    public String getBody() {
        return body;
    }
}
