/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

import com.ixmevia.interactions.trace.impl.DocumentTraceMessage;

/**
 * Records trace messages of a session (given to action handlers by IActionContext.getTraceEngine()).
 */
public interface ITraceEngine {

    void trace(DocumentTraceMessage message);
}
