/*
 * Serves the configured webservice endpoints over REST under /endpoints, as a paged list or a
 * single endpoint by name. Both handlers pass an AnnotatedConnectionManagerFactory to
 * EndpointService together with a resource factory, linker and paginator. That factory is not
 * injected: onApplicationEvent creates it when the refreshed context's parent is an
 * IxmeviaXmlWebApplicationContext. Until such an event arrives, the handlers pass a null manager.
 */
package com.ixmevia.web.rest.v1.controller;

import com.ixmevia.web.config.annotation.factory.AnnotatedConnectionManagerFactory;
import com.ixmevia.web.context.IxmeviaXmlWebApplicationContext;
import com.ixmevia.web.rest.v1.converter.impl.PagedObjectConverter;
import com.ixmevia.web.rest.v1.linker.IResourceLinker;
import com.ixmevia.web.rest.v1.linker.impl.EndpointLinker;
import com.ixmevia.web.rest.v1.paginator.PaginatorFactory;
import com.ixmevia.web.rest.v1.resource.IEndpoint;
import com.ixmevia.web.rest.v1.resource.IResourceFactory;
import com.ixmevia.web.rest.v1.resource.impl.Endpoint;
import com.ixmevia.web.rest.v1.resource.impl.PagedEndpoints;
import com.ixmevia.web.rest.v1.resource.impl.PagedObject;
import com.ixmevia.web.rest.v1.resource.impl.ResourceFactory;
import com.ixmevia.web.rest.v1.service.EndpointService;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@Api(value = "Endpoints", description = "Responsible for operations on endpoints.", position = 3)
@Controller
@RequestMapping(value = EndpointsRestController.MAPPING, produces = { MediaType.APPLICATION_JSON_VALUE })
public class EndpointsRestController extends AbstractRestController implements ApplicationListener<ContextRefreshedEvent> {

	public final static String NAME = "endpoints";
	public final static String MAPPING = "/" + NAME;

	// Set only by onApplicationEvent and replaced on each qualifying refresh; it is null before
	// the first one.
	private AnnotatedConnectionManagerFactory manager;

	private IResourceFactory resourceFactory;
	private PaginatorFactory paginatorFactory;
	private IResourceLinker<IEndpoint> linker;

	// No dependencies are injected; the factories and a default linker without sort are created
	// here and shared by all requests.
	public EndpointsRestController() {

		resourceFactory = new ResourceFactory();
		paginatorFactory = new PaginatorFactory(DEFAULT_PAGE_NUMBER, DEFAULT_PAGE_SIZE);
		linker = new EndpointLinker();
	}

	@ApiOperation(value = "List Endpoints", notes = "Returns the configured endpoints for webservices as a paged list.", position = 0)
	@RequestMapping(method = RequestMethod.GET)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public PagedEndpoints getEndpoints(
			@ApiParam(name = "page", value = "The page number.") @RequestParam(required = false) Integer page,
			@ApiParam(name = "pageSize", value = "The items per page.") @RequestParam(required = false) Integer pageSize,
			@ApiParam(name = "sort", value = "The properties to sort on (comma separated).") @RequestParam(required = false) String sort) {

		PagedObject<IEndpoint> result = new PagedObject<>();

		// Builds a linker with this request's sort on each call instead of using the shared one.
		// There is no WebRequest parameter, so no query filters are read and the list depends only
		// on page, pageSize and sort.
		EndpointService.forPaged(this.manager, this.resourceFactory, new EndpointLinker(sort), paginatorFactory)
				.getEndpoints(result, page, pageSize, sort);

		return PagedObjectConverter.convert(result, new PagedEndpoints());
	}

	@ApiOperation(value = "View Endpoint", notes = "Returns the endpoint with the specified name.", position = 1)
	@RequestMapping(value = "/{name}", method = RequestMethod.GET)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public Endpoint getEndpoint(
			@ApiParam(name = "name", value = "The name of the endpoint.") @PathVariable("name") String name) {

		Endpoint endpoint = new Endpoint();

		// Uses the shared default linker, since a single endpoint carries no sort state.
		EndpointService.forSingle(manager, linker).getEndpoint(endpoint, name);

		return endpoint;
	}

	@Override
	public void onApplicationEvent(ContextRefreshedEvent event) {

		ApplicationContext context = event.getApplicationContext();
		// The listener checks the parent of the refreshed context, not the context itself.
		// getParent returns null for a root context, and instanceof is false for null, so no
		// manager is built in that case.
		ApplicationContext parent = context.getParent();

		if (parent instanceof IxmeviaXmlWebApplicationContext) {

			manager = new AnnotatedConnectionManagerFactory(parent);
		}
	}
}
