/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process;

import com.ixmevia.interactions.foundation.text.IMultilingualText;
import com.ixmevia.interactions.profile.IProfile;
import com.ixmevia.interactions.project.IUserData;

/**
 * The process engine of one application.
 */
public interface IProcessEngine {

    IProcessCase getCase(long caseId);

    IProcessTask getTask(long taskId);

    IProcessDefinition getProcessByName(String name);

    IProcessTaskDefinition getTaskByName(String name);

    /** Evaluates a (display name) text against the given profile. */
    IMultilingualText evaluateIMultilingualText(IMultilingualText text, IProfile profile);

    void reopenTask(long taskId, IUserData userData);

    /** @return the id of the new event */
    long replayMessageEvent(long eventId, long caseId, IUserData userData);

    /** @return the id of the new event */
    long replayTimerEvent(long eventId, IUserData userData);
}
