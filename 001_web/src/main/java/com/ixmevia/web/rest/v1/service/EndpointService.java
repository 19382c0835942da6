/*
 * Exposes the configured HTTP and SOAP connections as endpoint resources that carry a name and a
 * URL, either listed in sorted pages or fetched by name. getEndpoints gathers the names of both
 * connection types and looks each one up in the connection manager. It then builds and links an
 * endpoint for each SOAP or HTTP connection, sorts the result, pages it in memory, and links the
 * page. forPaged supplies the resource factory and paginator factory that listing needs. forSingle
 * holds only the manager and the linker, which is all getEndpoint uses to fill a caller-provided
 * resource.
 */
package com.ixmevia.web.rest.v1.service;

import com.ixmevia.interactions.foundation.connectivity.ConnectionType;
import com.ixmevia.interactions.foundation.connectivity.IConnection;
import com.ixmevia.interactions.foundation.connectivity.IConnectionManager;
import com.ixmevia.interactions.foundation.connectivity.IHttpConnection;
import com.ixmevia.interactions.foundation.connectivity.ISoapConnection;
import com.ixmevia.interactions.foundation.connectivity.exception.UnknownConnectionException;
import com.ixmevia.interactions.foundation.logging.LogFactory;
import com.ixmevia.interactions.foundation.logging.Logger;
import com.ixmevia.web.rest.v1.exception.ResourceNotFoundException;
import com.ixmevia.web.rest.v1.exception.RestException;
import com.ixmevia.web.rest.v1.linker.IResourceLinker;
import com.ixmevia.web.rest.v1.paginator.IPaginator;
import com.ixmevia.web.rest.v1.paginator.PaginatorFactory;
import com.ixmevia.web.rest.v1.resource.IEndpoint;
import com.ixmevia.web.rest.v1.resource.IPagedObject;
import com.ixmevia.web.rest.v1.resource.IResourceFactory;
import com.ixmevia.web.rest.v1.sorter.SorterFactory;
import com.ixmevia.web.rest.v1.sorter.impl.EndpointComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EndpointService {
    
    private static final Logger LOG = LogFactory.getLogger(EndpointService.class);
    
    private IConnectionManager manager;
    private PaginatorFactory paginatorFactory;
    /**
     * Only forPaged sets this and paginatorFactory; a forSingle instance leaves both null.
     */
    private IResourceFactory resourceFactory;
    private IResourceLinker<IEndpoint> linker;
    
    private EndpointService(IConnectionManager manager,
                            IResourceFactory resourceFactory,
                            IResourceLinker<IEndpoint> linker,
                            PaginatorFactory paginatorFactory) {
        this.manager = manager;
        this.resourceFactory = resourceFactory;
        this.linker = linker;
        this.paginatorFactory = paginatorFactory;
    }
    
    private EndpointService(IConnectionManager manager, 
                            IResourceLinker<IEndpoint> linker) {
        this.manager = manager;
        this.linker = linker;
    }
    
    public static EndpointService forPaged(IConnectionManager manager, 
                                           IResourceFactory resourceFactory,
                                           IResourceLinker<IEndpoint> linker,
                                           PaginatorFactory paginatorFactory) {
        return new EndpointService(manager, resourceFactory, linker, paginatorFactory);
    }
    
    public static EndpointService forSingle(IConnectionManager manager, 
                                            IResourceLinker<IEndpoint> linker) {
        return new EndpointService(manager, linker);
    }
    
    /**
     * Each endpoint in the list takes its name from the manager's name list, while getEndpoint
     * takes the name from the connection itself.
     */
    public void getEndpoints(IPagedObject<IEndpoint> pagedObject, 
                             Integer page,
                             Integer pageSize, 
                             String sort) {
        try {
            List<IEndpoint> endpoints = new ArrayList<IEndpoint>();
            
            // HTTP names come first, then SOAP names. The list is not deduplicated, so a name
            // reported for both types yields two endpoints.
            List<String> names = getAvailableConnectionNames();
            
            for (String name : names) {
                IConnection connection = manager.getConnection(name);
                IEndpoint endpoint = null;
                
                // SOAP is tested before HTTP, so a connection that implements both is built from
                // its SOAP URL. Connections of any other kind, and null, are skipped before
                // linking, so a null endpoint never reaches the linker.
                if (connection instanceof ISoapConnection) {
                    ISoapConnection soapConnection = (ISoapConnection) connection;
                    endpoint = resourceFactory.createEndpoint(name, soapConnection.getUrl());
                    
                } else if (connection instanceof IHttpConnection) {
                    IHttpConnection httpConnection = (IHttpConnection) connection;
                    endpoint = resourceFactory.createEndpoint(name, httpConnection.getUrl());
                    
                } else {
                    continue;
                }
                
                linker.link(endpoint);
                endpoints.add(endpoint);
            }
            
            // The sorter's return value is not kept; the endpoints list itself is what gets paged.
            SorterFactory.fromSortString(sort, new EndpointComparator()).sort(endpoints);
             
            IPaginator<IEndpoint> paginator = paginatorFactory.createFilteringPaginatorFor(endpoints, page, pageSize);
            paginator.paginateList(pagedObject);
            
            linker.link(pagedObject, paginator);
        } catch (RestException e) {
            throw e;
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            throw new RestException("internal error", e);
        }
    }
    
    /**
     * Arrays.asList gives a fixed-size list, so the HTTP names are copied into an ArrayList first.
     * Otherwise addAll would throw UnsupportedOperationException when appending the SOAP names.
     */
    private List<String> getAvailableConnectionNames() {
        String[] httpConnectionNames = manager.getConnectionNames(ConnectionType.HTTP);
        String[] soapConnectionNames = manager.getConnectionNames(ConnectionType.SOAP);
        
        List<String> result = new ArrayList<String>(Arrays.asList(httpConnectionNames));
        result.addAll(Arrays.asList(soapConnectionNames));
        
        return result;
    }
    
    /**
     * A null or unsupported connection fails instanceof on both branches and is thrown as
     * UnknownConnectionException. Both that and any UnknownConnectionException from the manager
     * lookup become ResourceNotFoundException.
     */
    public void getEndpoint(IEndpoint resource, String name) {
        try {
            IConnection connection = manager.getConnection(name);
            
            if (connection instanceof ISoapConnection) {
                ISoapConnection soapConnection = (ISoapConnection) connection;
                resource.setName(soapConnection.getName());
                resource.setUrl(soapConnection.getUrl());
            } else if (connection instanceof IHttpConnection) {
                IHttpConnection httpConnection = (IHttpConnection) connection;
                resource.setName(httpConnection.getName());
                resource.setUrl(httpConnection.getUrl());
            } else {
                throw new UnknownConnectionException(name);
            }
            
            linker.link(resource);
        } catch (UnknownConnectionException e) {
            // The endpoint name comes from the argument, and this maps to not found instead of
            // reaching the generic internal-error handler.
            throw new ResourceNotFoundException("Endpoint '" + name + "' could not be found");
        } catch (RestException e) {
            throw e;
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            throw new RestException("internal error", e);
        }
    }
}
