/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.dao;

public interface IAssigneeInfo {

    boolean isForUser();

    boolean isForTeamsAndRoles();

    String[] getUsers();

    String[] getRoles();

    String[] getTeams();
}
