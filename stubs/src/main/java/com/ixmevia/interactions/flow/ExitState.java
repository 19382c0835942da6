/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.flow;

import com.ixmevia.interactions.foundation.utility.NamedObject;

/** The exit with which a flow ended, known by its name. */
public class ExitState extends NamedObject {

    public ExitState(String name) {
        super(name);
    }
}
