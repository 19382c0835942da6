/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.ds;

import com.ixmevia.interactions.composer.ImageType;
import com.ixmevia.interactions.ds.IApplicationConfiguration;
import com.ixmevia.interactions.ds.IIxmeviaConfiguration;
import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.IPrimitiveValue;
import com.ixmevia.interactions.foundation.IValueFormatter;
import com.ixmevia.interactions.foundation.text.ILanguage;
import com.ixmevia.interactions.foundation.text.IMultilingualText;
import com.ixmevia.interactions.foundation.text.MultilingualText;
import com.ixmevia.interactions.metamodel.Channel;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.process.impl.ProcessModel;
import com.ixmevia.interactions.project.IProject;
import com.ixmevia.interactions.project.IValueFormatDefinition;
import com.ixmevia.interactions.project.impl.ValueFormatter;
import com.ixmevia.interactions.rule.DecisionTable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A project as a data source read it: languages, channels, value formats, messages and flows of
 * pages. It is the project configuration the sessions of the application run on.
 */
public class ProjectModel implements IApplicationDS, IProject {

    private final ApplicationID id;
    private final IIxmeviaConfiguration configuration;
    private final List<Language> languages = new ArrayList<Language>();
    private Language defaultLanguage;
    private final List<Channel> channels = new ArrayList<Channel>();
    private final List<IValueFormatDefinition> formats = new ArrayList<IValueFormatDefinition>();
    private final Map<String, Map<String, String>> messages = new LinkedHashMap<String, Map<String, String>>();
    private final Map<String, Flow> flows = new LinkedHashMap<String, Flow>();
    private final List<DecisionTable> decisions = new ArrayList<DecisionTable>();
    private final Map<String, Item> documents = new LinkedHashMap<String, Item>();
    private final List<ProcessModel> processes = new ArrayList<ProcessModel>();
    private final MetaModel metaModel;
    private final WebServices webServices = new WebServices();
    private final List<LibraryReference> libraries = new ArrayList<LibraryReference>();

    /**
     * The configuration (may be null) maps data types to the names of value formats per language
     * and may add value formats.
     */
    public ProjectModel(ApplicationID id, IIxmeviaConfiguration configuration) {
        this.id = id;
        this.configuration = configuration;
        this.metaModel = new MetaModel(id.getName());
    }

    /** The first language added is the default one until a language is added as default. */
    public void addLanguage(String code, String name, boolean isDefault) {
        Language language = new Language(code, name);
        languages.add(language);
        if (isDefault || defaultLanguage == null) {
            defaultLanguage = language;
        }
    }

    public void addChannel(String name) {
        channels.add(new Channel(name));
    }

    public void addFormat(final String name, final String pattern) {
        formats.add(new IValueFormatDefinition() {
            public String getName() {
                return name;
            }

            public String getPattern() {
                return pattern;
            }
        });
    }

    /** Texts per language code; "{0}", "{1}" stand for the message's parameters. */
    public void addMessage(String key, Map<String, String> texts) {
        messages.put(key, texts);
    }

    public void addFlow(Flow flow) {
        flows.put(flow.name, flow);
    }

    public void addProcess(ProcessModel process) {
        processes.add(process);
    }

    /** The processes the export declares. */
    public List<ProcessModel> getProcesses() {
        return new ArrayList<ProcessModel>(processes);
    }

    @Override
    public ApplicationID getApplicationId() {
        return id;
    }

    @Override
    public Language getDefaultLanguage() {
        return defaultLanguage;
    }

    public List<Language> getLanguages() {
        return new ArrayList<Language>(languages);
    }

    /** The language of that code (ignoring case), or null. */
    public Language getLanguage(String code) {
        for (Language language : languages) {
            if (language.code.equalsIgnoreCase(code)) {
                return language;
            }
        }
        return null;
    }

    @Override
    public Channel[] getChannels() {
        return channels.toArray(new Channel[channels.size()]);
    }

    @Override
    public String[] getExposedFlowNames() {
        List<String> names = new ArrayList<String>();
        for (Flow flow : flows.values()) {
            if (flow.exposed) {
                names.add(flow.name);
            }
        }
        return names.toArray(new String[names.size()]);
    }

    /** The project's own value formats, then those the configuration gives every application. */
    @Override
    public IValueFormatDefinition[] getValueFormatDefinitions() {
        List<IValueFormatDefinition> result = new ArrayList<IValueFormatDefinition>(formats);
        IApplicationConfiguration config = configuration == null ? null : configuration.getApplicationConfiguration(id);
        if (config != null && config.getValueFormats() != null) {
            result.addAll(config.getValueFormats());
        }
        return result.toArray(new IValueFormatDefinition[result.size()]);
    }

    /** The entities the export declares. */
    @Override
    public MetaModel getMetaModel() {
        return metaModel;
    }

    /** The web services the export declares. */
    public WebServices getWebServices() {
        return webServices;
    }

    public void addLibrary(LibraryReference library) {
        libraries.add(library);
    }

    /** The libraries the export names. */
    public LibraryReference[] getLibraries() {
        return libraries.toArray(new LibraryReference[libraries.size()]);
    }

    /** The web service calls the flows make: one a connection that a fetch step uses, of the type the step states. */
    public WebServiceCall[] getWebServiceCalls() {
        Map<String, WebServiceCall> calls = new LinkedHashMap<String, WebServiceCall>();
        for (Flow flow : flows.values()) {
            for (Item page : flow.pages) {
                addWebServiceCalls(page, calls);
            }
        }
        return calls.values().toArray(new WebServiceCall[calls.size()]);
    }

