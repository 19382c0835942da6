package com.ixmevia.web.ui.vaadin.controller.impl.generic;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.model.PresentationStyle;
import com.ixmevia.interactions.foundation.exception.SysException;
import com.ixmevia.interactions.framework.container.model.table.TableCell;
import com.ixmevia.interactions.framework.container.model.table.TableRow;
import com.ixmevia.web.ui.vaadin.component.VerticalCssLayout;
import com.ixmevia.web.ui.vaadin.controller.IController;
import com.ixmevia.web.ui.vaadin.controller.impl.AbstractTableController;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;
import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.data.util.IndexedContainer;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible to render a table element. In compose only the
 * content of a table can be defined. The header is used to identifie the key
 * for a column in the property source. This controller generates the correct
 * property ids for the projets model.
 */
public class TableController extends AbstractTableController {

    /**
     * The Table to render.
     */
    private Table tableComponent;

    /**
     * Layout where the contained elements are shown. The table is only the
     * skeleton.
     */
    private AbstractLayout containerComponent = null;

    /**
     * Name of the controller.
     */
    private String name;

    /**
     * The definition of the table to render.
     */
    private com.ixmevia.interactions.framework.container.model.table.Table table;

    /**
     * Label to display the caption above the table.
     */
    private final Label caption = new Label();

    /**
     * Create a table controller.
     *
     * @param engine where to register the component.
     * @param newTable the definition of the table.
     */
    public TableController(final IVaadinEngine engine,
            final com.ixmevia.interactions.framework.container.model.table.Table newTable) {
        super(engine, newTable);
        this.table = newTable;
        // The name only records whether the table has child elements; init uses the same count to
        // decide on decoration.
        if (this.table.getElementCount() == 0) {
            this.name = "TableController-table-Only";
        } else {
            this.name = "TableController-with-elements";
        }
    }

    /**
     * This method should be overwritten to use a different table.
     *
     * @return the table to use in the application.
     */
    protected Table createTable() {
        return new Table();
    }

    /**
     * {@inheritDoc}
     * @see com.ixmevia.web.ui.vaadin.controller.impl.AbstractController#init()
     */
    @Override
    public void init() {
        this.tableComponent = createTable();
        tableComponent.addStyleName("aq-table");

        // A bare table is used only when there are no child elements and no display text;
        // otherwise a holder is built with caption, messages, table and child layout in that
        // order.
        if (this.table.getElementCount() == 0 && this.table.getDisplayText() == null) {
            // Do not decorate a simple table.
            super.setComponent(this.tableComponent);
        } else {
            this.containerComponent = createContainerLayout();
            // The child layout must exist before the container controller is created, since it is
            // handed over here.
            super.createContainerController(this.containerComponent);

            AbstractLayout holder = createMainLayout();

            // This controller is built only to set the caption on the label and holder; it is not
            // kept.
            new ContainerController(getEngine(), this.table).setCaption(this.table, this.caption, holder);

            holder.addComponent(this.caption);
            holder.addComponent(createMessageLayout());
            holder.addComponent(this.tableComponent);
            holder.addComponent(this.containerComponent);

            super.setComponent(holder);
        }
        // The base init runs after the component is set, and the data source is filled last so
        // cell controllers are resolved after base initialisation.
        super.init();

        setTableDataSource(this.table);
    }

    /**
     * Create the main layout.
     * This method could be overwritten to use a different layout implementation for the main layout.
     * @return an AbstractLayout.
     */
    protected AbstractLayout createMainLayout() {
        return new VerticalCssLayout();
    }

    /**
     * Create the table container layout.
     * this method could be overwritten to use a different layout implementation for the table container layout.
     * @return an AbstractLayout.
     */
    protected AbstractLayout createContainerLayout() {
        return new VerticalCssLayout();
    }

    /**
     * {@inheritDoc}
     * @see com.ixmevia.web.ui.vaadin.controller.impl.AbstractController#getName()
     */
    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Sets up the datasource for the table.
     *
     * @param newTable the new table element.
     */
    protected void setTableDataSource(final com.ixmevia.interactions.framework.container.model.table.Table newTable) {
        // A new container is built on every call, so a changed table replaces all rows and columns
        // instead of patching them.
        IndexedContainer tableDS = new IndexedContainer();
        createHeadersInDS(newTable, tableDS);
        createRowsInDS(newTable, tableDS);
        this.tableComponent.setContainerDataSource(tableDS);
        setHeaderCaptions(this.tableComponent, newTable);
        setTableProperties(tableComponent);
    }

    /**
     * Set table headers' captions.
     */
    protected void setHeaderCaptions(final Table tableComponent,
            final com.ixmevia.interactions.framework.container.model.table.Table table) {

        if (table.getHeader() != null) {
            // Explicit mode is needed for the captions set below to be shown instead of the
            // property ids.
            tableComponent.setColumnHeaderMode(Table.COLUMN_HEADER_MODE_EXPLICIT);

            List<String> headerCaptions = new ArrayList<String>();
            List<Object> visibleHeaderIds = new ArrayList<Object>();

            // Property ids come back in creation order, so headers[i] matches the i-th header cell
            // created in createHeadersInDS; the two loops must walk the same padded cell array.
            Object[] headers = tableComponent.getContainerPropertyIds().toArray();
            int i = 0;
            for (TableCell cell : getHeaderCells(table)) {
                if (cell.isVisible()) {
                    // Captions are added for every cell, but only visible cells' ids go into the
                    // visible columns, so hidden columns keep their data.
                    visibleHeaderIds.add(headers[i]);
                }
                headerCaptions.add(getHeader(cell));
                i++;
            }
            tableComponent.setColumnHeaders(headerCaptions.toArray(new String[0]));
            tableComponent.setVisibleColumns(visibleHeaderIds.toArray(new Object[0]));
        } else {
            tableComponent.setColumnHeaderMode(Table.COLUMN_HEADER_MODE_HIDDEN);
        }
    }

