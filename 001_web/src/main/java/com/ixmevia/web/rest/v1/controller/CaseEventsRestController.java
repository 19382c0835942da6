/*
 * Serves case events over REST under /caseEvents: a paged, filterable list, a single event by id,
 * and a replay that creates a new event from an existing one. Each handler builds an empty
 * resource object and hands it to a CaseEventService variant (forPaged, forSingle or forReplay)
 * along with the shared repository and converter. It then returns that object, or a response built
 * from it. Query filters go through getFilters first so that getFiltersAsString can read them back
 * for the list links. Replay runs inside the injected transactional work unit executor, with the
 * calling user captured beforehand.
 */
package com.ixmevia.web.rest.v1.controller;

import com.ixmevia.interactions.portal.IPortalEngine;
import com.ixmevia.interactions.process.dao.ICaseEventModel;
import com.ixmevia.interactions.process.dao.IProcessCaseDao;
import com.ixmevia.interactions.process.impl.ProcessCaseRepository;
import com.ixmevia.interactions.project.IUserData;
import com.ixmevia.web.executor.IWorkUnit;
import com.ixmevia.web.executor.IWorkUnitExecutor;
import com.ixmevia.web.rest.v1.converter.CaseEventConverter;
import com.ixmevia.web.rest.v1.converter.IDateConverter;
import com.ixmevia.web.rest.v1.converter.IResourceConverter;
import com.ixmevia.web.rest.v1.converter.impl.DateConverter;
import com.ixmevia.web.rest.v1.converter.impl.PagedObjectConverter;
import com.ixmevia.web.rest.v1.linker.IResourceLinker;
import com.ixmevia.web.rest.v1.linker.impl.CaseEventLinker;
import com.ixmevia.web.rest.v1.paginator.PaginatorFactory;
import com.ixmevia.web.rest.v1.resource.ICaseEvent;
import com.ixmevia.web.rest.v1.resource.IResourceFactory;
import com.ixmevia.web.rest.v1.resource.NullableLong;
import com.ixmevia.web.rest.v1.resource.ResourceFilter;
import com.ixmevia.web.rest.v1.resource.impl.CaseEvent;
import com.ixmevia.web.rest.v1.resource.impl.PagedCaseEvents;
import com.ixmevia.web.rest.v1.resource.impl.PagedObject;
import com.ixmevia.web.rest.v1.resource.impl.ResourceFactory;
import com.ixmevia.web.rest.v1.service.CaseEventService;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.context.request.WebRequest;

@Api(value = "CaseEvents", description = "Responsible for operations on case events.", position = 1)
@Controller
@RequestMapping(value = CaseEventsRestController.MAPPING, produces = { MediaType.APPLICATION_JSON_VALUE })
public class CaseEventsRestController extends AbstractRestController {

	public final static String NAME = "caseEvents";
	public final static String MAPPING = "/caseEvents";

	// Built once with the base class defaults of page 1 and page size 50; page and pageSize reach
	// the service as given, and are null when the client omits them.
	private final PaginatorFactory paginatorFactory;
	// Shared by all handlers and built once with a CaseEventLinker that has no filter or sort
	// string; getCaseEvents creates its own linker carrying those.
	final IResourceConverter<ICaseEventModel, ICaseEvent> converter;
	final ProcessCaseRepository repository;
	final IPortalEngine portalEngine;
	private final IWorkUnitExecutor executor;
	private final IDateConverter dateConverter;

	@Autowired
	public CaseEventsRestController(@Qualifier("configurableProcessCaseDao") IProcessCaseDao dao,
			IPortalEngine portalEngine,
			@Qualifier("TransactionalWorkUnitExecutor") IWorkUnitExecutor executor) {

		IResourceLinker<ICaseEvent> linker = new CaseEventLinker();
		IResourceFactory factory = new ResourceFactory();

		// The converter gets its own DateConverter, separate from the dateConverter field that is
		// handed to the paged service.
		this.converter = new CaseEventConverter(factory, linker, new DateConverter());
		this.paginatorFactory = new PaginatorFactory(DEFAULT_PAGE_NUMBER, DEFAULT_PAGE_SIZE);
		this.repository = new ProcessCaseRepository(dao);
		this.portalEngine = portalEngine;
		this.executor = executor;
		this.dateConverter = new DateConverter();
	}

