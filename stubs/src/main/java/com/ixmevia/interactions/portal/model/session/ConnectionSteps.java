/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.model.session;

import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.foundation.connectivity.HttpMethodType;
import com.ixmevia.interactions.foundation.connectivity.IConnectionManager;
import com.ixmevia.interactions.foundation.connectivity.IHttpRequest;
import com.ixmevia.interactions.foundation.connectivity.IHttpResponseHandler;
import com.ixmevia.interactions.foundation.connectivity.ISoapRequest;
import com.ixmevia.interactions.foundation.connectivity.ISoapResponseHandler;
import com.ixmevia.interactions.foundation.connectivity.MailAddress;
import com.ixmevia.interactions.foundation.connectivity.impl.HttpResponse;
import com.ixmevia.interactions.foundation.connectivity.impl.MailMessage;
import com.ixmevia.interactions.foundation.exception.SysException;
import com.ixmevia.interactions.foundation.text.ILanguage;
import com.ixmevia.interactions.foundation.types.StringValue;
import com.ixmevia.interactions.foundation.utility.StreamUtil;
import com.ixmevia.interactions.portal.ds.ProjectModel;
import com.ixmevia.interactions.portal.ds.ProjectModel.Item;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * The page items that use a connection of the application's connection manager, by name, when
 * the page is shown (in page order, before it is composed):
 * <ul>
 * <li>fetch: a GET over the http connection (with its query text, "[Entity.Attribute]" replaced
 * by that value); the response body, as UTF-8 text, goes into the attribute. Of the type SOAP: the
 * query text is posted as the content of a SOAP 1.1 envelope's body over the soap connection, and
 * the text of the answer's envelope goes into the attribute;</li>
 * <li>query: the SQL over the sql connection, its "?" taking the values of the parameter
 * attributes in order; the first column of the first row goes into the attribute (none: no
 * value);</li>
 * <li>mail: a mail over the email connection from the address given to the address in the "to"
 * attribute, with the subject and the texts (in the session's language) as body.</li>
 * </ul>
 * A failure (an unknown connection too) ends the request with an exception.
 */
final class ConnectionSteps {

    static final List<String> KINDS = Arrays.asList("fetch", "query", "mail");

    private static final Pattern ATTRIBUTE = Pattern.compile("\\[([^\\[\\]]+)\\]");

    private ConnectionSteps() {
    }

    static void run(ProjectModel project, Item page, Map<String, IValue> values, ILanguage language) {
        for (Item item : page.children) {
            if (!KINDS.contains(item.kind)) {
                continue;
            }
            IConnectionManager connections = ContainerExpansion.connectionManager(project);
            try {
                if ("fetch".equals(item.kind)) {
                    put(values, item.attribute, "SOAP".equals(parameter(item, "type")) ? call(connections, item, values)
                            : fetch(connections, item, values));
                } else if ("query".equals(item.kind)) {
                    put(values, item.attribute, query(connections, item, values));
                } else {
                    String text = item.texts.get(language.getCode());
                    connections.getMailConnection(item.connection).send(new MailMessage(new MailAddress(parameter(item, "from")),
                            new MailAddress[] {new MailAddress(text(values.get(parameter(item, "to"))))}, parameter(item, "subject"),
                            replace(text != null ? text : item.texts.get(project.getDefaultLanguage().getCode()), values)));
                }
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new SysException(item.kind + " over connection " + item.connection + " failed: " + e.getMessage(), e);
            }
        }
    }

    private static String fetch(IConnectionManager connections, Item item, Map<String, IValue> values) throws IOException {
        final String query = parameter(item, "query").isEmpty() ? null : replace(parameter(item, "query"), values);
        final String[] body = new String[1];
        connections.getHttpConnection(item.connection).invoke(new IHttpRequest() {
            public HttpMethodType getRequestMethod() {
                return HttpMethodType.GET;
            }

            public String getQueryString() {
                return query;
            }

            public String[] getHeaderNames() {
                return new String[0];
            }

            public String[] getHeaderValues(String name) {
                return new String[0];
            }

            public void writeBody(OutputStream out) {
            }
        }, new IHttpResponseHandler() {
            public void handleResponse(HttpResponse response, InputStream in) throws IOException {
                body[0] = new String(StreamUtil.getBytes(in), StandardCharsets.UTF_8);
            }
        });
        return body[0];
    }

    private static String call(IConnectionManager connections, Item item, Map<String, IValue> values) throws IOException {
        final String body = replace(parameter(item, "query"), values);
        final String[] text = new String[1];
        connections.getSoapConnection(item.connection).invoke(new ISoapRequest() {
            public String getSoapAction() {
                return null;
            }

            public void writeEnvelope(OutputStream out) throws IOException {
                out.write(("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body
                        + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
            }
        }, new ISoapResponseHandler() {
            public void handleResponse(HttpResponse response, InputStream envelope) throws IOException {
                try {
                    text[0] = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(envelope).getDocumentElement()
                            .getTextContent().trim();
                } catch (ParserConfigurationException | SAXException e) {
                    throw new IOException("no SOAP envelope: " + e.getMessage(), e);
                }
            }
        });
        return text[0];
    }

    private static String query(IConnectionManager connections, Item item, Map<String, IValue> values) throws Exception {
        List<String> parameters = item.parameters.containsKey("values") ? item.parameters.get("values")
                : Collections.<String>emptyList();
        Connection connection = connections.getSqlConnection(item.connection).getConnection();
        try {
            PreparedStatement statement = connection.prepareStatement(parameter(item, "sql"));
            try {
                for (int i = 0; i < parameters.size(); i++) {
                    statement.setString(i + 1, text(values.get(parameters.get(i))));
                }
                ResultSet rows = statement.executeQuery();
                return rows.next() ? rows.getString(1) : null;
            } finally {
                statement.close();
            }
        } finally {
            connection.close();
        }
    }

    private static void put(Map<String, IValue> values, String attribute, String text) {
        if (text == null) {
            values.remove(attribute);
        } else {
            values.put(attribute, new StringValue(text));
        }
    }

    /** The first value of the item's parameter, or null. */
    private static String parameter(Item item, String name) {
        List<String> parameter = item.parameters.get(name);
        return parameter == null || parameter.isEmpty() ? null : parameter.get(0);
    }

    private static String text(IValue value) {
        return value == null || value.isUnknown() ? null : value.stringValue();
    }

    /** The text with each "[Entity.Attribute]" replaced by that value ("" when it has none). */
    private static String replace(String source, Map<String, IValue> values) {
        Matcher matcher = ATTRIBUTE.matcher(source == null ? "" : source);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String text = text(values.get(matcher.group(1).trim()));
            matcher.appendReplacement(result, Matcher.quoteReplacement(text == null ? "" : text));
        }
        return matcher.appendTail(result).toString();
    }
}