    /**
     * Create the row entries for the data source.
     *
     * @param table the new table model.
     * @param tableDS the data source.
     */
    private void createRowsInDS(final com.ixmevia.interactions.framework.container.model.table.Table table,
            final IndexedContainer tableDS) {

        int rowIndex = 0;
        for (TableRow row : table.getRows()) {
            // Item ids are row positions starting at 0, which makes them unique within one
            // container.
            Item item = tableDS.addItem(rowIndex++);
            createRow(row, item);
        }
    }

    /**
     * Fill the values for the data source of the row.
     *
     * @param row the row from the model data source.
     * @param item the item for the row.
     */
    @SuppressWarnings("unchecked")
    protected void createRow(final TableRow row, final Item item) {
        Object[] headers = item.getItemPropertyIds().toArray();
        // Cells map to columns by position; a row wider than the header has no column to hold its
        // extra cells.
        if (row.getCellCount() > headers.length) {
            throw new SysException("A row is not allowed have more cells then there are headers defined.");
        }
        int cellIndex = 0;
        for (TableCell cell : row.getCells()) {
            IController controller = super.getControllerForCell(cell);
            com.vaadin.ui.Component cellComponent = controller.getComponent();
            Property prop = item.getItemProperty(headers[cellIndex]);
            prop.setValue(cellComponent);
            cellIndex++;
        }
    }

    /**
     * Create the headers in the data source.
     *
     * @param table the model data source.
     * @param ds the downstream data source.
     */
    protected void createHeadersInDS(
            final com.ixmevia.interactions.framework.container.model.table.Table table,
            final IndexedContainer ds) {
        if (table.getHeader() != null) {
            TableCell[] cells = getHeaderCells(table);
            for (int i = 0; i < cells.length; i++) {
                TableCell cell = cells[i];
                // Column ids are "header0", "header1", and so on; the alignment lookup uses the
                // same id.
                String headerId = "header" + i;
                ds.addContainerProperty(headerId, com.vaadin.ui.Component.class, null);
                // Set alignments.
                String alignment = getAlignment(cell);
                if (alignment != null) {
                    tableComponent.setColumnAlignment(headerId, alignment);
                }
            }
        } else {
            // invisible heaaders generate dummy values
            for (int i = 0; i < table.getColumnCount(); i++) {
                // Without a header the column count still decides how many properties exist, so
                // rows can be filled by position.
                String headerId = "invisibleheader" + i;
                ds.addContainerProperty(headerId, com.vaadin.ui.Component.class, null);
            }
        }
    }

    /**
     * Returns the header cells for the given table. This method normalizes header count with columns.
     * @param table the table
     * @return a TableCell array with a length not less than the column count.
     */
    private TableCell[] getHeaderCells(
            final com.ixmevia.interactions.framework.container.model.table.Table table) {
        TableCell[] cells = table.getHeader().getCells();
        // With no rows there is nothing to measure against, so the header cells are returned as
        // they are.
        if (table.getRowCount() == 0) {
            return cells;
        }
        // Only the first row is measured; e.g. 2 header cells and a 4-cell first row give 4 cells,
        // the last two empty.
        if (cells.length >= table.getRowAt(0).getCellCount()) {
            return cells;
        }
        ArrayList<TableCell> result = new ArrayList<TableCell>();
        for (int i = 0; i < table.getRowAt(0).getCellCount(); i++) {
            if (i < cells.length) {
                result.add(cells[i]);
            } else {
                result.add(new TableCell(""));
            }
        }
        return result.toArray(new TableCell[result.size()]);
    }

    /**
     * Configure the table.
     *
     * @param table the table to set up.
     */
    protected void setTableProperties(final Table table) {
        tableComponent.addStyleName("small");
        if (getElement().hasPresentationStyle(PresentationStyle.valueOf("aq-full-height"))) {
            table.setSizeFull();
        } else {
            table.setWidth("100%");
            // The page length is capped at 10 rows; e.g. 3 items give 3 and 25 items give 10.
            table.setPageLength(Math.min(10, table.getContainerDataSource().getItemIds().size()));
        }

        // An empty table is hidden instead of showing an empty grid.
        table.setVisible(table.getContainerDataSource().getItemIds().size() != 0);
    }

    /**
     * {@inheritDoc}.
     *
     * @see com.ixmevia.web.ui.vaadin.controller.IController#update(com.ixmevia.interactions.composer.IElement)
     */
    @Override
    public void update(final IElement element) {

        com.ixmevia.interactions.framework.container.model.table.Table newTable = (com.ixmevia.interactions.framework.container.model.table.Table) element;

        // The data source is rebuilt only when the table changed, but the newest definition is
        // always kept for the next comparison.
        if (isTableChanged(this.table, newTable)) {
            setTableDataSource(newTable);
        }
        this.table = newTable;
        super.update(element);
    }

    /**
     * Returns the layout where the contained elements are shown.
     *
     * @return the children layout.
     */
    public AbstractLayout getChildrenLayout() {
        return this.containerComponent;
    }
}
