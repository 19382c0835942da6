/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.project;

/** The user of a session. */
public interface IUserData {

    String getUserId();

    String getUserName();
}
