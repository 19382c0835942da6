package com.ixmevia.web.api.model.page.renderer;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.model.Button;
import com.ixmevia.interactions.composer.model.Container;
import com.ixmevia.interactions.composer.model.ContentStyle;
import com.ixmevia.interactions.composer.model.PresentationStyle;
import com.ixmevia.web.api.model.page.element.ElementModel;

/**
 * Renders an instance list, first setting content styles on the named template containers so that
 * the base renderer outputs them as a table.
 */
public class ListRenderer extends ContainerRenderer {

	@Override
	public ElementModel toModel(final IElement element, final IRendererContext context) {
		// The styling must happen before super.toModel, which reads the content styles.
		visit(element);
		return super.toModel(element, context);
	}

	/**
	 * recursively find and prepare list templates
	 */
	private void visit(IElement element) {
		// Non-container elements, and everything under them, are skipped.
		if (element instanceof Container) {
			Container container = (Container) element;
			if ("searchContainer".equals(container.getName())) {
				container.setContentStyle(ContentStyle.valueOf("tablesearch"));
			} else if ("listData".equals(container.getName())) {
				container.setContentStyle(ContentStyle.valueOf("table"));
			} else if ("header".equals(container.getName())) {
				container.setContentStyle(ContentStyle.valueOf("tablerow"));
				// Only the direct header cells are styled, and the header row is not visited
				// further.
				for (IElement innerElement : container.getElements()) {
					// handle header cells with sort buttons
					visitHeaderElement(innerElement);
				} 
				// do not descend into the header row
				return;
			} else if ("cell".equals(container.getName())) {
				container.setContentStyle(ContentStyle.valueOf("tablecell"));
			} else if ("row".equals(container.getName())) {
				container.setContentStyle(ContentStyle.valueOf("tablerow"));
			} else if ("navigationContainer".equals(container.getName())) {
				container.setContentStyle(ContentStyle.valueOf("tablenavigation"));
			}

			// handle child elements
			for (IElement innerElement : container.getElements()) {
				// Children of containers with unmatched names are still visited.
				visit(innerElement);
			} 
		}
	}

	/**
	 * do not descend into the header row, but handle only the direct sub elements
	 */
	private void visitHeaderElement(IElement headerElement) {
		// A header cell with a direct child sort button becomes "tablesortedheader"; every other
		// header cell becomes "tableheader".
		if (headerElement instanceof Container) {
			Container container = (Container) headerElement;
			// check sort buttons till one is found
			for (IElement innerElement : container.getElements()) {
				if (innerElement instanceof Button && ((Button) innerElement).hasPresentationStyle(PresentationStyle.valueOf("sort"))) {							
					// set table header with hint for sort button
					container.setContentStyle(ContentStyle.valueOf("tablesortedheader"));
					// exit this method as soon as the first sort button was found 				
					return; 
				}
			}
			// set table header
			container.setContentStyle(ContentStyle.valueOf("tableheader"));						
		}
	} 

}
