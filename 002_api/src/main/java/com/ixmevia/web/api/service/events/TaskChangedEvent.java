package com.ixmevia.web.api.service.events;

import com.ixmevia.interactions.process.TaskStatusType;

/**
 * Defines a custom task event.
 */
public class TaskChangedEvent implements ISubscriptionEvent {

	private final String status;
	private final String sessionId;
	/**
	 * Ids are kept as primitives, so there is no null, and zero is a legal value.
	 */
	private final long taskId;
	private final long caseId;
	private final String persistencyId;

	/**
	 * Constructor.
	 *
	 * @param status
	 *            the status of the event.
	 * @param sessionId
	 *            the id of the session the task belongs to.
	 * @param taskId
	 *            the id of the task.
	 * @param caseId
	 *            the id of the case the task belongs to.
	 * @param persistencyId
	 *            the persistency id of the task.
	 */
	public TaskChangedEvent(String status, String sessionId, long taskId, long caseId, String persistencyId) {
		super();

		this.status = status;
		this.sessionId = sessionId;
		this.taskId = taskId;
		this.caseId = caseId;
		this.persistencyId = persistencyId;
	}

	@Override
	public String getType() {
		// A null status throws a NullPointerException here. Completed and canceled both map to
		// taskFinished, and any other status yields a null type.
		if (this.status.equals(TaskStatusType.STARTED.getName())) {
			return "taskStarted";
		} else if (this.status.equals(TaskStatusType.COMPLETED.getName()) || this.status.equals(TaskStatusType.CANCELED.getName())) {
			return "taskFinished";
		} else {
			return null;
		}
	}

	/**
	 * Returns the status of the task.
	 *
	 * @return the status.
	 */
	public String getStatus() {
		return this.status;
	}

	/**
	 * Returns the session id for which the event happened.
	 *
	 * @return the session id.
	 */
	public String getSessionId() {
		return this.sessionId;
	}

	/**
	 * Returns the task id.
	 *
	 * @return the id.
	 */
	public long getTaskId() {
		return this.taskId;
	}

	/**
	 * Returns the case id.
	 *
	 * @return the id.
	 */
	public long getCaseId() {
		return this.caseId;
	}

	/**
	 * Returns the persistency id of the task.
	 *
	 * @return the id.
	 */
	public String getPersistencyId() {
		return this.persistencyId;
	}
}
