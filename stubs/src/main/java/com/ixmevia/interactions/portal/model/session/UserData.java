/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.model.session;

import com.ixmevia.interactions.project.IUserData;

/**
 * A user with roles and teams.
 */
public class UserData implements IUserData {

    private final String userId;

    private final String[] roles;

    private final String[] teams;

    private final String userName;

    public UserData(String userId, String[] roles, String[] teams, String userName) {
        this.userId = userId;
        this.roles = roles == null ? new String[0] : roles.clone();
        this.teams = teams == null ? new String[0] : teams.clone();
        this.userName = userName;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    public String[] getRoles() {
        return roles.clone();
    }
}
