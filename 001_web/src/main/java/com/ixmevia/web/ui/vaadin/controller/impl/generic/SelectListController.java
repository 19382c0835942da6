package com.ixmevia.web.ui.vaadin.controller.impl.generic;

import com.ixmevia.interactions.composer.IField;
import com.ixmevia.web.ui.vaadin.controller.impl.AbstractSelectController;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;
import com.vaadin.ui.NativeSelect;

/**
 * Controller that renders a field as a native select list
 */
public class SelectListController extends AbstractSelectController {

    /**
     * Constructor
     * @param engine the ixmevia engine
     * @param field the field
     */
    public SelectListController(final IVaadinEngine engine, final IField field) {
        super(engine, field);
    }

    /**
     * Initialises the controller with a native select component
     */
    public void init() {
        // This is the same as GroupController, but with a native drop-down select.
        super.init(new NativeSelect());
    }

}
