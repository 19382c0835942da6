/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

import com.ixmevia.interactions.foundation.connectivity.IConnectionManager;
import com.ixmevia.interactions.foundation.text.ILanguage;
import com.ixmevia.interactions.portal.model.session.scope.IScope;
import com.ixmevia.interactions.portal.model.session.scope.ISessionScope;
import com.ixmevia.interactions.profile.IEntityInstance;
import com.ixmevia.interactions.project.IProject;
import com.ixmevia.interactions.rule.IRuleEngine;
import com.ixmevia.interactions.rule.InferenceContext;

/**
 * What an action handler sees of the session while it runs.
 */
public interface IActionContext {

    IConnectionManager getConnectionManager();

    IContentManagerFactory getContentManagerFactory();

    ILanguage getCurrentLanguage();

    IElementComposer getElementComposer();

    IScope getPageScope();

    ISessionScope getSessionScope();

    IScope getUserScope();

    /**
     * @return the profile of the session, usable to evaluate rules against.
     */
    InferenceContext getProfile();

    IEntityInstance getActiveInstance(String entityName);

    IProject getProject();

    IRuleEngine getRuleEngine();

    ITraceEngine getTraceEngine();

    /**
     * @return the value of the parameter the action was run with, or null when it has none.
     */
    Object getParameter(String name);
}
