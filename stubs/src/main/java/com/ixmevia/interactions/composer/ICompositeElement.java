/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer;

public interface ICompositeElement extends IElement {

    IElement[] getElements();
}
