/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.framework.container.breadcrumb.model;

import com.ixmevia.interactions.composer.IButton;
import com.ixmevia.interactions.composer.model.Container;

/**
 * One step of a bread crumb trail: the flow it stands for, the button that goes there, and
 * whether the step was passed or is the current one.
 */
public class BreadCrumb extends Container {

    private final String flowName;
    private final IButton button;
    private final boolean passed;
    private final boolean current;

    public BreadCrumb(String name, String flowName, IButton button, boolean passed, boolean current) {
        super(name);
        this.flowName = flowName;
        this.button = button;
        this.passed = passed;
        this.current = current;
    }

    public String getFlowName() {
        return flowName;
    }

    public IButton getButton() {
        return button;
    }

    public boolean isPassed() {
        return passed;
    }

    public boolean isCurrent() {
        return current;
    }
}
