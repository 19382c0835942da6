/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.model.session.scope;

import com.ixmevia.interactions.metamodel.Channel;
import com.ixmevia.interactions.project.IUserData;

/**
 * The attributes of a session, with its active user and channel.
 */
public interface ISessionScope extends IScope {

    IUserData getActiveUser();

    Channel getActiveChannel();
}
