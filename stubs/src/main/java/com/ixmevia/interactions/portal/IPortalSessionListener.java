/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

import com.ixmevia.interactions.composer.IPage;
import com.ixmevia.interactions.flow.ExitState;
import com.ixmevia.interactions.foundation.GUID;

/**
 * Receives what happens in a portal session.
 */
public interface IPortalSessionListener {

    void flowStarted(String flowName);

    /**
     * Either page may be null.
     */
    void pageChanged(IPage previousPage, IPage currentPage);

    void flowEnded(ExitState exitState);

    void closed();

    void projectChanged(IProjectChange projectChange);

    void taskChanged(String status, long taskId, long caseId, GUID persistencyId);
}
