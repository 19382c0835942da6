/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.impl;

import com.ixmevia.interactions.foundation.text.IMultilingualText;
import com.ixmevia.interactions.process.IProcessDefinition;
import com.ixmevia.interactions.process.IProcessTaskDefinition;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A process as an export declares it: starting its flow starts a case of it, with its tasks.
 */
public class ProcessModel implements IProcessDefinition {

    public final String name;
    /** The flow whose start starts a case. */
    public final String flow;
    public final IMultilingualText displayName;
    public final List<Task> tasks = new ArrayList<Task>();

    public ProcessModel(String name, String flow, IMultilingualText displayName) {
        this.name = name;
        this.flow = flow;
        this.displayName = displayName;
    }

    public IMultilingualText getDisplayName() {
        return displayName;
    }

    /** The task of that name, or null. */
    public Task getTask(String taskName) {
        for (Task task : tasks) {
            if (task.name.equals(taskName)) {
                return task;
            }
        }
        return null;
    }

    /** A task, created open when the case starts. */
    public static class Task implements IProcessTaskDefinition {

        public final String name;
        public final IMultilingualText displayName;
        /** The flow that handles the task; null for a task done by an event only. */
        public String flow;
        /** The message event that completes the task, or null. */
        public String event;
        public Integer priority;
        /** After the case start; null for none. */
        public Duration due;
        /** After the case start: then the timer records a timer event that expires the task. */
        public Duration timeout;
        public String[] users = new String[0];
        public String[] roles = new String[0];
        public String[] teams = new String[0];
        public final Map<String, String> customFields = new LinkedHashMap<String, String>();

        public Task(String name, IMultilingualText displayName) {
            this.name = name;
            this.displayName = displayName;
        }

        public IMultilingualText getDisplayName() {
            return displayName;
        }
    }
}
