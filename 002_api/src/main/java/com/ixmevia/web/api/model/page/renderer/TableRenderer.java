/*
 * Converts a framework Table into a tree of web model containers: an outer container holds a table
 * container, which holds an optional header row and one row per table row, each holding one
 * container per cell. Children are linked by key rather than by object, and every inner container
 * and piece of cell content is registered with the context. Cell content is either a rendered
 * element or a text asset.
 */
package com.ixmevia.web.api.model.page.renderer;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.foundation.IListValue;
import com.ixmevia.interactions.foundation.IPrimitiveValue;
import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.foundation.exception.InvalidArgumentException;
import com.ixmevia.interactions.foundation.text.IMultilingualText;
import com.ixmevia.interactions.framework.container.model.table.Table;
import com.ixmevia.interactions.framework.container.model.table.TableCell;
import com.ixmevia.interactions.framework.container.model.table.TableRow;
import com.ixmevia.web.api.model.page.element.Asset;
import com.ixmevia.web.api.model.page.element.Container;
import com.ixmevia.web.api.model.page.element.ElementModel;

public class TableRenderer extends ContainerRenderer {

	@Override
	public ElementModel toModel(IElement element, IRendererContext context) {
		Container tableContainer;

		// Any other element type, including null, is rejected with InvalidArgumentException.
		if (!(element instanceof Table)) {
			throw new InvalidArgumentException("Unexpected element implementation, expecting instance of Table, but was " + element);
		}

		Table table = (Table) element;

		// Actual table container
		tableContainer = new Container();
		tableContainer.setContentStyle("table");

		// assign dedicated runtime key to table container
		if (table.getRuntimeKey() != null) {
			// The _T suffix gives the inner table container a key derived from, but different
			// from, the table's runtime key; without a runtime key no key is set here.
			tableContainer.setKey(table.getRuntimeKey().getKeyString() + "_T");
		}

		// Handle table header
		if (table.getHeader() != null) {
			Container headerRow;

			// Table header itself
			headerRow = new Container();
			this.setModelData(headerRow, table.getHeader());
			headerRow.setContentStyle("tablerow");
			context.registerElement(headerRow);

			// Cells of table header
			for (TableCell cell : table.getHeader().getCells()) {
				headerRow.addChild(processCell(cell, true, context).getKey());
			}

			// Add table header to table container
			tableContainer.addChild(headerRow.getKey());
		}

		// Handle table rows
		TableRow[] tableRows = table.getRows();
		// Rows are appended after the header in array order, and cells follow each row's own
		// order.
		for (int i = 0; i < tableRows.length; i++) {
			Container row; // Table row

			// Table row itself
			row = new Container();
			this.setModelData(row, tableRows[i]);
			row.setContentStyle("tablerow");
			context.registerElement(row);

			// Cells of table row
			for (TableCell cell : tableRows[i].getCells()) {
				row.addChild(processCell(cell, false, context).getKey());
			}

			// Add row to table container
			tableContainer.addChild(row.getKey());
		}

		// Register actual table
		context.registerElement(tableContainer);

		// "Dummy" container to hold the actual table container
		Container result = new Container();
		result.addChild(tableContainer.getKey());
		// The returned outer container holds only the table container's key and gets its remaining
		// data from the table through setContainerData.
		this.setContainerData(result, table, context);

		return result;
	}

	protected Container processCell(TableCell cell, boolean isHeader, IRendererContext context) {
		Container result;

		result = new Container();
		this.setModelData(result, cell);
		context.registerElement(result);

		// set correct style
		if (isHeader) {
			result.setContentStyle("tableheader");
		} else {
			result.setContentStyle("tablecell");
		}

		// render the child element if there is one
		if (cell.getValue() instanceof IElement) {
			ElementModel element;

			// An element value is rendered through the context and registered, and it becomes the
			// cell's only child.
			element = context.render((IElement) cell.getValue());
			context.registerElement(element);
			result.addChild(element.getKey());
		} else {
			String text = null;

			// Multilingual text is read in the request language only, with no default-language
			// fallback; a value of any other type, or null, leaves the cell without a child.
			if (cell.getValue() instanceof IMultilingualText) {
				text = ((IMultilingualText) cell.getValue()).getValue(context.getLanguageCode());
			} else if (cell.getValue() instanceof IPrimitiveValue) {
				text = formatValue((IPrimitiveValue) cell.getValue(), context);
			} else if (cell.getValue() instanceof IValue) {
				text = formatValue((IValue) cell.getValue(), context);
			} else if (cell.getValue() instanceof String) {
				text = String.valueOf(cell.getValue());
			}

			if (text != null) {
				// Generate asset from value
				Asset asset;

				asset = new Asset();
				// The asset key is the cell's key plus _T, so a cell key c1 gives the asset key
				// c1_T.
				asset.setKey(result.getKey() + "_T");
				asset.setText(text);
				context.registerElement(asset);
				result.addChild(asset.getKey());
			}
		}

		return result;
	}

	private String formatValue(IValue value, IRendererContext context) {
		// List values are formatted entry by entry, recursing into nested lists, and joined with
		// ", ". Entries A and B give "A, B", and an empty list gives an empty string.
		if (value.isSingleValue()) {
			return RendererUtil.convertDisplayValue(value.toSingleValue(), context);
		} else {
			IListValue listValue = value.toListValue();
			StringBuffer result;

			result = new StringBuffer(64);

			for (int i = 0; i < listValue.getValueCount(); i++) {
				String strValue;

				strValue = formatValue(listValue.getValueAt(i), context);
				if (strValue != null) {
					result.append((i == 0) ? "" : ", ").append(strValue);
				}
			}

			return result.toString();
		}
	}
}
