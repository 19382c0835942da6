/*
 * Serves every request under /rest/ by cutting the URI into application, branch, service and a
 * remaining path, then running the call inside a portal session. One session action turns the
 * built request message into an operation name, flow runs that operation, and a second action
 * builds the reply message, which RESTResponse writes out as the view. The session is opened per
 * request and closed in the finally block whatever the outcome. Any failure goes through
 * handleWebserviceCallException, and a WebServiceCallException that reaches Spring is turned into
 * a JSON error body by handleErrorMessage.
 */
package com.ixmevia.web.aaas;

import com.ixmevia.interactions.communication.IRestMessage;
import com.ixmevia.interactions.communication.IRestRequestMessage;
import com.ixmevia.interactions.communication.impl.RestRequestMessage;
import com.ixmevia.interactions.foundation.Version;
import com.ixmevia.interactions.foundation.connectivity.HttpMethodType;
import com.ixmevia.interactions.foundation.utility.EncodingUtil;
import com.ixmevia.interactions.foundation.utility.MultiValueMap;
import com.ixmevia.interactions.foundation.utility.StreamUtil;
import com.ixmevia.interactions.framework.handler.webservice.rest.CreateResponseResult;
import com.ixmevia.interactions.framework.handler.webservice.rest.HandleRequestResult;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.portal.IApplication;
import com.ixmevia.interactions.portal.IPortalEngine;
import com.ixmevia.interactions.portal.IPortalSession;
import com.ixmevia.interactions.portal.IWebServiceOperationDefinition;
import com.ixmevia.web.IProjectReference;
import com.ixmevia.web.shortcut.IShortcutManager;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.View;

@Controller
@RequestMapping(value = { "/rest/**" })
public class RESTController extends AbstractEndpoint {

    private static final Logger LOG      = LoggerFactory.getLogger(RESTController.class);
    // Looks up the segment right after the root as a shortcut that expands into a project name and
    // version.
    private final IShortcutManager      shortcutManager;

    @Autowired
    public RESTController(final IPortalEngine engine, final IShortcutManager shortcutManager)
    {
        super(engine);
        this.shortcutManager = shortcutManager;
    }

    @RequestMapping
    public View handle(HttpServletRequest request) throws Exception
    {
        LOG.debug("[handle] Incoming REST request");
        IPortalSession session = null;
        try
        {
            // For "/ctx/rest/app/1.0/svc/a/b" this gives [app, 1.0, svc, a/b], and a shortcut in
            // the app position is expanded first. With fewer than three segments after the root,
            // the list has fewer than four entries, so one of the get calls throws and the catch
            // below handles it.
            List<String> split = split("rest", request.getRequestURI());
            String applicationName = split.get(0);
            String branchName = split.get(1);
            String serviceName = split.get(2);
            String path = split.get(3);

            // As in AAASApplicationMapping, a branch name not starting with a digit stands for version 0.0-<branch>.
            ApplicationID appId = new ApplicationID(applicationName, Version.valueOf(
                    branchName.isEmpty() || Character.isDigit(branchName.charAt(0)) ? branchName : "0.0-" + branchName));
            IApplication application = super.getApplication(appId);
            session = super.createSession(application);
            IRestRequestMessage requestMessage = createRequest(path, request);

            // The handler action picks the operation that matches the request, and its name is
            // used both for the flow and for building the response.
            final HandleRequestResult actionResult = handleRequest(requestMessage, session, serviceName);

            IWebServiceOperationDefinition operation = application.getWebServices().getService(serviceName).getRestServiceConfiguration().getOperation(actionResult.getOperation());
            super.flow(application, operation, session);
            // The response is built while the session is still open, because the finally block
            // closes the session before the view renders.
            IRestMessage responseMessage = createResponse(serviceName, actionResult.getOperation(), requestMessage.getAcceptType(), session);
            return new RESTResponse(responseMessage);
        }
        catch (Exception e)
        {
            // Every exception, including an out-of-range index from a short URI, leaves as
            // whatever handleWebserviceCallException gives back, which is thrown here.
            throw super.handleWebserviceCallException(e, session);
        }
        finally
        {
            // The session stays null if the failure happened before createSession, so only an
            // opened session is closed.
            if (session != null)
            {
                session.close();
            }
        }
    }

