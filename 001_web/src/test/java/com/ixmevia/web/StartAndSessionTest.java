/*
 * Drives the web server in-process through MockMvc, with one mock HTTP session shared by all
 * requests of a test. Before each test, a session is created through /start with the create
 * parameter, and the response body is taken as its id. That session is then subscribed and its
 * page model read, which also stores the CSRF token. Event and startFlow posts must send the token
 * from the latest page-model call, so pageModel has to run before them. Failures are checked
 * through the errorType field of JSON answers.
 */
package com.ixmevia.web;

import static com.ixmevia.web.WebApp.serverGet;
import static com.ixmevia.web.WebApp.serverPost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixmevia.interactions.foundation.exception.InvalidArgumentException;
import com.ixmevia.interactions.portal.IPortalEngine;
import com.ixmevia.web.config.IxmeviaConfig;
import com.ixmevia.web.sessionmanager.IIxmeviaSessionsMap;

/**
 * Starting the example project and working through its pages, from the start URL through the session API.
 */
public class StartAndSessionTest {

    /**
     * One shared Jackson mapper: it parses every answer, and changed also uses it to turn
     * collected nodes back into a JSON array.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    private final MockMvc server = WebApp.server();
    /**
     * JUnit 4 makes a new instance for each test method, so each test gets a fresh mock session.
     */
    private final MockHttpSession http = new MockHttpSession();
    private String sessionId;
    /**
     * Replaced on every pageModel call; event and startFlow send whichever value was read last.
     */
    private String csrfToken;

    @Before
    public void startAndSubscribe() throws Exception {
        // With create, /start answers the bare session id as text instead of redirecting to the
        // UI, as the browser start in a later test does.
        sessionId = call(serverGet("/start", http).param("create", "").param("project", "Example").param("flow", "Main"))
                .getContentAsString();
        // The session is subscribed first; the page model is then read from subscribe/{id}.
        call(serverPost("/session/" + sessionId + "/api/subscribe", http));
        // Loads the CSRF token so tests can send events without calling pageModel themselves.
        pageModel();
    }

    private MockHttpServletResponse call(org.springframework.test.web.servlet.RequestBuilder request) throws Exception {
        // No status expectations are applied, so error answers come back for the test to inspect.
        return server.perform(request).andReturn().getResponse();
    }

    private JsonNode json(org.springframework.test.web.servlet.RequestBuilder request) throws Exception {
        return JSON.readTree(call(request).getContentAsString());
    }

    /** The page model; the client sends its CSRF token with the events. */
    private JsonNode pageModel() throws Exception {
        // In these URLs the subscription id is the session id itself.
        JsonNode model = json(serverPost("/session/" + sessionId + "/api/subscribe/" + sessionId, http));
        csrfToken = model.path("csrfToken").asText();
        return model;
    }

    private JsonNode event(String body) throws Exception {
        return json(serverPost("/session/" + sessionId + "/api/subscription/" + sessionId + "/handleEvent", http)
                .header("X-CSRF-Token", csrfToken).contentType(MediaType.APPLICATION_JSON).content(body));
    }

    private static JsonNode element(JsonNode elements, String name) {
        // Linear scan in document order; when two elements share a name, the first is returned.
        for (JsonNode element : elements) {
            if (name.equals(element.path("name").asText())) {
                return element;
            }
        }
        // The message includes the searched nodes, so a failure shows which names were there.
        throw new AssertionError("no element " + name + " in " + elements);
    }

    /** The models of the changes of an event response. */
    private static JsonNode changed(JsonNode response) {
        // findValues gathers every "model" field at any depth, in document order; for example, a
        // response with two changes yields a two-item array that element can search by name.
        return JSON.valueToTree(response.findValues("model"));
    }

