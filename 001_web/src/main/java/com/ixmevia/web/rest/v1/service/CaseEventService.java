/*
 * Serves case events to REST callers: it lists them in pages from repository queries, fetches one
 * by id, and replays a message or timer event through the process engine of the event's
 * application. Instances come from one of three static factories, and each factory sets only the
 * collaborators its operation reads. getCaseEvents therefore needs a forPaged instance and
 * replayCaseEvent needs a forReplay instance, while getCaseEvent works with any of them. Each
 * public method fills a resource object supplied by the caller instead of returning one.
 * Repository and engine failures are mapped to RestException subclasses, and unexpected ones are
 * logged.
 */
package com.ixmevia.web.rest.v1.service;

import com.ixmevia.interactions.foundation.logging.LogFactory;
import com.ixmevia.interactions.foundation.logging.Logger;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.foundation.types.DateTimeValue;
import com.ixmevia.interactions.foundation.types.IntegerValue;
import com.ixmevia.interactions.foundation.types.StringValue;
import com.ixmevia.interactions.portal.IPortalEngine;
import com.ixmevia.interactions.portal.exception.UnknownApplicationException;
import com.ixmevia.interactions.process.IProcessEngine;
import com.ixmevia.interactions.process.dao.CaseEventType;
import com.ixmevia.interactions.process.dao.ICaseEventModel;
import com.ixmevia.interactions.process.exception.ReplayCaseEventException;
import com.ixmevia.interactions.process.exception.UnknownProcessCaseException;
import com.ixmevia.interactions.process.impl.ProcessCaseRepository;
import com.ixmevia.interactions.process.search.CaseEventCriteria;
import com.ixmevia.interactions.process.search.ConditionOperator;
import com.ixmevia.interactions.project.IUserData;
import com.ixmevia.web.rest.v1.converter.IDateConverter;
import com.ixmevia.web.rest.v1.converter.IResourceConverter;
import com.ixmevia.web.rest.v1.exception.InvalidParameterException;
import com.ixmevia.web.rest.v1.exception.ResourceNotFoundException;
import com.ixmevia.web.rest.v1.exception.RestException;
import com.ixmevia.web.rest.v1.exception.UnauthorizedUserException;
import com.ixmevia.web.rest.v1.linker.IResourceLinker;
import com.ixmevia.web.rest.v1.paginator.IPaginator;
import com.ixmevia.web.rest.v1.paginator.PaginatorFactory;
import com.ixmevia.web.rest.v1.resource.ICaseEvent;
import com.ixmevia.web.rest.v1.resource.IPagedObject;
import com.ixmevia.web.rest.v1.resource.NullableLong;
import com.ixmevia.web.rest.v1.resource.ResourceFilter;

import java.util.Arrays;
import java.util.List;

public class CaseEventService {
    
    private static final Logger LOG = LogFactory.getLogger(CaseEventService.class);
    
    /**
     * These are the property names matched against each ResourceFilter's property name in
     * addFilter; a filter whose name matches none of them adds no condition.
     */
    public static final String ID = "id";
    public static final String CASE_ID = "caseId";
    public static final String NAME = "name";
    public static final String TYPE = "type";
    public static final String STATUS = "status";
    public static final String TIMESTAMP = "timestamp";
    public static final String USER = "user";
    
    private ProcessCaseRepository repository;
    private IResourceConverter<ICaseEventModel, ICaseEvent> converter;
    private PaginatorFactory paginatorFactory;
    /**
     * Only forReplay sets this; getProcessEngine reads it to find the application that recorded an
     * event.
     */
    private IPortalEngine portalEngine;
    /**
     * Only forPaged sets this; getCaseEvents uses it to link the filled page.
     */
    private IResourceLinker<ICaseEvent> linker;
    /**
     * Only forPaged sets this; addFilter needs it to parse timestamp filter values.
     */
    private IDateConverter dateConverter;
    
