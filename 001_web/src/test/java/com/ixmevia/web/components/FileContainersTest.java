package com.ixmevia.web.components;

import static com.ixmevia.web.WebApp.serverGet;
import static com.ixmevia.web.WebApp.serverPost;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixmevia.web.WebApp;

/**
 * The upload and download containers of the example's Files page, through the /server dispatcher.
 */
public class FileContainersTest {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final MockMvc server = WebApp.server();
    private final MockHttpSession http = new MockHttpSession();
    private String sessionId;
    private String csrfToken;

    @Before
    public void startFilesFlow() throws Exception {
        sessionId = call(serverGet("/start", http).param("create", "").param("project", "Example").param("flow", "Files"))
                .getContentAsString();
        call(serverPost("/session/" + sessionId + "/api/subscribe", http));
    }

    private MockHttpServletResponse call(RequestBuilder request) throws Exception {
        return server.perform(request).andReturn().getResponse();
    }

    /** The current page model's element of that name; the client keeps the page's CSRF token. */
    private JsonNode element(String name) throws Exception {
        JsonNode page = JSON.readTree(call(serverPost("/session/" + sessionId + "/api/subscribe/" + sessionId, http))
                .getContentAsString());
        csrfToken = page.path("csrfToken").asText();
        for (JsonNode element : page.path("elements")) {
            if (name.equals(element.path("name").asText())) {
                return element;
            }
        }
        throw new AssertionError("no element " + name + " in " + page);
    }

    private String configurationId(String container) throws Exception {
        return element(container).path("properties").path("configurationId").asText();
    }

    /** Uploads the file into the container as a browser form does; the response as a string. */
    private String upload(String container, String accept, String fileName, byte[] content) throws Exception {
        String path = "/server/session/" + sessionId + "/subscription/" + sessionId + "/fileupload/" + configurationId(container) + "/";
        return call(fileUpload(path).file(new MockMultipartFile("file", fileName, "text/plain", content)).servletPath("/server")
                .session(http).header("X-CSRF-Token", csrfToken).accept(accept)).getContentAsString();
    }

    private MockHttpServletResponse download(String container, String suffix) throws Exception {
        return call(serverGet("/session/" + sessionId + "/filedownload/" + configurationId(container) + suffix, http));
    }

    @Test
    public void uploadedFileComesBackFromItsDownloadLink() throws Exception {
        byte[] content = "first line\r\n\u00e9\u0000 last".getBytes(StandardCharsets.UTF_8);
        String changes = upload("Upload", "application/json", "notes.txt", content);
        assertTrue(changes, changes.contains("Download notes.txt (" + content.length + " bytes)"));

        assertEquals(200, download("Download", "/checkauthorization").getStatus());
        MockHttpServletResponse file = download("Download", "");
        assertArrayEquals(content, file.getContentAsByteArray());
        assertEquals("attachment; filename=\"notes.txt\"", file.getHeader("Content-Disposition"));
        assertEquals("text/plain", file.getContentType());
    }

    @Test
    public void restrictedFileIsRefusedToUsersWithoutItsRole() throws Exception {
        String changes = upload("UploadRestricted", "text/html", "secret.txt", new byte[] {1, 2, 3});
        assertTrue(changes, changes.contains("Download secret.txt"));

        assertEquals(401, download("DownloadRestricted", "/checkauthorization").getStatus());
        assertEquals(401, download("DownloadRestricted", "").getStatus());
    }

    @Test
    public void wrongExtensionOrTooLargeFileIsRefusedWithItsMessageAndNotStored() throws Exception {
        String changes = upload("Upload", "application/json", "tool.exe", new byte[] {1});
        assertTrue(changes, changes.contains("tool.exe - Files of this type are not allowed"));

        byte[] large = new byte[1048577];
        Arrays.fill(large, (byte) 'x');
        changes = upload("Upload", "application/json", "large.txt", large);
        assertTrue(changes, changes.contains("large.txt - The file is larger than 1 MB"));
        assertEquals("failedelement", element("Download").path("type").asText());
    }
}
