/*
 * Drives an example session through the /server API and reads back its server-rendered MVC page,
 * index.html. It checks the HTML for fields, values, validation messages, buttons, file upload and
 * download, and the ended, expired and 404 pages. Before each test, start opens a fresh session of
 * the Main flow and subscribes it. press fetches the current page model to turn element names into
 * keys and to get the CSRF token, then posts a handleEvent, the call the page's own buttons make.
 * The sessionId field is shared state, and the upload test replaces it with a session of another
 * flow.
 */
package com.ixmevia.web.ui.mvc;

import static com.ixmevia.web.WebApp.serverGet;
import static com.ixmevia.web.WebApp.serverPost;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixmevia.web.WebApp;

/**
 * The MVC page of an example session and the system pages.
 */
public class MvcPagesTest {

    private final MockMvc server = WebApp.server();
    private final MockHttpSession http = new MockHttpSession();
    private String sessionId;

    @Before
    public void start() throws Exception {
        sessionId = call(serverGet("/start", http).param("create", "").param("project", "Example").param("flow", "Main"))
                .getContentAsString();
        call(serverPost("/session/" + sessionId + "/api/subscribe", http));
    }

    private MockHttpServletResponse call(RequestBuilder request) throws Exception {
        return server.perform(request).andReturn().getResponse();
    }

    private String mvcPage() throws Exception {
        return call(serverGet("/session/" + sessionId + "/mvc/index.html", http)).getContentAsString();
    }

    /** Presses the button of the given name on the current page, with the given field values. */
    private void press(String button, String... nameValues) throws Exception {
        // The model is fetched on each press, since the keys and the CSRF token are read from the
        // current page's model.
        JsonNode model = new ObjectMapper().readTree(call(serverPost("/session/" + sessionId + "/api/subscribe/"
                + sessionId, http)).getContentAsString());
        JsonNode elements = model.path("elements");
        StringBuilder fields = new StringBuilder();
        // nameValues alternates names and values; for example, "Person.Name", "Ann", "Person.Age",
        // "42" gives two fields. An odd count runs past the array's end. Values go into the JSON
        // as they are, without escaping.
        for (int i = 0; i < nameValues.length; i += 2) {
            fields.append(fields.length() == 0 ? "" : ",").append("{\"key\":\"").append(key(elements, nameValues[i]))
                    .append("\",\"values\":[\"").append(nameValues[i + 1]).append("\"]}");
        }
        call(serverPost("/session/" + sessionId + "/api/subscription/" + sessionId + "/handleEvent", http)
                .header("X-CSRF-Token", model.path("csrfToken").asText()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"elementKey\":\"" + key(elements, button) + "\",\"fields\":[" + fields + "]}"));
    }

    /**
     * Maps a shown element name to its key by returning the first element with that name, and
     * fails if none matches.
     */
    private static String key(JsonNode elements, String name) {
        for (JsonNode element : elements) {
            if (name.equals(element.path("name").asText())) {
                return element.path("key").asText();
            }
        }
        throw new AssertionError("no element " + name + " in " + elements);
    }

    @Test
    public void mvcPageShowsTheCurrentPageWithItsFieldsAndValues() throws Exception {
        String first = mvcPage();
        assertTrue(first, first.contains("<h1>About you</h1>") && first.contains("<label>Date of birth</label>")
                && first.contains(">Next</button>") && first.contains("src=\"../api/image/Logo\""));

        // Going forward and then back shows the values entered earlier still filled in.
        press("Next", "Person.Name", "Ann", "Person.Age", "42");
        assertTrue(mvcPage().contains("Hello Ann, you are 42 years old"));
        press("Back");
        String again = mvcPage();
        assertTrue(again, again.contains("<label>Name</label>") && again.contains("value=\"Ann\">")
                && again.contains("value=\"42\">"));
    }

