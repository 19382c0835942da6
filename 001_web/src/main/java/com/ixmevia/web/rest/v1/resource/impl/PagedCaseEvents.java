/*
 * Binds the paged object's item type to CaseEvent and adds no members.
 */
package com.ixmevia.web.rest.v1.resource.impl;

public class PagedCaseEvents extends PagedObject<CaseEvent> {
}
