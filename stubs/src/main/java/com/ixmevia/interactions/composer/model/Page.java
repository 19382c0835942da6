/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer.model;

import com.ixmevia.interactions.composer.IMessage;
import com.ixmevia.interactions.composer.IPage;

/** A page: the top container of what a session shows. The stand-in raises no generic errors. */
public class Page extends Container implements IPage {

    public Page(String name) {
        super(name);
    }

    @Override
    public IMessage[] getGenericErrors() {
        return new IMessage[0];
    }
}
