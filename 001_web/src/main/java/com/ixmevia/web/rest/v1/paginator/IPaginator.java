package com.ixmevia.web.rest.v1.paginator;

import com.ixmevia.web.rest.v1.resource.IPagedObject;

/**
 * An interface for paginator class. One instance of paginator can be used only to paginate object lists of one type.
 * When creating a paginator class a list and a page information should be provided. Paginator objects are immutable.
 * <p>
 * The number of all items for use with paginator can be quickly calculated and given as a constructor argument or be
 * the same as the length of a list the paginator object is instantiated with.
 * <p>
 * The first case can be used e.g. if the list is paginated in the backend side and the paginator should finally become
 * a part of a paged object which doesn't contain the whole list. In this case long calculation of the number of all
 * items in the list can be avoided, as many times this number is unknown to the programmer.
 * <p>
 * The second case can be used e.g. if the list is paginated in the paginator object only for constructing a paged object
 * which will return only a single page item of the whole list.
 */
public interface IPaginator<T> {

    /**
     * All values are fixed at construction time; first page is 1 and the number of pages equals
     * the last page.
     */
    Integer getPageSize();

    Integer getPageNumber();

    Integer getFirstPage();

    Integer getLastPage();

    /**
     * At page 1 this returns 1 rather than null, and on the last page getNextPage returns the same
     * page; use hasPrevPage or hasNextPage to test for existence.
     */
    Integer getPrevPage();

    Integer getNextPage();

    Integer getNumberOfItems();

    Integer getNumberOfPages();

    /**
     * True only when the current page is after the first page.
     */
    boolean hasPrevPage();

    /**
     * True only when the current page is before the last page.
     */
    boolean hasNextPage();

    /**
     * Paginates a list specifying the items of the page a paged object is currently representing.
     * 
     * @param pagedObject
     *            the paged object to fill.
     */
    void paginateList(IPagedObject<T> pagedObject);
}
