/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

import com.ixmevia.interactions.portal.model.process.TaskMapping;
import com.ixmevia.interactions.rule.InferenceContext;

/**
 * Maps process tasks onto the flows that handle them.
 */
public interface IProcessMapping {

    TaskMapping getTaskMapping(String taskName, InferenceContext context);
}
