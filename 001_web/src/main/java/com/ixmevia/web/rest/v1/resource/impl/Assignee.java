package com.ixmevia.web.rest.v1.resource.impl;

import com.ixmevia.web.rest.v1.resource.IAssignee;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.ResourceSupport;

/**
 * Part of a task; a null array means that dimension does not apply.
 */
@ApiModel(value = "Assignee", description = "The roles, teams and users a task is assigned to.")
public class Assignee extends ResourceSupport implements IAssignee {

    /**
     * The setters keep the caller's array itself, so changing it afterwards changes the assignee.
     */
    @ApiModelProperty(value = "The roles the task is assigned to.")
    private String[] roles;

    @ApiModelProperty(value = "The teams the task is assigned to.")
    private String[] teams;

    @ApiModelProperty(value = "The users the task is assigned to.")
    private String[] users;

    /**
     * Always null and hidden from JSON, so no self link id is exposed for an assignee.
     */
    @Override
    @JsonIgnore
    public Link getId() {
        return null;
    }

    @Override
    public String[] getRoles() {
        return roles;
    }

    @Override
    public void setRoles(String[] roles) {
        // A null array stays null and is not turned into an empty one.
        this.roles = roles;
    }

    @Override
    public String[] getTeams() {
        return teams;
    }

    @Override
    public void setTeams(String[] teams) {
        this.teams = teams;
    }

    @Override
    public String[] getUsers() {
        return users;
    }

    @Override
    public void setUsers(String[] users) {
        this.users = users;
    }
}
