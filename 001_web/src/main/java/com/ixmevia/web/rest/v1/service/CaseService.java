/*
 * Serves process cases to REST callers, either as a sorted, paged list or as a single case. In
 * both cases, extra attributes chosen by the attributes string and includeAll are added through
 * the parent class's getIncluded and fillAttributes. Filters go to the repository, but sorting and
 * paging happen in memory: every matching case is loaded, converted, sorted by the sort string,
 * and then cut to the requested page by a filtering paginator. The repository and date converter
 * are handed to the parent constructor and used from there. forPaged builds an instance for
 * getCases, and forSingle builds a lighter one for getCase.
 */
package com.ixmevia.web.rest.v1.service;

import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.foundation.types.DateTimeValue;
import com.ixmevia.interactions.foundation.types.StringValue;
import com.ixmevia.interactions.process.dao.ICaseModel;
import com.ixmevia.interactions.process.dao.ICaseQueryResult;
import com.ixmevia.interactions.process.impl.ProcessCaseRepository;
import com.ixmevia.interactions.process.search.CaseCriteria;
import com.ixmevia.web.rest.v1.converter.IDateConverter;
import com.ixmevia.web.rest.v1.converter.IResourceConverter;
import com.ixmevia.web.rest.v1.exception.ResourceNotFoundException;
import com.ixmevia.web.rest.v1.exception.RestException;
import com.ixmevia.web.rest.v1.linker.IResourceLinker;
import com.ixmevia.web.rest.v1.paginator.IPaginator;
import com.ixmevia.web.rest.v1.paginator.PaginatorFactory;
import com.ixmevia.web.rest.v1.resource.ICase;
import com.ixmevia.web.rest.v1.resource.IPagedObject;
import com.ixmevia.web.rest.v1.resource.ResourceFilter;
import com.ixmevia.web.rest.v1.sorter.SorterFactory;
import com.ixmevia.web.rest.v1.sorter.impl.CaseComparator;

import java.util.ArrayList;
import java.util.List;

public class CaseService extends AbstractProcessService {
    
    /**
     * These are the filter property names accepted by addFilter; any other name adds no condition.
     */
    private static final String NAME = "name";
    private static final String APPLICATION_ID = "applicationId";
    private static final String CREATION_DATE = "creationDate";
    private static final String STATUS = "status";
    
    /**
     * Only forPaged sets the linker and the paginator factory; forSingle leaves them null because
     * getCase uses neither.
     */
    private IResourceLinker<ICase> linker;
    private IResourceConverter<ICaseModel, ICase> converter;
    private PaginatorFactory paginatorFactory;
    
    private CaseService(ProcessCaseRepository repository,
                        IResourceConverter<ICaseModel, ICase> converter,
                        IDateConverter dateConverter,
                        IResourceLinker<ICase> linker,
                        PaginatorFactory paginatorFactory) {
        super(repository, dateConverter);
        this.converter = converter;
        this.linker = linker;
        this.paginatorFactory = paginatorFactory;
    }
    
    private CaseService(ProcessCaseRepository repository,
                        IResourceConverter<ICaseModel, ICase> converter,
                        IDateConverter dateConverter) {
        super(repository, dateConverter);
        this.converter = converter;
    }
    
    /**
     * Builds the instance for getCases, which needs the linker and paginator factory in addition
     * to the repository and date converter.
     */
    public static CaseService forPaged(ProcessCaseRepository repository,
                                       IResourceConverter<ICaseModel, ICase> converter,
                                       IDateConverter dateTransformer,
                                       IResourceLinker<ICase> linker,
                                       PaginatorFactory paginatorFactory) {
        return new CaseService(repository, 
                               converter, 
                               dateTransformer, 
                               linker, 
                               paginatorFactory);
    }
    
    public static CaseService forSingle(ProcessCaseRepository repository,
                                        IResourceConverter<ICaseModel, ICase> converter,
                                        IDateConverter dateConverter) {
        return new CaseService(repository, converter, dateConverter);
    }
    
    /**
     * The criteria carry only filters, with no page, size or sort, so every matching case is
     * loaded before sorting and paging.
     */
    public void getCases(IPagedObject<ICase> pagedObject, 
                         Integer page, 
                         Integer pageSize, 
                         String sort,
                         String attributes,
                         List<ResourceFilter> resourceFilters,
                         boolean includeAll) {
        try {
            CaseCriteria caseCriteria = new CaseCriteria();
            
            addFilter(caseCriteria, resourceFilters);
            
            ICaseQueryResult[] caseQueryResults = repository.getExtendedCases(caseCriteria);
            
            List<ICaseModel> caseModels = new ArrayList<ICaseModel>(caseQueryResults.length);
            
            // Only the case model of each query result is kept for conversion.
            for (ICaseQueryResult queryResult : caseQueryResults) {
                caseModels.add(queryResult.getCaseModel());
            }
            List<ICase> cases = converter.convert(caseModels);
            
            // The list returned by the sorter replaces cases, so the paginator sees the sorted
            // order.
            cases = SorterFactory.fromSortString(sort, new CaseComparator()).sort(cases);
            
            IPaginator<ICase> paginator = paginatorFactory.createFilteringPaginatorFor(cases, page, pageSize);
            
            paginator.paginateList(pagedObject);
            // Attributes are filled after paging, so only the items on the returned page receive
            // them.
            fillAttributes(pagedObject.getItems(), getIncluded(attributes), includeAll);
            
            linker.link(pagedObject, paginator);
        } catch (RestException e) {
            throw e;
        } catch (Exception e) {
            throw new RestException("internal error", e);
        }
    }
    
    /**
     * caseId is a primitive, so there is no null case to reject. A missing case gives
     * ResourceNotFoundException; otherwise the converter fills _case and the requested attributes
     * are added to it.
     */
    public void getCase(ICase _case, long caseId, String attributes, boolean includeAll) {
        try {
            ICaseModel caseModel = repository.getCase(caseId);
            if (caseModel == null) {
                throw new ResourceNotFoundException("Case with id = '" + caseId + "' was not found.");
            }
            
            converter.convert(caseModel, _case);
            fillAttributes(_case, getIncluded(attributes), includeAll);
        } catch (RestException e) {
            throw e;
        } catch (Exception e) {
            throw new RestException("internal error", e);
        }
    }
    
    /**
     * Each filter adds one condition, with its own operator, to the criteria field named by its
     * property. continue stops testing once a name has matched, and unknown names add nothing. For
     * example, a creationDate filter's string is parsed by dateConverter into a DateTimeValue on
     * the creation date filter.
     */
    private void addFilter(CaseCriteria caseCriteria, List<ResourceFilter> resourceFilters) {
        for (ResourceFilter filter : resourceFilters) {
            if (StringUtil.equal(filter.getPropertyName(), NAME)) {
                caseCriteria.setNameFilter().addCondition(new StringValue(filter.getPropertyValue()), filter.getOperator());
                continue;
            }
            
            if (StringUtil.equal(filter.getPropertyName(), APPLICATION_ID)) {
                caseCriteria.setAppIdFilter().addCondition(new StringValue(filter.getPropertyValue()), filter.getOperator());
                continue;
            }
            
            if (StringUtil.equal(filter.getPropertyName(), CREATION_DATE)) {
                caseCriteria.setCreationDateFilter().addCondition(new DateTimeValue(dateConverter.convert(filter.getPropertyValue())), filter.getOperator());
                continue;
            }
            
            if (StringUtil.equal(filter.getPropertyName(), STATUS)) {
                caseCriteria.setStatusFilter().addCondition(new StringValue(filter.getPropertyValue()), filter.getOperator());
            }
        }
    }
}