    // Finds the position of the root segment, asks the shortcut manager about the segment after
    // it, and on a match replaces that one segment with two. For ["", "ctx", "rest", "sc", "svc",
    // "x"] with sc known, the result is ["", "ctx", "rest", P, V, "svc", "x"]: the array grows by
    // one and the later segments move right by one. With no match the input array is returned
    // unchanged.
    private String[] checkIfShortcutsExists(String root, String[] split) {
        int rootPosition = 0;
        for (int i = 0; i < split.length; i++) {
            if (split[i].equals(root)) {
                rootPosition = i;
                break;
            }
        }
        if (split[rootPosition + 1] != null) {
            IProjectReference shortcutRef = shortcutManager.getProjectRequest(split[rootPosition + 1]);
            if (shortcutRef != null) {
                String[] newSplit = new String[split.length + 1];
                for (int i = 0; i <= rootPosition; i++) {
                    newSplit[i] = split[i];
                }
                newSplit[rootPosition + 1] = shortcutRef.getProjectName();
                newSplit[rootPosition + 2] = shortcutRef.getVersion();
                // When nothing follows the shortcut, there is nothing left to move, so the
                // expanded array is already complete.
                if (split.length < rootPosition + 3) {
                    return newSplit;
                }
                for (int i = rootPosition + 3; i <= split.length; i++) {
                    newSplit[i] = split[i - 1];
                }
                return newSplit;
            }
        }
        return split;
    }

    // Segments before the root are dropped. The first three segments after it are kept as they
    // are, and all the rest are joined again with "/" into a fourth entry, which is empty when
    // nothing is left over.
    private List<String> split(String root, String requestURI)
    {
        String[] split = requestURI.split("/");

        split = checkIfShortcutsExists(root, split);
        
        ArrayList<String> list = new ArrayList<String>(5);
        boolean rootFound = false;
        StringBuilder lastEntry = new StringBuilder();
        for (int i = 0; i < split.length; i++)
        {
            if (split[i].equals(root))
            {
                rootFound = true;
                continue;
            }
            if (rootFound)
            {
                if (list.size() < 3)
                {
                    list.add(split[i]);
                }
                else
                {
                    if (lastEntry.length() > 0)
                    {
                        lastEntry.append("/");
                    }
                    lastEntry.append(split[i]);
                }
            }
        }
        // This entry is always added, even when it is empty, so the path used by handle is ""
        // rather than missing once three segments are present.
        list.add(lastEntry.toString());
        return list;
    }

    private IRestMessage createResponse(String serviceName, String operationName, String mimeType, IPortalSession session)
    {
        LOG.info("[createResponse] Creating REST response for operation: " + operationName);

        Map<String, String> params = new HashMap<String, String>();
        params.put("operationName", operationName);
        params.put("serviceName", serviceName);
        params.put("mimeType", mimeType);
        // The reply is produced by a session action named by string, with the negotiated accept
        // type passed as mimeType.
        CreateResponseResult result = (CreateResponseResult) session.executeAction("RestServiceCreateResponse", params);
        return result.getResponse();
    }

    private IRestRequestMessage createRequest(String path, HttpServletRequest request) throws IOException
    {
        HttpMethodType method = HttpMethodType.valueOf(request.getMethod());
        MultiValueMap headers = new MultiValueMap();
        MultiValueMap arguments = new MultiValueMap();
        Enumeration<String> headerNames = request.getHeaderNames();
        while (headerNames.hasMoreElements())
        {
            String name = headerNames.nextElement();
            Enumeration<String> headerValues = request.getHeaders(name);
            while (headerValues.hasMoreElements())
            {
                String value = headerValues.nextElement();
                headers.addValue(name, value);
            }
        }
        Enumeration<String> parameterNames = request.getParameterNames();
        while (parameterNames.hasMoreElements())
        {
            String name = parameterNames.nextElement();
            for (String value : request.getParameterValues(name))
            {
                arguments.addValue(name, value);
            }
        }

        // The whole request body is read into memory and decoded as UTF-8, whatever charset the
        // request declares.
        String body = EncodingUtil.decodeUTF8String(StreamUtil.getBytes(request.getInputStream()));
        // Headers and parameters keep every value under each name, so repeated query parameters or
        // headers are not collapsed.
        return new RestRequestMessage(method, path, arguments, headers, body);
    }

    private HandleRequestResult handleRequest(IRestRequestMessage request, IPortalSession session, String serviceName)
    {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("request", request);
        params.put("serviceName", serviceName);
        // The handler action is given the built message and the service name, and its result is
        // cast to HandleRequestResult.
        HandleRequestResult result = (HandleRequestResult) session.executeAction("RestServiceHandleRequestHandler", params);
        return result;
    }

    // Replies with a JSON body holding only the exception message. The HTTP status is taken from
    // the exception, which is 500 unless a code was given.
    @ExceptionHandler(WebServiceCallException.class)
    public @ResponseBody ResponseEntity<ErrorResponse> handleErrorMessage (final WebServiceCallException e)
    {
        return new ResponseEntity<ErrorResponse>(new ErrorResponse(e), HttpStatus.valueOf(e.getHttpErrorCode()));
    }
    
    private final class ErrorResponse
    {
        private String errorMessage;

        public ErrorResponse (final WebServiceCallException throwable)
        {
            errorMessage = throwable.getMessage();
        }
        
        /**
         * Jackson serializes this protected getter only because of the annotation, and the result
         * is the single field errorMessage.
         */
        @JsonProperty
        protected String getErrorMessage ()
        {
            return errorMessage;
        }
    }

}
