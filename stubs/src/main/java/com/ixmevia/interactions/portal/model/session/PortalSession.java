/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.model.session;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.IMessage;
import com.ixmevia.interactions.composer.IPage;
import com.ixmevia.interactions.composer.RuntimeKey;
import com.ixmevia.interactions.composer.model.Asset;
import com.ixmevia.interactions.composer.model.Button;
import com.ixmevia.interactions.composer.model.Container;
import com.ixmevia.interactions.composer.model.Field;
import com.ixmevia.interactions.composer.model.Image;
import com.ixmevia.interactions.composer.model.Message;
import com.ixmevia.interactions.composer.model.Page;
import com.ixmevia.interactions.composer.model.RuntimeKeyGenerator;
import com.ixmevia.interactions.composer.model.TextItem;
import com.ixmevia.interactions.composer.model.TextItemConverter;
import com.ixmevia.interactions.composer.model.TextNode;
import com.ixmevia.interactions.composer.model.TextValueNode;
import com.ixmevia.interactions.composer.qrcode.QRCodeImages;
import com.ixmevia.interactions.flow.ExitState;
import com.ixmevia.interactions.flow.exception.FlowAccessException;
import com.ixmevia.interactions.foundation.GUID;
import com.ixmevia.interactions.foundation.IPrimitiveValue;
import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.foundation.connectivity.IConnectionManager;
import com.ixmevia.interactions.foundation.logging.LogFactory;
import com.ixmevia.interactions.foundation.text.ILanguage;
import com.ixmevia.interactions.foundation.text.IMultilingualText;
import com.ixmevia.interactions.foundation.text.MultilingualText;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.foundation.types.EntityValue;
import com.ixmevia.interactions.foundation.types.IntegerValue;
import com.ixmevia.interactions.foundation.types.ListValue;
import com.ixmevia.interactions.foundation.types.StringValue;
import com.ixmevia.interactions.framework.container.link.Link;
import com.ixmevia.interactions.framework.handler.document.GenerateDocumentHandler;
import com.ixmevia.interactions.metamodel.Channel;
import com.ixmevia.interactions.metamodel.exception.UnknownLanguageException;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.portal.IActionContext;
import com.ixmevia.interactions.portal.IActionHandler;
import com.ixmevia.interactions.portal.IActionResult;
import com.ixmevia.interactions.portal.IContentManagerFactory;
import com.ixmevia.interactions.portal.IElementComposer;
import com.ixmevia.interactions.portal.IFactoryManager;
import com.ixmevia.interactions.portal.IPortalMessageBus;
import com.ixmevia.interactions.portal.IPortalSession;
import com.ixmevia.interactions.portal.IPortalSessionListener;
import com.ixmevia.interactions.portal.ISessionMonitor;
import com.ixmevia.interactions.portal.ITraceEngine;
import com.ixmevia.interactions.portal.PortalEvent;
import com.ixmevia.interactions.portal.PortalException;
import com.ixmevia.interactions.portal.content.MemoryContentManager;
import com.ixmevia.interactions.portal.ds.ProjectModel;
import com.ixmevia.interactions.portal.ds.ProjectModel.Flow;
import com.ixmevia.interactions.portal.ds.ProjectModel.Item;
import com.ixmevia.interactions.portal.model.session.scope.IScope;
import com.ixmevia.interactions.portal.model.session.scope.ISessionScope;
import com.ixmevia.interactions.profile.IEntityInstance;
import com.ixmevia.interactions.project.IProject;
import com.ixmevia.interactions.project.IUserData;
import com.ixmevia.interactions.rule.DecisionRuleEngine;
import com.ixmevia.interactions.rule.DecisionTable;
import com.ixmevia.interactions.rule.IRuleEngine;
import com.ixmevia.interactions.rule.InferenceContext;
import com.ixmevia.interactions.trace.impl.DocumentTraceMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A session on a project: it runs one flow at a time, keeps the attribute values entered (for the
 * whole session) and composes the current page from the page's model and those values. Each
 * page element's runtime key is the page name followed by its position ("Start_1_0"), so keys
 * are unique on a page and the same for an element on every composition of that page.
 */
public class PortalSession implements IPortalSession {

    private static final Pattern ATTRIBUTE = Pattern.compile("\\[([^\\[\\]]+)\\]");