    private CaseEventService(ProcessCaseRepository repository,
                                IResourceConverter<ICaseEventModel, ICaseEvent> converter,
                                IDateConverter dateConverter,  
                                IResourceLinker<ICaseEvent> linker,
                                PaginatorFactory paginatorFactory) {
        this.repository = repository;
        this.converter = converter;
        this.linker = linker;
        this.paginatorFactory = paginatorFactory;
        this.dateConverter = dateConverter;
    }
    
    private CaseEventService(ProcessCaseRepository repository,
            IResourceConverter<ICaseEventModel, ICaseEvent> converter) {
this.repository = repository;
this.converter = converter;
}
    
    private CaseEventService(IPortalEngine portalEngine, ProcessCaseRepository repository,
                             IResourceConverter<ICaseEventModel, ICaseEvent> converter) {
        this.portalEngine = portalEngine;
        this.repository = repository;
        this.converter = converter;
    }
    
    /**
     * Builds the instance for getCaseEvents, the only factory that supplies the date converter,
     * linker and paginator factory that listing reads.
     */
    public static CaseEventService forPaged(ProcessCaseRepository repository,
                                            IResourceConverter<ICaseEventModel, ICaseEvent> converter,
                                            IDateConverter dateConverter,
                                            IResourceLinker<ICaseEvent> linker,
                                            PaginatorFactory paginatorFactory) {
        return new CaseEventService(repository, converter, dateConverter, linker, paginatorFactory);
    }
    
    /**
     * Builds an instance for getCaseEvent, which reads only the repository and the converter.
     */
    public static CaseEventService forSingle(ProcessCaseRepository repository,
            IResourceConverter<ICaseEventModel, ICaseEvent> converter) {
return new CaseEventService(repository, converter);
}
    
    /**
     * Builds the instance for replayCaseEvent, adding the portal engine that resolves each event's
     * process engine.
     */
    public static CaseEventService forReplay(IPortalEngine portalEngine,
                                             ProcessCaseRepository repository,
                                             IResourceConverter<ICaseEventModel, ICaseEvent> converter) {
        return new CaseEventService(portalEngine, repository, converter);
    }
    
    /**
     * Fills pagedObject with one page of events. page, pageSize and sort are not applied here but
     * are passed to the repository inside the criteria. The converted rows, together with the
     * total read back from the criteria after the query, then go to a non-filtering paginator.
     */
    public void getCaseEvents(IPagedObject<ICaseEvent> pagedObject,
                              NullableLong caseId,
                              Integer page,
                              Integer pageSize, 
                              String sort,
                              List<ResourceFilter> resourceFilters) {
        try {
            CaseEventCriteria criteria = new CaseEventCriteria(page, pageSize, sort);
            
            // Query filters are added first and the caseId argument after them. A caseId that is
            // null or has no value adds no case condition, so events of every case are eligible.
            addFilter(criteria, resourceFilters);
            // A given case id narrows the query to that case's events.
            if (caseId != null && caseId.hasValue()) {
                criteria.setCaseIdFilter().addCondition(new IntegerValue(caseId.getValue()), ConditionOperator.EQUAL);
            }
            
            ICaseEventModel[] caseEventsModels;
            IPaginator<ICaseEvent> paginator;
            
            // An IllegalArgumentException from the query is reported as InvalidParameterException.
            // A non-numeric id or caseId filter fails earlier, in addFilter outside this try, so
            // its NumberFormatException reaches the generic handler and becomes an internal error.
            try {
                caseEventsModels = repository.findCaseEventsByCriteria(criteria);
            } catch (IllegalArgumentException e) {
                throw new InvalidParameterException(e.getMessage());
            }
            
            List<ICaseEvent> caseEvents = converter.convert(Arrays.asList(caseEventsModels));
            
            paginator = paginatorFactory.createNonFilteringPaginatorFor(caseEvents,
                                                                        page, 
                                                                        pageSize, 
                                                                        criteria.getTotal());
            paginator.paginateList(pagedObject);
            
            // Linking runs last, once paginateList has filled pagedObject.
            linker.link(pagedObject, paginator);
        } catch (RestException e) {
            throw e;
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            throw new RestException("internal error", e);
        }
    }
    
