/*
 * Tests how the example project's greeting flow is served as a REST service and as a SOAP service,
 * and how its Launch flow starts another project's session. REST calls go through the MockMvc
 * server. SOAP calls skip MockMvc and go straight to the aaas servlet with a hand-built request.
 * Launch pages are driven through the session API: start, subscribe, read the page model, then
 * post a handleEvent with the CSRF token and field values taken from that model.
 */
package com.ixmevia.web.aaas;

import static com.ixmevia.web.WebApp.serverGet;
import static com.ixmevia.web.WebApp.serverPost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixmevia.web.WebApp;

/**
 * The example project's greeting as a REST and a SOAP service, and its Launch flow starting another project.
 */
public class ApplicationAsAServiceTest {

    /**
     * Shared by all tests and used only to parse response bodies into trees.
     */
    private static final ObjectMapper JSON = new ObjectMapper();
    /**
     * The %s is the envelope namespace, so one body can be sent as SOAP 1.1 or as SOAP 1.2 by
     * filling in the matching namespace.
     */
    private static final String SOAP_REQUEST = "<e:Envelope xmlns:e=\"%s\"><e:Body><g:hello xmlns:g=\"urn:Example:greetingSoap\">"
            + "<g:name>Ann</g:name></g:hello></e:Body></e:Envelope>";

    private final MockMvc server = WebApp.server();
    /**
     * A new session for each test instance; every server request in one test passes it, so they
     * all share one HTTP session.
     */
    private final MockHttpSession http = new MockHttpSession();

    private MockHttpServletResponse call(RequestBuilder request) throws Exception {
        return server.perform(request).andReturn().getResponse();
    }

    /**
     * Parses the whole body as JSON, so it fails on an empty or non-JSON response.
     */
    private JsonNode json(RequestBuilder request) throws Exception {
        return JSON.readTree(call(request).getContentAsString());
    }

    /** A request to the /aaas/* SOAP dispatcher; a body is sent with its content type. */
    private static MockHttpServletResponse aaas(String path, String schema, String contentType, String body) throws Exception {
        // A null body makes this a GET and any body makes it a POST; the servlet context is the
        // root context's, so the servlet sees the same application.
        MockHttpServletRequest request = new MockHttpServletRequest(WebApp.root().getServletContext(), body == null ? "GET" : "POST",
                "/aaas" + path);
        // The servlet is called directly rather than through a dispatcher, so servlet path and
        // path info must be set by hand to split "/aaas" from the service path.
        request.setServletPath("/aaas");
        request.setPathInfo(path);
        if (schema != null) {
            request.addParameter("schema", schema);
        }
        if (body != null) {
            request.addHeader("Content-Type", contentType);
            request.setContent(body.getBytes(StandardCharsets.UTF_8));
        }
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The response is filled in place by the servlet and returned without any status check.
        WebApp.aaas().service(request, response);
        return response;
    }

    @Test
    public void restCallRunsTheServiceFlowByApplicationAndBranchOrByShortcut() throws Exception {
        // The path is project, version, service and operation; the GET passes the operation's
        // input as a query parameter.
        assertEquals("Hello Ann!", json(serverGet("/rest/Example/Trunk/greeting/hello", http).param("name", "Ann"))
                .path("greeting").asText());
        // The shortcut "greet" stands in for project and version, and the input comes as a JSON
        // body instead of a parameter.
        assertEquals("Hello Bob!", json(serverPost("/rest/greet/greeting/hello", http).contentType(MediaType.APPLICATION_JSON)
                .content("{\"name\":\"Bob\"}")).path("greeting").asText());
    }

    @Test
    public void restCallToAnUnknownServiceOrApplicationGivesTheJsonError() throws Exception {
        MockHttpServletResponse unknown = call(serverGet("/rest/greet/nope/hello", http));
        // An unknown service answers with status 500 and a JSON body whose errorMessage names it.
        assertEquals(500, unknown.getStatus());
        assertEquals("Unknown web service 'nope'", JSON.readTree(unknown.getContentAsString()).path("errorMessage").asText());
        assertTrue(json(serverGet("/rest/Nope/1.0/greeting/hello", http)).path("errorMessage").asText().contains("Nope"));
    }

