/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.ds;

import com.ixmevia.interactions.communication.IResourceResolver;
import com.ixmevia.interactions.portal.IRestServiceConfiguration;
import com.ixmevia.interactions.portal.ISoapServiceConfiguration;
import com.ixmevia.interactions.portal.IWebServiceDefinition;
import com.ixmevia.interactions.portal.IWebServiceOperationDefinition;
import com.ixmevia.interactions.portal.IWebServices;
import com.ixmevia.interactions.portal.PortalException;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The web services of an application as its export declares them. Each operation names a flow,
 * the attributes its inputs go into and the attributes its outputs come from; inputs and outputs
 * are texts. A SOAP service is document/literal in its own namespace: the request element is
 * named after the operation, the response element after the operation plus "Response", with one
 * child element per input or output. Its WSDL and its XSD (named after the service plus ".xsd")
 * are written from this declaration.
 */
public class WebServices implements IWebServices {

    private final Map<String, Service> services = new LinkedHashMap<String, Service>();

    public void addService(Service service) {
        services.put(service.name, service);
    }

    /** @throws PortalException for an unknown service */
    @Override
    public Service getService(String serviceName) {
        Service service = services.get(serviceName);
        if (service == null) {
            throw new PortalException("Unknown web service '" + serviceName + "'");
        }
        return service;
    }

    /** A service has one WSDL: any WSDL name is unknown. */
    @Override
    public void writeWsdl(String serviceName, String wsdlName, IResourceResolver resolver, OutputStream out) throws IOException {
        Service service = soapService(serviceName);
        if (wsdlName != null) {
            throw new PortalException("Unknown WSDL '" + wsdlName + "' of web service '" + serviceName + "'");
        }
        String binding = "1.2".equals(service.soapVersion) ? "http://schemas.xmlsoap.org/wsdl/soap12/" : "http://schemas.xmlsoap.org/wsdl/soap/";
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        xml.append("<wsdl:definitions xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"").append(binding)
                .append("\" xmlns:tns=\"").append(escape(service.namespace)).append("\" targetNamespace=\"")
                .append(escape(service.namespace)).append("\" name=\"").append(service.name).append("\">\n");
        xml.append("  <wsdl:types>\n    <xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n");
        xml.append("      <xsd:import namespace=\"").append(escape(service.namespace)).append("\" schemaLocation=\"")
                .append(escape(resolver.getSchemaUrl(service.name + ".xsd"))).append("\"/>\n");
        xml.append("    </xsd:schema>\n  </wsdl:types>\n");
        for (Operation operation : service.operations.values()) {
            for (String message : new String[] {operation.name, operation.name + "Response"}) {
                xml.append("  <wsdl:message name=\"").append(message).append("\">\n    <wsdl:part name=\"parameters\" element=\"tns:")
                        .append(message).append("\"/>\n  </wsdl:message>\n");
            }
        }
        xml.append("  <wsdl:portType name=\"").append(service.name).append("PortType\">\n");
        for (Operation operation : service.operations.values()) {
            xml.append("    <wsdl:operation name=\"").append(operation.name).append("\">\n      <wsdl:input message=\"tns:")
                    .append(operation.name).append("\"/>\n      <wsdl:output message=\"tns:").append(operation.name)
                    .append("Response\"/>\n    </wsdl:operation>\n");
        }
        xml.append("  </wsdl:portType>\n  <wsdl:binding name=\"").append(service.name).append("Binding\" type=\"tns:")
                .append(service.name).append("PortType\">\n");
        xml.append("    <soap:binding style=\"document\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>\n");
        for (Operation operation : service.operations.values()) {
            xml.append("    <wsdl:operation name=\"").append(operation.name).append("\">\n      <soap:operation soapAction=\"\"/>\n")
                    .append("      <wsdl:input><soap:body use=\"literal\"/></wsdl:input>\n")
                    .append("      <wsdl:output><soap:body use=\"literal\"/></wsdl:output>\n    </wsdl:operation>\n");
        }
        xml.append("  </wsdl:binding>\n  <wsdl:service name=\"").append(service.name).append("\">\n    <wsdl:port name=\"")
                .append(service.name).append("Port\" binding=\"tns:").append(service.name).append("Binding\">\n")
                .append("      <soap:address location=\"").append(escape(resolver.getServiceUrl())).append("\"/>\n")
                .append("    </wsdl:port>\n  </wsdl:service>\n</wsdl:definitions>\n");
        out.write(xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void writeXsd(String serviceName, String schemaName, IResourceResolver resolver, OutputStream out) throws IOException {
        Service service = soapService(serviceName);
        if (!(service.name + ".xsd").equals(schemaName)) {
            throw new PortalException("Unknown schema '" + schemaName + "' of web service '" + serviceName + "'");
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        xml.append("<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=\"").append(escape(service.namespace))
                .append("\" elementFormDefault=\"qualified\">\n");
        for (Operation operation : service.operations.values()) {
            element(xml, operation.name, operation.inputs);
            element(xml, operation.name + "Response", operation.outputs);
        }
        xml.append("</xsd:schema>\n");
        out.write(xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Service soapService(String serviceName) {
        Service service = getService(serviceName);
        if (service.getSoapServiceConfiguration() == null) {
            throw new PortalException("Web service '" + serviceName + "' is no SOAP service");
        }
        return service;
    }

    private static void element(StringBuilder xml, String name, Map<String, String> children) {
        xml.append("  <xsd:element name=\"").append(name).append("\">\n    <xsd:complexType>\n      <xsd:sequence>\n");
        for (String child : children.keySet()) {
            xml.append("        <xsd:element name=\"").append(child).append("\" type=\"xsd:string\" minOccurs=\"0\"/>\n");
        }
        xml.append("      </xsd:sequence>\n    </xsd:complexType>\n  </xsd:element>\n");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    /** A REST or SOAP service: its operations by name. */
    public static class Service implements IWebServiceDefinition, IRestServiceConfiguration, ISoapServiceConfiguration {

        public final String name;
        public final boolean soap;
        /** Of a SOAP service: "1.1" or "1.2". */
        public final String soapVersion;
        public final String namespace;
        public final Map<String, Operation> operations = new LinkedHashMap<String, Operation>();

        public Service(String name, boolean soap, String soapVersion, String namespace) {
            this.name = name;
            this.soap = soap;
            this.soapVersion = soapVersion;
            this.namespace = namespace;
        }

        @Override
        public IRestServiceConfiguration getRestServiceConfiguration() {
            return soap ? null : this;
        }

        @Override
        public ISoapServiceConfiguration getSoapServiceConfiguration() {
            return soap ? this : null;
        }

        @Override
        public String getSoapVersion() {
            return soapVersion;
        }

        /** @throws PortalException for an unknown operation */
        @Override
        public Operation getOperation(String operationName) {
            Operation operation = operations.get(operationName);
            if (operation == null) {
                throw new PortalException("Unknown operation '" + operationName + "' of web service '" + name + "'");
            }
            return operation;
        }
    }

    /**
     * An operation: its flow, and per input or output name the attribute it goes into or comes
     * from. A REST operation is called at its path after the service name.
     */
    public static class Operation implements IWebServiceOperationDefinition {

        public final String name;
        public final String flow;
        public final String path;
        public final Map<String, String> inputs = new LinkedHashMap<String, String>();
        public final Map<String, String> outputs = new LinkedHashMap<String, String>();

        public Operation(String name, String flow, String path) {
            this.name = name;
            this.flow = flow;
            this.path = path;
        }

        @Override
        public String getFlowName() {
            return flow;
        }
    }
}
