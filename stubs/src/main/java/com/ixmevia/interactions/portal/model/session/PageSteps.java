/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.model.session;

import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.foundation.text.ILanguage;
import com.ixmevia.interactions.foundation.types.StringValue;
import com.ixmevia.interactions.framework.service.ServiceResult;
import com.ixmevia.interactions.metamodel.AttributeReference;
import com.ixmevia.interactions.portal.IFactoryManager;
import com.ixmevia.interactions.portal.IPortalSessionListener;
import com.ixmevia.interactions.portal.IProjectChange;
import com.ixmevia.interactions.portal.IService;
import com.ixmevia.interactions.portal.IServiceContext;
import com.ixmevia.interactions.portal.IServiceResult;
import com.ixmevia.interactions.portal.ITypedParameter;
import com.ixmevia.interactions.portal.ITypedParameters;
import com.ixmevia.interactions.portal.PortalException;
import com.ixmevia.interactions.portal.ds.ProjectModel;
import com.ixmevia.interactions.portal.ds.ProjectModel.Item;
import com.ixmevia.interactions.portal.model.session.scope.IRequestScope;
import com.ixmevia.interactions.portal.model.session.scope.ISessionScope;
import com.ixmevia.interactions.profile.IProfile;
import com.ixmevia.interactions.rule.IExpression;
import com.ixmevia.interactions.rule.IExpressionParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What a page does besides showing its elements: its set items give attributes a value when the
 * page is shown, and a button in a service container calls the container's service before the
 * button is followed.
 */
final class PageSteps {

    private static final Pattern ATTRIBUTE = Pattern.compile("\\[([^\\[\\]]+)\\]");

    private PageSteps() {
    }

    /** Each set item of the page gives its attribute its text, with "[Entity.Attribute]" replaced by that value. */
    static void assign(ProjectModel project, Item page, Map<String, IValue> values, ILanguage language) {
        for (Item item : page.children) {
            if ("set".equals(item.kind)) {
                String source = item.texts.get(language.getCode());
                Matcher matcher = ATTRIBUTE.matcher(source != null ? source : item.texts.get(project.getDefaultLanguage().getCode()));
                StringBuffer text = new StringBuffer();
                while (matcher.find()) {
                    IValue value = values.get(matcher.group(1).trim());
                    matcher.appendReplacement(text, Matcher.quoteReplacement(value == null || value.isUnknown() ? "" : value.stringValue()));
                }
                values.put(item.attribute, new StringValue(matcher.appendTail(text).toString()));
            }
        }
    }

    /**
     * Calls the service of the service container holding the button, if any; the service comes
     * from the service factory of the application's factory manager (the plug-ins). The project
     * changes it asks for go to the listeners.
     *
     * @return the event the service ended with, or null (also for a button in no service container)
     */
    static String callService(ProjectModel project, Item page, Item button, Map<String, IValue> values, final ILanguage language,
            final ISessionScope sessionScope, List<IPortalSessionListener> listeners) {
        final Item container = containerOf(page, button);
        if (container == null) {
            return null;
        }
        IFactoryManager factories = ContainerExpansion.factoryManager(project);
        IService service = factories == null || factories.getServiceFactory() == null ? null
                : factories.getServiceFactory().getService(project.getApplicationId(), container.service);
        if (service == null) {
            throw new PortalException("No service " + container.service + " for container " + container.name);
        }
        final SessionProfile profile = new SessionProfile(project.getMetaModel(), values);
        final List<IProjectChange> changes = new ArrayList<IProjectChange>();
        IServiceResult result;
        try {
            result = service.handle(new IServiceContext() {
                public String getServiceCallName() {
                    return container.name;
                }

                public String getParameter(String name) {
                    return parameter(container, name);
                }

                public ITypedParameters getParameters() {
                    return new ITypedParameters() {
                        public String getParameter(String name) {
                            return parameter(container, name);
                        }

                        public ITypedParameter getTypedParameter(String name) {
                            return ContainerExpansion.typedParameter(container, name);
                        }
                    };
                }

                public ILanguage getCurrentLanguage() {
                    return language;
                }

                public IExpressionParser getExpressionParser() {
                    return EXPRESSIONS;
                }

                public IProfile getProfile() {
                    return profile;
                }

                public ISessionScope getSessionScope() {
                    return sessionScope;
                }

                public IRequestScope getRequestScope() {
                    return new IRequestScope() {
                        public void addProjectChange(IProjectChange projectChange) {
                            changes.add(projectChange);
                        }
                    };
                }
            });
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new PortalException("Service call " + container.name + " failed: " + e.getMessage(), e);
        }
        for (IProjectChange change : changes) {
            for (IPortalSessionListener listener : listeners) {
                listener.projectChanged(change);
            }
        }
        return result instanceof ServiceResult ? ((ServiceResult) result).getEvent() : null;
    }

    /** The first value of the container's parameter, or null. */
    private static String parameter(Item container, String name) {
        List<String> parameter = container.parameters.get(name);
        return parameter == null || parameter.isEmpty() ? null : parameter.get(0);
    }

    /** The service container directly holding the button, or null. */
    private static Item containerOf(Item parent, Item button) {
        for (Item child : parent.children) {
            if (child == button) {
                return parent.service != null ? parent : null;
            }
            Item found = containerOf(child, button);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Expressions: a quoted text ('other') is that text, an Entity.attribute reference that attribute's value. */
    static final IExpressionParser EXPRESSIONS = new IExpressionParser() {
        public IExpression expressionFor(final String expression) {
            return new IExpression() {
                public String getExpression() {
                    return expression;
                }

                public IValue evaluateWith(IProfile profile) {
                    String text = expression.trim();
                    if (text.length() >= 2 && (text.startsWith("'") && text.endsWith("'") || text.startsWith("\"") && text.endsWith("\""))) {
                        return new StringValue(text.substring(1, text.length() - 1));
                    }
                    AttributeReference reference = new AttributeReference(text);
                    return profile.getActiveInstance(reference.getEntityName()).getValue(reference.getAttributeName());
                }
            };
        }
    };
}