    @Test
    public void startLoadsTheExampleExportAndSurvivesAnUnreadableFolder() {
        // The Example application must be among those known to the engine after startup.
        assertTrue(Arrays.asList(WebApp.root().getBean(IPortalEngine.class).getApplications()).contains("Example"));
        // With an unreadable folder, r8Exports answers null instead of throwing.
        assertNull(new IxmeviaConfig().r8Exports(null, "/no/such/folder", new String[] { "x.xml" }, null, null));
    }

    @Test
    public void browserStartRedirectsToTheSessionUiAndClosesAndLogsOut() throws Exception {
        MockHttpServletResponse start = call(serverGet("/start", http).param("project", "Example").param("flow", "Main"));
        // Without create, /start redirects; the actual URL is the failure message, and the id part
        // may hold only hex digits and dashes.
        assertTrue(start.getRedirectedUrl(), start.getRedirectedUrl().matches("/server/session/[-0-9a-f]+/mvc/index.html"));
        assertTrue(call(serverGet("/start/other", http)).getRedirectedUrl().startsWith("/server/session/"));

        // The close parameter with a sessionId ends that session through /start.
        call(serverGet("/start", http).param("close", "").param("sessionId", sessionId));
        // A closed session's id then answers UNKNOWN_SESSION.
        assertEquals("UNKNOWN_SESSION", json(serverGet("/session/" + sessionId + "/api/utility/keepAlive", http)
                .accept(MediaType.APPLICATION_JSON)).path("errorType").asText());
        assertEquals("/server/session/logout.html", call(serverGet("/start", http).param("logout", "")).getRedirectedUrl());
    }

    @Test
    public void startParametersSetTheFlowsParameters() throws Exception {
        // Parameters other than project and flow become flow parameters, and a repeated one keeps
        // all its values: hobbies=Music&hobbies=Travel gives ["Music","Travel"].
        sessionId = call(serverGet("/start", http).param("create", "").param("project", "Example").param("flow", "Main")
                .param("name", "Ann").param("hobbies", "Music", "Travel")).getContentAsString();
        // The second session needs its own subscribe before its page model can be read.
        call(serverPost("/session/" + sessionId + "/api/subscribe", http));
        JsonNode elements = pageModel().path("elements");
        assertEquals("[\"Ann\"]", element(elements, "Person.Name").path("values").toString());
        assertEquals("[\"Music\",\"Travel\"]", element(elements, "Person.Hobbies").path("values").toString());
    }

    @Test
    public void jsonStartAnswersTheSessionOrAnError() throws Exception {
        // Asking for JSON gives a session description instead of a redirect.
        JsonNode started = json(serverGet("/start", http).param("project", "Example").param("flow", "Other")
                .accept(MediaType.APPLICATION_JSON));
        assertTrue(started.path("sessionId").asText().length() > 0);
        assertEquals("/server/session/", started.path("baseUri").asText());
        assertTrue(started.has("sessionTimeout") && started.has("logout"));

        // An unknown project is reported as a JSON error, not a redirect.
        JsonNode unknown = json(serverGet("/start", http).param("project", "Nope").accept(MediaType.APPLICATION_JSON));
        assertEquals("EXCEPTION", unknown.path("errorType").asText());
    }

    @Test
    public void subscribingGivesThePageModel() throws Exception {
        JsonNode elements = pageModel().path("elements");
        assertEquals("About you", element(elements, "Person").path("displayName").asText());
        JsonNode name = element(elements, "Person.Name");
        assertEquals("Name", name.path("questionText").asText());
        assertTrue(name.path("required").asBoolean());
        assertEquals(4, element(elements, "Person.Hobbies").path("domain").size());

        assertEquals("UNKNOWN_SESSION", json(serverPost("/session/nope/api/subscribe/nope", http)
                .accept(MediaType.APPLICATION_JSON)).path("errorType").asText());
    }

