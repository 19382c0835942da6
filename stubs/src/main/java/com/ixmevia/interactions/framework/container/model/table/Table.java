/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.framework.container.model.table;

import com.ixmevia.interactions.composer.model.Container;

/**
 * A table on a page: an optional header row and the data rows. The rows are not among the
 * container's elements; those are the elements shown beside the table.
 */
public class Table extends Container {

    private final TableRow header;
    private final TableRow[] rows;

    /** @param header may be null (no header) */
    public Table(String name, TableRow header, TableRow[] rows) {
        super(name);
        this.header = header;
        this.rows = rows == null ? new TableRow[0] : rows.clone();
    }

    /** The header row, or null when the table has none. */
    public TableRow getHeader() {
        return header;
    }

    public TableRow[] getRows() {
        return rows.clone();
    }

    public int getRowCount() {
        return rows.length;
    }

    public TableRow getRowAt(int index) {
        return rows[index];
    }

    /** The largest column count of the header and the rows. */
    public int getColumnCount() {
        int count = header == null ? 0 : header.getColumnCount();
        for (TableRow row : rows) {
            count = Math.max(count, row.getColumnCount());
        }
        return count;
    }
}
