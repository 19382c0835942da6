/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer.model;

import com.ixmevia.interactions.composer.IMessage;
import com.ixmevia.interactions.foundation.text.IMultilingualText;

/** A message on a page element, e.g. why a field's value was not accepted. */
public class Message implements IMessage {

    private final boolean error;
    private final IMultilingualText text;

    public Message(boolean error, IMultilingualText text) {
        this.error = error;
        this.text = text;
    }

    @Override
    public boolean isError() {
        return error;
    }

    @Override
    public IMultilingualText getText() {
        return text;
    }

    @Override
    public String toString() {
        return String.valueOf(text);
    }
}
