/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process;

import com.ixmevia.interactions.profile.IProfile;

public interface IProcessCase {

    String getName();

    IProfile getCaseProfile();
}
