/*
 * Binds the paged object's item type to Case and adds no members.
 */
package com.ixmevia.web.rest.v1.resource.impl;

public class PagedCases extends PagedObject<Case> {

}
