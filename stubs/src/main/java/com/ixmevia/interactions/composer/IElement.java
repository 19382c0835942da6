/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer;

import com.ixmevia.interactions.composer.model.PresentationStyle;

public interface IElement {

    String getName();

    RuntimeKey getRuntimeKey();

    /** The container holding this element, or null. */
    IContainer getParent();

    PresentationStyle[] getPresentationStyles();

    boolean hasPresentationStyle(PresentationStyle style);

    String[] getPropertyKeys();

    Object getProperty(String key);

    boolean isVisible();

    boolean isReadonly();

    boolean hasFocus();

    /** A copy without a parent. */
    IElement duplicate();
}
