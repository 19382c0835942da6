/*
 * Prepares an aggregate-list container tree by walking it before handing it to the
 * ContainerRenderer.toModel it inherits. The walk changes each Container's content style in place
 * according to its name (list_body, header, row, cell, list_header, list_footer), and the model
 * the superclass then builds carries those styles. Header rows are handled one level deep only:
 * their direct container children get a header-cell style, and nothing below them is visited.
 */
package com.ixmevia.web.api.model.page.renderer;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.model.Container;
import com.ixmevia.interactions.composer.model.ContentStyle;
import com.ixmevia.web.api.model.page.element.ElementModel;

public class AggregateListRenderer extends ContainerRenderer {

	@Override
	public ElementModel toModel(final IElement element, final IRendererContext context) {
		// The styles must be set before super.toModel runs, because setContainerData reads the
		// content style while building the model; in the other order the model would carry the old
		// styles.
		visit(element);
		return super.toModel(element, context);
	}

	/**
	 * recursively find and prepare specific templates
	 */
	private void visit(IElement element) {
		if (element instanceof Container) {
			Container container = (Container) element;
			if ("list_body".equals(container.getName())) {
				container.setContentStyle(ContentStyle.valueOf("table"));						
			} else if ("header".equals(container.getName())) {
				container.setContentStyle(ContentStyle.valueOf("tablerow"));
				for (IElement innerElement : container.getElements()) {
					// handle header cells
					visitHeader(innerElement);
				} 
				// do not descend into the header row
				return;
			} else if ("row".equals(container.getName())) {
				container.setContentStyle(ContentStyle.valueOf("tablerow"));
			} else if ("cell".equals(container.getName())) {
				container.setContentStyle(ContentStyle.valueOf("tablecell"));
			} else if ("list_header".equals(container.getName())) {
				container.setContentStyle(ContentStyle.valueOf("al_header"));
			} else if ("list_footer".equals(container.getName())) {
				container.setContentStyle(ContentStyle.valueOf("al_footer"));
			}

			// handle child elements
			for (IElement innerElement : container.getElements()) {
				// Recursion reaches every nested Container, including those whose name matched no
				// branch; a child that is not a Container ends the descent there.
				visit(innerElement);
			} 
		}
	}

	/**
	 * do not descend into the header row, but handle only the direct sub elements
	 */
	private void visitHeader(IElement headerElement) {
		if (headerElement instanceof Container) {
			// Example: a header cell with no child elements gets tableheader, while one holding a
			// single button gets al_headercell.
			Container container = (Container) headerElement;

			// headers without children become plain table headers
			if (container.getElementCount() == 0) {
				container.setContentStyle(ContentStyle.valueOf("tableheader"));						
			} else {
				container.setContentStyle(ContentStyle.valueOf("al_headercell"));											
			}
		}
	} 

}
