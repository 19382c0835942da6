/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.model.process;

import com.ixmevia.interactions.profile.IProfile;

/**
 * Copies case data into the profile of the session that handles a task (returned by
 * TaskMapping.getCaseMapper).
 */
public interface ICaseMapper {

    void update(IProfile caseProfile, IProfile targetProfile);
}
