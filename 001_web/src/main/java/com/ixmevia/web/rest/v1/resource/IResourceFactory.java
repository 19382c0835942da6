/*
 * Creates the objects behind the resource interfaces, so callers can work against the interfaces
 * alone; only createEndpoint takes starting values, and the rest are filled in through their
 * setters.
 */
package com.ixmevia.web.rest.v1.resource;

public interface IResourceFactory {

    public <T> IPagedObject<T> createPagedObject(Class<T> type);

    public ICaseEvent createCaseEvent();

    public IEndpoint createEndpoint(String name, String url);

    public IShortcut createShorcut();

    public ITask createTask();

    public IAssignee createAssignee();

    public ICase createCase();

    public IProject createProject();

    public IMetadata createMetadata();

    public ILibrary createLibrary();

    public IWebservice createWebservice();
}
