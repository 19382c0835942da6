/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer.model;

import com.ixmevia.interactions.composer.IContainer;
import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.RuntimeKey;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** Common state of the page model elements (package-private base, not part of the API). */
abstract class Element implements IElement, Cloneable {

    private final String name;
    private RuntimeKey runtimeKey;
    private IContainer parent;
    private PresentationStyle[] presentationStyles = new PresentationStyle[0];
    private Map<String, Object> properties = new LinkedHashMap<String, Object>();
    private boolean readonly;

    Element(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public RuntimeKey getRuntimeKey() {
        return runtimeKey;
    }

    void setRuntimeKey(RuntimeKey runtimeKey) {
        this.runtimeKey = runtimeKey;
    }

    @Override
    public IContainer getParent() {
        return parent;
    }

    void setParent(IContainer parent) {
        this.parent = parent;
    }

    @Override
    public PresentationStyle[] getPresentationStyles() {
        return presentationStyles.clone();
    }

    public void setPresentationStyles(PresentationStyle[] presentationStyles) {
        this.presentationStyles = presentationStyles == null ? new PresentationStyle[0] : presentationStyles.clone();
    }

    @Override
    public boolean hasPresentationStyle(PresentationStyle style) {
        return Arrays.asList(presentationStyles).contains(style);
    }

    @Override
    public String[] getPropertyKeys() {
        return properties.keySet().toArray(new String[properties.size()]);
    }

    @Override
    public Object getProperty(String key) {
        return properties.get(key);
    }

    public void setProperty(String key, Object value) {
        properties.put(key, value);
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public boolean isReadonly() {
        return readonly;
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }

    @Override
    public boolean hasFocus() {
        return false;
    }

    /** Gives runtime keys to this element and, for a container, to its children that have none. */
    public void accept(RuntimeKeyGenerator generator) {
        generator.visit(this);
    }

    @Override
    public IElement duplicate() {
        Element copy;
        try {
            copy = (Element) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        copy.parent = null;
        copy.properties = new LinkedHashMap<String, Object>(properties);
        copy.copyContents();
        return copy;
    }

    /** Called on a fresh duplicate: replace shared mutable state by copies. */
    void copyContents() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + name + ", " + runtimeKey + "]";
    }
}
