/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.ds;

import com.ixmevia.interactions.foundation.io.IResourceManager;
import com.ixmevia.interactions.foundation.report.IInitializationReport;
import com.ixmevia.interactions.foundation.timer.ITimer;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.portal.IFactoryManager;
import com.ixmevia.interactions.userscope.dao.IUserScopeDao;

/**
 * Data source of the portal engine: where the applications and their defaults come from.
 */
public interface IPortalEngineDS {

    IResourceManager getDefaultResourceManager();

    IFactoryManager getDefaultFactoryManager();

    ITimer getTimer();

    IUserScopeDao getUserScopeDao();

    IApplicationDS getProjectLoader(ApplicationID id, IInitializationReport report);

    void iterateApplications(IApplicationVisitor visitor);
}
