/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.ds;

import com.ixmevia.interactions.foundation.report.InitializationException;
import com.ixmevia.interactions.project.ModuleID;

/**
 * Data source of the process modules.
 */
public interface IProcessManagerDS {

    IProcessModuleDS getModuleLoader(ModuleID id);

    void iterateModules(IModuleVisitor visitor) throws InitializationException;
}
