package com.ixmevia.web.ui.vaadin.controller.impl;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.IField;
import com.ixmevia.interactions.composer.IMessage;
import com.ixmevia.interactions.composer.model.Container;
import com.ixmevia.interactions.composer.model.ContentStyle;
import com.ixmevia.interactions.composer.model.PresentationStyle;
import com.ixmevia.interactions.foundation.text.ILanguage;
import com.ixmevia.interactions.framework.container.model.table.TableElement;
import com.ixmevia.interactions.framework.renderer.IRuntimeKeyPrinter;
import com.ixmevia.web.ui.vaadin.component.VerticalCssLayout;
import com.ixmevia.web.ui.vaadin.controller.IController;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;

import org.springframework.util.Assert;

/**
 * Default implementation for {@link IController}
 */
public abstract class AbstractController implements IController {

	/**
	 * A reference to the instance of the application engine that created
	 * the element controller. This provides access to the main methods
	 * and properties of the engine as necessary.
	 */
	private final IVaadinEngine engine;

	/**
	 * The pageElement being processed and rendered
	 */
	private IElement element;
	
	/**
	 * When false, messages are neither shown nor refreshed for this controller.
	 */
	private boolean handleMessages = true;
	
	/**
	 * The container for messages
	 */
	private final AbstractLayout messagesLayout = createMessageLayout();
	
	/**
	 * The component to represent the element
	 */
	private Component component;
	/**
	 * The unwrapped component; styles, focus and the read-only flag apply to it, not to the
	 * message wrapper.
	 */
	private Component originalComponent;
	/**
	 * Makes the lazy message update in getComponent happen only once.
	 */
	private boolean checkUpdateMessages = true;
	private AbstractLayout componentAndMessagesHolder;
	
	/**
	 * Constructor. Creates a controller for a PageElement
	 * 
	 * @param engine
	 * @param element
	 * @throws IllegalArgumentException If one argument is null
	 */
	public AbstractController(IVaadinEngine engine, IElement element) {
		// Both arguments are checked here so that later calls can rely on them being set.
		Assert.notNull(engine, "Unable to create a controller with no Vaadin engine");
		Assert.notNull(element, "Unable to create a controller with no page element");
		
		this.engine = engine;
		this.element = element;
		
	}
	

	@Override
	public Component getComponent() {
		// Messages are filled on first access, after the subclass has set the component.
		checkUpdateMessagesFirst();
		return component;
	}
	
	public final IElement getElement() {
		return element;
	}

	
	public String getName() {
		return getClass().getName();
	}
	
	public void setHandleMessages(boolean value) {
		handleMessages = value;
	}
	
	@Override
	public void init() {
	}
	
	@Override
	public void destroy() {
	}
	
	@Override
	public void update(IElement element) {
		this.element = element;
		// Expects setComponent to have been called; otherwise originalComponent is null and this
		// throws.
		updateReadOnly(element.isReadonly());
		updateMessagesIfPossible();
		this.checkFocus();
	}
	
	private void checkUpdateMessagesFirst() {
		// Update the messages only once, on the first access of the component
		if (handleMessages && checkUpdateMessages) {
			updateMessagesIfPossible();
			// The flag is cleared only after a successful update, so if it throws the next access
			// tries again.
			checkUpdateMessages = false;
		}
	}
	
	private void setReadOnlyAndStyles() {
		updateReadOnly(getElement().isReadonly());
		
		//Add addition styles to component
		for (PresentationStyle presentationStyle : getElement().getPresentationStyles() ) {
			// Styles go onto the inner component, not onto the layout that holds the messages.
			this.originalComponent.addStyleName(presentationStyle.getName());
		}
		this.checkFocus();
	}
	
	private void checkFocus() {
		// Try to set focus, if requested, when component implements Focusable.
		if (this.getElement().hasFocus() && originalComponent instanceof Component.Focusable)
			((Component.Focusable)originalComponent).focus();
	}
	
	/**
	 * In case the element processed and rendered by this controller supports messages 
	 * (by implementing IField or Container), update the messages list.
	 */
	private void updateMessagesIfPossible() {
		if (getElement() instanceof IField) {
			updateMessages(((IField) getElement()).getMessages());
		} else if (getElement() instanceof Container) {
			// Passes false to getMessages.
			updateMessages(((Container)getElement()).getMessages(false));
		}
	}
	
