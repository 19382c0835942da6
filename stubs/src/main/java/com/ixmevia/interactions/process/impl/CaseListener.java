/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.impl;

import com.ixmevia.interactions.composer.IPage;
import com.ixmevia.interactions.flow.ExitState;
import com.ixmevia.interactions.foundation.GUID;
import com.ixmevia.interactions.portal.IPortalSessionListener;
import com.ixmevia.interactions.portal.model.session.PortalSession;
import com.ixmevia.interactions.portal.IProjectChange;
import com.ixmevia.interactions.project.IUserData;

/**
 * Follows one session for its process engine: starting a process's flow starts a case, whose
 * data follow the session's values on every page change; the end of the flow sends the case a
 * message named after the exit.
 */
class CaseListener implements IPortalSessionListener {

    private final ProcessEngine engine;
    private final PortalSession session;
    private final IUserData user;
    /** The case the session works on, or null. */
    private Long caseId;

    CaseListener(ProcessEngine engine, PortalSession session, IUserData user) {
        this.engine = engine;
        this.session = session;
        this.user = user;
    }

    public void flowStarted(String flowName) {
        ProcessModel process = engine.processStartedBy(flowName);
        if (process != null) {
            caseId = engine.startCase(process, session.getValues());
        }
    }

    public void pageChanged(IPage previousPage, IPage currentPage) {
        if (caseId != null) {
            engine.setCaseData(caseId, session.getValues());
        }
    }

    public void flowEnded(ExitState exitState) {
        if (caseId != null) {
            engine.setCaseData(caseId, session.getValues());
            engine.sendMessage(caseId, exitState.getName(), user == null ? null : user.getUserName());
            caseId = null;
        }
    }

    public void closed() {
    }

    public void projectChanged(IProjectChange projectChange) {
    }

    public void taskChanged(String status, long taskId, long caseId, GUID persistencyId) {
    }
}
