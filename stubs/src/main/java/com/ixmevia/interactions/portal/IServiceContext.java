/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

import com.ixmevia.interactions.foundation.text.ILanguage;
import com.ixmevia.interactions.portal.model.session.scope.IRequestScope;
import com.ixmevia.interactions.portal.model.session.scope.ISessionScope;
import com.ixmevia.interactions.profile.IProfile;
import com.ixmevia.interactions.rule.IExpressionParser;

/**
 * What a service sees of the session while it runs.
 */
public interface IServiceContext {

    String getServiceCallName();

    String getParameter(String name);

    ITypedParameters getParameters();

    ILanguage getCurrentLanguage();

    IExpressionParser getExpressionParser();

    IProfile getProfile();

    ISessionScope getSessionScope();

    IRequestScope getRequestScope();
}
