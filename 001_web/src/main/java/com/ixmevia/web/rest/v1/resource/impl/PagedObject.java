/*
 * Holds one page of a larger result set: the items on that page plus the page number, page size,
 * page count and total item count, as a Spring HATEOAS resource described for Swagger. Every count
 * is a boxed Integer that stays null until a caller sets it. Nothing here derives or checks the
 * counts against each other or against the item list, so the caller must keep them consistent. For
 * example, 25 items at a page size of 10 call for a page count of 3.
 */
package com.ixmevia.web.rest.v1.resource.impl;

import com.ixmevia.web.rest.v1.resource.IPagedObject;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.ResourceSupport;

/**
 * Pageable collection of an objects.
 * 
 * @param <T>
 *        Type of the objects.
 */

@ApiModel(value = "Paged Object", description = "An object that contains paged collections.")
public class PagedObject<T> extends ResourceSupport implements IPagedObject<T> {

    /**
     * Paged collection
     */
    @ApiModelProperty(value = "The paged collection.")
    private List<T> items = new ArrayList<T>();

    /**
     * Page number
     */
    @ApiModelProperty(value = "The page number.")
    private Integer page;

    /**
     * Paged number of items
     */
    @ApiModelProperty(value = "The number of items in the page.")
    private Integer pageSize;

    /**
     * Number of pages
     */
    @ApiModelProperty(value = "The number of pages.")
    private Integer numberOfPages;

    /**
     * Total item count
     */
    @ApiModelProperty(value = "The total number of items.")
    private Integer totalItemCount;

    /**
     * Returns null and hides it from JSON, so ResourceSupport writes no id link for a page.
     */
    @JsonIgnore
    public Link getId() {
        return null;
    }

    /** Getter/Setters **/

    public List<T> getItems() {
        // Returns the live list, which starts as an empty ArrayList, so callers can add items to
        // it directly without calling setItems.
        return items;
    }

    @Override
    public void setItems(List<T> items) {
        // Replaces the list reference; passing null makes getItems return null instead of an empty
        // list.
        this.items = items;
    }

    @Override
    public Integer getPage() {
        return page;
    }

    @Override
    public void setPage(Integer page) {
        this.page = page;
    }

    @Override
    public Integer getPageSize() {
        return pageSize;
    }

    @Override
    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public Integer getNrOfPages() {
        return numberOfPages;
    }

    @Override
    public void setNrOfPages(Integer nrOfPages) {
        // The interface calls this value nrOfPages and the field calls it numberOfPages, so a
        // rename has to cover both names.
        numberOfPages = nrOfPages;
    }

    @Override
    public Integer getItemsTotalCount() {
        return totalItemCount;
    }

    @Override
    public void setItemsTotalCount(Integer itemsTotalCount) {
        // Likewise, the interface name itemsTotalCount is stored in the field totalItemCount.
        totalItemCount = itemsTotalCount;
    }
}
