/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.impl;

import com.ixmevia.interactions.process.IProcessTask;
import com.ixmevia.interactions.project.IUserData;

/**
 * The engine's process task. The web code only casts an IProcessTask to it.
 */
public abstract class ProcessTask implements IProcessTask {

    /** Records in the case trace that the task was taken offline by the user. */
    public void traceTaskOffline(IUserData userData) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }
}
