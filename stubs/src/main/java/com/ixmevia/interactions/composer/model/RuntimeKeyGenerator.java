/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer.model;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.RuntimeKey;
import com.ixmevia.interactions.framework.container.model.table.Table;
import com.ixmevia.interactions.framework.container.model.table.TableCell;
import com.ixmevia.interactions.framework.container.model.table.TableRow;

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
        if (element instanceof Table) {
            assignRows((Table) element);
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

    /** A table's rows and cells are not among its elements: the header gets "_H", row i "_R" + i, a cell "_" + its column. */
    private void assignRows(Table table) {
        String key = table.getRuntimeKey().getKeyString();
        if (table.getHeader() != null) {
            assignCells(table.getHeader(), key + "_H");
        }
        TableRow[] rows = table.getRows();
        for (int i = 0; i < rows.length; i++) {
            assignCells(rows[i], key + "_R" + i);
        }
    }

    private void assignCells(TableRow row, String key) {
        if (row.getRuntimeKey() == null) {
            ((Element) row).setRuntimeKey(new RuntimeKey(key));
        }
        TableCell[] cells = row.getCells();
        for (int j = 0; j < cells.length; j++) {
            if (cells[j].getRuntimeKey() == null) {
                ((Element) cells[j]).setRuntimeKey(new RuntimeKey(row.getRuntimeKey().getKeyString() + "_" + j));
            }
            assignChildren(cells[j]);
        }
    }
}
