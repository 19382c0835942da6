/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer.model;

/** An element property that is passed on to the renderer. */
public interface IRendererProperty {

    Object getValue();
}
