/*
 * Fixed set of three start modes. Each pairs a display name with a function that takes the service
 * context and a session id and records how the started project session is shown. forName maps a
 * name to one of the constants, and execute runs its function. The private constructor keeps the
 * three constants the only instances, so they can be compared by identity.
 */
package com.ixmevia.web.service.dap;

import com.ixmevia.interactions.portal.IServiceContext;
import com.ixmevia.interactions.portal.model.session.scope.ProjectChange;
import com.ixmevia.web.functional.BinaryFunction;

/**
 * This class holds the different possible actions that can be executed within the StartProjectService.
 */
public class StartProjectAction {

    /**
     * Starts the project in an additional user interface.
     */
    public static final StartProjectAction NEW_TAB = new StartProjectAction("Start as new tab", new BinaryFunction<IServiceContext, String, Void>() {
        public Void apply(IServiceContext context, String sessionId) {
            // Records a change for the new session with the flag set to true, so it opens beside
            // the current interface.
            context.getRequestScope().addProjectChange(new ProjectChange(sessionId, true));
            return null;
        }
    });

    /**
     * Starts the project in the current user interface, replacing it.
     */
    public static final StartProjectAction SAME_TAB = new StartProjectAction("Start in same tab", new BinaryFunction<IServiceContext, String, Void>() {
        public Void apply(IServiceContext context, String sessionId) {
            // Same change as NEW_TAB, but with the flag false, so the session replaces the current
            // interface.
            context.getRequestScope().addProjectChange(new ProjectChange(sessionId, false));
            return null;
        }
    });

    /**
     * Starts the project without a user interface. No user interface is added.
     */
    public static final StartProjectAction NO_TAB = new StartProjectAction("Start without user interface", new BinaryFunction<IServiceContext, String, Void>() {
        // Records no project change, so the session runs without any interface.
        public Void apply(IServiceContext x, String y) {
            return null;
        }
    });

    private String name;
    private BinaryFunction<IServiceContext, String, Void> action;

    /**
     * Matching ignores case, so "start as new TAB" gives NEW_TAB. A null or unknown name matches
     * nothing and throws, for example "Unknown start project action: null".
     */
    public static StartProjectAction forName(String name) {
        if (NEW_TAB.name.equalsIgnoreCase(name)) {
            return NEW_TAB;
        } else if (SAME_TAB.name.equalsIgnoreCase(name)) {
            return SAME_TAB;
        } else if (NO_TAB.name.equalsIgnoreCase(name)) {
            return NO_TAB;
        } else {
            throw new IllegalArgumentException("Unknown start project action: " + name);
        }
    }

    private StartProjectAction(String name, BinaryFunction<IServiceContext, String, Void> action) {
        this.name = name;
        this.action = action;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Runs the chosen function; any result is discarded.
     */
    public void execute(IServiceContext context, String sessionId) {
    	this.action.apply(context, sessionId);
    }
}
