package com.ixmevia.web.api.model.page.renderer;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.model.Button;
import com.ixmevia.interactions.composer.model.Container;
import com.ixmevia.interactions.composer.model.ContentStyle;
import com.ixmevia.interactions.composer.model.PresentationStyle;
import com.ixmevia.web.api.model.page.element.ElementModel;

/**
 * Model renderer for case list containers.
 * @deprecated Use {@link com.ixmevia.web.api.model.page.renderer.ListRenderer} instead.
 * 
 */
@Deprecated
public class CaseListRenderer extends ContainerRenderer {

	/**
	 * This applies the same template styling as ListRenderer, but matches the case-list container
	 * names.
	 */
	@Override
	public ElementModel toModel(final IElement element, final IRendererContext context) {
		// Content styles are set on the template before the base renderer reads them.
		visit(element);
		return super.toModel(element, context);
	}

	/**
	 * recursively find and prepare case list templates
	 */
	private void visit(IElement element) {
		// Non-container elements are ignored, along with anything nested under them.
		if (element instanceof Container) {
			Container container = (Container) element;
			if ("caseListSearchContainer".equals(container.getName())) {
				container.setContentStyle(ContentStyle.valueOf("tablesearch"));
			} else if ("caseListData".equals(container.getName())) {
				container.setContentStyle(ContentStyle.valueOf("table"));
			} else if ("header".equals(container.getName())) {
				container.setContentStyle(ContentStyle.valueOf("tablerow"));
				// Header cells are handled by visitHeaderElement only, so containers nested deeper
				// in the header row are not styled.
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
			} else if ("caseListNavigationContainer".equals(container.getName())) {
				container.setContentStyle(ContentStyle.valueOf("tablenavigation"));
			}

			// handle child elements
			for (IElement innerElement : container.getElements()) {
				// Containers with unmatched names keep their style, and their children are still
				// visited.
				visit(innerElement);
			} 
		}
	}

	/**
	 * do not descend into the header row, but handle only the direct sub elements
	 */
	private void visitHeaderElement(IElement headerElement) {
		// A header cell containing at least one button with the sort presentation style becomes a
		// sorted header. Any other header cell, including one with no children, becomes a plain
		// table header.
		if (headerElement instanceof Container) {
			Container container = (Container) headerElement;
			// check sort buttons till one is found
			for (IElement innerElement : container.getElements()) {
				// Only direct children are checked, so a sort button nested inside another
				// container is not found.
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
