package com.ixmevia.web.ui.vaadin.controller.impl;

import com.ixmevia.interactions.composer.ICompositeElement;
import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.model.HiddenElement;
import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.web.ui.vaadin.controller.IContentController;
import com.ixmevia.web.ui.vaadin.controller.IController;
import com.ixmevia.web.ui.vaadin.controller.IVaadinControllerFactory;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;
import com.ixmevia.web.ui.vaadin.engine.VaadinEvent;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.CssLayout;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Controller that may contain other controllers
 */
public abstract class AbstractContentController extends AbstractController implements IContentController {

	/**
	 * Maps each child element to its controller and destroys controllers when they leave the map.
	 */
	static class ControllerManager {
		/**
		 * Controllers are keyed on the element name appended to the element runtime key,
		 * as the runtime key alone may collide for children of the same container controller.
		 */
		private static String uniqueElementId(IElement e) {
			// For example, key "K1" and name "field" give "K1field". A null element maps to a null
			// key.
			return e != null ? e.getRuntimeKey() + e.getName() : null;
		}

		private final Map<String, IController> controllers = new HashMap<String, IController>();

		public void clear() {
			// Controllers are destroyed before the map is emptied, so none leaves without cleanup.
			for (IController controller:controllers.values()) 
				controller.destroy();
			controllers.clear();
		}

		public IController get(IElement e) {
			return controllers.get(uniqueElementId(e));
		}

		public void put(IController controller) {
			controllers.put(uniqueElementId(controller.getElement()), controller);			
		}

		/**
		 * The element must have a registered controller, otherwise get returns null and the
		 * destroy call throws NullPointerException.
		 */
		public IController remove(IElement e) {
			String id = uniqueElementId(e);
			controllers.get(id).destroy();
			
			return controllers.remove(id);
		}

		public Collection<IController> values() {
			return controllers.values();
		}
	}

	private final ControllerManager controllers = new ControllerManager();
	private final IVaadinControllerFactory factory;
	private final ButtonWrapper buttonWrapper = new ButtonWrapper();

	private ICompositeElement compositeElement;
	
	/**
	 * Constructor
	 * @param engine
	 * @param element
	 */
	protected AbstractContentController(IVaadinEngine engine, ICompositeElement element) {
		super(engine, element);
		this.compositeElement = element;
		this.factory = engine.getControllerFactory();
	}
	
	/**
	 * We can safely delegate the code to capture the user's input
	 * to contained components 
	 */
	@Override
	public void fillEvent(VaadinEvent event) {
		for (IController controller: this.controllers.values()) {
			// Read-only children are skipped, so their values are never pulled into the event.
			if (! controller.getElement().isReadonly())
				controller.fillEvent(event);  // delegate the implementation to the children controllers
		}
	}
	
	@Override
	public void destroy() {
		// although we can unlink all children components in breadth, we need to do it in depth
		// to clean up any resources held by each controller (streams, listeners, etc...)
		for (IController child: controllers.values()) {
			child.destroy();
		}
		super.destroy();
	}
	
	public Collection<IController> getChildren() {
		return controllers.values();
	}
	
	public List<IElement> getChildrenElements() {
		return Arrays.asList(this.compositeElement.getElements());
	}
	
	@Override
	public void init() {
		// Layout and registry are both emptied so that calling init again rebuilds the children
		// without duplicates.
		this.removeAllChildren();
		this.controllers.clear();
		
		List<IElement> elements = getChildrenElements();
		// Wrapping is applied here and in updateContentController alike, so both work on the same
		// element lists.
		if (getWrapButtons()) {
			elements = buttonWrapper.wrapButtons(elements);
		}
		
		for (IElement element : elements) {
			addElement(element);
		}
	}

	@Override
	public void update(IElement element) {
		// Only a composite carries the child list that the diff needs.
		if (!(element instanceof ICompositeElement)) {
			throw new IllegalArgumentException("Cannot update a content controller with something else then a ICompositeElement");
		}
		// Children are reconciled before the base update stores the new element and refreshes
		// messages.
		updateContentController((ICompositeElement)element);
		super.update(element);
	}
	
	/**
	 * Adds a children component to the {@link #getChildrenLayout()}. The default implementation is to add a child
	 * to the end of the layout. If one needs to define a different strategy, he need to override this method
	 * @param controller
	 */
	protected void addChild(IController controller) {
		this.getChildrenLayout().addComponent(controller.getComponent());
	}
	
