/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.ds;

import com.ixmevia.interactions.foundation.io.IResourceManager;
import com.ixmevia.interactions.foundation.timer.ITimer;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.portal.IFactoryManager;
import com.ixmevia.interactions.userscope.dao.IUserScopeDao;

/**
 * The engine-wide configuration, with a configuration per application.
 */
public interface IIxmeviaConfiguration {

    IApplicationConfiguration getApplicationConfiguration(ApplicationID applicationID);

    IFactoryManager getFactoryManager();

    IResourceManager getResourceManager();

    ITimer getTimer();

    IUserScopeDao getUserScopeDao();
}