    private final ProjectModel project;
    private final Channel channel;
    private final IUserData user;
    private final IPortalMessageBus messageBus;
    private final ISessionMonitor monitor = new ISessionMonitor() {
    };
    private final List<IPortalSessionListener> listeners = new CopyOnWriteArrayList<IPortalSessionListener>();
    private final Map<String, IValue> values = new HashMap<String, IValue>();
    /** The id of the session's one instance of each entity. */
    private final Map<String, GUID> instanceIds = new HashMap<String, GUID>();
    private final Scope sessionScope = new Scope();
    private final Scope userScope = new Scope();
    private Scope pageScope = new Scope();
    /** The documents stored through the memory connections in this session. */
    private final MemoryContentManager.Store contents = new MemoryContentManager.Store();
    /** Composes the project's text items by name with the session's values. */
    private final IElementComposer composer = new IElementComposer() {
        public TextItem expandText(String textItemName) {
            Item text = ContainerExpansion.findText(project, textItemName);
            if (text == null) {
                throw new IllegalArgumentException("No text item " + textItemName + " in " + project.getApplicationId());
            }
            return (TextItem) compose(text, Collections.<Item, String[]>emptyMap(), new IdentityHashMap<IElement, Item>());
        }

        /** The justification of a decision rule (DecisionRuleEngine). */
        public Asset expandAsset(String assetName, Map<String, String> parameters) {
            return DecisionRuleEngine.justification(project.getDecisions(), assetName, language.getCode());
        }
    };
    private ILanguage language;
    private Flow flow;
    private Item pageModel;
    private IPage page;
    /** The models of the current page's elements by runtime key. */
    private Map<String, Item> elements = new HashMap<String, Item>();
    private boolean closed;

    /** The channel may be null; a null user is an anonymous user without roles. */
    public PortalSession(ProjectModel project, Channel channel, IUserData user, IPortalMessageBus messageBus) {
        this.project = project;
        this.channel = channel;
        this.user = user != null ? user : new AnonymousUser(new String[0]);
        this.messageBus = messageBus;
        this.language = project.getDefaultLanguage();
    }

    public ApplicationID getApplicationId() {
        return project.getApplicationId();
    }

    public IProject getConfiguration() {
        return project;
    }

    public IPortalMessageBus getMessageBus() {
        return messageBus;
    }

    public ISessionMonitor getMonitor() {
        return monitor;
    }

    /**
     * Replaces the running flow, if any, by the flow's first page. Each parameter the flow declares
     * sets its attribute from the parameter of its name, as a field takes it (a multi-valued one
     * each of the values joined with "|"); a value that does not fit leaves the attribute as it is.
     *
     * @throws PortalException for an unknown flow
     * @throws FlowAccessException for a flow that is not exposed, unless allowed, or whose role the user lacks
     */
    public synchronized void startFlow(String flowName, Map<String, String> parameters, boolean allowUnexposedFlows) {
        Flow target = project.getFlow(flowName);
        if (target == null) {
            throw new PortalException("Unknown flow '" + flowName + "' in " + project.getApplicationId());
        }
        if (!target.exposed && !allowUnexposedFlows) {
            throw new FlowAccessException("Flow '" + target.name + "' is not exposed");
        }
        if (target.role != null && !userHasRole(target.role)) {
            throw new FlowAccessException("Flow '" + target.name + "' needs the role " + target.role);
        }
        flow = target;
        for (Item parameter : target.parameters) {
            String value = parameters == null ? null : parameters.get(parameter.name);
            if (value != null) {
                apply(parameter, parameter.multiValued ? Arrays.asList(value.split("\\|")) : Collections.singletonList(value),
                        new HashMap<Item, String[]>());
            }
        }
        for (IPortalSessionListener listener : listeners) {
            listener.flowStarted(target.name);
        }
        show(target.pages.get(0), Collections.<Item, String[]>emptyMap());
    }

    /**
     * The commitPendingChanges argument is ignored in this stub: a running flow always ends with
     * the exit "stopped", and the values entered stay in the session whichever way the flag is
     * set.
     */
    public synchronized void stopFlow(boolean commitPendingChanges) {
        if (flow != null) {
            endFlow("stopped");
        }
    }

