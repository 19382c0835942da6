/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.model.process;

import com.ixmevia.interactions.project.ModuleID;

/**
 * Where a process task is handled: the module and flow to start, and how the case data is mapped
 * into the new session.
 */
public class TaskMapping {

    private final ModuleID targetApplication;

    private final String targetFlow;

    private final ICaseMapper caseMapper;

    public TaskMapping(ModuleID targetApplication, String targetFlow, ICaseMapper caseMapper) {
        this.targetApplication = targetApplication;
        this.targetFlow = targetFlow;
        this.caseMapper = caseMapper;
    }

    public ModuleID getTargetApplication() {
        return targetApplication;
    }

    public String getTargetFlow() {
        return targetFlow;
    }

    public ICaseMapper getCaseMapper() {
        return caseMapper;
    }
}