	/**
	 * Adds a children component to the {@link #getChildrenLayout()} at the specified index. All components after
	 * (and including) the specified index are shifted if necessary to make room for the new component.
	 * 
	 * This method supports certain Vaadin Layout components out of the box, such as {@link AbstractOrderedLayout}
	 * and {@link CssLayout}
	 * 
	 * @param controller
	 */
	@SuppressWarnings("deprecation")
	protected void addChild(IController controller, int index) {
		if (this.getChildrenLayout() instanceof AbstractOrderedLayout) {
			((AbstractOrderedLayout)this.getChildrenLayout()).addComponent(controller.getComponent(), index);
		} else if (this.getChildrenLayout() instanceof CssLayout) {
			((CssLayout)this.getChildrenLayout()).addComponent(controller.getComponent(), index);
		} else {
			throw new InvalidStateException("The children component for controller " + this.getName() + " is not an layout that supports adding by index and should therefore implement the addChild() method");
		}
	}
	
	/**
	 * By default, child button elements are wrapped.
	 * 
	 * Subclasses can chose to not wrap buttons by returning false in this method.
	 */
	protected boolean getWrapButtons() {
		return true;
	}
	
	protected void registerController(IController controller) {
		this.controllers.put(controller);
	}
	
	/**
	 * Detach all children elements of the controller. Careful that detaching a component from the page may take time.
	 */
	protected void removeAllChildren() {
		this.getChildrenLayout().removeAllComponents();
	}
	
	/**
	 * Detach a specific child controller from the controller component in the controller layout.
	 * The controller is not removed from the controllers list
	 * 
	 * @param controller
	 */
	protected void removeChild(IController controller) {
		this.getChildrenLayout().removeComponent(controller.getComponent());
	}
	
	protected void replaceChild(IController originalController, IController newController) {
		this.getChildrenLayout().replaceComponent(originalController.getComponent(), newController.getComponent());
	}
	
	private void addElement(IElement element) {
		addElement(element, -1);
	}
	
	private void addElement(IElement element, int index) {
		// Invisible elements get no controller, unless they are HiddenElements, which are always
		// added.
		if ((element instanceof HiddenElement) || element.isVisible()) {
			IController controller = this.factory.getController(this.getEngine(), element);
			
			if (controller!=null) {
				// The controller is registered before init so that it can be looked up while it
				// initialises.
				this.controllers.put(controller);
				controller.init();
				if (controller.getComponent() == null) {
					throw new IllegalStateException("The component of a controller must never be null. Make sure to set the component with one of the setComponent() methods");
				}
				// The registry already contains the new controller, so its size also counts it;
				// out-of-range or negative indexes append at the end.
				if (index >= 0 && index < this.controllers.values().size()) {
					this.addChild(controller, index);
				} else {
					this.addChild(controller);
				}
			}
			else {
				throw new IllegalStateException("No controller returned by the factories for " + element);
			}
		}
	}

	private boolean elementsEqual(IElement element1, IElement element2) {
		// If either side is hidden, only runtime key and name are compared, so a HiddenElement and
		// a visible element with the same key and name count as the same.
		if (element1 instanceof HiddenElement || element2 instanceof HiddenElement) {
			return element2.getRuntimeKey().equals(element1.getRuntimeKey())
				&& EqualsUtil.equals(element2.getName(), element1.getName());
		} else {
			return element2.getRuntimeKey().equals(element1.getRuntimeKey())
				&& element2.getClass().getName().equals(element1.getClass().getName())
				&& EqualsUtil.equals(element2.getName(), element1.getName());
		}
	}
	
	/**
	 * Returns the position of the first equivalent element, or -1 when there is none.
	 */
	private int getIndexOf(IElement element, List<IElement> elements) {
		int iElement = 0;
		for (IElement e : elements ) {
			if (elementsEqual(element, e)) {
				return iElement;
			}
			iElement++;
		}
		return -1;
	}
	
