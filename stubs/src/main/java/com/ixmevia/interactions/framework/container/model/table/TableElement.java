/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.framework.container.model.table;

import com.ixmevia.interactions.composer.model.Container;

/** The parts of a table: its rows and their cells. */
public abstract class TableElement extends Container {

    protected TableElement(String name) {
        super(name);
    }
}
