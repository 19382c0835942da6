/*
 * Base for table controllers: holds the current Table model and reports the elements embedded in
 * header and row cells as children, ahead of the inherited ones. Child add, remove and replace
 * calls go to a nested TableContainerController that subclasses create with
 * createContainerController; until then these calls do nothing. The remaining helpers turn cells
 * into controllers, display text, header text and alignment codes, and compare two tables'
 * structure.
 */
package com.ixmevia.web.ui.vaadin.controller.impl;

import com.ixmevia.interactions.composer.ICompositeElement;
import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.model.Asset;
import com.ixmevia.interactions.composer.model.TextElement;
import com.ixmevia.interactions.composer.model.TextItem;
import com.ixmevia.interactions.composer.model.TextNode;
import com.ixmevia.interactions.foundation.IListValue;
import com.ixmevia.interactions.foundation.IPrimitiveValue;
import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.foundation.exception.InvalidArgumentException;
import com.ixmevia.interactions.foundation.text.IMultilingualText;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.foundation.types.StringValue;
import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.interactions.framework.container.model.table.AlignType;
import com.ixmevia.interactions.framework.container.model.table.Table;
import com.ixmevia.interactions.framework.container.model.table.TableCell;
import com.ixmevia.interactions.framework.container.model.table.TableRow;
import com.ixmevia.web.ui.vaadin.controller.IController;
import com.ixmevia.web.ui.vaadin.controller.IVaadinControllerFactory;
import com.ixmevia.web.ui.vaadin.controller.impl.generic.SimpleTextController;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;
import com.vaadin.ui.AbstractLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTableController extends AbstractContentController {

	/**
	 * Table element hold by this controller
	 */
	private Table table;

	/**
	 * Controller of the container
	 */
	private TableContainerController containerController;


	public AbstractTableController(IVaadinEngine engine, Table table) {
		super(engine, table);
		this.table = table;
	}


	@Override
	public List<IElement> getChildrenElements() {
		// elements held in the table cells
		List<IElement> elements = getTableElements();

		// Adding super's ones
		elements.addAll(super.getChildrenElements());

		return elements;
	}


	/**
	 * Update model for this controller
	 */
	@Override
	public void update(IElement element) {
		if (!(element instanceof Table)) {
			throw new InvalidArgumentException("Expecting a table element");
		}
		table = (Table) element;
		super.update(element);
	}

	@Override
	protected void addChild(IController controller) {
		// Before createContainerController has run, added children are silently dropped.
		if(containerController == null)
			return;
		// Only controllers whose element's runtime key matches one of the table's elements are
		// forwarded to the container.
		if (isContainerElement(controller.getElement())) {
			containerController.addChild(controller);
		}
	}

	@Override
	protected void addChild(IController controller, int index) {
		if(containerController == null)
			return;
		// The index is ignored; the child is appended exactly as in the overload above.
		if (isContainerElement(controller.getElement())) {
			containerController.addChild(controller);
		}
	}
	
	/**
	 * Must be called by a subclass with its children layout before children can be added; the
	 * container wraps the table held at that moment.
	 */
	protected void createContainerController(AbstractLayout childrenComponent) {
		containerController = new TableContainerController(getEngine(), table, childrenComponent);
		containerController.init();
		registerController(containerController);
	}

	/**
	 * Return the alignment for given cell
	 */
	protected String getAlignment(TableCell cell) {
		// LEFT, RIGHT and MIDDLE map to "b", "e" and "c"; any other alignment returns null, and a
		// missing one throws.
		if (cell.getAlignment() == null) {
			throw new IllegalArgumentException("Cannot determine alignment");
		}
		if (cell.getAlignment().equals(AlignType.LEFT)) {
			return "b";
		}
		if (cell.getAlignment().equals(AlignType.RIGHT)) {
			return "e";
		}
		if (cell.getAlignment().equals(AlignType.MIDDLE)) {
			return "c";
		}
		return null;
	}

	protected IController getControllerForCell(TableCell cell) {
		Object cellValue = cell.getValue();
		IVaadinControllerFactory factory = getEngine().getControllerFactory();
		
		IController controller;
		// Invisible elements and plain values both become text controllers, and getDisplayValue
		// returns "" for invisible elements.
		if (cellValue instanceof IElement && ((IElement) cellValue).isVisible()) {
			controller = factory.getController(getEngine(), (IElement) cellValue);
		} else {
			controller = new SimpleTextController(getEngine(), getDisplayValue(cell));
		}
		// Each returned controller is already initialised and registered with this controller.
		controller.init();
		registerController(controller);
		return controller;
	}

	protected String getDisplayValue(TableCell cell) {
		if (cell.getValue() == null) {
			return "";
		}

		Object cellValue = cell.getValue();
		// Branches are tried in order and the first match wins; anything unmatched falls back to
		// toString.
		if (cellValue instanceof IMultilingualText) {
			return ((IMultilingualText) cellValue).getValue(getCurrentLanguage().getCode());
		}

		if (cellValue instanceof String) {
			return (String) cellValue;
		}

		if (cellValue instanceof IPrimitiveValue) {
			return formatValue((IPrimitiveValue) cellValue);
		}

        // Non-primitive values go through the list formatter, so a list of 1 and 2 shows as "1,
        // 2".
        if (cellValue instanceof IValue) {
            return formatValue((IValue)cellValue);
        }
		if (cellValue instanceof IElement && !((IElement) cellValue).isVisible()) {
			return "";
		}
		return cell.getValue().toString();
	}


	/**
	 * Return the display value for the given table cell
	 * 
	 * @return display text
	 */
	protected String getHeader(TableCell cell) {
		if (cell.getValue() == null) {
			return "";
		}

		String header;
		if (cell.getValue() instanceof IElement && !((IElement) cell.getValue()).isVisible()) {
			header = "";
		} else if (cell.getValue() instanceof Asset) {
			header = ((Asset) cell.getValue()).getText().getValue(getCurrentLanguage().getCode());
		} else if (cell.getValue() instanceof TextItem) {
			TextItem textItem = (TextItem) cell.getValue();
			// Only the first text node is shown, cast to TextNode; with no nodes for the language
			// a placeholder naming the language is returned.
			TextElement[] nodes = textItem.getNodes(getCurrentLanguage());
			if (nodes.length > 0) {
				header = ((TextNode) (Object) nodes[0]).getText();
			} else {
				header = "No text for " + getCurrentLanguage().getName();
			}
		} else if (cell.getValue() instanceof IMultilingualText) {
			header = ((IMultilingualText) cell.getValue()).getValue(getCurrentLanguage().getCode());
		} else {
			// Any other value is converted to text by StringValue.parseString.
			header = StringValue.parseString(cell.getValue());
		}
		return header;
	}

	protected List<IElement> getTableElements() {
		// Header cells come first, then row cells in order; only direct cell values are collected,
		// not elements inside nested tables.
		List<IElement> elements = new ArrayList<IElement>();

		// check header
		if (table.getHeader() != null) {
			for (TableCell cell : table.getHeader().getCells()) {
				if (cell.getValue() instanceof IElement) {
					elements.add((IElement) cell.getValue());
				}
			}
		}

		// check rows
		for (TableRow row : table.getRows()) {
			for (TableCell cell : row.getCells()) {
				if (cell.getValue() instanceof IElement) {
					elements.add((IElement) cell.getValue());
				}
			}
		}
		return elements;
	}

	@Override
	protected void removeAllChildren() {
		if(containerController == null) {
			return;
		}
		containerController.removeAllChildren();
	}

	@Override
	protected void removeChild(IController controller) {
		if(containerController == null) {
			return;
		}
		containerController.removeChild(controller);
	}
	
	@Override
	protected void replaceChild(IController originalController, IController newController) {
		if(containerController == null) {
			return;
		}
		// Replacement is handled by the inherited logic, but only once the container exists.
		super.replaceChild(originalController, newController);
	}

	protected boolean isTableChanged(Table oldTable, Table newTable) {
		// Tables are compared by position: row and column counts first, then for each row its
		// column and cell counts, then each cell by equals and equalsContent.
		if (oldTable.getRowCount() != newTable.getRowCount()) {
			return true;
		}

		if (oldTable.getColumnCount() != newTable.getColumnCount()) {
			return true;
		}

		int rowIndex = 0;
		for (TableRow oldRow : oldTable.getRows()) {
			// Safe to index by position because the row counts were already found equal.
			TableRow newRow = newTable.getRowAt(rowIndex);

			if (oldRow.getColumnCount() != newRow.getColumnCount()) {
				return true;
			}

			if (oldRow.getCellCount() != newRow.getCellCount()) {
				return true;
			}

			int cellIndex = 0;
			for (TableCell oldCell : oldRow.getCells()) {
				TableCell newCell = newRow.getCellAt(cellIndex);

				if (!oldCell.equals(newCell) || !oldCell.equalsContent(newCell)) {
					return true;
				}

				// Nested tables are compared recursively only when both cells hold a Table.
				if (oldCell.getValue() instanceof Table && newCell.getValue() instanceof Table) {
					if (isTableChanged((Table) oldCell.getValue(), (Table) newCell.getValue())) {
						return true;
					}
				}
				cellIndex++;
			}
			rowIndex++;
		}

		return false;
	}

	private String formatValue(IPrimitiveValue value) {
		// The language-specific display value is preferred; otherwise the single value is
		// formatted with the default formatter.
		String display = value.getDisplayValue(getCurrentLanguage().getCode(), getCurrentLanguage().getDefaultFormatter());
		return StringUtil.notEmpty(display) ? display : getCurrentLanguage().getDefaultFormatter().format(value.toSingleValue());
	}

	private String formatValue(IValue value) {
		if (value.isSingleValue()) {
			return formatValue(value.toSingleValue());
		} else {
			IListValue listValue = value.toListValue();
			StringBuffer result = new StringBuffer(64);
			for (int i = 0; i < listValue.getValueCount(); i++) {
				String strValue = formatValue(listValue.getValueAt(i));
				// List entries are joined with ", " and a null entry becomes empty text, so "a",
				// null, "c" gives "a, , c".
				result.append(i != 0 ? ", " : "").append((strValue != null) ? strValue : "");
			}
			return result.toString();
		}
	}

	private boolean isContainerElement(IElement element) {
		// Elements are matched by runtime key, not by object equality.
		for (IElement e : table.getElements()) {
			if (EqualsUtil.equals(e.getRuntimeKey(), element.getRuntimeKey())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Container controller
	 */
	static class TableContainerController extends AbstractContentController {

		/**
		 * Layout holding the children
		 */
		private final AbstractLayout holder;

		/**
		 * Content controller for the table whose children layout is the one the subclass passed
		 * in, so child components are placed there.
		 */
		public TableContainerController(IVaadinEngine engine, ICompositeElement element, AbstractLayout holder) {
			super(engine, element);
			this.holder = holder;
		}

		public AbstractLayout getChildrenLayout() {
			return holder;
		}
	}
}
