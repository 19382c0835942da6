package com.ixmevia.web.rest.v1.paginator;

import com.ixmevia.web.rest.v1.exception.InvalidParameterException;

import java.util.List;

/**
 * A factory class for paginators. Options of paginators depend on the default page and page size values given through
 * {@link PaginatorFactory#PaginatorFactory(Integer, Integer)}, which are used when a paginator is requested without
 * a page number or page size.
 */
public class PaginatorFactory {

    private final Integer defaultPageSize;

    private final Integer defaultPageNumber;

    /**
     * Note the argument order: page number first, then page size.
     */
    public PaginatorFactory(final Integer pageNumberDefault, final Integer pageSizeDefault) {
        this.defaultPageSize = pageSizeDefault;
        this.defaultPageNumber = pageNumberDefault;
    }

    /**
     * Returns a filtering paginator.
     * <p>
     * Checks if the given argument is valid, sets to default if any is null, creates the paginator and returns it.
     * 
     * @param list
     *            the list to paginate.
     * @param pageNumber
     *            may be null if lacks in a url.
     * @param pageSize
     *            may be null if lacks in a url.
     * @throws InvalidParameterException
     *             when pageSize or pageNumber is given and is less or equal 0.
     * @return the created filtering paginator. The number of items of a paginator equals the size of the list.
     */
    public <T> IPaginator<T> createFilteringPaginatorFor(final List<T> list, final Integer pageNumber,
            final Integer pageSize) {
        // Validation runs on the raw arguments, before defaults are applied, so the defaults
        // themselves are never checked. Null means "use the default".
        validatePageSize(pageSize);
        validatePageNumber(pageNumber);

        // An explicit page number is checked against the last page only inside the Paginator
        // constructor, which throws InvalidParameterException.
        Integer pageNumberValue = pageNumber == null ? this.defaultPageNumber : pageNumber;
        Integer pageSizeValue = pageSize == null ? this.defaultPageSize : pageSize;

        return new FilteringPaginator<>(list, pageNumberValue, pageSizeValue);
    }

    /**
     * Returns a non-filtering paginator.
     * 
     * @param list
     *            the list to paginate.
     * @param pageNumber
     *            may be null if lacks in a url.
     * @param pageSize
     *            may be null if lacks in a url.
     * @param itemCount
     *            the total number of items, must not be null or negative.
     * @throws InvalidParameterException
     *             when pageSize or pageNumber is given and is less or equal 0, or itemCount is invalid.
     * @return the created non-filtering paginator.
     */
    public <T> IPaginator<T> createNonFilteringPaginatorFor(final List<T> list, final Integer pageNumber,
            final Integer pageSize, final Integer itemCount) {
        validatePageSize(pageSize);
        validatePageNumber(pageNumber);
        // A null count is rejected here, because the Paginator arithmetic would fail on it.
        validateItemCount(itemCount);

        Integer pageNumberValue = pageNumber == null ? this.defaultPageNumber : pageNumber;
        Integer pageSizeValue = pageSize == null ? this.defaultPageSize : pageSize;

        return new NonFilteringPaginator<>(list, pageNumberValue, pageSizeValue, itemCount);
    }

    /**
     * Zero is rejected because it would cause division by zero in calculateLastPage.
     */
    private static void validatePageSize(final Integer pageSize) {
        if (pageSize != null && pageSize <= 0) {
            throw new InvalidParameterException("The 'pageSize' parameter must be greater than 0.");
        }
    }

    private static void validatePageNumber(final Integer pageNumber) {
        if (pageNumber != null && pageNumber <= 0) {
            throw new InvalidParameterException("The 'pageNumber' parameter must be greater than 0.");
        }
    }

    private static void validateItemCount(final Integer itemCount) {
        if (itemCount == null || itemCount < 0) {
            throw new InvalidParameterException("The 'itemCount' parameter must be greater or equal than 0.");
        }
    }
}
