/*
 * Binds the paged object's item type to Project and adds no members.
 */
package com.ixmevia.web.rest.v1.resource.impl;

public class PagedProjects extends PagedObject<Project> {

}
