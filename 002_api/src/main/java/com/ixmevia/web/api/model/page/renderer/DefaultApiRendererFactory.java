/*
 * Picks a renderer by checking the element's type in a fixed order and returns a new renderer
 * instance on every call. The first matching check wins, so an element implementing several of
 * these types gets the renderer of the earliest one; a null element throws, and an element of no
 * listed type gets UnknownRenderer, so the result is never null.
 */
package com.ixmevia.web.api.model.page.renderer;

import com.ixmevia.interactions.composer.IAsset;
import com.ixmevia.interactions.composer.IButton;
import com.ixmevia.interactions.composer.IContainer;
import com.ixmevia.interactions.composer.IContentItem;
import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.IField;
import com.ixmevia.interactions.composer.IImage;
import com.ixmevia.interactions.composer.IPage;
import com.ixmevia.interactions.composer.ITextItem;
import com.ixmevia.interactions.composer.model.FailedElement;
import com.ixmevia.interactions.framework.container.breadcrumb.model.BreadCrumb;
import com.ixmevia.interactions.framework.container.link.Link;
import com.ixmevia.interactions.framework.container.model.table.Table;

public class DefaultApiRendererFactory implements IApiRendererFactory {

	public IModelRenderer getRenderer(IElement element) {
		if (element == null) {
			throw new IllegalArgumentException("element is mandatory");
		}
		if (element instanceof IAsset) {
			return new AssetRenderer();
		}
		if (element instanceof IButton) {
			return new ButtonRenderer();
		}
		if (element instanceof IPage) {
			return new PageRenderer();
		}
		// FailedElement is checked before IContentItem, IField and the container branch, so a
		// failed element is rendered as a failure whatever else it implements.
		if (element instanceof FailedElement) {
			return new FailedElementRenderer();
		}
		if (element instanceof IContentItem) {
			return new ContentItemRenderer();
		}
		if (element instanceof IField) {
			return new FieldRenderer();
		}
		if (element instanceof IImage) {
			return new ImageRenderer();
		}
		if (element instanceof ITextItem) {
			return new TextItemRenderer();
		}
		if (element instanceof Link) {
			return new LinkRenderer();
		}
		if (element instanceof BreadCrumb) {
			return new BreadCrumbRenderer();
		}
		if (element instanceof Table) {
			return new TableRenderer();
		}
		// Type names are compared exactly and case-sensitively; any other name, including null,
		// falls back to ContainerRenderer.
		if (element instanceof IContainer) {
			String typeName = ((IContainer) element).getTypeName();
			if ("AQ_WorkList".equals(typeName) || "AQ_CaseList".equals(typeName)) {
				return new ProcessListRenderer("listplus");
			} else if ("AQ_InstanceList".equals(typeName)) {
				return new ListRenderer();
			} else if ("AQ_Aggregate_List".equals(typeName)) {
				return new AggregateListRenderer();
			}
			
			return new ContainerRenderer();
		}
		
		return new UnknownRenderer();
	}
}
