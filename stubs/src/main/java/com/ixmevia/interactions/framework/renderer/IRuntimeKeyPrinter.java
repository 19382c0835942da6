/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.framework.renderer;

import com.ixmevia.interactions.composer.RuntimeKey;

/** Prints the runtime keys of page elements, e.g. as ids in rendered output. */
public interface IRuntimeKeyPrinter {

    String printRuntimeKey(RuntimeKey key);
}
