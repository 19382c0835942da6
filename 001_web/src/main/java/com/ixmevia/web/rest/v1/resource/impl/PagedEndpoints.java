/*
 * Binds the paged object's item type to Endpoint and adds no members.
 */
package com.ixmevia.web.rest.v1.resource.impl;

public class PagedEndpoints extends PagedObject<Endpoint> {

}
