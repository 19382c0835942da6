package com.ixmevia.web.ui.vaadin.controller.impl.generic;

import com.ixmevia.interactions.composer.model.PresentationStyle;
import com.ixmevia.interactions.foundation.exception.SysException;
import com.ixmevia.interactions.framework.container.model.table.Table;
import com.ixmevia.interactions.framework.container.model.table.TableCell;
import com.ixmevia.interactions.framework.container.model.table.TableRow;
import com.ixmevia.web.ui.vaadin.controller.IController;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;
import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.util.Arrays;
import java.util.List;

/**
 * This class is responsible to render a work list element. In compose only the
 * content of a table can be defined. Table header is used to identifie the key
 * for a column in the property source.
 */
public class WorkListController extends TableController {

    /**
     * Create a table controller.
     *
     * @param engine where to register the component.
     * @param newTable the definition of the table.
     */
    public WorkListController(final IVaadinEngine engine,
            final com.ixmevia.interactions.framework.container.model.table.Table newTable) {
        super(engine, newTable);
    }
    
    /**
     * Returns whether a table cell value contains a task table definition.
     * 
     * @param cellValue The value of a table cell.
     *
     * @return Whether table cell value contains task table.
     */
    private boolean isTaskTable(final Object cellValue) {
        // Only a table cell whose content style is "task-table", in any letter case, is split into
        // several columns.
        return cellValue instanceof Table
            && "task-table".equalsIgnoreCase(((Table) cellValue).getContentStyle().getName());
    }
    
    /**
     * Fill the values for the data source of the row. 
     * Handels task-table content style as cells with more than one column.
     * 
     * @param row the row from the model data source.
     * @param item the item for the row.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void createRow(final TableRow row, final Item item) {
        int cellIndex = 0;
        Object[] headers = item.getItemPropertyIds().toArray();
        List presentationStyles = Arrays.asList(row.getPresentationStyles());
        for (TableCell cell : row.getCells()) {
            // A row counts as locked when its presentation styles include "locked"; every task
            // component in that row is then disabled and styled.
            boolean lock = presentationStyles.contains(PresentationStyle.valueOf("locked"));
            // Checked before each cell, so a task table that takes several columns can still
            // overrun the headers inside the inner loop without this check.
            if (cellIndex >= headers.length) {
                throw new SysException("Row has more cells then there are headers defined.");
            }
            
            if (isTaskTable(cell.getValue())) {
                
                Table taskTable = (Table) cell.getValue();
                
                // Each task-table column fills one column of this row, stacking that column's
                // cells from all task rows vertically.
                for (int colIdx = 0; colIdx < taskTable.getColumnCount(); colIdx++) {
                    
                    VerticalLayout tasks = new VerticalLayout();
                    
                    for (TableRow taskRow : taskTable.getRows()) {                        
                        TableCell taskCell = taskRow.getCellAt(colIdx);
                        
                        IController controller = super.getControllerForCell(taskCell);
                        // Task cell controllers are registered here, unlike plain cells handled
                        // below.
                        super.registerController(controller);
                                               
                        Component component = controller.getComponent();
                        if (component instanceof Label) {                            
                            Label label = (Label) component;
                            // Empty labels get a non-breaking space in XHTML mode so the stacked
                            // rows keep their height and stay aligned.
                            if (label.getValue() == null || label.getValue().equals("")) {
                                label.setValue("&nbsp;");                                
                                label.setContentMode(Label.CONTENT_XHTML);
                            }
                        }
                        
                        component.setEnabled(!lock);
                        if (lock) {
                            component.addStyleName("aq-disabled");
                        }
                        tasks.addComponent(component);
                    }                    
                    
                    Property prop = item.getItemProperty(headers[cellIndex]);
                    prop.setValue(tasks);
                    cellIndex++;
                }
            } else {         
                IController controller = super.getControllerForCell(cell);
                com.vaadin.ui.Component cellComponent = controller.getComponent();            
                Property prop = item.getItemProperty(headers[cellIndex]);
                prop.setValue(cellComponent);               
                cellIndex++;
            } 
        }
    }
}
