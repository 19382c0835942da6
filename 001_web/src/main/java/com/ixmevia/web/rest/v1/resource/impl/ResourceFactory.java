/*
 * Implements IResourceFactory by building a new object of the matching concrete class on every
 * call, with no caching or shared state. Only createEndpoint passes arguments on; every other
 * method uses a no-argument constructor, and the caller fills the object in through its setters.
 */
package com.ixmevia.web.rest.v1.resource.impl;

import com.ixmevia.web.rest.v1.resource.IAssignee;
import com.ixmevia.web.rest.v1.resource.ICase;
import com.ixmevia.web.rest.v1.resource.ICaseEvent;
import com.ixmevia.web.rest.v1.resource.IEndpoint;
import com.ixmevia.web.rest.v1.resource.ILibrary;
import com.ixmevia.web.rest.v1.resource.IMetadata;
import com.ixmevia.web.rest.v1.resource.IPagedObject;
import com.ixmevia.web.rest.v1.resource.IProject;
import com.ixmevia.web.rest.v1.resource.IResourceFactory;
import com.ixmevia.web.rest.v1.resource.IShortcut;
import com.ixmevia.web.rest.v1.resource.ITask;
import com.ixmevia.web.rest.v1.resource.IWebservice;

public class ResourceFactory implements IResourceFactory {

    @Override
    public <T> IPagedObject<T> createPagedObject(Class<T> type) {
        // Returns a base PagedObject rather than one of the typed subclasses such as PagedTasks;
        // the class argument only binds T for the caller.
        return new PagedObject<T>();
    }

    @Override
    public ICaseEvent createCaseEvent() {
        return new CaseEvent();
    }

    @Override
    public IShortcut createShorcut() {
        return new Shortcut();
    }

    @Override
    public IEndpoint createEndpoint(String name, String url) {
        // The name and URL go directly to the Endpoint constructor without any checks.
        return new Endpoint(name, url);
    }

    @Override
    public ITask createTask() {
        return new Task();
    }

    @Override
    public IAssignee createAssignee() {
        return new Assignee();
    }

    @Override
    public ICase createCase() {
        return new Case();
    }

    @Override
    public IProject createProject() {
        return new Project();
    }

    @Override
    public IMetadata createMetadata() {
        return new Metadata();
    }

    @Override
    public ILibrary createLibrary() {
        return new Library();
    }

    @Override
    public IWebservice createWebservice() {
        return new Webservice();
    }
}
