/*
 * Binds the paged object's item type to Shortcut and adds no members.
 */
package com.ixmevia.web.rest.v1.resource.impl;

public class PagedShortcuts extends PagedObject<Shortcut> {

}
