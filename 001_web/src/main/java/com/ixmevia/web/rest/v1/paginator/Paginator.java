/*
 * Derives all paging numbers once from a page number, a page size and a total item count, and
 * shares them with subclasses, which decide how the list becomes page items. The constructor
 * computes the first, last, prev and next pages, then rejects a page number past the last page.
 * paginate copies this metadata into a paged object. The numeric arguments must be non-null,
 * because the arithmetic unboxes them.
 */
package com.ixmevia.web.rest.v1.paginator;

import com.ixmevia.web.rest.v1.exception.InvalidParameterException;
import com.ixmevia.web.rest.v1.resource.IPagedObject;

import java.util.List;

/**
 * {@inheritDoc}
 * <p>
 * This class supports calculating of all pagination related properties that can be useful for paging related resources.
 * Immutable.
 * <p>
 * The class supports both cases of the paginator: when the number of items is the same as the list length and when some
 * other number of items is given, e.g. the number the programmer already has.
 */
public abstract class Paginator<T> implements IPaginator<T> {

    private final List<T> list;

    private final Integer pageNumber;

    private final Integer pageSize;

    /**
     * The total item count, which may exceed the list length when the list holds only one page.
     */
    private final Integer itemCount;

    private final Integer firstPage;

    private final Integer lastPage;

    private final Integer prevPage;

    private final Integer nextPage;

    public Paginator(final List<T> list, final Integer pageNumber, final Integer pageSize, final Integer itemCount) {
        this.list = list;
        this.itemCount = itemCount;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;

        this.firstPage = 1;
        this.lastPage = calculateLastPage(pageSize, itemCount);
        this.prevPage = calculatePrevPage(pageNumber);
        this.nextPage = calculateNextPage(pageNumber, lastPage);

        // Runs last because it reads lastPage. Only the upper bound is checked, e.g. 25 items with
        // size 10 and page 4 fails with "between 1 and 3".
        this.validatePageNumber();
    }

    private void validatePageNumber() {
        if (pageNumber > getLastPage()) {
            throw new InvalidParameterException(
                    "The page number must be an integer between 1 and " + this.getNumberOfPages() + ".");
        }
    }

    @Override
    public Integer getPageSize() {
        return this.pageSize;
    }

    @Override
    public Integer getPageNumber() {
        return this.pageNumber;
    }

    @Override
    public Integer getFirstPage() {
        return this.firstPage;
    }

    @Override
    public Integer getLastPage() {
        return this.lastPage;
    }

    @Override
    public Integer getPrevPage() {
        return this.prevPage;
    }

    @Override
    public Integer getNextPage() {
        return this.nextPage;
    }

    @Override
    public Integer getNumberOfItems() {
        return this.itemCount;
    }

    @Override
    public Integer getNumberOfPages() {
        return this.lastPage;
    }

    /**
     * prevPage and nextPage fall back to the current page at either end, so these checks, not
     * those values, tell whether a neighbouring page exists.
     */
    @Override
    public boolean hasPrevPage() {
        return this.pageNumber > this.firstPage;
    }

    @Override
    public boolean hasNextPage() {
        return this.pageNumber < this.lastPage;
    }

    private static Integer calculateLastPage(final Integer pageSize, final Integer itemCount) {
        // Zero items still count as one page, so page 1 stays valid. Otherwise this is a ceiling
        // division: 20 items of size 10 give 2 pages, and 25 give 3.
        if (itemCount.equals(pageSize) || itemCount == 0) {
            return 1;
        }

        if ((itemCount % pageSize) == 0) {
            return itemCount / pageSize;
        }

        return (itemCount / pageSize) + 1;
    }

    private static Integer calculatePrevPage(final Integer pageNumber) {
        if (pageNumber == 1) {
            return 1;
        }

        return pageNumber - 1;
    }

    private static Integer calculateNextPage(final Integer pageNumber, final Integer lastPage) {
        if (pageNumber.equals(lastPage)) {
            return pageNumber;
        }

        return pageNumber + 1;
    }

    /**
     * Subclasses call this before filling the items; it sets page, page size, page count and total
     * count.
     */
    protected void paginate(IPagedObject<T> pagedObject) {
        pagedObject.setPage(this.pageNumber);
        pagedObject.setPageSize(this.pageSize);
        pagedObject.setNrOfPages(this.getNumberOfPages());
        pagedObject.setItemsTotalCount(this.itemCount);
    }

    protected List<T> getList() {
        return this.list;
    }
}
