/*
 * Exercises the REST v1 API end to end through MockMvc against the example project. It reads the
 * runtime, project, endpoint and shortcut resources by following their links. It drives the
 * example's Main flow through the /server session API to create cases, then checks the tasks,
 * attributes and events those cases produce, task updates and event replays, the offline task page
 * and the timer. rest serves the /api/v1 requests, and server serves the flow sessions, which are
 * tied to one MockHttpSession per test instance. Cases are told apart by a person name unique to
 * each test.
 */
package com.ixmevia.web.rest.v1;

import static com.ixmevia.web.WebApp.restGet;
import static com.ixmevia.web.WebApp.serverGet;
import static com.ixmevia.web.WebApp.serverPost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import java.util.Collections;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.oauth2.provider.DefaultAuthorizationRequest;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixmevia.interactions.foundation.timer.ITimer;
import com.ixmevia.interactions.foundation.types.DateTimeValue;
import com.ixmevia.interactions.process.dao.IProcessCaseDao;
import com.ixmevia.interactions.process.dao.ITaskModel;
import com.ixmevia.web.WebApp;
import com.ixmevia.web.config.timer.EveryMinuteSpringTimer;

/**
 * The REST v1 API over the example, and the process behind it: cases started by the example's flow, its
 * offline task and the timer.
 */
public class RestApiTest {

    private static final ObjectMapper JSON = new ObjectMapper();
    /**
     * Every href the API returns begins with this prefix; follow strips it to get a path relative
     * to the rest MockMvc.
     */
    private static final String BASE = "http://localhost/api/v1";

    private final MockMvc rest = WebApp.rest();
    private final MockMvc server = WebApp.server();
    private final MockHttpSession http = new MockHttpSession();

    @After
    public void noUser() {
        // The security context is bound to the thread, so a user set by loginAs would otherwise
        // carry into the next test run on the same thread.
        SecurityContextHolder.clearContext();
    }

    private MockHttpServletResponse call(MockMvc mvc, RequestBuilder request) throws Exception {
        return mvc.perform(request).andReturn().getResponse();
    }

    private JsonNode json(RequestBuilder request) throws Exception {
        MockHttpServletResponse response = call(rest, request);
        // Any status other than 200 fails with the response body as the message, so the server's
        // error text shows up in the failure.
        assertEquals(response.getContentAsString(), 200, response.getStatus());
        return JSON.readTree(response.getContentAsString());
    }

    /**
     * Returns the href of the first link whose rel matches. A missing link fails the test instead
     * of returning null.
     */
    private static String link(JsonNode resource, String rel) {
        for (JsonNode link : resource.path("links")) {
            if (rel.equals(link.path("rel").asText())) {
                return link.path("href").asText();
            }
        }
        throw new AssertionError("no link " + rel + " in " + resource);
    }

    /** A GET of a link of the API. */
    private static RequestBuilder follow(String href) {
        // Rejects hrefs outside the API; for example, BASE + "/projects" becomes a GET of
        // "/projects".
        assertTrue(href, href.startsWith(BASE));
        return restGet(href.substring(BASE.length()));
    }

    private static JsonNode item(JsonNode paged, String name) {
        for (JsonNode item : paged.path("items")) {
            if (name.equals(item.path("name").asText())) {
                return item;
            }
        }
        throw new AssertionError("no item " + name + " in " + paged);
    }

    /** Starts the flow Main, which starts a case, enters the name (unique to the test), goes on; the case id. */
    private long startCase(String name, boolean finish) throws Exception {
        // With the create parameter, the start call answers with the new session's id as its body.
        String sessionId = call(server, serverGet("/start", http).param("create", "").param("project", "Example")
                .param("flow", "Main")).getContentAsString();
        // The session is subscribed first. The subscribe call with the id then returns the page
        // model, whose csrfToken every handleEvent post must carry.
        call(server, serverPost("/session/" + sessionId + "/api/subscribe", http));
        String token = JSON.readTree(call(server, serverPost("/session/" + sessionId + "/api/subscribe/" + sessionId, http))
                .getContentAsString()).path("csrfToken").asText();
        // Both events send the name in field Person_1_0. Summary_2 is sent only when finish is
        // set, so an unfinished case still has its Review task in progress for the offline and
        // timer tests.
        for (String event : finish ? new String[] {"Person_3", "Summary_2"} : new String[] {"Person_3"}) {
            call(server, serverPost("/session/" + sessionId + "/api/subscription/" + sessionId + "/handleEvent", http)
                    .header("X-CSRF-Token", token).contentType(MediaType.APPLICATION_JSON)
                    .content("{\"elementKey\":\"" + event + "\",\"fields\":[{\"key\":\"Person_1_0\",\"values\":[\"" + name + "\"]}]}"));
        }
        // Cases are listed with the Person.Name attribute, so the case just started can be picked
        // out by its unique name; the first match's id is returned.
        for (JsonNode started : json(restGet("/cases").param("attributes", "Person.Name")).path("items")) {
            if (name.equals(started.path("attributes").path("Person.Name").asText())) {
                return started.path("id").asLong();
            }
        }
        throw new AssertionError("no case of " + name);
    }

