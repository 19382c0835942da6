/*
 * Restyles a composer list's containers in place, by container name, into table, row, cell and
 * named header or footer styles, then hands the element to the inherited container conversion.
 * visit walks the tree depth first, while the children of a header go to visitHeaderElement and
 * are not descended into further.
 */
package com.ixmevia.web.api.model.page.renderer;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.model.Container;
import com.ixmevia.interactions.composer.model.ContentStyle;
import com.ixmevia.web.api.model.page.element.ElementModel;

public class ProcessListRenderer extends ContainerRenderer {

	/**
	 * Prefix for the list_header, list_footer and header cell styles; with "process" a list_header
	 * gets "process_header" and a non-empty header child gets "process_header_cell".
	 */
	private final String containerName;

	public ProcessListRenderer(String containerName) {
		this.containerName = containerName;
	}

	/**
	 * @see com.ixmevia.web.api.model.page.renderer.ModelRenderer#toModel(com.ixmevia.interactions.composer.IElement,
	 *      com.ixmevia.web.api.model.page.renderer.IRendererContext)
	 */
	@Override
	public ElementModel toModel(IElement element, IRendererContext context) {
		// Restyling comes first so that the inherited conversion reads the element with its
		// adjusted styles.
		visit(element);
		return super.toModel(element, context);
	}

	private void visit(IElement element) {
		if (element instanceof Container) {
			Container container = (Container) element;

			if ("list_body".equals(container.getName())) {
				container.setContentStyle(ContentStyle.valueOf("table"));
			} else if ("header".equals(container.getName())) {
				container.setContentStyle(ContentStyle.valueOf("tablerow"));
				for (IElement headerElement : container.getElements()) {
					visitHeaderElement(headerElement);
				}

				// every child of header already visited, no further treatment
				// necessary
				return;
			} else if ("row".equals(container.getName())) {
				container.setContentStyle(ContentStyle.valueOf("tablerow"));
			} else if ("cell".equals(container.getName())) {
				container.setContentStyle(ContentStyle.valueOf("tablecell"));
			} else if ("list_header".equals(container.getName())) {
				container.setContentStyle(ContentStyle.valueOf(containerName + "_header"));
			} else if ("list_footer".equals(container.getName())) {
				container.setContentStyle(ContentStyle.valueOf(containerName + "_footer"));
			}

			// Containers whose names match none of the cases above keep their style, but their
			// children are still walked; elements that are not containers are skipped.
			for (IElement child : container.getElements()) {
				visit(child);
			}
		}
	}

	private void visitHeaderElement(IElement element) {
		if (element instanceof Container) {
			Container container = (Container) element;

			// Empty header cells get the generic tableheader style, while cells holding elements
			// get the list-specific header cell style.
			if (container.getElementCount() == 0) {
				container.setContentStyle(ContentStyle.valueOf("tableheader"));
			} else {
				container.setContentStyle(ContentStyle.valueOf(containerName + "_header_cell"));
			}
		}
	}
}
