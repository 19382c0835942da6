/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.framework.container.model.table;

/** A row of a table: its cells, in column order. Cells do not span columns. */
public class TableRow extends TableElement {

    private final TableCell[] cells;

    public TableRow(TableCell[] cells) {
        super(null);
        this.cells = cells == null ? new TableCell[0] : cells.clone();
    }

    public TableCell[] getCells() {
        return cells.clone();
    }

    public int getCellCount() {
        return cells.length;
    }

    public TableCell getCellAt(int index) {
        return cells[index];
    }

    /** The number of columns the row takes; as cells do not span columns, its cell count. */
    public int getColumnCount() {
        return cells.length;
    }
}