    private JsonNode tasks(long caseId) throws Exception {
        // Filters use an operator prefix, for example caseId "EQ:42". The tasks are sorted by name
        // and come with all custom fields.
        return json(restGet("/tasks").param("caseId", "EQ:" + caseId).param("sort", "name").param("customFields", "*"));
    }

    /**
     * Puts an OAuth2 authentication for the given user with ROLE_MANAGER straight into the
     * security context, as if a token had been issued to the REST client, without calling the
     * token endpoint.
     */
    private static void loginAs(String user) {
        UsernamePasswordAuthenticationToken authentication = new UsernamePasswordAuthenticationToken(
                new User(user, "", AuthorityUtils.createAuthorityList("ROLE_MANAGER")), null);
        SecurityContextHolder.getContext().setAuthentication(new OAuth2Authentication(
                new DefaultAuthorizationRequest(Collections.singletonMap("client_id", "ixmevia-rest")), authentication));
    }

    @Test
    public void runtimeDataIsListedWithLinksPagingAndSorting() throws Exception {
        // The root resource is the entry point; the other resources are reached through its links
        // rather than fixed paths.
        JsonNode runtime = json(restGet("/"));
        assertTrue(runtime.path("productionMode").asBoolean());

        JsonNode projects = json(follow(link(runtime, "projects")));
        JsonNode project = json(follow(link(item(projects, "Example"), "self")));
        // The project id differs from the project's name, so the metadata path below uses the id.
        assertEquals("Example--Trunk", project.path("id").asText());
        JsonNode metadata = json(restGet("/projects/Example--Trunk/metadata"));
        assertEquals(BASE + "/projects/Example--Trunk/metadata", link(metadata, "self"));
        assertEquals("Greetings", metadata.path("libraries").get(0).path("name").asText());
        // The flows' calls: web (REST) has no connection here, greetingSoap a soap connection of its type.
        JsonNode web = metadata.path("webservicecalls").get(0);
        assertTrue("web".equals(web.path("name").asText()) && web.path("endpoint").isNull() && web.path("links").size() == 0);
        JsonNode soap = metadata.path("webservicecalls").get(1);
        assertEquals("SOAP", soap.path("type").asText());
        assertEquals("greetingSoap", soap.path("endpoint").asText());
        assertEquals(BASE + "/endpoints/greetingSoap", link(soap, "self"));

        // Shortcuts are fetched two per page, sorted by name descending, so the first name must
        // sort after the second. nrOfPages is the total divided by two, rounded up; for example, 5
        // shortcuts give (5 + 1) / 2 = 3 pages.
        JsonNode shortcuts = json(restGet("/shortcuts").param("sort", "name desc").param("pageSize", "2"));
        JsonNode first = shortcuts.path("items").get(0);
        assertTrue(first.path("name").asText().compareTo(shortcuts.path("items").get(1).path("name").asText()) > 0);
        assertEquals((shortcuts.path("itemsTotalCount").asInt() + 1) / 2, shortcuts.path("nrOfPages").asInt());
        assertEquals(first.path("name").asText(), json(follow(link(first, "self"))).path("name").asText());
        // The next link repeats the request's page size and sort, with the space in the sort
        // encoded as +.
        assertTrue(link(shortcuts, "next").endsWith("page=2&pageSize=2&sort=name+desc"));

        JsonNode endpoint = item(json(follow(link(runtime, "endpoints"))), "greetingService");
        assertTrue(json(follow(link(endpoint, "self"))).path("url").asText().endsWith("/greeting"));

        // An unknown project answers 404 with a message. Page 0, a negative page size and a filter
        // with the IS operator instead of EQ each answer 400.
        MockHttpServletResponse unknown = call(rest, restGet("/projects/Nope--Trunk"));
        assertEquals(404, unknown.getStatus());
        assertTrue(unknown.getContentAsString().contains("was not found"));
        assertEquals(400, call(rest, restGet("/shortcuts").param("page", "0")).getStatus());
        assertEquals(400, call(rest, restGet("/caseEvents").param("pageSize", "-1")).getStatus());
        assertEquals(400, call(rest, restGet("/tasks").param("status", "IS:OPEN")).getStatus());
    }

