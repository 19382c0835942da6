/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.model;

import com.ixmevia.interactions.portal.IApplication;
import com.ixmevia.interactions.portal.IProcessMapping;

/**
 * An application together with the mapping of its process tasks onto flows.
 */
public interface ISolution {

    IApplication getApplication();

    IProcessMapping getProcessMapping();
}
