/*
 * Sends requests through MockMvc instances that sit behind the security filter chain. It checks
 * form login and role checks on flow start, the JSON start variant, OAuth2 bearer tokens for REST
 * writes, and the interceptors of the /server dispatcher. Form logins keep their state in the
 * MockHttpSession passed with each call, so separate sessions act as separate users.
 */
package com.ixmevia.web.security;

import static com.ixmevia.web.WebApp.serverGet;
import static com.ixmevia.web.WebApp.serverPost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.request;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixmevia.web.WebApp;

/**
 * Login, roles and the OAuth2 REST writes and the interceptors of the /server dispatcher, behind the security
 * filter chain.
 */
public class SecurityTest {

    private final MockMvc server = WebApp.securedServer();
    private final MockHttpSession http = new MockHttpSession();

    private MockHttpServletResponse call(RequestBuilder request) throws Exception {
        return server.perform(request).andReturn().getResponse();
    }

    private MockHttpServletResponse login(MockHttpSession session, String user, String password) throws Exception {
        // Posts the login form to Spring Security's processing URL with the given session; on
        // success, that session carries the login into later calls.
        return call(post("/j_spring_security_check").param("j_username", user).param("j_password", password).session(session));
    }

    @Test
    public void restrictedFlowAsksForLoginAndStartsForTheRoleOnly() throws Exception {
        // Starting the restricted flow without a login redirects to the no-access page. That page
        // answers 403 and contains a form that posts to j_spring_security_check.
        assertEquals("/server/noaccess.html", call(serverGet("/start/manager", http)).getRedirectedUrl());
        MockHttpServletResponse noAccess = call(serverGet("/noaccess.html", http));
        assertEquals(403, noAccess.getStatus());
        assertTrue(noAccess.getContentAsString().contains("j_spring_security_check"));

        // A wrong password redirects back to the login page with error. The right one redirects to
        // start with loginSuccess, which starts the flow asked for before login and redirects to
        // its MVC page.
        assertEquals("/server/session/login.html?error", login(http, "manager", "wrong").getRedirectedUrl());
        assertEquals("/server/start?loginSuccess", login(http, "manager", "manager").getRedirectedUrl());
        String started = call(serverGet("/start", http).param("loginSuccess", "")).getRedirectedUrl();
        assertTrue(started, started.matches("/server/session/[-0-9a-f]+/mvc/index.html"));

        MockHttpSession created = new MockHttpSession();
        // A create start of the Manager flow without a login answers an empty body instead of a
        // session id. After login, the loginSuccess start still opens the flow.
        assertEquals("", call(serverGet("/start", created).param("create", "").param("project", "Example").param("flow", "Manager"))
                .getContentAsString());
        login(created, "manager", "manager");
        assertTrue(call(serverGet("/start", created).param("loginSuccess", "")).getRedirectedUrl().matches("/server/session/[-0-9a-f]+/mvc/index.html"));

        // guest logs in but lacks the role, so loginSuccess sends it to the no-access page.
        MockHttpSession guest = new MockHttpSession();
        call(serverGet("/start/manager", guest));
        login(guest, "guest", "guest");
        assertEquals("/server/noaccess.html", call(serverGet("/start", guest).param("loginSuccess", "")).getRedirectedUrl());
    }

    @Test
    public void jsonStartLogsInOrAnswers401() throws Exception {
        // With a JSON Accept header, start answers 401 with a message instead of redirecting. It
        // takes credentials as request parameters: wrong ones give Bad credentials, and right ones
        // give a body with a sessionId.
        MockHttpServletResponse refused = call(serverGet("/start", http).param("project", "Example").param("flow", "Manager")
                .accept(MediaType.APPLICATION_JSON));
        assertEquals(401, refused.getStatus());
        assertTrue(refused.getContentAsString().contains("Authorization needed"));

        assertTrue(call(serverGet("/start", http).param("project", "Example").param("flow", "Manager").param("j_username", "manager")
                .param("j_password", "wrong").accept(MediaType.APPLICATION_JSON)).getContentAsString().contains("Bad credentials"));
        assertTrue(call(serverGet("/start", http).param("project", "Example").param("flow", "Manager").param("j_username", "manager")
                .param("j_password", "manager").accept(MediaType.APPLICATION_JSON)).getContentAsString().contains("sessionId"));
    }

    /** The token of the password grant for the user, asked by the settings' client. */
    private static String token(MockMvc rest, String user, String password) throws Exception {
        // The client's id and secret go in a Basic header, base64-encoded as id:secret, which the
        // token endpoint reads for the password grant.
        String client = Base64.getEncoder().encodeToString("ixmevia-rest:ixmevia-rest-secret".getBytes(StandardCharsets.UTF_8));
        // A failed grant has no access_token, so asText yields an empty string, which the last
        // assertion of the test checks.
        return new ObjectMapper().readTree(rest.perform(post("/api/v1/oauth/token").servletPath("/api/v1")
                .header("Authorization", "Basic " + client).param("grant_type", "password").param("username", user)
                .param("password", password)).andReturn().getResponse().getContentAsString()).path("access_token").asText();
    }

    /** The status of a PUT of the unknown task 0, with the bearer token if one is given. */
    private static int updateTask(MockMvc rest, String token) throws Exception {
        // Task 0 does not exist, so a write that passes the security check answers 404.
        MockHttpServletRequestBuilder update = put("/api/v1/tasks/0").servletPath("/api/v1")
                .contentType(MediaType.APPLICATION_JSON).content("{\"id\":0,\"status\":\"OPEN\"}");
        if (token != null) {
            update.header("Authorization", "Bearer " + token);
        }
        return rest.perform(update).andReturn().getResponse().getStatus();
    }

    @Test
    public void restWritesNeedATokenOfAUserWithThePermission() throws Exception {
        MockMvc rest = WebApp.securedRest();
        // No token gives 401. The manager gets 404, passing the check but finding no task, and
        // guest gets 403, authenticated but lacking the permission.
        assertEquals(401, updateTask(rest, null));
        assertEquals(404, updateTask(rest, token(rest, "manager", "manager")));
        assertEquals(403, updateTask(rest, token(rest, "guest", "guest")));
        assertEquals("", token(rest, "manager", "wrong"));
    }

    @Test
    public void interceptorsGuardTheServerDispatcher() throws Exception {
        String sessionId = call(serverGet("/start", http).param("create", "").param("project", "Example").param("flow", "Main"))
                .getContentAsString();
        String events = "/session/" + sessionId + "/api/subscription/" + sessionId + "/handleEvent";
        // A handleEvent post without the CSRF token header is refused with 403.
        assertEquals(403, call(serverPost(events, http).contentType(MediaType.APPLICATION_JSON).content("{}")).getStatus());

        MockHttpServletResponse page = call(serverGet("/start/other", http));
        // The page answer carries the framing and content-sniffing headers.
        assertEquals("SAMEORIGIN", page.getHeader("X-Frame-Options"));
        assertEquals("nosniff", page.getHeader("X-Content-Type-Options"));
        // OPTIONS answers 405 on /server paths. A path with a doubly encoded ../ answers 403.
        assertEquals(405, call(request(HttpMethod.OPTIONS, "/server/start/other").servletPath("/server").session(http)).getStatus());
        assertEquals(403, call(request(HttpMethod.GET, new URI("/server/start/%252e%252e%252fetc")).servletPath("/server").session(http))
                .getStatus());
    }
}