    /**
     * The id is checked before the try, so a null id gives InvalidParameterException without
     * touching the repository. A missing event gives ResourceNotFoundException, and a found one is
     * converted into the caller's caseEvent.
     */
    public void getCaseEvent(ICaseEvent caseEvent, Long eventId) {
        
        if (eventId == null) {
            throw new InvalidParameterException("Parameter 'eventId' is required");
        }
        
        try {
            ICaseEventModel caseEventModel = repository.findCaseEventById(eventId);
        
            if (caseEventModel == null) {
                throw new ResourceNotFoundException("Case event with id = '" + eventId + "' was not found.");
            }
            
            converter.convert(caseEventModel, caseEvent);
        } catch (RestException e) {
            throw e;
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            throw new RestException("internal error", e);
        }
    }
    
    /**
     * Replays one stored event and fills eventResource with the event the replay produced, not the
     * original one. The steps are: validate eventId and userData, load the event, apply the timer
     * case rule, resolve the process engine, replay by type, then load the new event by the id the
     * engine returns.
     */
    public void replayCaseEvent(ICaseEvent eventResource,
                                Long eventId,
                                NullableLong caseId,
                                IUserData userData) {
        // Logging happens before validation, so requests rejected for a null id are logged too.
        LOG.info("Replaying case event " + eventId + " for case " + caseId);
        if (eventId == null) {
            throw new InvalidParameterException("eventId is required");
        }
        // A null userData is treated as failed authentication.
        if (userData == null) {
            throw new UnauthorizedUserException("Invalid username and/or password");
        }
        
        try {
            ICaseEventModel eventModel = repository.findCaseEventById(eventId);
            if (eventModel == null) {
                throw new ResourceNotFoundException("Case event " + eventId + " was not found");
            }
            
            // Timer events can only be replayed in their own case. For a timer event stored under
            // case 12, a caseId of 15 is rejected, while 12 or no caseId at all proceeds. Message
            // events skip this check.
            if (CaseEventType.TIMER.equals(eventModel.getType())
                    && caseId != null 
                    && caseId.hasValue()
                    && !caseId.getValue().equals(eventModel.getCaseId())) {
                throw new InvalidParameterException("Timer event " + eventId 
                                                    + " cannot be replayed in a different case. Original case: " 
                                                    + eventModel.getCaseId());
            }
            
            // The engine comes from the application that recorded the event, not from the caseId
            // argument.
            IProcessEngine processEngine = getProcessEngine(eventModel);
            ICaseEventModel replayedEventModel = null;
            
            // Only MESSAGE and TIMER events are replayable; any other type ends in a
            // RestException.
            if (CaseEventType.MESSAGE.equals(eventModel.getType())) {
                replayedEventModel = replayMessageEvent(processEngine, eventModel, caseId, userData);
            } else if (CaseEventType.TIMER.equals(eventModel.getType())) {
                replayedEventModel = replayTimerEvent(processEngine, eventModel, userData);
            } else {
                throw new RestException("Unknown case event type: " + eventModel.getType());
            }
            // A null result means the id returned by the engine matched no stored event.
            if (replayedEventModel == null ) {
                throw new RestException("Replayed case event could not be found");
            }
            converter.convert(replayedEventModel, eventResource);
        } catch (UnknownProcessCaseException e) {
            throw new ResourceNotFoundException("process case not found:" + e.getCaseId(), e);
        } catch (ReplayCaseEventException e) {
            throw new RestException(e.getMessage(), e);
        } catch (RestException e) {
            throw e;
        } catch (UnknownApplicationException e) {
            LOG.error(e.getMessage(), e);
            throw new RestException(e.getMessage(), e);
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            throw new RestException("internal error", e);
        }
    }
    
