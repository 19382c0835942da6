/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

import com.ixmevia.interactions.foundation.report.IInitializationReport;
import com.ixmevia.interactions.project.IProject;

public interface ISelfValidationContext {

    /**
     * @return the module (project) being validated.
     */
    IProject getModule();

    IInitializationReport getReport();
}
