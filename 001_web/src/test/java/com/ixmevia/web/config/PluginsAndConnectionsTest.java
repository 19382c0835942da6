/*
 * Tests plug-in beans and named connections for the example project against real local servers
 * started once per class: an HTTP server, an in-memory H2 database and an SMTP server. The servers
 * start first. Their addresses and credentials, plus a DKIM key file, then go into the shared
 * settings bean, and every key added is removed again after the class. Flow tests use the nested
 * Session class to start a flow, read the page model and press buttons through the session API.
 * Other tests ask the engine configuration's connection manager for connections by name. The
 * nested annotated classes are the plug-ins these flows and connection lookups find.
 */
package com.ixmevia.web.config;

import static com.ixmevia.web.WebApp.serverGet;
import static com.ixmevia.web.WebApp.serverPost;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.mail.internet.MimeMessage;

import org.apache.james.jdkim.DKIMVerifier;
import org.apache.james.jdkim.api.SignatureRecord;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.RequestBuilder;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixmevia.interactions.composer.model.Container;
import com.ixmevia.interactions.composer.model.definition.ContainerDefinition;
import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.IPrimitiveValue;
import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.foundation.connectivity.ConnectionType;
import com.ixmevia.interactions.foundation.connectivity.IConnection;
import com.ixmevia.interactions.foundation.connectivity.IConnectionManager;
import com.ixmevia.interactions.foundation.connectivity.ISoapRequest;
import com.ixmevia.interactions.foundation.connectivity.exception.UnknownConnectionException;
import com.ixmevia.interactions.foundation.connectivity.impl.FileSystemConnection;
import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.ixmevia.interactions.foundation.text.MultilingualText;
import com.ixmevia.interactions.foundation.types.ListValue;
import com.ixmevia.interactions.foundation.types.StringValue;
import com.ixmevia.interactions.foundation.utility.StreamUtil;
import com.ixmevia.interactions.framework.service.ServiceResult;
import com.ixmevia.interactions.metamodel.AttributeReference;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.portal.IActionContext;
import com.ixmevia.interactions.portal.IActionHandler;
import com.ixmevia.interactions.portal.IActionResult;
import com.ixmevia.interactions.portal.IContainerContext;
import com.ixmevia.interactions.portal.IContainerExpander;
import com.ixmevia.interactions.portal.IService;
import com.ixmevia.interactions.portal.IServiceContext;
import com.ixmevia.interactions.portal.IServiceResult;
import com.ixmevia.interactions.profile.IEntityInstance;
import com.ixmevia.interactions.rule.IValidator;
import com.ixmevia.web.WebApp;
import com.ixmevia.web.config.annotation.IxmeviaActionHandler;
import com.ixmevia.web.config.annotation.IxmeviaConnection;
import com.ixmevia.web.config.annotation.IxmeviaDomain;
import com.ixmevia.web.config.annotation.IxmeviaExpander;
import com.ixmevia.web.config.annotation.IxmeviaService;
import com.ixmevia.web.config.annotation.IxmeviaValidator;
import com.ixmevia.web.config.annotation.factory.AnnotatedFactoryManager;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.sun.net.httpserver.HttpServer;

/**
 * Plug-ins named by the example export's flows, connections by name and mail, with a local HTTP
 * server, an in-memory H2 database and a local SMTP server. The plug-ins are the beans below, found by the root
 * context's scan.
 */
public class PluginsAndConnectionsTest {

    /**
     * Shared by the tests and the Session class to parse responses and to build the by-name views
     * of a page.
     */
    private static final ObjectMapper JSON = new ObjectMapper();
    /**
     * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after its last connection closes,
     * so the table created in setup is still there for later connections.
     */
    private static final String DB = "jdbc:h2:mem:connections;DB_CLOSE_DELAY=-1";
    /**
     * The root context's properties bean itself, so values set here are what the application
     * reads; it is changed in place and must be put back afterwards.
     */
    private static final Properties SETTINGS = WebApp.root().getBean("ixmeviaProperties", Properties.class);
    /**
     * Every key added through set, so stop can remove exactly those keys again.
     */
    private static final List<String> KEYS = new ArrayList<>();
    private static HttpServer web;
    private static GreenMail smtp;
    private static KeyPair dkim;
    private static File folder;

