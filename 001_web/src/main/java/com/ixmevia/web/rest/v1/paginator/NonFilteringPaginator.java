/*
 * Wraps a list that already holds only the current page, with a separately known total;
 * paginateList sets the metadata and hands over that list whole.
 */
package com.ixmevia.web.rest.v1.paginator;

import com.ixmevia.web.rest.v1.resource.IPagedObject;

import java.util.List;

public final class NonFilteringPaginator<T> extends Paginator<T> {

    NonFilteringPaginator(final List<T> list, final Integer pageNumber, final Integer pageSize,
            final Integer itemCount) {
        super(list, pageNumber, pageSize, itemCount);
    }

    @Override
    public void paginateList(IPagedObject<T> pagedObject) {
        paginate(pagedObject);
        pagedObject.setItems(getList());
    }
}