    /**
     * Applies the entered values to the fields of the current page, then follows the button or
     * link pressed. A value that does not fit its field, or (for a validating button) a required
     * field without a value, gives a message on the field and the page stays. A button in a
     * service container first calls the service; an event of the service ends the flow with that
     * exit. A button naming an action handler runs it before anything else it does. Without a flow
     * running nothing happens.
     */
    public synchronized void handleEvent(PortalEvent event) {
        if (page == null) {
            return;
        }
        Item pressed = event.getEvent() == null ? null : elements.get(event.getEvent().getKeyString());
        boolean button = pressed != null && "button".equals(pressed.kind);
        boolean link = pressed != null && "link".equals(pressed.kind);
        boolean validate = !button || pressed.validate;
        String serviceEvent;
        Map<Item, String[]> problems = new LinkedHashMap<Item, String[]>();
        for (Map.Entry<RuntimeKey, List<String>> entry : event.getValues().entrySet()) {
            Item field = elements.get(entry.getKey().getKeyString());
            if (field != null && "field".equals(field.kind)) {
                apply(field, entry.getValue(), problems);
            }
        }
        if (button && validate) {
            for (Item field : elements.values()) {
                if ("field".equals(field.kind) && field.required && !known(values.get(field.attribute))
                        && !problems.containsKey(field)) {
                    problems.put(field, new String[] {"required"});
                }
            }
        }
        if (button && pressed.action != null && (!validate || problems.isEmpty())) {
            executeInlineAction(PluginParts.actionHandler(project, pressed.action), null);
        }
        if (!(button || link) || (validate && !problems.isEmpty())) {
            show(pageModel, problems);
        } else if (link) {
            startFlow(pressed.flow, null, true);
        } else if ((serviceEvent = PageSteps.callService(project, pageModel, pressed, values, language, sessionScope, listeners)) != null) {
            endFlow(serviceEvent);
        } else if (pressed.next != null) {
            show(flow.getPage(pressed.next), Collections.<Item, String[]>emptyMap());
        } else {
            endFlow(pressed.exit);
        }
    }

    /** Runs the handler at once; a checked exception of the handler comes back as a PortalException. */
    public synchronized IActionResult executeInlineAction(IActionHandler handler, Map<String, ?> parameters) {
        try {
            return handler.handle(new Context(parameters));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new PortalException("Action failed: " + e.getMessage(), e);
        }
    }

    /** The engine's built-in actions (WebServiceActions, GenerateDocumentHandler), else the plug-in action handler of that name. */
    public synchronized IActionResult executeAction(String handlerName, Map<String, ?> parameters) {
        IActionResult result = WebServiceActions.execute(handlerName, parameters, project, values);
        if (result != null) {
            return result;
        }
        if (GenerateDocumentHandler.NAME.equals(handlerName)) {
            return executeInlineAction(new GenerateDocumentHandler(project, document(GenerateDocumentHandler.find(project, parameters))),
                    parameters);
        }
        return executeInlineAction(PluginParts.actionHandler(project, handlerName), parameters);
    }

    /** Null when no flow runs. */
    public synchronized IPage getCurrentPage() {
        return page;
    }

    public synchronized ILanguage getCurrentLanguage() {
        return language;
    }

    /** @throws UnknownLanguageException when the project has no such language */
    public synchronized void setCurrentLanguage(String languageCode) {
        ILanguage found = project.getLanguage(languageCode);
        if (found == null) {
            throw new UnknownLanguageException("Unknown language '" + languageCode + "' in " + project.getApplicationId());
        }
        language = found;
    }

    /** The session's values by "Entity.Attribute", as a copy. */
    public synchronized Map<String, IValue> getValues() {
        return new HashMap<String, IValue>(values);
    }

    public void register(IPortalSessionListener listener) {
        listeners.add(listener);
    }

    public synchronized boolean close() {
        if (closed) {
            return false;
        }
        closed = true;
        for (IPortalSessionListener listener : listeners) {
            listener.closed();
        }
        return true;
    }

    /** Parses the texts entered for the field into its value; problems leave the value as it was. */
    private void apply(Item field, List<String> texts, Map<Item, String[]> problems) {
        List<IPrimitiveValue> parsed = new ArrayList<IPrimitiveValue>();
        for (String text : texts) {
            if (text == null || text.trim().isEmpty()) {
                continue;
            }
            IPrimitiveValue value;
            try {
                value = language.getDefaultFormatter().parse(text, field.type);
            } catch (RuntimeException e) {
                problems.put(field, new String[] {"invalid", text, field.type.getName()});
                return;
            }
            List<IPrimitiveValue> domain = PluginParts.domain(project, field);
            if (domain != null && !domain.contains(value) || !PluginParts.isValid(project, field, value)) {
                problems.put(field, new String[] {"notallowed", text});
                return;
            }
            parsed.add(value);
        }
        if (parsed.size() > 1 && !field.multiValued) {
            problems.put(field, new String[] {"invalid", StringUtil.notNull(texts.toString()), field.type.getName()});
        } else if (parsed.isEmpty()) {
            values.remove(field.attribute);
        } else {
            values.put(field.attribute, field.multiValued
                    ? new ListValue(field.type, parsed.toArray(new IPrimitiveValue[parsed.size()])) : parsed.get(0));
        }
    }

