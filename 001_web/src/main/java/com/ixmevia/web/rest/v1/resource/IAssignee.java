/*
 * Holds an assignee as three string arrays (roles, teams and users), each read and replaced whole
 * by its own getter and setter.
 */
package com.ixmevia.web.rest.v1.resource;

/**
 * Defines all functionality of an assignee.
 */
public interface IAssignee {

    public String[] getRoles();

    public void setRoles(String[] roles);

    public String[] getTeams();

    public void setTeams(String[] teams);

    public String[] getUsers();

    public void setUsers(String[] users);
}
