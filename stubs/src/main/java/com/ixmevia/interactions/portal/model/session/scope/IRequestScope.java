/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.model.session.scope;

import com.ixmevia.interactions.portal.IProjectChange;

/**
 * What is collected while one request to a session is handled.
 */
public interface IRequestScope {

    void addProjectChange(IProjectChange projectChange);
}
