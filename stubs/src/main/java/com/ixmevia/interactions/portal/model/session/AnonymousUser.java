/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.model.session;

/**
 * A user that is not logged in: no id, no name and no teams, only roles.
 */
public class AnonymousUser extends UserData {

    public AnonymousUser(String[] roles) {
        super(null, roles, new String[0], null);
    }
}