    @Test
    public void casesTasksAndEventsOfTheProcessAreListedReopenedAndReplayed() throws Exception {
        // The case is finished so that Submit is COMPLETED and the Done message event exists.
        long caseId = startCase("Ann", true);
        JsonNode tasks = tasks(caseId);
        JsonNode submit = item(tasks, "Submit");
        assertEquals("COMPLETED", submit.path("status").asText());
        assertEquals("Sales", json(restGet("/tasks/" + item(tasks, "Review").path("id").asLong() + "/customFields"))
                .path("department").asText());
        assertEquals("Ann", json(restGet("/cases/" + caseId + "/attributes")).path("Person.Name").asText());
        JsonNode done = json(restGet("/caseEvents").param("caseId", "EQ:" + caseId).param("type", "EQ:MESSAGE"))
                .path("items").get(0);
        assertEquals("Done", done.path("name").asText());

        String reopen = "{\"id\":" + submit.path("id").asLong() + ",\"status\":\"OPEN\"}";
        // Both request builders are built once and performed more than once below. The servlet
        // path is set so that the path inside the API starts after /api/v1.
        RequestBuilder update = put("/api/v1/tasks/" + submit.path("id").asLong()).servletPath("/api/v1")
                .contentType(MediaType.APPLICATION_JSON).content(reopen);
        RequestBuilder replay = post("/api/v1/caseEvents/" + done.path("id").asLong()).servletPath("/api/v1")
                .param("caseId", String.valueOf(caseId));
        // Without a user, both writes are refused with 401.
        assertEquals(401, call(rest, update).getStatus());
        assertEquals(401, call(rest, replay).getStatus());

        loginAs("manager");
        // The first reopen returns the task as OPEN. Repeating it answers 400, and setting
        // COMPLETED through the API also answers 400.
        assertEquals("OPEN", JSON.readTree(call(rest, update).getContentAsString()).path("status").asText());
        assertEquals(400, call(rest, update).getStatus());
        assertEquals(400, call(rest, put("/api/v1/tasks/" + submit.path("id").asLong()).servletPath("/api/v1")
                .contentType(MediaType.APPLICATION_JSON).content(reopen.replace("OPEN", "COMPLETED"))).getStatus());
        // Replaying the Done event answers 201, with a Location header for the new event. That
        // event is recorded for the logged-in user, and Submit is COMPLETED again afterwards.
        MockHttpServletResponse replayed = call(rest, replay);
        assertEquals(201, replayed.getStatus());
        assertEquals("manager", json(follow(replayed.getHeader("Location"))).path("user").asText());
        assertEquals("COMPLETED", item(tasks(caseId), "Submit").path("status").asText());
        // An id 1000 past the case's id is taken to belong to no case.
        assertEquals(404, call(rest, restGet("/cases/" + (caseId + 1000))).getStatus());
    }

    @Test
    public void offlineTaskOpensItsFlowWithTheCaseData() throws Exception {
        // The case is left unfinished so the Review task can still be prepared offline.
        long caseId = startCase("Bob", false);
        long review = item(tasks(caseId), "Review").path("id").asLong();
        // The offline page is prepared from a separate session on the Other flow.
        String sessionId = call(server, serverGet("/start", http).param("create", "").param("project", "Example")
                .param("flow", "Other")).getContentAsString();

        // Preparing the Review task offline renders its page with the case's name and marks the
        // task STARTED. Task id 0 answers 500.
        MockHttpServletResponse page = call(server, serverPost("/session/" + sessionId + "/api/prepare_offline/" + review, http));
        assertEquals(200, page.getStatus());
        assertTrue(page.getContentAsString(), page.getContentAsString().contains("How can we reach you, Bob?"));
        assertEquals("STARTED", json(restGet("/tasks/" + review)).path("status").asText());
        assertEquals(500, call(server, serverPost("/session/" + sessionId + "/api/prepare_offline/0", http)).getStatus());
    }

    @Test
    public void timerRecordsATimerEventForATaskPastItsTimeout() throws Exception {
        long caseId = startCase("Cy", false);
        long review = item(tasks(caseId), "Review").path("id").asLong();
        IProcessCaseDao dao = WebApp.root().getBean("configurableProcessCaseDao", IProcessCaseDao.class);
        ITaskModel task = dao.getTask(review);
        // The task's timeout is set to the epoch, so it is already past when the timer runs.
        // Status, assignee and priority are passed back unchanged.
        dao.updateTask(review, task.getStatus(), task.getAssigneeInfo(), new DateTimeValue(new Date(0)), null, null,
                task.getPriority(), null);

        ((EveryMinuteSpringTimer) WebApp.root().getBean(ITimer.class)).everyMinute();
        // The timer is run by hand instead of waiting a minute. The test expects a TIMER event
        // named after the task and the task CANCELED.
        JsonNode timer = json(restGet("/caseEvents").param("caseId", "EQ:" + caseId).param("type", "EQ:TIMER"));
        assertEquals("Review", timer.path("items").get(0).path("name").asText());
        assertEquals("CANCELED", json(restGet("/tasks/" + review)).path("status").asText());
    }

    @Test
    public void apiDocsListTheControllers() throws Exception {
        String docs = call(rest, restGet("/api-docs")).getContentAsString();
        // Each path is matched with a closing quote after it, so "/cases" has to appear as a whole
        // path string and is not satisfied by "/caseevents".
        for (String api : new String[] {"/cases", "/caseevents", "/tasks", "/projects", "/endpoints", "/shortcuts"}) {
            assertTrue(docs, docs.contains(api + "\""));
        }
    }
}
