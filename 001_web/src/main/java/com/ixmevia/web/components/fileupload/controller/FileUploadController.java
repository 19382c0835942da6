/*
 * Handles multipart POSTs that upload files into a file upload container of a portal session, with
 * two mappings on the same path told apart only by the media type they produce. Both mappings wrap
 * the request with MultipartRequestWrapper, limited by the configured maximum upload size, run
 * handleFileUpload, and clean the wrapper up in a finally block. Both then answer with the events
 * dequeued from the subscription's event repository: one as a JSON body, the other as the same
 * JSON written as plain text. handleFileUpload works in a fixed order: it resolves the portal
 * session and container configuration, applies the client's page event, uploads, recomposes the
 * page, fires at most one follow-up event, and finally checks whether the flow has ended.
 */
package com.ixmevia.web.components.fileupload.controller;

import com.ixmevia.interactions.foundation.logging.LogFactory;
import com.ixmevia.interactions.foundation.logging.Logger;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.foundation.types.EntityValue;
import com.ixmevia.interactions.portal.IPortalSession;
import com.ixmevia.interactions.portal.PortalEvent;
import com.ixmevia.web.api.exception.FlowEndedException;
import com.ixmevia.web.api.model.page.PageEvent;
import com.ixmevia.web.api.service.SessionService;
import com.ixmevia.web.api.service.events.EventResponse;
import com.ixmevia.web.api.service.subscription.ISubscription;
import com.ixmevia.web.api.service.subscription.ISubscriptionManager;
import com.ixmevia.web.components.fileupload.configuration.DefaultFileUploadSettings;
import com.ixmevia.web.components.fileupload.configuration.FileUploadConfiguration;
import com.ixmevia.web.components.fileupload.service.FileUploadService;
import com.ixmevia.web.components.fileupload.service.FileUploadStatus;
import com.ixmevia.web.components.fileupload.service.IFileDefinition;
import com.ixmevia.web.components.fileupload.service.PortalSessionWrap;
import com.ixmevia.web.config.annotation.IxmeviaSessionId;
import com.ixmevia.web.sessionmanager.IIxmeviaSessionsMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class FileUploadController {

    private static final Logger LOG = LogFactory.getLogger(FileUploadController.class);

    /**
     * Resolves the sessionId path variable to the session holding the portal session.
     */
    private final IIxmeviaSessionsMap sessionManager;

    /**
     * Looks up the subscription whose event repository supplies the events sent back to the
     * client.
     */
    private final ISubscriptionManager subscriptionManager;

    /**
     * Applies page events to the portal session, both the client's own event and the follow-up
     * event chosen after the upload.
     */
    private final SessionService sessionService;

    private final FileUploadService uploadService;

    /**
     * Read only for its maximum upload size, which is passed to each MultipartRequestWrapper.
     */
    private final DefaultFileUploadSettings uploadSettings;

    /**
     * DI
     * 
     * @param sessionManager
     *            the Ixmevia SessionsMap
     * @param sessionService
     *            the SessionService
     * @param subscriptionManager
     *            the subscriptionManager
     * @param uploadService
     *            the upload service
     * @param uploadSettings
     *            upload setting needed for maximum upload size
     */
    @Autowired
    public FileUploadController(final IIxmeviaSessionsMap sessionManager, final ISubscriptionManager subscriptionManager,
            final SessionService sessionService, final FileUploadService uploadService,
            DefaultFileUploadSettings uploadSettings) {
        this.sessionManager = sessionManager;
        this.subscriptionManager = subscriptionManager;
        this.sessionService = sessionService;
        this.uploadService = uploadService;
        this.uploadSettings = uploadSettings;
    }

    /**
     * Creates the response for an ajax client POST request on a file upload container.
     * 
     * @return an EventResponse
     */
    @RequestMapping(value = "/session/{sessionId}/subscription/{subscriptionId}/fileupload/{configurationId}/", method = RequestMethod.POST, produces = "application/json")
    public @ResponseBody
    EventResponse handleJSON(final HttpServletRequest request, @PathVariable("configurationId") String configurationId,
            @PathVariable("subscriptionId") String subscriptionId,
            @PathVariable("sessionId") @IxmeviaSessionId String sessionId) {

        LOG.debug("Handling file upload with JSON response.");

        // The wrapper is built outside the try block, so an error while it parses or checks the
        // request reaches the caller directly, and neither cleanUp nor the event response is
        // reached.
        MultipartRequestWrapper wrapper = new MultipartRequestWrapper(request, uploadSettings.getMaxUploadSize());

        try {
            // Apart from the end of the flow, which is passed on, any failure while parsing parts or
            // handling the upload is only logged, so the client still receives the queued events below.
            handleFileUpload(configurationId, sessionId, wrapper.getFiles(), wrapper.getPageEvent());
        } catch (FlowEndedException e) {
            // Rethrown so that the end of the flow is not swallowed by the generic catch below.
            throw e;
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
        } finally {
            // Runs on every path through the try block, so the temporary files of the parsed parts
            // are removed even after an error.
            wrapper.cleanUp();
        }

        // The response carries whatever events were queued for this subscription, including those
        // raised while handling the upload.
        return createEventResponse(subscriptionId);
    }

    /**
     * Creates the response for a POST request on a file upload container, written as a plain text body.
     */
    @RequestMapping(value = "/session/{sessionId}/subscription/{subscriptionId}/fileupload/{configurationId}/", method = RequestMethod.POST, produces = "text/html")
    public void handleText(final HttpServletRequest request, final HttpServletResponse response,
            @PathVariable("configurationId") String configurationId,
            @PathVariable("subscriptionId") String subscriptionId,
            @PathVariable("sessionId") @IxmeviaSessionId String sessionId) throws JsonGenerationException,
            JsonMappingException, IOException {

        LOG.debug("Handling file upload with text response.");

        MultipartRequestWrapper wrapper = new MultipartRequestWrapper(request, uploadSettings.getMaxUploadSize());

        try {
            // Same steps as handleJSON; only the way the response is written differs.
            handleFileUpload(configurationId, sessionId, wrapper.getFiles(), wrapper.getPageEvent());
        } catch (FlowEndedException e) {
            throw e;
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
        } finally {
            wrapper.cleanUp();
        }

        // The body is written by hand, so the event response is serialized here into a JSON
        // string.
        ObjectMapper mapper = new ObjectMapper();
        String json = mapper.writeValueAsString(createEventResponse(subscriptionId));

        response.setContentType("text/plain");
        response.getWriter().write(json);
        response.getWriter().flush();
    }

    /**
     * The order matters: the active instances are read from the page the client uploaded from, and
     * the button keys are read from the page after it has been recomposed.
     */
    private void handleFileUpload(String configurationId, String sessionId, List<IFileDefinition> files,
            PageEvent pageEvent) {

        // The session is taken from the sessions map by the path's sessionId and used directly.
        IPortalSession session = sessionManager.getSession(sessionId).getPortalSession();
        FileUploadConfiguration configResult = uploadService.retrieveConfiguration(
                new PortalSessionWrap(session), configurationId
        );

        // Computed before the page event is handled, starting from an empty list, and used both
        // for the upload and for choosing the event button keys.
        List<EntityValue> activeInstancesForUploadContainer = uploadService
                .getActiveInstancesForUploadContainer(session
                        .getCurrentPage()
                        .getElements(), configurationId, configResult.getContainerName(), new ArrayList<EntityValue>());

        // The client's page event is applied before the files are stored, so it acts on the page
        // as the client saw it.
        sessionService.handleEvent(session, pageEvent);
        FileUploadStatus uploadStatus = uploadFiles(files, session, configurationId, activeInstancesForUploadContainer);
        // Recomposes the page so that the current page elements read by setEventButtonKeys reflect
        // the upload.
        recomposePage(session);
        uploadService.setEventButtonKeys(uploadStatus, session
                .getCurrentPage()
                .getElements(), configResult.getContainerName(), activeInstancesForUploadContainer);
        // Fires at most one event, chosen from the keys held in uploadStatus.
        handleEvents(session, uploadStatus);

        // A missing current page after the events means the flow has ended; the exception passes
        // through both request handlers to the caller.
        if (session.getCurrentPage() == null) {
            throw new FlowEndedException();
        }
    }

    /**
     * Delegates the storage to the upload service, then logs each file name at debug level.
     */
    private FileUploadStatus uploadFiles(List<IFileDefinition> files, IPortalSession session,
            String configurationId, List<EntityValue> activeInstancesForUploadContainer) {

        FileUploadStatus uploadStatus = uploadService.upload(new PortalSessionWrap(session), configurationId,
                files, activeInstancesForUploadContainer);
        
        for(IFileDefinition file : files) {
            LOG.debug(file.getFilename());
        }
        return uploadStatus;
    }

    /**
     * An empty PortalEvent makes the portal session rebuild its current page.
     */
    private void recomposePage(IPortalSession session) {
        session.handleEvent(new PortalEvent());
    }

    /**
     * Keys are checked in priority order: button key, then the unauthorized-event key, then the
     * file-uploaded key. For example, if both the button key and the file-uploaded key are set,
     * only the button key's event is handled; if none is set, no event is sent.
     */
    private void handleEvents(IPortalSession session, FileUploadStatus uploadStatus) {
        if (!StringUtil.isEmpty(uploadStatus.getButtonKey())) {
            PageEvent event = new PageEvent(uploadStatus.getButtonKey());
            sessionService.handleEvent(session, event);
        } else if (!StringUtil.isEmpty(uploadStatus.getUnauthorizedEventButtonKey())) {
            PageEvent event = new PageEvent(uploadStatus.getUnauthorizedEventButtonKey());
            sessionService.handleEvent(session, event);
        }
        else if (!StringUtil.isEmpty(uploadStatus.getFileUploadedEventButtonKey())) {
            PageEvent event = new PageEvent(uploadStatus.getFileUploadedEventButtonKey());
            sessionService.handleEvent(session, event);
        }
    }

    /**
     * The subscription is looked up by the subscriptionId path variable, and its queued events are
     * dequeued into the response.
     */
    private EventResponse createEventResponse(String subscriptionId) {
        ISubscription subscription = subscriptionManager.get(subscriptionId);
        return new EventResponse(subscription.getEventRepository().dequeue());
    }
}
