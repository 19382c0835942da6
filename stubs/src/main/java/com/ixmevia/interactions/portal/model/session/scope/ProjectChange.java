/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.model.session.scope;

import com.ixmevia.interactions.portal.IProjectChange;

public class ProjectChange implements IProjectChange {

    private final String sessionId;

    private final boolean newTab;

    public ProjectChange(String sessionId, boolean newTab) {
        this.sessionId = sessionId;
        this.newTab = newTab;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public boolean isNewTab() {
        return newTab;
    }
}
