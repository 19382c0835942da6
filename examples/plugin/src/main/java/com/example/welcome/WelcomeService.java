package com.example.welcome;

import com.ixmevia.interactions.framework.service.ServiceResult;
import com.ixmevia.interactions.metamodel.AttributeReference;
import com.ixmevia.interactions.portal.IService;
import com.ixmevia.interactions.portal.IServiceContext;
import com.ixmevia.interactions.portal.IServiceResult;
import com.ixmevia.web.config.annotation.IxmeviaService;

/**
 * The service "Welcome": writes a greeting for the name in the attribute of the parameter Name to the attribute of
 * the parameter Result (both "Entity.Attribute").
 */
@IxmeviaService("Welcome")
public class WelcomeService implements IService {

    @Override
    public IServiceResult handle(IServiceContext context) {
        // Each parameter names an attribute as "Entity.Attribute", such as "Person.Name".
        AttributeReference name = new AttributeReference(context.getParameter("Name"));
        AttributeReference result = new AttributeReference(context.getParameter("Result"));
        // Reads from the active instance of the entity. With Name "Person.Name" holding "Ann", the
        // Result attribute gets "Welcome, Ann!".
        String visitor = context.getProfile().getActiveInstance(name.getEntityName()).getValue(name.getAttributeName()).stringValue();
        context.getProfile().getActiveInstance(result.getEntityName()).setValue(result.getAttributeName(), "Welcome, " + visitor + "!");
        // An empty result.
        return new ServiceResult();
    }
}
