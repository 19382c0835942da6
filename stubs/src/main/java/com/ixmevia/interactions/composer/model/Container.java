/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer.model;

import com.ixmevia.interactions.composer.IContainer;
import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.IField;
import com.ixmevia.interactions.composer.IMessage;
import com.ixmevia.interactions.foundation.text.IMultilingualText;
import com.ixmevia.interactions.foundation.types.EntityValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Container extends Element implements IContainer {

    private List<IElement> elements = new ArrayList<IElement>();
    private ContentStyle contentStyle;
    private IMultilingualText displayText;
    private String typeName;
    private EntityValue entityInstanceId;
    private IMessage[] messages = new IMessage[0];

    public Container(String name) {
        super(name);
    }

    /** Adds the element as the last child and makes this container its parent. */
    public void addElement(IElement element) {
        if (element == null) {
            throw new IllegalArgumentException("element is mandatory");
        }
        elements.add(element);
        if (element instanceof Element) {
            ((Element) element).setParent(this);
        }
    }

    @Override
    public IElement[] getElements() {
        return elements.toArray(new IElement[elements.size()]);
    }

    public int getElementCount() {
        return elements.size();
    }

    public IElement getElement(int index) {
        return elements.get(index);
    }

    @Override
    public ContentStyle getContentStyle() {
        return contentStyle;
    }

    public void setContentStyle(ContentStyle contentStyle) {
        this.contentStyle = contentStyle;
    }

    @Override
    public IMultilingualText getDisplayText() {
        return displayText;
    }

    public void setDisplayText(IMultilingualText displayText) {
        this.displayText = displayText;
    }

    @Override
    public String getTypeName() {
        return typeName;
    }

    /** The type naming the expander that filled this container. */
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public EntityValue getEntityInstanceId() {
        return entityInstanceId;
    }

    public void setEntityInstanceId(EntityValue entityInstanceId) {
        this.entityInstanceId = entityInstanceId;
    }

    /** This container's messages, followed, if asked, by those of the fields and containers below it. */
    public IMessage[] getMessages(boolean includeChildren) {
        List<IMessage> result = new ArrayList<IMessage>(Arrays.asList(messages));
        if (includeChildren) {
            for (IElement element : elements) {
                if (element instanceof IField) {
                    result.addAll(Arrays.asList(((IField) element).getMessages()));
                } else if (element instanceof Container) {
                    result.addAll(Arrays.asList(((Container) element).getMessages(true)));
                }
            }
        }
        return result.toArray(new IMessage[result.size()]);
    }

    /** The children are duplicated too, with the copy as their parent. */
    @Override
    void copyContents() {
        List<IElement> originals = elements;
        elements = new ArrayList<IElement>();
        for (IElement element : originals) {
            addElement(element.duplicate());
        }
    }
}
