/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.model.session;

import com.ixmevia.interactions.foundation.IListValue;
import com.ixmevia.interactions.foundation.IPrimitiveValue;
import com.ixmevia.interactions.metamodel.IDomainFactory;
import com.ixmevia.interactions.portal.IActionHandler;
import com.ixmevia.interactions.portal.IActionHandlerFactory;
import com.ixmevia.interactions.portal.IFactoryManager;
import com.ixmevia.interactions.portal.PortalException;
import com.ixmevia.interactions.portal.ds.ProjectModel;
import com.ixmevia.interactions.portal.ds.ProjectModel.Item;
import com.ixmevia.interactions.rule.IValidator;
import com.ixmevia.interactions.rule.IValidatorFactory;

import java.util.Arrays;
import java.util.List;

/**
 * What the fields and buttons of a page ask of the application's factory manager (the plug-ins):
 * a field's named domain and validator, a button's action handler. A name no factory knows is a
 * PortalException.
 */
final class PluginParts {

    private PluginParts() {
    }

    /** The allowed values of the field: those of its named domain, else its own (null: any value). */
    static List<IPrimitiveValue> domain(ProjectModel project, Item field) {
        if (field.domainName == null) {
            return field.domain;
        }
        IFactoryManager factories = ContainerExpansion.factoryManager(project);
        IDomainFactory factory = factories == null ? null : factories.getDomainFactory();
        IListValue values = factory == null ? null : factory.getDomainValues(field.domainName);
        if (values == null) {
            throw new PortalException("No domain " + field.domainName + " for field " + field.name);
        }
        return Arrays.asList(values.getValues());
    }

    /** Whether the field's validator, if it names one, accepts the value. */
    static boolean isValid(ProjectModel project, Item field, IPrimitiveValue value) {
        if (field.validator == null) {
            return true;
        }
        IFactoryManager factories = ContainerExpansion.factoryManager(project);
        IValidatorFactory factory = factories == null ? null : factories.getValidatorFactory();
        IValidator validator = factory == null ? null : factory.getValidator(field.validator);
        if (validator == null) {
            throw new PortalException("No validator " + field.validator + " for field " + field.name);
        }
        return validator.isValid(value);
    }

    /** The action handler of that name. */
    static IActionHandler actionHandler(ProjectModel project, String name) {
        IFactoryManager factories = ContainerExpansion.factoryManager(project);
        IActionHandlerFactory factory = factories == null ? null : factories.getActionHandlerFactory();
        IActionHandler handler = factory == null ? null : factory.getHandler(name);
        if (handler == null) {
            throw new PortalException("No action handler " + name + " in " + project.getApplicationId());
        }
        return handler;
    }
}