    private void show(Item model, Map<Item, String[]> problems) {
        IPage previous = page;
        if (model != pageModel) {
            pageScope = new Scope();
        }
        PageSteps.assign(project, model, values, language);
        ConnectionSteps.run(project, model, values, language);
        DecisionTable.derive(project.getDecisions(), values);
        Map<IElement, Item> composed = new IdentityHashMap<IElement, Item>();
        Page result = new Page(model.name);
        result.setDisplayText(project.text(model.texts));
        addChildren(result, model, problems, composed);
        result.accept(new RuntimeKeyGenerator(new RuntimeKey(model.name)));
        Map<String, Item> keys = new HashMap<String, Item>();
        for (Map.Entry<IElement, Item> entry : composed.entrySet()) {
            keys.put(entry.getKey().getRuntimeKey().getKeyString(), entry.getValue());
        }
        pageModel = model;
        page = result;
        elements = keys;
        for (IPortalSessionListener listener : listeners) {
            listener.pageChanged(previous, result);
        }
    }

    /** A page or document composed with the session's values, apart from the current page. */
    private IPage document(Item model) {
        DecisionTable.derive(project.getDecisions(), values);
        Page result = new Page(model.name);
        result.setDisplayText(project.text(model.texts));
        addChildren(result, model, Collections.<Item, String[]>emptyMap(), new IdentityHashMap<IElement, Item>());
        return result;
    }

    private void endFlow(String exit) {
        IPage previous = page;
        flow = null;
        pageModel = null;
        page = null;
        elements = new HashMap<String, Item>();
        for (IPortalSessionListener listener : listeners) {
            listener.pageChanged(previous, null);
            listener.flowEnded(new ExitState(exit));
        }
    }

    private void addChildren(Container container, Item model, Map<Item, String[]> problems, Map<IElement, Item> composed) {
        for (Item item : model.children) {
            if ("set".equals(item.kind) || ConnectionSteps.KINDS.contains(item.kind)) {
                continue;
            }
            IElement element = compose(item, problems, composed);
            container.addElement(element);
            composed.put(element, item);
        }
    }

    private IElement compose(Item item, Map<Item, String[]> problems, Map<IElement, Item> composed) {
        if ("container".equals(item.kind)) {
            Container container = new Container(item.name);
            container.setDisplayText(project.text(item.texts));
            if (item.entity != null) {
                container.setEntityInstanceId(new EntityValue(item.entity, DecisionRuleEngine.instanceId(instanceIds, item.entity), null));
            }
            Map<IElement, Item> children = new IdentityHashMap<IElement, Item>();
            addChildren(container, item, problems, children);
            IElement result = item.containerType == null ? container : new ContainerExpansion(project, item, container,
                    pageScope, language, new SessionProfile(project.getMetaModel(), values), composer).expand();
            if (result == container) { // not a FailedElement in its place
                composed.putAll(children);
            }
            return result;
        }
        if ("field".equals(item.kind)) {
            Field field = new Field(item.name, item.type);
            field.setQuestionText(project.text(item.texts));
            field.setRequired(item.required);
            field.setMultiValue(item.multiValued);
            field.setValue(values.get(item.attribute));
            List<IPrimitiveValue> domain = PluginParts.domain(project, item);
            if (domain != null) {
                field.setDomain(domain.toArray(new IPrimitiveValue[domain.size()]));
            }
            String[] problem = problems.get(item);
            if (problem != null) {
                field.setMessages(new IMessage[] {new Message(true, message(problem))});
                field.setRejectedValue(problem.length > 1 ? problem[1] : null);
            }
            return field;
        }
        if ("text".equals(item.kind)) {
            TextItem text = new TextItem(item.name);
            for (ProjectModel.Language textLanguage : project.getLanguages()) {
                String source = item.texts.get(textLanguage.getCode());
                addNodes(text, source != null ? source : item.texts.get(project.getDefaultLanguage().getCode()), textLanguage);
            }
            return text;
        }
        if ("link".equals(item.kind)) {
            return new Link(item.name, "flow", project.text(item.texts), null,
                    Collections.<String, IPrimitiveValue>singletonMap("flow", new StringValue(item.flow)));
        }
        if ("qrcode".equals(item.kind)) {
            TextItem content = new TextItem(item.name);
            addNodes(content, project.text(item.texts).getValue(language.getCode()), language);
            return QRCodeImages.draw(item.name, TextItemConverter.toText(language.getCode(), content, language.getDefaultFormatter())
                    .getValue(language.getCode()), item.width, item.height);
        }
        if ("image".equals(item.kind)) {
            return new Image(item.name, item.imageType, item.width == null ? null : new IntegerValue(item.width),
                    item.height == null ? null : new IntegerValue(item.height), item.data);
        }
        if (Tables.KIND.equals(item.kind)) {
            return Tables.compose(project, item, values);
        }
        return new Button(item.name, project.text(item.texts));
    }