    private static void addWebServiceCalls(Item item, Map<String, WebServiceCall> calls) {
        if ("fetch".equals(item.kind)) {
            calls.put(item.connection, new WebServiceCall(item.connection, item.parameters.get("type").get(0)));
        }
        for (Item child : item.children) {
            addWebServiceCalls(child, calls);
        }
    }

    /** The configuration of this application (its factory and connection managers), or null. */
    public IApplicationConfiguration getApplicationConfiguration() {
        return configuration == null ? null : configuration.getApplicationConfiguration(id);
    }

    /** The decision tables, in the order they derive their attributes. */
    public List<DecisionTable> getDecisions() {
        return new ArrayList<DecisionTable>(decisions);
    }

    public void addDecision(DecisionTable decision) {
        decisions.add(decision);
    }

    /** The document of that name, or null. */
    public Item getDocument(String name) {
        return documents.get(name);
    }

    public void addDocument(Item document) {
        documents.put(document.name, document);
    }

    @Override
    public boolean containsMessage(String key) {
        return messages.containsKey(key);
    }

    @Override
    public IMultilingualText getMessage(String key) {
        return messages.containsKey(key) ? text(messages.get(key)) : null;
    }

    /** The flow of that name (ignoring case), or null. */
    public Flow getFlow(String name) {
        for (Flow flow : flows.values()) {
            if (flow.name.equalsIgnoreCase(name)) {
                return flow;
            }
        }
        return null;
    }

    public List<Flow> getFlows() {
        return new ArrayList<Flow>(flows.values());
    }

    /** The texts (per language code) as one text whose default is the default language's; null for none. */
    public IMultilingualText text(Map<String, String> texts) {
        if (texts == null || texts.isEmpty()) {
            return null;
        }
        MultilingualText result = new MultilingualText();
        String defaultCode = defaultLanguage.getCode();
        result.setValue(defaultCode, texts.get(defaultCode));
        for (Map.Entry<String, String> entry : texts.entrySet()) {
            if (!entry.getKey().equals(defaultCode)) {
                result.setValue(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }

    /**
     * A language of the project. Its formatter uses, per data type, the pattern of the value format
     * that the configuration names for the language and type; without one the plain text form.
     */
    public class Language implements ILanguage {

        private final String code;
        private final String name;

        Language(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public IValueFormatter getDefaultFormatter() {
            return new ValueFormatter(Locale.forLanguageTag(code), pattern(DataType.DATE), pattern(DataType.DATETIME),
                    pattern(DataType.INTEGER), pattern(DataType.NUMBER), pattern(DataType.CURRENCY),
                    pattern(DataType.PERCENTAGE));
        }

        private String pattern(DataType type) {
            IApplicationConfiguration config = configuration == null ? null : configuration.getApplicationConfiguration(id);
            String formatName = config == null ? null : config.getFormatName(code, type);
            for (IValueFormatDefinition format : getValueFormatDefinitions()) {
                if (format.getName().equalsIgnoreCase(formatName)) {
                    return format.getPattern();
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return code;
        }
    }

    /** A flow: pages, the first of which starts it, and the parameters it takes. */
    public static class Flow {

        public final String name;
        public final boolean exposed;
        public final List<Item> pages = new ArrayList<Item>();
        /** Each sets its attribute from the start parameter of its name, as a field would. */
        public final List<Item> parameters = new ArrayList<Item>();
        /** The role a user needs to start the flow; null when anyone may. */
        public String role;

        public Flow(String name, boolean exposed) {
            this.name = name;
            this.exposed = exposed;
        }

        /** The page of that name, or null. */
        public Item getPage(String pageName) {
            for (Item page : pages) {
                if (page.name.equals(pageName)) {
                    return page;
                }
            }
            return null;
        }
    }

    /**
     * A page or an element on it; the kind is the element name of the export (page, container,
     * field, text, link, image, button) and tells which of the other members are used.
     */
    public static class Item {

        public final String kind;
        public final String name;
        /** Caption, question or text per language code; a text may hold [Entity.Attribute]. */
        public final Map<String, String> texts = new LinkedHashMap<String, String>();
        /** Of a page or container. */
        public final List<Item> children = new ArrayList<Item>();
        /** Of a container: the type naming its expander (null for a plain container) and its parameters. */
        public String containerType;
        public final Map<String, List<String>> parameters = new LinkedHashMap<String, List<String>>();
        /** Of a container: by parameter, the key each of its values is written with (null for none). */
        public final Map<String, List<String>> parameterKeys = new LinkedHashMap<String, List<String>>();
        /** Of a container: the service its buttons call (null for none). */
        public String service;
        /** Of a container: the entity whose instance it shows (null for none). */
        public String entity;
        /** Of a field: the names of its domain and validator; of a button: its action handler (null for none). */
        public String domainName;
        public String validator;
        public String action;
        /** Of a fetch, query or mail item: the connection it uses. */
        public String connection;
        /** Of a field. */
        public String attribute;
        public DataType type = DataType.STRING;
        public boolean required;
        public boolean multiValued;
        /** The allowed values of a field; null when any value is allowed. */
        public List<IPrimitiveValue> domain;
        /** Of a button: the next page, or null when the button ends the flow with its exit. */
        public String next;
        public String exit;
        public boolean validate = true;
        /** Of a link: the flow it starts. */
        public String flow;
        /** Of an image. */
        public ImageType imageType;
        public Integer width;
        public Integer height;
        public byte[] data;

        public Item(String kind, String name) {
            this.kind = kind;
            this.name = name;
        }

        @Override
        public String toString() {
            return kind + " " + name;
        }
    }
}
