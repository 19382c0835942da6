package com.ixmevia.web.rest.v1.resource;

import java.util.List;

/**
 * Defines all functionality for paged object.
 * 
 * @param <T>
 *        The type that needs to be paged.
 */
public interface IPagedObject<T> {

    /**
     * Holds only the items of the current page, not the whole collection.
     */
    public List<T> getItems();

    public void setItems(List<T> items);

    public Integer getPage();

    public void setPage(Integer page);

    public Integer getPageSize();

    public void setPageSize(Integer pageSize);

    /**
     * Derived from the total count and page size; nothing here keeps the two consistent.
     */
    public Integer getNrOfPages();

    public void setNrOfPages(Integer nrOfPages);

    public Integer getItemsTotalCount();

    public void setItemsTotalCount(Integer itemsTotalCount);

}