	/**
	 * Wraps the component in a layout together with the messages layout,
	 * before or after the component.
	 * @param component
	 * @return the wrapping layout
	 */
	private AbstractLayout wrapComponentAndAddMessageContainer(Component component, boolean renderMessgesAfter) {
		// Replaces any previous holder; it is only reached through setComponent, which permits a
		// single call.
		this.componentAndMessagesHolder = new VerticalCssLayout();
		this.messagesLayout.setVisible(false);
		
		this.componentAndMessagesHolder.setWidth("100%");
	
		if (renderMessgesAfter) {
			this.componentAndMessagesHolder.addComponent(component);
			this.componentAndMessagesHolder.addComponent(this.messagesLayout);
		} else {
			this.componentAndMessagesHolder.addComponent(this.messagesLayout);
			this.componentAndMessagesHolder.addComponent(component);
		}
		return componentAndMessagesHolder;
	}

	/**
	 * @return the messagesLayout
	 */
	protected AbstractLayout createMessageLayout() {
		VerticalCssLayout layout = new VerticalCssLayout();
		layout.addStyleName("aq-messages");
		layout.setVisible(false);
		return layout;
	}

	protected IVaadinEngine getEngine() {
		return engine;
	}
	
	protected ILanguage getCurrentLanguage()
	{
		return engine.getContext().getCurrentLanguage();
	}

	protected AbstractLayout getMessagesLayout() {
		return messagesLayout;
	}
	
	protected void setComponent(Component component) {
		Assert.notNull(component, "Component cannot be null");
    	// A second call is rejected, since the read-only and style handling assumes one component
    	// per controller.
    	if (this.component != null) {
    		throw new IllegalStateException("SetComponent should only be called once");
    	}
    	
    	// use the printed runtime key as debug id of the component
    	IRuntimeKeyPrinter keyPrinter = getEngine().getContext().getRuntimeKeyPrinter();
    	// A debug id is only set when the context supplies a printer. The wrapping variant below
    	// never sets one.
    	if (keyPrinter != null)
    		component.setDebugId(keyPrinter.printRuntimeKey(getElement().getRuntimeKey()));
		
		this.originalComponent = component;
		this.component = component;
		this.setReadOnlyAndStyles();
	}
	
	protected void setComponent(Component component, boolean messageContainerAfter) {
		Assert.notNull(component, "Component cannot be null");
    	if (this.component != null) {
    		throw new IllegalStateException("Component can be set only once");
    	}
		
		this.originalComponent = component;
		this.component = wrapComponentAndAddMessageContainer(component, messageContainerAfter);
		this.setReadOnlyAndStyles();
	}

	/**
	 * Updates the messages layout with the specified messages.
	 * @param messages
	 */
	protected void updateMessages(IMessage[] messages)
	{
		// skip message processing when messages are not handled
		if (!handleMessages)
			return;
	
		// Old messages are cleared first, so repeated updates do not pile up.
		messagesLayout.removeAllComponents();
		
		for (IMessage message:messages)
		{
			String text;
			if (message.getText() != null) {
				// The text is resolved in the current language when it is set; a message with no
				// text shows "Unknown message".
				text = message.getText().getValue(getCurrentLanguage().getCode());
			} else {
				text = "Unknown message";
			}
			Label errMessage = new Label(text);
			errMessage.addStyleName("aq-error");
			messagesLayout.addComponent(errMessage);
		}
		// The layout becomes visible even when the array is empty.
		messagesLayout.setVisible(true);
	}

	protected void updateReadOnly(boolean readOnly) {
		// Only actual changes are written, which avoids needless repaints.
		if (this.originalComponent.isReadOnly()!=readOnly) {
			this.originalComponent.setReadOnly(readOnly);
		}
	}
	
	protected boolean isInCell() {
		// True inside a table, or when the parent's content style is "cell".
		return (this.getElement().getParent() instanceof TableElement)
			|| (this.getElement().getParent() != null && ContentStyle.valueOf("cell").equals(this.getElement().getParent().getContentStyle()));
	}
}
