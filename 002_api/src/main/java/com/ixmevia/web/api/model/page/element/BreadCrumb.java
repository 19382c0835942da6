/*
 * Composite element reported with type "breadcrumb" and no fields of its own.
 */
package com.ixmevia.web.api.model.page.element;

public class BreadCrumb extends CompositeModel {
	@Override
	public String getType() {
		return "breadcrumb";
	}
}
