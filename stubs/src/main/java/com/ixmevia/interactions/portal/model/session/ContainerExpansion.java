/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.model.session;

import com.ixmevia.interactions.composer.ElementType;
import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.model.Container;
import com.ixmevia.interactions.composer.model.FailedElement;
import com.ixmevia.interactions.composer.model.definition.ContainerDefinition;
import com.ixmevia.interactions.ds.IApplicationConfiguration;
import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.foundation.connectivity.IConnectionManager;
import com.ixmevia.interactions.foundation.logging.LogFactory;
import com.ixmevia.interactions.foundation.text.ILanguage;
import com.ixmevia.interactions.foundation.text.MultilingualText;
import com.ixmevia.interactions.foundation.types.StringValue;
import com.ixmevia.interactions.metamodel.IMetaModel;
import com.ixmevia.interactions.portal.IContainerContext;
import com.ixmevia.interactions.portal.IContainerExpander;
import com.ixmevia.interactions.portal.IElementComposer;
import com.ixmevia.interactions.portal.IFactoryManager;
import com.ixmevia.interactions.portal.ITypedParameter;
import com.ixmevia.interactions.portal.ITypedParameterValue;
import com.ixmevia.interactions.portal.ITypedParameters;
import com.ixmevia.interactions.portal.ds.ProjectModel;
import com.ixmevia.interactions.portal.ds.ProjectModel.Flow;
import com.ixmevia.interactions.portal.ds.ProjectModel.Item;
import com.ixmevia.interactions.portal.model.session.scope.IScope;
import com.ixmevia.interactions.profile.IEntityInstance;
import com.ixmevia.interactions.profile.IProfile;
import com.ixmevia.interactions.project.IProject;
import com.ixmevia.interactions.rule.IExpression;
import com.ixmevia.interactions.rule.IExpressionParser;

import java.util.List;

/**
 * Fills a composed container whose type names an expander: the expander comes from the
 * container factory of the application's factory manager (the plug-ins). A container whose
 * expander is missing or fails is replaced by a FailedElement telling why.
 */
final class ContainerExpansion implements IContainerContext {

    private final ProjectModel project;
    private final Item item;
    private final Container container;
    private final IScope pageScope;
    private final ILanguage language;
    private final SessionProfile profile;
    private final IElementComposer composer;

    ContainerExpansion(ProjectModel project, Item item, Container container, IScope pageScope, ILanguage language,
            SessionProfile profile, IElementComposer composer) {
        this.project = project;
        this.item = item;
        this.container = container;
        this.pageScope = pageScope;
        this.language = language;
        this.profile = profile;
        this.composer = composer;
    }

    IElement expand() {
        container.setTypeName(item.containerType);
        container.setContentStyle(ContainerDefinition.DEFAULT_CONTAINER_CONTENT_STYLE);
        try {
            IFactoryManager factories = factoryManager(project);
            IContainerExpander expander = factories == null || factories.getContainerFactory() == null ? null
                    : factories.getContainerFactory().getContainer(project.getApplicationId(), item.containerType);
            if (expander == null) {
                throw new IllegalStateException("No expander for container type " + item.containerType);
            }
            // In this stub the expander always receives an empty ContainerDefinition with all
            // three parts null, so an expander that reads settings from its definition finds none
            // and can only use the item's parameters through this context.
            return expander.expand(container, new ContainerDefinition(null, null, null), this);
        } catch (Exception e) {
            LogFactory.getLogger(ContainerExpansion.class).warning("Container " + item.name + " failed: " + e);
            MultilingualText message = new MultilingualText();
            message.setValue(project.getDefaultLanguage().getCode(), String.valueOf(e.getMessage()));
            return new FailedElement(item.name, ElementType.CONTAINER, message, e);
        }
    }

    /** The plug-in factories of the project's application, or null. */
    static IFactoryManager factoryManager(ProjectModel project) {
        IApplicationConfiguration configuration = project.getApplicationConfiguration();
        return configuration == null ? null : configuration.getFactoryManager();
    }

    static IConnectionManager connectionManager(ProjectModel project) {
        IApplicationConfiguration configuration = project.getApplicationConfiguration();
        if (configuration == null || configuration.getConnectionManager() == null) {
            throw new IllegalStateException("The application " + project.getApplicationId() + " has no connection manager");
        }
        return configuration.getConnectionManager();
    }

    /** The first text item of that name on the pages of the project, or null. */
    static Item findText(ProjectModel project, String name) {
        for (Flow flow : project.getFlows()) {
            for (Item page : flow.pages) {
                Item found = findText(page, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Item findText(Item parent, String name) {
        for (Item child : parent.children) {
            Item found = "text".equals(child.kind) && child.name.equals(name) ? child : findText(child, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public String getContainerName() {
        return container.getName();
    }

    /** The first value of the parameter, or "". */
    public String getParameter(String name) {
        List<String> values = item.parameters.get(name);
        return values == null || values.isEmpty() ? "" : values.get(0);
    }

    public ITypedParameters getParameters() {
        return new ITypedParameters() {
            public String getParameter(String name) {
                return ContainerExpansion.this.getParameter(name);
            }

            public ITypedParameter getTypedParameter(String name) {
                return typedParameter(item, name);
            }
        };
    }

    /** The item's parameter of that name, each value with its key (else the parameter's name); null when it has none. */
    static ITypedParameter typedParameter(final Item item, final String name) {
        final List<String> values = item.parameters.get(name);
        return values == null ? null : new ITypedParameter() {
            public ITypedParameterValue[] getValues() {
                ITypedParameterValue[] result = new ITypedParameterValue[values.size()];
                for (int i = 0; i < result.length; i++) {
                    String key = item.parameterKeys.get(name).get(i);
                    result[i] = new Value(key == null ? name : key, values.get(i));
                }
                return result;
            }
        };
    }

    public IConnectionManager getConnectionManager() {
        return connectionManager(project);
    }

    public ILanguage getCurrentLanguage() {
        return language;
    }

    public IElementComposer getElementComposer() {
        return composer;
    }

    public IExpressionParser getExpressionParser() {
        // This stub gives no expression parser: every call throws UnsupportedOperationException,
        // so an expander that asks the container context for one fails and is turned into a
        // FailedElement by expand().
        throw new UnsupportedOperationException("the engine stand-in has no expressions");
    }

    public IMetaModel getMetaModel() {
        return project.getMetaModel();
    }

    public IScope getPageScope() {
        return pageScope;
    }

    public IProfile getProfile() {
        return profile;
    }

    public IEntityInstance getActiveInstance(String entityName) {
        return profile.getActiveInstance(entityName);
    }

    public IProject getProject() {
        return project;
    }

    /** A parameter value written in the export: the text is its value, the name it refers to and its expression. */
    private static final class Value implements ITypedParameterValue {

        private final String key;
        private final String text;

        Value(String key, String text) {
            this.key = key;
            this.text = text;
        }

        public String getKey() {
            return key;
        }

        public IValue getValue() {
            return new StringValue(text);
        }

        public IExpression getExpression() {
            return PageSteps.EXPRESSIONS.expressionFor(text);
        }

        public String getReferenceName() {
            return text;
        }
    }
}