    @Test
    public void eventsValidateFieldsAndFollowTheButton() throws Exception {
        JsonNode elements = pageModel().path("elements");
        // Events address elements by their key from the page model, not by their name.
        String next = element(elements, "Next").path("key").asText();
        String name = element(elements, "Person.Name").path("key").asText();
        String age = element(elements, "Person.Age").path("key").asText();

        // Next is pressed with a non-numeric age and no name, so both fields get a message and the
        // page stays.
        JsonNode refused = changed(event("{\"elementKey\":\"" + next + "\",\"fields\":[{\"key\":\"" + age + "\",\"values\":[\"abc\"]}]}"));
        assertEquals("'abc' is not a valid integer", element(refused, "Person.Age").path("messages").get(0).path("text").asText());
        assertEquals("A value is required", element(refused, "Person.Name").path("messages").get(0).path("text").asText());
        // With null fields the Age message is gone, so messages from an earlier event are not
        // carried over.
        assertEquals(0, element(changed(event("{\"elementKey\":\"" + next + "\",\"fields\":null}")), "Person.Age").path("messages").size());

        // With both values valid, Next leads to the greeting.
        JsonNode accepted = changed(event("{\"elementKey\":\"" + next + "\",\"fields\":[{\"key\":\"" + name
                + "\",\"values\":[\"Ann\"]},{\"key\":\"" + age + "\",\"values\":[\"42\"]}]}"));
        assertTrue(element(accepted, "Greeting").path("plainText").asText().startsWith("Hello Ann, you are 42 years old"));
    }

    @Test
    public void startFlowShowsTheOtherFlow() throws Exception {
        String path = "/session/" + sessionId + "/api/subscription/" + sessionId + "/startFlow/";
        // startFlow/{name} answers changes whose models show the named flow's page.
        assertEquals("Contact", element(changed(json(serverPost(path + "Other", http).header("X-CSRF-Token", csrfToken))), "Contact")
                .path("displayName").asText());
        // An unknown flow name gives EXCEPTION.
        assertEquals("EXCEPTION", json(serverPost(path + "Nope", http).header("X-CSRF-Token", csrfToken)
                .accept(MediaType.APPLICATION_JSON)).path("errorType").asText());
    }

    @Test
    public void aSessionWithALiveChildIsKeptWhenItsRemovalIsRefused() throws Exception {
        // Created in the same HTTP session so it can be attached as a child of the first.
        String other = call(serverGet("/start", http).param("create", "").param("project", "Example").param("flow", "Other"))
                .getContentAsString();
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setSession(http);
        // Binds a request holding the mock session to this thread for the session map's calls; the
        // finally block unbinds it so later tests on the thread don't see it.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        try {
            IIxmeviaSessionsMap sessions = WebApp.root().getBean(IIxmeviaSessionsMap.class);
            sessions.addChildSession(sessionId, sessions.getSession(other));
            // Removal is refused while a child session is attached, and the parent stays in the
            // map.
            assertThrows(InvalidArgumentException.class, () -> sessions.removeSession(sessionId));
            assertTrue(sessions.hasSession(sessionId));
        } finally {
            RequestContextHolder.resetRequestAttributes();
        }
    }

    @Test
    public void sessionUtilitiesAnswer() throws Exception {
        String session = "/session/" + sessionId + "/api/";
        assertEquals(200, call(serverGet(session + "utility/keepAlive", http)).getStatus());
        // The URL returned is relative and points back to the same session's UI.
        assertEquals("session/" + sessionId + "/mvc/index.html", json(serverPost(session + "startnewsession/", http)).path("url").asText());
        assertEquals("/server/start/?logout=true", call(serverGet(session + "authentication/logout", http)).getRedirectedUrl());

        pageModel();
        assertTrue(call(serverGet(session + "image/Logo", http)).getContentAsString().contains("<svg"));
        // An unknown image name is answered with EXCEPTION.
        assertEquals("EXCEPTION", json(serverGet(session + "image/Nope", http).accept(MediaType.APPLICATION_JSON)).path("errorType").asText());
    }
}
