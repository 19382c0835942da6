/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

import com.ixmevia.interactions.metamodel.Channel;
import com.ixmevia.interactions.portal.model.ISessionState;
import com.ixmevia.interactions.process.IProcessEngine;
import com.ixmevia.interactions.project.IProject;
import com.ixmevia.interactions.project.IUserData;
import com.ixmevia.interactions.project.ModuleID;

/**
 * One loaded application (project version) of the portal engine.
 */
public interface IApplication {

    ApplicationID getId();

    IProject getConfiguration();

    IProcessEngine getProcessEngine();

    IWebServices getWebServices();

    /**
     * A null channel is accepted.
     */
    IPortalSession createSession(Channel channel, IUserData userData, IPortalMessageBus messageBus);

    IPortalSession createSession(ModuleID moduleId, Channel channel, IUserData userData, IPortalMessageBus messageBus);

    IPortalSession restoreSession(String sessionXml, IPortalMessageBus messageBus);

    IPortalSession restoreSession(ISessionState sessionState, IPortalMessageBus messageBus);
}
