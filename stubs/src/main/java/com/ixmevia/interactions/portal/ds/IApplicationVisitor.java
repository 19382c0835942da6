/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.ds;

import com.ixmevia.interactions.portal.ApplicationID;

/** Visits the applications of a data source. */
public interface IApplicationVisitor {

    void visit(ApplicationID applicationId);
}
