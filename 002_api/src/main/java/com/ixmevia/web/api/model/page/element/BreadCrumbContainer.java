/*
 * Composite element of type "breadcrumbcontainer" that adds nothing beyond its child list.
 */
package com.ixmevia.web.api.model.page.element;

public class BreadCrumbContainer extends CompositeModel {
	@Override
	public String getType() {
		return "breadcrumbcontainer";
	}
}