    /** A local HTTP server answering /page with the query when the basic credentials are ann:secret, and a database. */
    @BeforeClass
    public static void serversAndSettings() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back when the URL is
        // built.
        web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/page", exchange -> {
            // The request is known only if its Authorization header is exactly the Basic scheme
            // with the Base64 of ann:secret; any other header, or none, gets 401.
            boolean known = ("Basic " + Base64.getEncoder().encodeToString("ann:secret".getBytes(UTF_8)))
                    .equals(exchange.getRequestHeaders().getFirst("Authorization"));
            String sent = new String(StreamUtil.getBytes(exchange.getRequestBody()), UTF_8);
            // The reply echoes the query and, if a body was sent, the body after a space; a GET
            // with ?id=7 gets "page id=7", and a POST with no query and body <Envelope/> gets
            // "page null <Envelope/>".
            byte[] body = (known ? "page " + exchange.getRequestURI().getQuery() + (sent.isEmpty() ? "" : " " + sent)
                    : "who are you?").getBytes(UTF_8);
            // The exact body length is sent as the content length, so the client reads exactly
            // those bytes.
            exchange.sendResponseHeaders(known ? 200 : 401, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        web.start();
        // The table and its one row (id 7, Ann) are created once; the connection closes but the
        // data stays because of DB_CLOSE_DELAY.
        try (Connection db = DriverManager.getConnection(DB, "sa", "x")) {
            db.createStatement().execute("CREATE TABLE person (id VARCHAR(10), name VARCHAR(50))");
            PreparedStatement insert = db.prepareStatement("INSERT INTO person VALUES (?, ?)");
            insert.setString(1, "7");
            insert.setString(2, "Ann");
            insert.execute();
        }
        // A dynamic port avoids clashing with a fixed SMTP port; the chosen port goes into the
        // mail settings below.
        smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        smtp.start();
        // The mailer account is what the mail connection logs in with.
        smtp.setUser("mailer", "secret");
        folder = Files.createTempDirectory("connections").toFile();
        // A fresh RSA pair for each run; the private half is written to a file for the signer, and
        // the public half is kept to verify the mail.
        dkim = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        File key = new File(folder, "dkim.der");
        // getEncoded gives the key's standard encoded bytes, written as-is in DER form.
        Files.write(key.toPath(), dkim.getPrivate().getEncoded());
        // One URL serves both the web connection and the SOAP connection, since the server answers
        // any method on /page.
        String url = "http://127.0.0.1:" + web.getAddress().getPort() + "/page";
        set("connection.web.http.url", url, "connection.web.http.username", "ann", "connection.web.http.password", "secret",
                "connection.ws.soap.url", url, "connection.ws.soap.username", "ann", "connection.ws.soap.password", "secret",
                "connection.db.sql.url", DB, "connection.db.sql.driver", "org.h2.Driver", "connection.db.sql.username", "sa",
                "connection.db.sql.password", "x",
                "connection.direct.sql.database", DB, "connection.direct.sql.username", "sa", "connection.direct.sql.password", "x",
                "connection.cache.memory", "", "connection.files.filesystem.path", folder.getPath(),
                "connection.exports.resource.path", "exports",
                "connection.mail.email.smtp", "127.0.0.1", "connection.mail.email.smtpport", "" + smtp.getSmtp().getPort(),
                "connection.mail.email.username", "mailer", "connection.mail.email.password", "secret",
                "connection.anonymous.email.smtp", "127.0.0.1", "connection.anonymous.email.password", "secret",
                "mail.example", "example.com", "mail.example.dkim.enabled", "true", "mail.example.dkim.selector", "test",
                "mail.example.dkim.privateKeyFile", key.getPath());
    }

    /**
     * Runs once after all tests of the class.
     */
    @AfterClass
    public static void stop() {
        web.stop(0);
        smtp.stop();
        // Removes only the added keys, so settings the application had before are left as they
        // were.
        SETTINGS.keySet().removeAll(KEYS);
    }