    @Test
    public void mvcPageKeepsTheEnteredValuesInItsInputsAndSendsThemFromItsButtons() throws Exception {
        // An age that is not a number keeps the page, with an error message and Ann still in the
        // input named by the element key. The page's script sends button presses as handleEvent
        // and moves to a new session's MVC page by a relative path.
        press("Next", "Person.Name", "Ann", "Person.Age", "forty");
        String page = mvcPage();
        assertTrue(page, page.contains("id=\"Person_1_0\"") && page.contains("name=\"Person_1_0\" value=\"Ann\">")
                && page.contains("'forty' is not a valid integer")
                && page.contains("send(\"handleEvent\", {elementKey: button.id, fields: fields()});")
                && page.contains("location.href = \"../../\" + project.newSessionId + \"/mvc/index.html\";"));
    }

    @Test
    public void uploadContainerTakesAChosenFileAndDownloadContainerLinksToIt() throws Exception {
        // The session from start is replaced by one on the Files flow, which needs its own
        // subscription and CSRF token.
        sessionId = call(serverGet("/start", http).param("create", "").param("project", "Example").param("flow", "Files"))
                .getContentAsString();
        call(serverPost("/session/" + sessionId + "/api/subscribe", http));
        String csrfToken = new ObjectMapper().readTree(call(serverPost("/session/" + sessionId + "/api/subscribe/"
                + sessionId, http)).getContentAsString()).path("csrfToken").asText();
        // The upload input's configuration id is part of the upload URL.
        Matcher input = Pattern.compile("<input type=\"file\" data-configuration-id=\"([^\"]+)\">").matcher(mvcPage());
        assertTrue(input.find());

        byte[] content = "a note\n".getBytes(StandardCharsets.UTF_8);
        // The upload carries the session's CSRF token. Afterwards, the file's name and size appear
        // in the download link: 7 bytes for "a note\n".
        call(fileUpload("/server/session/" + sessionId + "/subscription/" + sessionId + "/fileupload/" + input.group(1)
                + "/").file(new MockMultipartFile("file", "note.txt", "text/plain", content)).servletPath("/server")
                .session(http).header("X-CSRF-Token", csrfToken).accept(MediaType.APPLICATION_JSON));
        String page = mvcPage();
        // The link's href is relative to mvc/, so its filedownload part is fetched under the
        // session; the bytes returned must equal those uploaded. No separate download button is
        // shown.
        Matcher link = Pattern.compile("<a class=\"filedownload\" id=\"[^\"]+\" href=\"\\.\\./(filedownload/[^\"]+)\">"
                + "Download note.txt \\(7 bytes\\)</a>").matcher(page);
        assertTrue(page, link.find() && !page.contains("name=\"downloadButton\""));
        assertArrayEquals(content, call(serverGet("/session/" + sessionId + "/" + link.group(1), http))
                .getContentAsByteArray());
    }

    @Test
    public void endedFlowShowsTheFlowEndedPage() throws Exception {
        press("Next", "Person.Name", "Ann");
        // Finish on the second page ends the flow.
        press("Finish");
        assertTrue(mvcPage().contains("<h1>Flow ended</h1>"));
    }

    @Test
    public void unknownSessionShowsTheSessionExpiredPageOrJson() throws Exception {
        // The same unknown session id gives an HTML page, or with a JSON Accept header, an error
        // object of type UNKNOWN_SESSION.
        assertTrue(call(serverGet("/session/nope/mvc/index.html", http)).getContentAsString()
                .contains("Your session <span class=\"session-id\">nope</span> has expired"));
        JsonNode json = new ObjectMapper().readTree(call(serverGet("/session/nope/mvc/index.html", http)
                .accept(MediaType.APPLICATION_JSON)).getContentAsString());
        assertEquals("UNKNOWN_SESSION", json.path("errorType").asText());
    }

    @Test
    public void unknownPathShowsThe404Page() throws Exception {
        assertEquals(404, call(serverGet("/no/such/path", http)).getStatus());
        // The container sends 404s to /server/error/404 (web.xml <error-page>), which MockMvc does not follow.
        assertTrue(new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/web.xml")), "UTF-8")
                .replaceAll("\\s", "").contains("<error-code>404</error-code><location>/server/error/404</location>"));
        // The error page itself keeps the 404 status.
        MockHttpServletResponse page = call(serverGet("/error/404", http));
        assertEquals(404, page.getStatus());
        assertTrue(page.getContentAsString().contains("<h1>404 Page not found</h1>"));
    }
}
