/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.model.session;

import com.ixmevia.interactions.communication.impl.RestMessage;
import com.ixmevia.interactions.communication.impl.RestRequestMessage;
import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.foundation.types.StringValue;
import com.ixmevia.interactions.framework.handler.webservice.rest.CreateResponseResult;
import com.ixmevia.interactions.framework.handler.webservice.rest.HandleRequestResult;
import com.ixmevia.interactions.framework.handler.webservice.soap.CreateSoapResponseResult;
import com.ixmevia.interactions.framework.handler.webservice.soap.HandleSoapRequestResult;
import com.ixmevia.interactions.portal.IActionResult;
import com.ixmevia.interactions.portal.PortalException;
import com.ixmevia.interactions.portal.ds.ProjectModel;
import com.ixmevia.interactions.portal.ds.WebServices.Operation;
import com.ixmevia.interactions.portal.ds.WebServices.Service;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The engine's built-in actions that run a web service operation in a session: the request
 * handlers choose the operation and put the request's inputs into the session's attributes, the
 * response builders make the response from the operation's output attributes. REST inputs are
 * the request parameters of their names, else the fields of a JSON object body; the REST response
 * is a JSON object. SOAP inputs are the child elements of the request element.
 */
final class WebServiceActions {

    private static final ObjectMapper JSON = new ObjectMapper();

    private WebServiceActions() {
    }

    /** Runs the built-in action of that name; null when there is none of that name. */
    static IActionResult execute(String name, Map<String, ?> parameters, ProjectModel project, Map<String, IValue> values) {
        if ("RestServiceHandleRequestHandler".equals(name)) {
            return handleRestRequest(service(project, parameters, false), (RestRequestMessage) parameters.get("request"), values);
        }
        if ("RestServiceCreateResponse".equals(name)) {
            Operation operation = service(project, parameters, false).getOperation((String) parameters.get("operationName"));
            ObjectNode body = JSON.createObjectNode();
            for (Map.Entry<String, String> output : operation.outputs.entrySet()) {
                body.put(output.getKey(), text(values.get(output.getValue())));
            }
            return new CreateResponseResult(new RestMessage("application/json", body.toString()));
        }
        if ("SoapServiceHandleRequestHandler".equals(name)) {
            Element request = (Element) parameters.get("request");
            Operation operation = service(project, parameters, true).getOperation(request.getLocalName());
            for (Map.Entry<String, String> input : operation.inputs.entrySet()) {
                put(values, input.getValue(), child(request, input.getKey()));
            }
            return new HandleSoapRequestResult(operation.name);
        }
        if ("SoapServiceCreateResponse".equals(name)) {
            Service service = service(project, parameters, true);
            Operation operation = service.getOperation((String) parameters.get("operationName"));
            Document document = newDocument();
            Element response = document.createElementNS(service.namespace, "tns:" + operation.name + "Response");
            document.appendChild(response);
            for (Map.Entry<String, String> output : operation.outputs.entrySet()) {
                String value = text(values.get(output.getValue()));
                if (value != null) {
                    response.appendChild(document.createElementNS(service.namespace, "tns:" + output.getKey())).setTextContent(value);
                }
            }
            return new CreateSoapResponseResult(response);
        }
        return null;
    }

    /** The operation at the request's path; its inputs go into their attributes. */
    private static IActionResult handleRestRequest(Service service, RestRequestMessage request, Map<String, IValue> values) {
        String path = request.getPath() == null ? "" : request.getPath().replaceAll("^/+|/+$", "");
        Operation operation = null;
        for (Operation candidate : service.operations.values()) {
            if (candidate.path.equals(path)) {
                operation = candidate;
            }
        }
        if (operation == null) {
            throw new PortalException("Web service '" + service.name + "' has no operation at '" + path + "'");
        }
        JsonNode body = null;
        if (request.getBody() != null && !request.getBody().trim().isEmpty()) {
            try {
                body = JSON.readTree(request.getBody());
            } catch (IOException e) {
                throw new PortalException("The request body is no JSON: " + e.getMessage(), e);
            }
        }
        for (Map.Entry<String, String> input : operation.inputs.entrySet()) {
            List<String> arguments = request.getArguments().get(input.getKey());
            JsonNode field = body == null ? null : body.get(input.getKey());
            put(values, input.getValue(), arguments != null && !arguments.isEmpty() ? arguments.get(0)
                    : field != null && !field.isNull() ? field.asText() : null);
        }
        return new HandleRequestResult(operation.name);
    }

    /** The service the parameter serviceName names, which must be of the kind asked. */
    private static Service service(ProjectModel project, Map<String, ?> parameters, boolean soap) {
        Service service = project.getWebServices().getService((String) parameters.get("serviceName"));
        if (service.soap != soap) {
            throw new PortalException("Web service '" + service.name + "' is no " + (soap ? "SOAP" : "REST") + " service");
        }
        return service;
    }

    private static void put(Map<String, IValue> values, String attribute, String text) {
        if (text == null) {
            values.remove(attribute);
        } else {
            values.put(attribute, new StringValue(text));
        }
    }

    private static String text(IValue value) {
        return value == null || value.isUnknown() ? null : value.stringValue();
    }

    /** The text of the first child element of that local name, or null. */
    private static String child(Element parent, String localName) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && localName.equals(node.getLocalName())) {
                return node.getTextContent();
            }
        }
        return null;
    }

    private static Document newDocument() {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new PortalException("Cannot build the SOAP response", e);
        }
    }
}
