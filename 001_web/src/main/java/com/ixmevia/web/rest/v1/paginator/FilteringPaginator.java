/*
 * Pages an in-memory list whose size is the total item count; paginateList sets the page metadata,
 * then appends the current page's slice of the list to the paged object.
 */
package com.ixmevia.web.rest.v1.paginator;

import com.ixmevia.web.rest.v1.resource.IPagedObject;

import java.util.List;

public final class FilteringPaginator<T> extends Paginator<T> {

    FilteringPaginator(final List<T> list, final Integer pageNumber, final Integer pageSize) {
        super(list, pageNumber, pageSize, list.size());
    }

    @Override
    public void paginateList(IPagedObject<T> pagedObject) {
        paginate(pagedObject);
        // With 25 items, size 10 and page 3, start is 20 and, since page 3 is last, stop is 25, so
        // items 20 to 24 are copied.
        int start = getItemStartIndex();
        int stop = getItemEndIndex();

        for (int i = start; i < stop; i++) {
            pagedObject.getItems().add(getList().get(i));
        }
    }

    private Integer getItemStartIndex() {
        return (getPageNumber() - 1) * getPageSize();
    }

    private Integer getItemEndIndex() {
        if (getPageNumber().equals(getLastPage())) {
            return getNumberOfItems();
        }

        return getPageNumber() * getPageSize();
    }
}