    /**
     * Takes keys and values in turn; an odd count would throw ArrayIndexOutOfBoundsException on
     * the last key.
     */
    private static void set(String... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            SETTINGS.setProperty(keysAndValues[i], keysAndValues[i + 1]);
            KEYS.add(keysAndValues[i]);
        }
    }

    @Test
    public void flowsRunThePlugInsTheyName() throws Exception {
        // The PluginParts flow uses the Tally expander, the Colours domain and the Count action
        // handler.
        Session parts = new Session("PluginParts");
        assertEquals("Tallied", parts.page.path("Tally").path("displayName").asText());
        // The domain has three entries, matching the three values of the Colours bean.
        assertEquals(3, parts.page.path("Parts.Colour").path("domain").size());
        // With Number 3, the press is refused with a message on that field, so no count is taken.
        JsonNode refused = parts.press("Count", "Parts.Colour", "Red", "Parts.Number", "3");
        // A refusal puts its messages on the changed field's element; only the first message is
        // read.
        assertEquals("'3' is not one of the allowed values", refused.path("Parts.Number").path("messages").get(0).path("text").asText());
        assertEquals("'Pink' is not one of the allowed values", parts.press("Count", "Parts.Colour", "Pink", "Parts.Number", "4")
                .path("Parts.Colour").path("messages").get(0).path("text").asText());
        // This is the first accepted press, so the count is 1.
        assertEquals("Red 4, counted 1 times.", parts.press("Count", "Parts.Colour", "Red", "Parts.Number", "4")
                .path("Result").path("plainText").asText());
    }

    @Test
    public void twoPlugInsOfOneNameAreRefused() {
        // Two beans of the same class both carry @IxmeviaService("Describe"), so one service name
        // has two beans.
        StaticApplicationContext context = new StaticApplicationContext();
        context.registerSingleton("describe", Describe.class);
        context.registerSingleton("anotherDescribe", Describe.class);
        context.refresh();
        try {
            // Building the manager over this context must throw before it returns.
            new AnnotatedFactoryManager(context, "Example");
            fail();
        } catch (InvalidStateException e) {
            assertEquals("Duplicate service detected for name 'Describe'", e.getMessage());
        }
    }

    @Test
    public void flowsFetchAndQueryOverConnectionsByName() throws Exception {
        // The Fetch flow's text takes the page the local web server answers for id 7, so the web
        // connection's credentials worked.
        assertEquals("The web server answered: page id=7", new Session("Fetch").press("Fetch", "Lookup.Id", "7")
                .path("Page").path("plainText").asText());
        // The Query flow reads the row inserted in setup, so the db connection points at the
        // shared in-memory database.
        assertEquals("Person 7 is called Ann.", new Session("Query").press("Query", "Lookup.Id", "7")
                .path("Person").path("plainText").asText());
    }

    @Test
    public void theMailFlowSendsADkimSignedMail() throws Exception {
        assertEquals("A mail was sent to ann@example.org.", new Session("Mail").press("Send", "Lookup.Email", "ann@example.org")
                .path("Confirmation").path("plainText").asText());
        // Only one mail is expected; the first received message is the one just sent.
        MimeMessage mail = smtp.getReceivedMessages()[0];
        assertEquals("ann@example.org", mail.getAllRecipients()[0].toString());
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        mail.writeTo(raw);
        String publicKey = "k=rsa; p=" + Base64.getEncoder().encodeToString(dkim.getPublic().getEncoded());
        // The key lookup stands in for DNS: it gives the record "k=rsa; p=<public key>" only for
        // selector test and domain example.com, matching the mail.example.dkim settings, and null
        // otherwise.
        List<SignatureRecord> verified = new DKIMVerifier((method, selector, domain) -> "test".contentEquals(selector)
                && "example.com".contentEquals(domain) ? Collections.singletonList(publicKey) : null)
                .verify(new ByteArrayInputStream(raw.toByteArray()));
        // Exactly one signature has to verify, so the mail was signed with the generated private
        // key.
        assertEquals(1, verified.size());

        try {
            // The anonymous connection's settings give no username, so building it fails with
            // IllegalArgumentException.
            WebApp.root().getBean(IIxmeviaEngineConfiguration.class).getApplicationConfiguration(new ApplicationID("Example", null))
                    .getConnectionManager().getMailConnection("anonymous");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("username email connection can't be null", e.getMessage());
        }
    }

    /** The kinds of connection the settings and the @IxmeviaConnection beans give the application by name. */
    @Test
    public void eachKindOfConnectionWorksByName() throws Exception {
        // The connection manager of the Example application, looked up with a null second
        // argument.
        IConnectionManager connections = WebApp.root().getBean(IIxmeviaEngineConfiguration.class)
                .getApplicationConfiguration(new ApplicationID("Example", null)).getConnectionManager();

        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        // The request gives only a SOAP action and an envelope; the second argument handles the
        // answer by copying its envelope stream into answer.
        connections.getSoapConnection("ws").invoke(new ISoapRequest() {
            public String getSoapAction() {
                return "hello";
            }

            public void writeEnvelope(OutputStream out) throws java.io.IOException {
                out.write("<Envelope/>".getBytes(UTF_8));
            }
        }, (response, envelope) -> answer.write(StreamUtil.getBytes(envelope)));
        // The connection posts to the server's URL, which has no query, so the reply is "page
        // null" followed by the envelope sent.
        assertEquals("page null <Envelope/>", answer.toString("UTF-8"));

        // Both are opened in one try, so both close even if the check fails.
        try (Connection pooled = connections.getSqlConnection("db").getConnection();
                Connection direct = connections.getSqlConnection("direct").getConnection()) {
            // isValid waits at most one second for each connection.
            assertTrue(pooled.isValid(1) && direct.isValid(1));
        }
        // Asking twice for the memory connection gives the same instance.
        assertSame(connections.getConnection("cache"), connections.getConnection("cache"));
        FileSystemConnection files = (FileSystemConnection) connections.getConnection("files");
        // The file goes under the folder set as the files connection's path; the directory a is
        // needed for the write to succeed.
        try (OutputStream out = files.write("a/b.txt")) {
            out.write("text".getBytes(UTF_8));
        }
        // Reading back the same relative path gives the same bytes.
        try (InputStream in = files.read("a/b.txt")) {
            assertEquals("text", new String(StreamUtil.getBytes(in), UTF_8));
        }
        // The exports resource connection reads example.xml under the path set in the settings.
        try (InputStream in = connections.getResourceConnection("exports").getResource("example.xml").asInputStream()) {
            assertTrue(new String(StreamUtil.getBytes(in), UTF_8).contains("<export>"));
        }
        // The lookup key is the annotation's value "Echo", but the connection reports its own
        // name, "echo".
        assertEquals("echo", connections.getConnection("Echo").getName());
        assertTrue(Arrays.asList(connections.getConnectionNames()).containsAll(Arrays.asList("web", "ws", "db", "echo")));
        try {
            // An unknown name throws UnknownConnectionException with that name as its message.
            connections.getConnection("nope");
            fail();
        } catch (UnknownConnectionException e) {
            assertEquals("nope", e.getMessage());
        }
    }

    /**
     * A driver jar among the plug-ins (not on the web application's class path): the direct connection finds it through
     * the context class loader the plug-in interceptor sets, as the pooled one does.
     */
    @Test
    public void theDirectSqlConnectionFindsTheDriverOfThePlugIns() throws Exception {
        IConnectionManager connections = WebApp.root().getBean(IIxmeviaEngineConfiguration.class)
                .getApplicationConfiguration(new ApplicationID("Example", null)).getConnectionManager();
        // The H2 driver is deregistered so DriverManager can no longer find it through its own
        // registry.
        Driver onClassPath = DriverManager.getDriver(DB);
        DriverManager.deregisterDriver(onClassPath);
        ClassLoader original = Thread.currentThread().getContextClassLoader();
        // The new loader sees only the H2 driver's jar, on top of the loader of java.sql.Driver,
        // so the driver can be found only through this context class loader.
        Thread.currentThread().setContextClassLoader(new URLClassLoader(
                new URL[] {onClassPath.getClass().getProtectionDomain().getCodeSource().getLocation()}, Driver.class.getClassLoader()));
        // The connection has to succeed using only the context class loader to find the driver.
        try (Connection direct = connections.getSqlConnection("direct").getConnection()) {
            assertTrue(direct.isValid(1));
        } finally {
            // Both steps run even on failure, so the thread's class loader and the registered
            // driver are put back for other tests.
            Thread.currentThread().setContextClassLoader(original);
            DriverManager.registerDriver(onClassPath);
        }
    }

    /** A session of the example project on a flow, through the session API. */
    private static final class Session {

        /**
         * Each Session has its own HTTP session, so two sessions in one test do not share state.
         */
        private final MockHttpSession http = new MockHttpSession();
        private final String id;
        private final String csrfToken;
        /** The page's elements by name. */
        private final JsonNode page;

        Session(String flow) throws Exception {
            // The start request's body is the new session's id.
            id = call(serverGet("/start", http).param("create", "").param("project", "Example").param("flow", flow));
            call(serverPost("/session/" + id + "/api/subscribe", http));
            // Subscribing first is needed before the page model can be fetched for this id.
            JsonNode model = JSON.readTree(call(serverPost("/session/" + id + "/api/subscribe/" + id, http)));
            csrfToken = model.path("csrfToken").asText();
            // The CSRF token and the page are taken once; press uses them for every event of this
            // session.
            page = byName(model.path("elements"));
        }

        private static String call(RequestBuilder request) throws Exception {
            return WebApp.server().perform(request).andReturn().getResponse().getContentAsString();
        }

        /**
         * If two elements share a name, the later one wins.
         */
        private static JsonNode byName(JsonNode elements) {
            com.fasterxml.jackson.databind.node.ObjectNode result = JSON.createObjectNode();
            for (JsonNode element : elements) {
                result.set(element.path("name").asText(), element);
            }
            return result;
        }

        /** Enters the values in the fields (by name) and presses the button; the changed elements by name. */
        JsonNode press(String button, String... fieldsAndValues) throws Exception {
            // Values go into the JSON text as given, so they must not contain quotes or
            // backslashes.
            StringBuilder fields = new StringBuilder();
            for (int i = 0; i < fieldsAndValues.length; i += 2) {
                // A field name not on the page gives an empty key.
                fields.append(i == 0 ? "" : ",").append("{\"key\":\"").append(page.path(fieldsAndValues[i]).path("key").asText())
                        .append("\",\"values\":[\"").append(fieldsAndValues[i + 1]).append("\"]}");
            }
            String body = "{\"elementKey\":\"" + page.path(button).path("key").asText() + "\",\"fields\":[" + fields + "]}";
            JsonNode response = JSON.readTree(call(serverPost("/session/" + id + "/api/subscription/" + id + "/handleEvent", http)
                    .header("X-CSRF-Token", csrfToken).contentType(MediaType.APPLICATION_JSON).content(body)));
            // findValues gathers every "model" member at any depth, so each changed element is
            // returned keyed by its name; for example, Result is returned under "Result".
            return byName(JSON.valueToTree(response.findValues("model")));
        }
    }

    /**
     * Found by the context scan under the name Describe, which is also what the duplicate test
     * relies on.
     */
    @IxmeviaService("Describe")
    public static class Describe implements IService {
        public IServiceResult handle(IServiceContext context) {
            IEntityInstance parts = context.getProfile().getActiveInstance("Parts");
            // The Result parameter is an attribute reference, split into an entity and an
            // attribute name that say where to write.
            AttributeReference result = new AttributeReference(context.getParameter("Result"));
            // Writes colour, a space, then number, for example "Red 4"; the Parts instance must
            // have both values.
            context.getProfile().getActiveInstance(result.getEntityName()).setValue(result.getAttributeName(),
                    parts.getValue("Colour").stringValue() + " " + parts.getValue("Number").stringValue());
            return new ServiceResult();
        }
    }

    @IxmeviaExpander("Tally")
    public static class Tally implements IContainerExpander {
        public Container expand(Container container, ContainerDefinition definition, IContainerContext context) {
            // Only the display text changes, to "Tallied"; the container itself is returned.
            container.setDisplayText(new MultilingualText("Tallied"));
            return container;
        }
    }

    @IxmeviaDomain("Colours")
    public static class Colours extends ListValue {
        public Colours() {
            // The domain's three values, in this order.
            super(DataType.STRING, new StringValue("Red"), new StringValue("Green"), new StringValue("Blue"));
        }
    }

    @IxmeviaValidator("Even")
    public static class Even implements IValidator {
        public boolean isValid(IPrimitiveValue value) {
            // The value has to be an integer string: "4" gives true, "3" gives false, and a
            // non-number throws NumberFormatException.
            return Integer.parseInt(value.stringValue()) % 2 == 0;
        }
    }

    @IxmeviaActionHandler("Count")
    public static class Count implements IActionHandler {
        /**
         * False, because the handler changes the Parts instance.
         */
        public boolean isReadOnly() {
            return false;
        }

        public IActionResult handle(IActionContext context) {
            IValue count = context.getActiveInstance("Parts").getValue("Count");
            // Starts at 1 while Count is unknown and adds one on each later press; for example
            // unknown gives 1, then "1" gives 2.
            context.getActiveInstance("Parts").setValue("Count", count.isUnknown() ? 1 : Integer.parseInt(count.stringValue()) + 1);
            return null;
        }
    }

    /**
     * Registered under "Echo" with the custom type, so the connection manager lists it among its
     * connections.
     */
    @IxmeviaConnection(value = "Echo", connectionType = "custom")
    public static class Echo implements IConnection {
        public String getName() {
            return "echo";
        }

        public ConnectionType getType() {
            return ConnectionType.CUSTOM;
        }
    }
}
