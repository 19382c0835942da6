/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer.model;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.RuntimeKey;

/**
 * Gives the visited element the given key, and each child of a container that has no key yet
 * the key of its parent plus "_" and its position. Keys that exist are kept, so they stay stable.
 */
public class RuntimeKeyGenerator {

    private final RuntimeKey rootKey;

    public RuntimeKeyGenerator(RuntimeKey rootKey) {
        if (rootKey == null) {
            throw new IllegalArgumentException("rootKey is mandatory");
        }
        this.rootKey = rootKey;
    }

    void visit(Element element) {
        element.setRuntimeKey(rootKey);
        assignChildren(element);
    }

    private void assignChildren(Element element) {
        if (!(element instanceof Container)) {
            return;
        }
        IElement[] children = ((Container) element).getElements();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof Element) {
                Element child = (Element) children[i];
                if (child.getRuntimeKey() == null) {
                    child.setRuntimeKey(new RuntimeKey(element.getRuntimeKey().getKeyString() + "_" + i));
                }
                assignChildren(child);
            }
        }
    }
}