	@ApiOperation(value = "List Case Events", notes = "Returns a paged list of case events.", position = 0)
	@RequestMapping(method = RequestMethod.GET)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public PagedCaseEvents getCaseEvents(WebRequest request,
			@ApiParam(name = "page", value = "The page number.") @RequestParam(required = false) Integer page,
			@ApiParam(name = "pageSize", value = "The items per page.") @RequestParam(required = false) Integer pageSize,
			@ApiParam(name = "sort", value = "The properties to sort on (comma separated).") @RequestParam(required = false) String sort) {

		PagedObject<ICaseEvent> pagedObject = new PagedObject<>();

		// Paging and sort parameters are excluded so they are not read as filters. Every other
		// parameter whose first value has the form operator:value becomes a filter, and a value
		// without a colon is skipped.
		List<String> exclude = Arrays.asList(new String[] { "page", "pageSize", "sort" });
		// For ?type=eq:START&page=2 this yields one filter on type, with the operator EQ
		// translated to "=" and the value START, and stores "&type=eq:START" in the request. An
		// unknown operator such as xx:START throws InvalidParameterException, which the base class
		// answers with 400.
		List<ResourceFilter> filters = this.getFilters(request, exclude);

		// Must run after getFilters, since getFiltersAsString reads the string that call stored in
		// the current request; called earlier it returns an empty string.
		IResourceLinker<ICaseEvent> linker = new CaseEventLinker(this.getFiltersAsString(), sort);

		// Passes a NullableLong wrapping null in the case id position, where replay wraps its
		// caseId parameter instead.
		CaseEventService.forPaged(this.repository, this.converter, this.dateConverter, linker, this.paginatorFactory)
				.getCaseEvents(pagedObject, new NullableLong(null), page, pageSize, sort, filters);

		return PagedObjectConverter.convert(pagedObject, new PagedCaseEvents());
	}

	@ApiOperation(value = "View Case Event", notes = "Returns the case event with the specified id.", position = 1)
	@RequestMapping(value = "/{eventId}", method = RequestMethod.GET)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public CaseEvent getCaseEvent(
			@ApiParam(name = "eventId", value = "The id of the event.") @PathVariable("eventId") Long eventId) {

		CaseEvent caseEvent = new CaseEvent();

		// caseEvent is handed to the service empty and returned afterwards, so the response is
		// whatever the service puts into it.
		CaseEventService.forSingle(this.repository, this.converter).getCaseEvent(caseEvent, eventId);

		return caseEvent;
	}

	@ApiOperation(value = "Replay Case Event", notes = "Re-triggers the case event with the specified id. The original event is not changed, instead a new case event is created based on the original event. Using the caseId parameter it is possible to trigger an event only in a specific case (applicable when the original event was a broadcast event.", position = 2)
	@RequestMapping(value = "/{eventId}", method = RequestMethod.POST)
	@ResponseStatus(HttpStatus.CREATED)
	@ResponseBody
	public ResponseEntity<Void> replayCaseEvent(
			@ApiParam(name = "eventId", value = "The id of the event.") @PathVariable("eventId") Long eventId,
			@ApiParam(name = "caseId", value = "The id of the case.") @RequestParam(required = false) Long caseId) {

		final CaseEvent caseEvent = new CaseEvent();
		// Read on the request thread before submitting, because SecurityContextHolder is
		// thread-bound by default and the work unit should not depend on which thread runs it.
		// getUser returns null if the authentication is not OAuth2 or lacks a User principal, and
		// that null is passed on.
		final IUserData userData = this.getUser();

		// The replay runs as a work unit of the executor qualified as
		// TransactionalWorkUnitExecutor; a null caseId becomes a NullableLong wrapping null.
		this.executor.submit(new IWorkUnit() {

			@Override
			public void execute() {

				CaseEventService
						.forReplay(CaseEventsRestController.this.portalEngine, CaseEventsRestController.this.repository,
								CaseEventsRestController.this.converter)
						.replayCaseEvent(caseEvent, eventId, new NullableLong(caseId), userData);
			}
		});

		HttpHeaders headers = new HttpHeaders();
		// Read after submit returns, so it needs the work unit to have set the self link on
		// caseEvent by then. The 201 status comes from the ResponseEntity and matches the
		// ResponseStatus annotation.
		headers.add(HttpHeaders.LOCATION, caseEvent.getLink("self").getHref());

		ResponseEntity<Void> response = new ResponseEntity<>(headers, HttpStatus.CREATED);

		return response;
	}
}
