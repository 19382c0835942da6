/*
 * A table controller that can spread a nested "case-table" across several columns of the row. In
 * `createRow`, an ordinary cell fills one column with its controller's component. A case-table
 * cell fills one column per case-table column, and each of those holds a vertical stack of that
 * column's cells from every case row. The row's "locked" presentation style disables and styles
 * every stacked component.
 */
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

public class CaseListController extends TableController {

  public CaseListController(IVaadinEngine engine, Table table) {
    super(engine, table);
  }

  /**
   * The nested table must have a non-null content style whose name matches "case-table" ignoring
   * case.
   */
  private boolean isCaseTable(Object value) {
    return value instanceof Table &&
            ((Table) value).getContentStyle().getName().equalsIgnoreCase("case-table");
  }

  @Override
  protected void createRow(TableRow row, Item item) {
    // `cellIndex` counts columns of the Vaadin item, not model cells. Example: a row holding a
    // text cell and then a case table with 2 columns fills headers 0, 1 and 2.
    int cellIndex = 0;
    Object[] headers = item.getItemPropertyIds().toArray();
    List<PresentationStyle> presentationStyles = Arrays.asList(row.getPresentationStyles());
    for (TableCell cell : row.getCells()) {

      // "locked" comes from the row's presentation styles, so it is the same for every cell in the
      // row.
      boolean locked = presentationStyles.contains(PresentationStyle.valueOf("locked"));

      // The header bound is tested once per model cell, before that cell places its first column.
      if (cellIndex >= headers.length) {
        throw new SysException("Row has more cells then there are headers defined.");
      }
      if (isCaseTable(cell.getValue())) {
        Table caseTable = (Table) cell.getValue();

        for (int i = 0; i < caseTable.getColumnCount(); i++) {
          // One vertical layout is built for each case-table column. It takes the cell at that
          // column index from every case row, from top to bottom.
          VerticalLayout cases = new VerticalLayout();

          for (TableRow caseRow : caseTable.getRows()) {
            TableCell caseCell = caseRow.getCellAt(i);

            // Controllers for stacked case cells are registered with the table controller. The
            // plain-cell branch below only creates its controller.
            IController controller = super.getControllerForCell(caseCell);
            super.registerController(controller);
            Component component = controller.getComponent();
            // An empty or null label is replaced by a non-breaking space in XHTML mode, so an
            // empty case cell still renders content.
            if (component instanceof Label) {
              Label label = (Label) component;
              if (label.getValue() == null || label.getValue().equals("")) {
                label.setValue("&nbsp;");
                label.setContentMode(Label.CONTENT_XHTML);
              }
            }
            // Locked rows disable each stacked component and add "aq-disabled"; unlocked rows
            // enable it explicitly.
            component.setEnabled(!locked);
            if (locked) {
              component.addStyleName("aq-disabled");
            }
            cases.addComponent(component);
          }

          Property prop = item.getItemProperty(headers[cellIndex]);
          prop.setValue(cases);
          cellIndex++;
        }
      } else {
        // A plain cell fills exactly one column with its controller's component.
        IController controller = super.getControllerForCell(cell);
        Component cellComponent = controller.getComponent();
        Property prop = item.getItemProperty(headers[cellIndex]);
        prop.setValue(cellComponent);
        cellIndex++;
      }
    }
  }


}