    /**
     * Looks up the application through the portal engine by the event's application id, so a
     * forReplay instance is required. Any UnknownApplicationException raised on this path is
     * mapped to RestException by replayCaseEvent.
     */
    private IProcessEngine getProcessEngine(ICaseEventModel eventModel) {
        IProcessEngine processEngine = portalEngine
                .getApplication(eventModel.getApplicationId())
                .getProcessEngine();
        return processEngine;
    }
    
    /**
     * Asks the engine to replay the message event into the case given by caseId. caseId is read
     * without a null or hasValue check, so callers must supply a case. The engine returns the new
     * event's id, which is then loaded from the repository.
     */
    private ICaseEventModel replayMessageEvent(IProcessEngine processEngine, 
                                               ICaseEventModel caseEvent, 
                                               NullableLong caseId, 
                                               IUserData userData) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Replaying message event in case " + caseId + ": " + caseEvent);
        }
        long replayedEventId = processEngine.replayMessageEvent(caseEvent.getId(), 
                                                                caseId.getValue(), 
                                                                userData);
        return repository.findCaseEventById(new Long(replayedEventId));
    }
    
    /**
     * Replays the timer event without a target case, which is why replayCaseEvent rejects a
     * different caseId for timers. The returned id is loaded the same way as in
     * replayMessageEvent.
     */
    private ICaseEventModel replayTimerEvent(IProcessEngine processEngine, 
                                             ICaseEventModel caseEvent, 
                                             IUserData userData) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Replaying timer event : " + caseEvent);
        }
        long eventId = processEngine.replayTimerEvent(caseEvent.getId(), userData);
        return repository.findCaseEventById(eventId);
    }

    /**
     * Turns each request filter into a condition on the matching criteria field and passes the
     * filter's operator through unchanged. resourceFilters must be non-null, and an empty list
     * adds nothing. For example, name "caseId", value "42" and operator EQUAL add IntegerValue 42
     * with EQUAL to the caseId filter. The names are distinct, so a filter matches at most one
     * branch even without continue.
     */
    private void addFilter(CaseEventCriteria criteria, List<ResourceFilter> resourceFilters) {
        for (ResourceFilter filter : resourceFilters) {
            // id and caseId values are parsed with Long.parseLong, so they must be decimal
            // integers within the long range.
            if (StringUtil.equal(filter.getPropertyName(), ID)) {
                criteria.setIdFilter().addCondition(new IntegerValue(Long.parseLong(filter.getPropertyValue())), filter.getOperator());
            }
            
            if (StringUtil.equal(filter.getPropertyName(), CASE_ID)) {
                criteria.setCaseIdFilter().addCondition(new IntegerValue(Long.parseLong(filter.getPropertyValue())), filter.getOperator());
            }
            
            if (StringUtil.equal(filter.getPropertyName(), NAME)) {
                criteria.setNameFilter().addCondition(new StringValue(filter.getPropertyValue()), filter.getOperator());
            }
            
            if (StringUtil.equal(filter.getPropertyName(), STATUS)) {
                criteria.setStatusFilter().addCondition(new StringValue(filter.getPropertyValue()), filter.getOperator());
            }
            
            if (StringUtil.equal(filter.getPropertyName(), TYPE)) {
                criteria.setTypeFilter().addCondition(new StringValue(filter.getPropertyValue()), filter.getOperator());
            }
            
            if (StringUtil.equal(filter.getPropertyName(), USER)) {
                criteria.setUserNameFilter().addCondition(new StringValue(filter.getPropertyValue()), filter.getOperator());
            }
            
            // timestamp values go through dateConverter, which only forPaged sets.
            if (StringUtil.equal(filter.getPropertyName(), TIMESTAMP)) {
                criteria.setTimestampFilter().addCondition(new DateTimeValue(dateConverter.convert(filter.getPropertyValue())), filter.getOperator());
            }
        }
    }
}