    @Test
    public void soapServiceGivesItsWsdlAndXsdAndAnswersItsOperation() throws Exception {
        // The WSDL's address is built from the request's host and path, which is why it reads
        // localhost and ends with the service path.
        assertTrue(aaas("/Example/Trunk/greetingSoap/aaas.wsdl", null, null, null).getContentAsString()
                .contains("<soap:address location=\"http://localhost/aaas/Example/Trunk/greetingSoap/\"/>"));
        // The schema parameter asks for the named XSD instead of the WSDL.
        assertTrue(aaas("/greet/greetingSoap/aaas.wsdl", "greetingSoap.xsd", null, null).getContentAsString()
                .contains("<xsd:element name=\"helloResponse\">"));
        // A SOAP 1.1 envelope posted as text/xml runs the hello operation; the answer is a
        // tns:greeting element.
        assertTrue(aaas("/greet/greetingSoap/", null, "text/xml", String.format(SOAP_REQUEST, "http://schemas.xmlsoap.org/soap/envelope/"))
                .getContentAsString().contains(">Hello Ann!</tns:greeting>"));
    }

    @Test
    public void soap12RequestToTheSoap11ServiceGetsTheVersionMismatchFault() throws Exception {
        // The same envelope with the SOAP 1.2 namespace and content type is posted to the same
        // SOAP 1.1 service.
        MockHttpServletResponse fault = aaas("/greet/greetingSoap/", null, "application/soap+xml",
                String.format(SOAP_REQUEST, "http://www.w3.org/2003/05/soap-envelope"));
        assertEquals(500, fault.getStatus());
        // Only the local part of the fault code is checked, whatever prefix the fault uses; the
        // body is the failure message.
        assertTrue(fault.getContentAsString(), fault.getContentAsString().contains(":VersionMismatch</"));
    }

    @Test
    public void startProjectButtonStartsTheShortcutsProjectOrTakesTheUnauthorizedExitOrFailsForAnUnknownShortcut() throws Exception {
        JsonNode started = press("other");
        // findValue searches the whole tree, so newSessionId is found at any depth of the event
        // response.
        String newSessionId = started.findValue("newSessionId").asText();
        call(serverPost("/session/" + newSessionId + "/api/subscribe", http));
        // The started session is read like any other, by subscribing and then fetching its page
        // model.
        String contact = call(serverPost("/session/" + newSessionId + "/api/subscribe/" + newSessionId, http)).getContentAsString();
        // The container's datum, the name typed, is the started flow's parameter name.
        assertTrue(contact.contains("\"displayName\":\"Contact\"") && contact.contains("How can we reach you, Ann?"));

        // The greet shortcut's flow is not exposed: the start is refused, and the flow ends with the Unauthorized exit.
        assertEquals("FLOW_ENDED", press("greet").path("errorType").asText());
        // No shortcut is named nosuch: the service fails with its error.
        JsonNode unknown = press("nosuch");
        // An unknown shortcut fails inside the service, so the event response gives errorType
        // EXCEPTION instead of FLOW_ENDED.
        assertEquals("EXCEPTION", unknown.path("errorType").asText());
        assertTrue(unknown.path("message").asText().contains("Unknown shortcut"));
    }

    /** Presses the Start button of a new Launch session with the shortcut and the name Ann typed. */
    private JsonNode press(String shortcut) throws Exception {
        // The start request's body is the new session id, used in every later path.
        String sessionId = call(serverGet("/start", http).param("create", "").param("project", "Example").param("flow", "Launch"))
                .getContentAsString();
        call(serverPost("/session/" + sessionId + "/api/subscribe", http));
        JsonNode page = json(serverPost("/session/" + sessionId + "/api/subscribe/" + sessionId, http));
        String button = null;
        String field = null;
        String name = null;
        for (JsonNode element : page.path("elements")) {
            // Each pass keeps the last element whose name matches; if no element matches, the key
            // stays null and the string "null" is sent.
            button = "Start".equals(element.path("name").asText()) ? element.path("key").asText() : button;
            field = "Launch.Shortcut".equals(element.path("name").asText()) ? element.path("key").asText() : field;
            name = "Launch.Name".equals(element.path("name").asText()) ? element.path("key").asText() : name;
        }
        // The posted event presses the button and sends the shortcut and the name as two fields,
        // each keyed by the element's key rather than its name.
        return json(serverPost("/session/" + sessionId + "/api/subscription/" + sessionId + "/handleEvent", http)
                .header("X-CSRF-Token", page.path("csrfToken").asText()).contentType(MediaType.APPLICATION_JSON)
                .accept(MediaType.APPLICATION_JSON)
                .content("{\"elementKey\":\"" + button + "\",\"fields\":[{\"key\":\"" + field + "\",\"values\":[\"" + shortcut
                        + "\"]},{\"key\":\"" + name + "\",\"values\":[\"Ann\"]}]}"));
    }
}
