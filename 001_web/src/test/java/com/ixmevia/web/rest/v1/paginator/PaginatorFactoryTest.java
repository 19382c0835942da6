/*
 * Checks the page arithmetic and argument checks of PaginatorFactory on lists of consecutive
 * integers, whose values equal their positions, so a page's contents are easy to predict. With a
 * null page size, 25 items come out as 3 pages of up to 10 items.
 */
package com.ixmevia.web.rest.v1.paginator;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.ixmevia.web.rest.v1.exception.InvalidParameterException;
import com.ixmevia.web.rest.v1.resource.impl.PagedObject;

public class PaginatorFactoryTest {

    private final PaginatorFactory factory = new PaginatorFactory(1, 10);

    private static List<Integer> numbers(int count) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(i);
        }
        return list;
    }

    @Test
    public void lastPageHoldsTheRemainderAndDefaultsApply() {
        // Page 3 of 25 items at the default size of 10 holds items 20 to 24. The previous page is
        // 2, and the next page stays 3 because there is no fourth page.
        IPaginator<Integer> paginator = factory.createFilteringPaginatorFor(numbers(25), 3, null);
        PagedObject<Integer> paged = new PagedObject<>();
        paginator.paginateList(paged);

        assertEquals(Arrays.asList(20, 21, 22, 23, 24), paged.getItems());
        assertEquals(Integer.valueOf(3), paged.getNrOfPages());
        assertEquals(Integer.valueOf(25), paged.getItemsTotalCount());
        assertEquals(Integer.valueOf(2), paginator.getPrevPage());
        assertEquals(Integer.valueOf(3), paginator.getNextPage());
    }

    @Test(expected = InvalidParameterException.class)
    public void pageBeyondTheLastIsRefused() {
        // 25 items at 10 a page make 3 pages, so page 4 is refused.
        factory.createFilteringPaginatorFor(numbers(25), 4, 10);
    }

    @Test(expected = InvalidParameterException.class)
    public void zeroPageSizeIsRefused() {
        // A page size of 0 is refused even though the list has items.
        factory.createNonFilteringPaginatorFor(numbers(5), 1, 0, 5);
    }
}
