/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.framework.container.model.table;

import com.ixmevia.interactions.composer.IElement;

/**
 * A cell of a table. Its value is a page element (held as the cell's only child, so the cell is
 * the element's parent), or plain content: a String, a value or a multilingual text.
 */
public class TableCell extends TableElement {

    private final Object content;
    private final AlignType alignment;
    private final boolean visible;

    /** A visible, left-aligned cell. */
    public TableCell(Object value) {
        this(value, AlignType.LEFT, true);
    }

    public TableCell(Object value, AlignType alignment, boolean visible) {
        super(null);
        if (alignment == null) {
            throw new IllegalArgumentException("alignment is mandatory");
        }
        if (value instanceof IElement) {
            addElement((IElement) value);
            this.content = null;
        } else {
            this.content = value;
        }
        this.alignment = alignment;
        this.visible = visible;
    }

    /** The cell's element or plain content; null for an empty cell. */
    public Object getValue() {
        if (content != null) {
            return content;
        }
        return getElementCount() > 0 ? getElement(0) : null;
    }

    public AlignType getAlignment() {
        return alignment;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    /**
     * Whether the other cell holds the same content: equal plain content, or elements of the same
     * class with the same runtime key (the elements' own content is not compared).
     */
    public boolean equalsContent(TableCell other) {
        if (other == null) {
            return false;
        }
        Object value = getValue();
        Object otherValue = other.getValue();
        if (value instanceof IElement && otherValue instanceof IElement) {
            IElement element = (IElement) value;
            IElement otherElement = (IElement) otherValue;
            return element.getClass() == otherElement.getClass() && same(element.getRuntimeKey(), otherElement.getRuntimeKey());
        }
        return same(value, otherValue);
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Cells are equal when their alignment and visibility are; see equalsContent for the content. */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        TableCell other = (TableCell) obj;
        return alignment == other.alignment && visible == other.visible;
    }

    @Override
    public int hashCode() {
        return alignment.hashCode() * 31 + (visible ? 1 : 0);
    }
}
