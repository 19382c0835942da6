/*
 * Serves cases over REST under /cases: a paged, filterable list, a single case, and the attribute
 * map of one case. Each handler builds an empty resource, plus a CaseLinker carrying that
 * request's query state and a CaseConverter around it. It then submits a work unit to the
 * transactional executor that asks CaseService to fill the resource, and returns the resource once
 * submit has returned. The repository, paginator factory and date converter are built once and
 * shared across requests, while linkers and converters are new per request.
 */
package com.ixmevia.web.rest.v1.controller;

import com.ixmevia.interactions.process.dao.ICaseModel;
import com.ixmevia.interactions.process.dao.IProcessCaseDao;
import com.ixmevia.interactions.process.impl.ProcessCaseRepository;
import com.ixmevia.web.executor.IWorkUnit;
import com.ixmevia.web.executor.IWorkUnitExecutor;
import com.ixmevia.web.rest.v1.converter.CaseConverter;
import com.ixmevia.web.rest.v1.converter.IDateConverter;
import com.ixmevia.web.rest.v1.converter.IResourceConverter;
import com.ixmevia.web.rest.v1.converter.impl.DateConverter;
import com.ixmevia.web.rest.v1.converter.impl.PagedObjectConverter;
import com.ixmevia.web.rest.v1.linker.IResourceLinker;
import com.ixmevia.web.rest.v1.linker.impl.CaseLinker;
import com.ixmevia.web.rest.v1.paginator.PaginatorFactory;
import com.ixmevia.web.rest.v1.resource.ICase;
import com.ixmevia.web.rest.v1.resource.IResourceFactory;
import com.ixmevia.web.rest.v1.resource.ResourceFilter;
import com.ixmevia.web.rest.v1.resource.impl.Case;
import com.ixmevia.web.rest.v1.resource.impl.PagedCases;
import com.ixmevia.web.rest.v1.resource.impl.PagedObject;
import com.ixmevia.web.rest.v1.resource.impl.ResourceFactory;
import com.ixmevia.web.rest.v1.service.CaseService;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.context.request.WebRequest;

@Api(value = "Cases", description = "Responsible for operations on cases", position = 2)
@Controller
@RequestMapping(value = CaseRestController.MAPPING, produces = {MediaType.APPLICATION_JSON_VALUE })
public class CaseRestController extends AbstractRestController {

	public final static String NAME = "cases";
	public final static String MAPPING = "/" + NAME;

	final PaginatorFactory paginatorFactory;
	final ProcessCaseRepository repository;
	private final IWorkUnitExecutor executor;
	// One factory instance shared by every converter the handlers create.
	private final IResourceFactory resourceFactory = new ResourceFactory();
	final IDateConverter dateConverter;

	@Autowired
	public CaseRestController(@Qualifier("configurableProcessCaseDao") IProcessCaseDao dao,
			@Qualifier("TransactionalWorkUnitExecutor") IWorkUnitExecutor executor) {

		this.paginatorFactory = new PaginatorFactory(DEFAULT_PAGE_NUMBER, DEFAULT_PAGE_SIZE);
		this.repository = new ProcessCaseRepository(dao);
		this.executor = executor;
		this.dateConverter = new DateConverter();
	}

	@ApiOperation(value = "List Cases", notes = "Returns a paged list of cases available in the Runtime.", position = 0)
	@RequestMapping(method = RequestMethod.GET)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public PagedCases getCases(WebRequest request,
			@ApiParam(name = "page", value = "The page number.") @RequestParam(required = false) Integer page,
			@ApiParam(name = "pageSize", value = "The items per page.") @RequestParam(required = false) Integer pageSize,
			@ApiParam(name = "sort", value = "The properties to sort on (comma separated).") @RequestParam(required = false) String sort,
			@ApiParam(name = "attributes", value = "The case attributes to include (comma separated).") @RequestParam(required = false) String attributes) {

		final PagedObject<ICase> pagedObject = new PagedObject<>();

        // attributes is excluded along with the paging and sort parameters, so only operator:value
        // parameters on other names become filters. For ?name=like:foo&attributes=a,b one filter
        // is built and "&name=like:foo" is stored for the links.
        List<String> exclude = Arrays.asList(new String[] { "page", "pageSize", "sort", "attributes" });
        final List<ResourceFilter> filters = this.getFilters(request, exclude);

		// getFiltersAsString must follow getFilters, which stored the string in this request; the
		// linker takes sort, attributes and the filter string in that order.
		final IResourceLinker<ICase> linker = new CaseLinker(sort, attributes, this.getFiltersAsString());
		// New per request because the linker inside it holds this request's sort, attributes and
		// filters.
		final IResourceConverter<ICaseModel, ICase> converter = new CaseConverter(this.resourceFactory, linker);

		// Locals are final so the anonymous work unit can capture them; page, pageSize, sort and
		// attributes are effectively final parameters.
		this.executor.submit(new IWorkUnit() {

			@Override
			public void execute() {

				CaseService.forPaged(CaseRestController.this.repository, converter, CaseRestController.this.dateConverter, linker, CaseRestController.this.paginatorFactory)
						.getCases(pagedObject, page, pageSize, sort, attributes, filters, false);
			}
		});

		// pagedObject is read after submit returns, so its content is what the work unit wrote by
		// then.
		return PagedObjectConverter.convert(pagedObject, new PagedCases());
	}

	@ApiOperation(value = "View Case", notes = "Returns the case with the specified id.", position = 1)
	@RequestMapping(value = "/{caseId}", method = RequestMethod.GET)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public Case getCase(@ApiParam(name = "caseId", value = "The id of the case.") @PathVariable("caseId") long caseId,
			@ApiParam(name = "attributes", value = "The case attributes to include (comma separated).") @RequestParam(required = false) String attributes) {

		final Case _case = new Case();

		// Only the attribute selection goes into this linker; a single case has no sort or filter
		// state.
		final IResourceLinker<ICase> linker = new CaseLinker(attributes);
		final IResourceConverter<ICaseModel, ICase> converter = new CaseConverter(this.resourceFactory, linker);

		this.executor.submit(new IWorkUnit() {

			@Override
			public void execute() {

				// Passes the requested attribute names and false, where getAttributes passes null
				// and true.
				CaseService.forSingle(CaseRestController.this.repository, converter, CaseRestController.this.dateConverter).getCase(_case, caseId, attributes, false);
			}
		});

		return _case;
	}

	@ApiOperation(value = "View Case Attributes", notes = "Returns the attributes of the case with the specified id.", position = 2)
	@RequestMapping(value = "/{caseId}/attributes", method = RequestMethod.GET)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public Map<String, Object> getAttributes(
			@ApiParam(name = "caseId", value = "The id of the case.") @PathVariable("caseId") long caseId) {

		final Case _case = new Case();

		// A linker with no sort, attributes or filters, since only the attribute map of the result
		// is returned.
		final IResourceLinker<ICase> linker = new CaseLinker();
		final IResourceConverter<ICaseModel, ICase> converter = new CaseConverter(this.resourceFactory, linker);

		this.executor.submit(new IWorkUnit() {

			@Override
			public void execute() {

				// Passes null attribute names and the flag true, unlike getCase; the handler then
				// returns only _case.getAttributes(), read after submit returns.
				CaseService.forSingle(CaseRestController.this.repository, converter, CaseRestController.this.dateConverter).getCase(_case, caseId, null, true);
			}
		});

		return _case.getAttributes();
	}
}
