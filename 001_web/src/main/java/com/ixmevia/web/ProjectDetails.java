package com.ixmevia.web;

import com.ixmevia.interactions.foundation.text.ILanguage;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.portal.IApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only facts about the project (application) a session runs.
 */
public class ProjectDetails {

    /**
     * Every getter reads through this application, so the details follow its current
     * configuration.
     */
    private final IApplication application;

    public ProjectDetails(final IApplication application) {
        this.application = application;
    }

    public IApplication getApplication() {
        return application;
    }

    public ApplicationID getId() {
        return application.getId();
    }

    public ILanguage getDefaultLanguage() {
        return application.getConfiguration().getDefaultLanguage();
    }

    /**
     * @return the flows of the project that can be started from outside, in the order the project gives them.
     */
    public List<FlowDetails> getAvailableFlows() {
        // A new list on each call; changing it does not affect the project.
        final List<FlowDetails> result = new ArrayList<FlowDetails>();
        for (final String name : application.getConfiguration().getExposedFlowNames()) {
            result.add(new FlowDetails(name));
        }
        return result;
    }

    /**
     * A flow that can be started.
     */
    public static class FlowDetails {

        private final String name;

        public FlowDetails(final String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns the bare name, so a FlowDetails can be shown as it is, e.g. in a list.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