    /** Literal text, with each [Entity.Attribute] replaced by a node holding that value. */
    private void addNodes(TextItem text, String source, ILanguage textLanguage) {
        if (source == null) {
            return;
        }
        Matcher matcher = ATTRIBUTE.matcher(source);
        int at = 0;
        while (matcher.find()) {
            if (matcher.start() > at) {
                text.addNode(new TextNode(source.substring(at, matcher.start())), textLanguage);
            }
            IValue value = values.get(matcher.group(1).trim());
            text.addNode(new TextValueNode(value != null ? value : new StringValue(null)), textLanguage);
            at = matcher.end();
        }
        if (at < source.length()) {
            text.addNode(new TextNode(source.substring(at)), textLanguage);
        }
    }

    /** The project's message of the key, else the stand-in's own text; {0}, {1} the parameters. */
    private IMultilingualText message(String[] problem) {
        String[] parameters = new String[problem.length - 1];
        System.arraycopy(problem, 1, parameters, 0, parameters.length);
        MultilingualText result = new MultilingualText();
        if (project.containsMessage(problem[0])) {
            IMultilingualText text = project.getMessage(problem[0]);
            for (ProjectModel.Language textLanguage : project.getLanguages()) {
                result.setValue(textLanguage.getCode(), StringUtil.insertParameters(text.getValue(textLanguage.getCode()), parameters));
            }
            return result;
        }
        String text = "required".equals(problem[0]) ? "A value is required"
                : "notallowed".equals(problem[0]) ? "'{0}' is not one of the allowed values" : "'{0}' is not a valid {1}";
        result.setValue(project.getDefaultLanguage().getCode(), StringUtil.insertParameters(text, parameters));
        return result;
    }

    private boolean userHasRole(String role) {
        return user instanceof UserData && java.util.Arrays.asList(((UserData) user).getRoles()).contains(role);
    }

    private static boolean known(IValue value) {
        return value != null && !value.isUnknown();
    }

    /** Named attributes; as the session scope it also gives the session's user and channel. */
    private final class Scope implements ISessionScope {

        private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

        public boolean hasAttribute(String name) {
            return attributes.containsKey(name);
        }

        public Object getAttribute(String name) {
            return attributes.get(name);
        }

        public void setAttribute(String name, Object value) {
            attributes.put(name, value);
        }

        public void clearAttribute(String name) {
            attributes.remove(name);
        }

        public String[] getAttributeNames() {
            return attributes.keySet().toArray(new String[attributes.size()]);
        }

        public IUserData getActiveUser() {
            return user;
        }

        public Channel getActiveChannel() {
            return channel;
        }
    }

    /** What an action handler sees of this session. */
    private final class Context implements IActionContext {

        private final Map<String, ?> parameters;

        Context(Map<String, ?> parameters) {
            this.parameters = parameters == null ? Collections.<String, Object>emptyMap() : parameters;
        }

        public Object getParameter(String name) {
            return parameters.get(name);
        }

        public ILanguage getCurrentLanguage() {
            return language;
        }

        public IScope getPageScope() {
            return pageScope;
        }

        public ISessionScope getSessionScope() {
            return sessionScope;
        }

        public IScope getUserScope() {
            return userScope;
        }

        public IProject getProject() {
            return project;
        }

        public IConnectionManager getConnectionManager() {
            return ContainerExpansion.connectionManager(project);
        }

        /** The plug-ins' content managers, else those of the memory connections kept in this session. */
        public IContentManagerFactory getContentManagerFactory() {
            IFactoryManager factories = ContainerExpansion.factoryManager(project);
            return contents.factory(factories == null ? null : factories.getContentManagerFactory());
        }

        public IElementComposer getElementComposer() {
            return composer;
        }

        public InferenceContext getProfile() {
            return new SessionProfile(project.getMetaModel(), values);
        }

        public IEntityInstance getActiveInstance(String entityName) {
            return getProfile().getActiveInstance(entityName);
        }

        public IRuleEngine getRuleEngine() {
            return new DecisionRuleEngine(project.getDecisions(), values, instanceIds);
        }

        /** Trace messages go to the log. */
        public ITraceEngine getTraceEngine() {
            return new ITraceEngine() {
                public void trace(DocumentTraceMessage message) {
                    LogFactory.getLogger(PortalSession.class).info(String.valueOf(message));
                }
            };
        }
    }
}
