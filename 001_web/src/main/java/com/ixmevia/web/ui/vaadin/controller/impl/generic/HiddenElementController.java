/*
 * Stands in for an element that may be hidden. While the element is a HiddenElement, the
 * controller shows an empty placeholder and ignores calls. When update receives an element of
 * another type, it gets a real controller from the engine's controller factory and forwards all
 * calls to it. When the element becomes hidden again, that delegate is destroyed and dropped.
 */
package com.ixmevia.web.ui.vaadin.controller.impl.generic;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.model.HiddenElement;
import com.ixmevia.web.ui.vaadin.component.VerticalCssLayout;
import com.ixmevia.web.ui.vaadin.controller.IController;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;
import com.ixmevia.web.ui.vaadin.engine.VaadinEvent;
import com.vaadin.ui.Component;

/**
 *
 * Controller for hidden elements
 *
 */
public class HiddenElementController implements IController {

	private final IVaadinEngine engine;
	private IElement element;
	private IController delegate;
	private final Component placeHolder;
	private boolean visible;

	public HiddenElementController(final IVaadinEngine engine, final HiddenElement element) {
		this.engine = engine;
		this.placeHolder = new VerticalCssLayout();
		this.element = element;
		// A HiddenElement starts hidden, so no delegate exists until update gets a different
		// element.
		this.visible = !(element instanceof HiddenElement);
	}

	public void update(final IElement element) {
		// Acts only when visibility flips: going from hidden to shown creates and initialises a
		// delegate, going from shown to hidden destroys it, and no change keeps the current
		// delegate.
		if (!((element instanceof HiddenElement)) != this.visible) {
			this.visible = !(element instanceof HiddenElement);
			if (this.visible) {
				this.delegate = this.engine.getControllerFactory().getController(this.engine, element);
				this.delegate.init();
			} else {
				this.delegate.destroy();
				this.delegate = null;
			}
		}
		// A newly created delegate is also updated with the same element right after its init.
		if (this.delegate != null) {
			this.delegate.update(element);
		}
		this.element = element;
	}

	public IElement getElement() {
		return this.element;
	}

	public void fillEvent(final VaadinEvent event) {
		if (this.delegate != null) {
			this.delegate.fillEvent(event);
		}
	}

    public void setHandleMessages(final boolean value) {
        if (this.delegate != null) {
            this.delegate.setHandleMessages(value);
        }
    }

    /**
     * While hidden, the same placeholder is returned each time.
     */
    public Component getComponent() {
		if (this.delegate != null) {
			return this.delegate.getComponent();
		}
		return this.placeHolder;
	}

	
	public String getName() {
		if (this.delegate != null) {
			return this.delegate.getName();
		}
		return "hidden-element-controller";
	}

    public void init() {
        if (this.delegate != null) {
            this.delegate.init();
        } 
    }

    public void destroy() {
    	if (this.delegate != null) {
    		this.delegate.destroy();
    	}
	}
}
