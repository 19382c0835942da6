/*
 * Drives the example project end to end through the /server dispatcher and then checks the results
 * through services and HTTP. Before each test it starts the Trip flow with one mock HTTP session,
 * subscribes to read the page model, looks up the portal session, finds the traveller's entity id,
 * and submits name and age with the page's Next event. The tests then rely on the fields filled in
 * that order: the session id for URLs, the portal session for direct service calls, and the
 * traveller id for the decision tree.
 */
package com.ixmevia.web;

import static com.ixmevia.web.WebApp.serverGet;
import static com.ixmevia.web.WebApp.serverPost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixmevia.interactions.composer.IContainer;
import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.framework.handler.document.DocumentResult;
import com.ixmevia.interactions.portal.IPortalSession;
import com.ixmevia.web.api.model.dmn.DMNDecisionModel;
import com.ixmevia.web.api.service.DocumentService;
import com.ixmevia.web.api.service.dmn.DMNService;
import com.ixmevia.web.sessionmanager.IIxmeviaSessionsMap;

/**
 * The example's trip: its fare derived by a decision table, the decision tree behind it, the ticket as a
 * document, and its QR code drawn by the program's generator.
 */
public class DecisionsDocumentsQrTest {

    /**
     * Used only for readTree, so a single shared mapper is enough.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    /**
     * JUnit creates a new instance per test method, so each test gets a fresh MockHttpSession
     * while the MockMvc and the Spring context are the shared singletons from WebApp.
     */
    private final MockMvc server = WebApp.server();
    private final MockHttpSession http = new MockHttpSession();
    private final DocumentService documents = WebApp.root().getBean(DocumentService.class);
    private String sessionId;
    private IPortalSession session;
    private String travellerId;

    /** Starts the flow Trip and enters Ann, 70, which makes her fare Senior. */
    @Before
    public void enterTheTraveller() throws Exception {
        // The body of /start with create, project and flow is taken as the new session id, which
        // every later URL embeds.
        sessionId = call(serverGet("/start", http).param("create", "").param("project", "Example").param("flow", "Trip"));
        // The plain subscribe comes first; the body of the second, id-specific subscribe is then
        // parsed as the page model whose elements and csrfToken feed the event post below.
        call(serverPost("/session/" + sessionId + "/api/subscribe", http));
        JsonNode model = JSON.readTree(call(serverPost("/session/" + sessionId + "/api/subscribe/" + sessionId, http)));
        JsonNode elements = model.path("elements");
        // Binds a mock request carrying the same HTTP session to the current thread, so the
        // session lookup runs as if inside that user's request.
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setSession(http);
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        try {
            session = WebApp.root().getBean(IIxmeviaSessionsMap.class).getSession(sessionId).getPortalSession();
        } finally {
            // Reset in finally so the thread-bound request does not leak into later code even if
            // the lookup throws.
            RequestContextHolder.resetRequestAttributes();
        }
        // Scans the current page; the last container with an entity instance id wins, and
        // travellerId stays null when none has one.
        for (IElement element : session.getCurrentPage().getElements()) {
            if (element instanceof IContainer && ((IContainer) element).getEntityInstanceId() != null) {
                travellerId = ((IContainer) element).getEntityInstanceId().getInstanceId().getValue();
            }
        }
        // Sends the CSRF token from the model as a header and a JSON body that presses Next with
        // Traveller.Name set to Ann and Traveller.Age set to 70; each key comes from the model,
        // for example key(elements, "Traveller.Age").
        call(serverPost("/session/" + sessionId + "/api/subscription/" + sessionId + "/handleEvent", http)
                .header("X-CSRF-Token", model.path("csrfToken").asText()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"elementKey\":\"" + key(elements, "Next") + "\",\"fields\":[{\"key\":\"" + key(elements, "Traveller.Name")
                        + "\",\"values\":[\"Ann\"]},{\"key\":\"" + key(elements, "Traveller.Age") + "\",\"values\":[\"70\"]}]}"));
    }

    /**
     * Returns the body only and ignores the status, so a failing call surfaces later as a parse or
     * assertion failure.
     */
    private String call(RequestBuilder request) throws Exception {
        return server.perform(request).andReturn().getResponse().getContentAsString();
    }

    /**
     * Linear search by element name where the first match wins; an unknown name fails with
     * AssertionError, listing every element for diagnosis.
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
    public void theFareHasItsDecisionTreeTicketAndQrCode() throws Exception {
        // Asks for the decision tree of attribute Fare on this traveller; its root node is the
        // derived fare itself.
        DMNDecisionModel fare = new DMNService().getDecisionTree("Traveller", travellerId, "Fare", session).getRootNode();
        assertEquals(Arrays.asList("Senior"), fare.getAttributeValues());
        assertEquals("Senior", fare.getRuleName());
        assertEquals("Traveller.Age >= 65", fare.getJustification());
        // The first used decision is the input behind the rule: Age, with value 70, sourced from
        // user entry.
        DMNDecisionModel age = fare.getUsedDecisions().get(0);
        assertEquals("Age", age.getAttributeName());
        assertEquals(Arrays.asList("70"), age.getAttributeValues());
        assertEquals("user", age.getSourceType());

        // Renders the Ticket document as plain text directly through the service, with null as the
        // third argument.
        DocumentResult ticket = documents.renderDocument("txt", "Ticket", null, session);
        assertEquals("text/plain; charset=UTF-8", ticket.getContentType());
        assertTrue(new String(ticket.getData(), StandardCharsets.UTF_8).contains("Ticket for Ann, aged 70: fare Senior."));
        String page = call(serverGet("/session/" + sessionId + "/api/document/html", http).param("page-name", "Traveller"));
        assertTrue(page, page.contains("<p>Age: 70</p>"));
        // An empty document-name must yield the same HTML as omitting it.
        assertEquals(page, call(serverGet("/session/" + sessionId + "/api/document/html", http).param("document-name", "")
                .param("page-name", "Traveller")));

        // Reads the image endpoint as raw bytes, decodes them with ImageIO, and lets ZXing read
        // the QR text.
        byte[] code = server.perform(serverGet("/session/" + sessionId + "/api/image/Code", http)).andReturn().getResponse()
                .getContentAsByteArray();
        assertEquals("Ticket Ann Senior", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new BufferedImageLuminanceSource(ImageIO.read(new ByteArrayInputStream(code)))))).getText());
    }

    @Test
    public void aMissingTypeOrNameIsRefused() {
        // Both services must reject bad input with IllegalArgumentException: an empty document
        // type, and a null attribute name.
        try {
            documents.renderDocument("", "Ticket", null, session);
            fail("an empty type was accepted");
        } catch (IllegalArgumentException expected) {
            // refused
        }
        try {
            new DMNService().getDecisionTree("Traveller", travellerId, null, session);
            fail("a missing attribute name was accepted");
        } catch (IllegalArgumentException expected) {
            // refused
        }
    }
}
