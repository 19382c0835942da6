/*
 * Contract for adding hypermedia links to a single resource or to one page of resources.
 */
package com.ixmevia.web.rest.v1.linker;

import com.ixmevia.web.rest.v1.paginator.IPaginator;
import com.ixmevia.web.rest.v1.resource.IPagedObject;

public interface IResourceLinker<T> {

    public void link(T resource);

    public void link(IPagedObject<T> pagedResource, IPaginator<T> paginator);

}
