/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.model.session;

import com.ixmevia.interactions.composer.model.definition.ContainerDefinition;
import com.ixmevia.interactions.foundation.IListValue;
import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.framework.container.model.table.Table;
import com.ixmevia.interactions.framework.container.model.table.TableCell;
import com.ixmevia.interactions.framework.container.model.table.TableRow;
import com.ixmevia.interactions.portal.ds.ProjectModel;
import com.ixmevia.interactions.portal.ds.ProjectModel.Item;

import java.util.List;
import java.util.Map;

/**
 * A table item composed with the session's values: a header row of its columns' texts, then a row
 * for each value of its columns' attributes. Row i holds each column's i-th value (a single value
 * is the first one); a column with fewer values has empty cells there.
 */
final class Tables {

    static final String KIND = "table";

    private Tables() {
    }

    static Table compose(ProjectModel project, Item table, Map<String, IValue> values) {
        List<Item> columns = table.children;
        TableCell[] header = new TableCell[columns.size()];
        IListValue[] columnValues = new IListValue[columns.size()];
        int rowCount = 0;
        for (int c = 0; c < columns.size(); c++) {
            header[c] = new TableCell(project.text(columns.get(c).texts));
            IValue value = values.get(columns.get(c).attribute);
            columnValues[c] = value == null ? null : value.toListValue();
            rowCount = Math.max(rowCount, value == null ? 0 : columnValues[c].getValueCount());
        }
        TableRow[] rows = new TableRow[rowCount];
        for (int r = 0; r < rowCount; r++) {
            TableCell[] cells = new TableCell[columns.size()];
            for (int c = 0; c < cells.length; c++) {
                boolean has = columnValues[c] != null && r < columnValues[c].getValueCount();
                cells[c] = new TableCell(has ? columnValues[c].getValueAt(r) : null);
            }
            rows[r] = new TableRow(cells);
        }
        Table result = new Table(table.name, new TableRow(header), rows);
        result.setDisplayText(project.text(table.texts));
        // a container without a content style is drawn as a plain container, not as a table
        result.setContentStyle(ContainerDefinition.DEFAULT_CONTAINER_CONTENT_STYLE);
        return result;
    }
}
