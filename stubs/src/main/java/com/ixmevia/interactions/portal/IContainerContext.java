/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

import com.ixmevia.interactions.foundation.connectivity.IConnectionManager;
import com.ixmevia.interactions.foundation.text.ILanguage;
import com.ixmevia.interactions.metamodel.IMetaModel;
import com.ixmevia.interactions.portal.model.session.scope.IScope;
import com.ixmevia.interactions.profile.IEntityInstance;
import com.ixmevia.interactions.profile.IProfile;
import com.ixmevia.interactions.project.IProject;
import com.ixmevia.interactions.rule.IExpressionParser;

/**
 * What a container expander sees while it expands a container.
 */
public interface IContainerContext {

    /**
     * @return the name of the container being expanded.
     */
    String getContainerName();

    /**
     * @return the value of the container parameter, or "" when the parameter is not set.
     */
    String getParameter(String name);

    ITypedParameters getParameters();

    IConnectionManager getConnectionManager();

    ILanguage getCurrentLanguage();

    IElementComposer getElementComposer();

    IExpressionParser getExpressionParser();

    IMetaModel getMetaModel();

    IScope getPageScope();

    IProfile getProfile();

    IEntityInstance getActiveInstance(String entityName);

    IProject getProject();
}
