/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer;

public interface IPage extends IContainer {

    /** Never null. */
    IMessage[] getMessages(boolean includeChildren);

    /** Never null. */
    IMessage[] getGenericErrors();
}
