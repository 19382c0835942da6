package com.ixmevia.web.rest.v1.resource.impl;

/**
 * Pageable collection of tasks
 */
public class PagedTasks extends PagedObject<Task> {

}
