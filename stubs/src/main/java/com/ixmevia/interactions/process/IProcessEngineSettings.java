/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process;

public interface IProcessEngineSettings extends IIgnoreModeSettings {

    boolean isCancelStartedTasks();

    /** Null when the work list is not limited. */
    Integer getWorkListLimit();

    /** Null when the case list is not limited. */
    Integer getCaseListLimit();
}