	/**
	 * Updates the original controller with the new element, or replaces it when the new element needs
	 * another controller type
	 * @param newElement
	 * @param originalController
	 */
	private void update(IElement newElement, IController originalController) {
		// A controller is created for the new element only to compare names; when the names match
		// it is discarded without init.
		IController newController = this.factory.getController(this.getEngine(), newElement);
		if (originalController.getName().equals(newController.getName())) {
			// Controller are equals, simply update it with the new element
			originalController.update(newElement);
		} else {
			// replace the controller in the content container with this newComponent
			newController.init();
			this.replaceChild(originalController, newController);
			this.controllers.put(newController);	
			originalController.destroy();
		}
	}
	
	/**
	 * Update the controller by directly updating element by element (instead of re-creating them) and only create new ones where required
	 * @param newCompositeElement
	 */
	private void updateContentController(ICompositeElement newCompositeElement) {
		// Taken before compositeElement is reassigned at the end of this method, so this is the
		// old list.
		List<IElement> oldElements = getChildrenElements();
		
		// A temporary controller is asked for the children, so subclasses that filter or reorder
		// them are diffed consistently.
		IController newController = this.factory.getController(getEngine(), newCompositeElement);
		List<IElement> newElements;
		if (newController instanceof IContentController) {
			newElements = ((IContentController)newController).getChildrenElements();
		} else {
			newElements = Arrays.asList(newCompositeElement.getElements());
		}
		
		if (getWrapButtons()) {
			oldElements = buttonWrapper.wrapButtons(oldElements);
			newElements = buttonWrapper.wrapButtons(newElements);
		}
		
		// Delete old elements that can no longer be found in the new ones
		for (IElement oldElement : oldElements) {
			if ((oldElement instanceof HiddenElement) || oldElement.isVisible()) {
				int indexElementInNewContainer = this.getIndexOf(oldElement, newElements);
				if (indexElementInNewContainer == -1) { 
					// The current old element is not in the array anymore : remove it from its corresponding container.
					
					IController oldController = this.controllers.get(oldElement);
					if (oldController != null) {
						this.removeChild(oldController);
						this.controllers.remove(oldElement);
					}
				}	
			}
		}

		// Now updates/adds the controllers with elements
		int oldIndex = 0;
		int insertIndex = 0;

		
		for (IElement newElement : newElements) {
			
			if ((newElement instanceof HiddenElement) || newElement.isVisible()) {
				
				IElement oldElement = null;
				if (oldIndex < oldElements.size()) {
					oldElement = oldElements.get(oldIndex);
				}
				
				// The fast path needs the old element at the same position to be equivalent and
				// already to have a controller.
				if (oldElement != null && elementsEqual(newElement, oldElement) && this.controllers.get(oldElements.get(oldIndex)) != null) {
					// The old and new elements are equivalent on runtime key and name and have a controller
					// update the old controller with the new element
					IController controller = this.controllers.get(oldElements.get(oldIndex));
					update(newElement, controller);
					oldIndex++;
				} else {
					// Same location, but not the same elements
					int indexElementInOldContainer = this.getIndexOf(newElement, oldElements);
					if (indexElementInOldContainer >= 0) {
						// The new element was found, but is in a different position
						// Set the index to the old found element plus one, so that one can be fetched at the next continue
						// Locate the old controller that was associated to it
						IController oldController = this.controllers.get(newElement);
						// Jumps past the match. Old elements skipped this way were either removed
						// in pass 1 or will be matched later.
						oldIndex = indexElementInOldContainer + 1;
						if (oldController != null) {
							update(newElement, oldController);
						}
					} else {
						// This component doesn't exist in the original container
						// Create the appropriate controller, and add it to the right position
						// Case 1 : We are still updating a set of unchanged components
						// Case 2 : We have moved beyong all existing elements
						// Only old elements that still have a controller occupy a slot in the layout
						int layoutIndex = insertIndex;
						for (int i = 0; i < oldIndex && i < oldElements.size(); i++) {
							if (this.controllers.get(oldElements.get(i)) != null) {
								layoutIndex++;
							}
						}
						this.addElement(newElement, layoutIndex);
						
						// We have just added a new element after the old elements that own a layout slot
						// The next added element should take the next position (hence +1)
						// Note that this algorithm does not affect the oldIndex (movement across
						// the old element array in case 1)
						insertIndex++;  
					}
				}
			} else {
				// hidden element on new element list: simply move on
				oldIndex ++;
			}
		}

		// Stored last so that getChildrenElements returns the old list during the whole diff.
		this.compositeElement = newCompositeElement;
	}
}
