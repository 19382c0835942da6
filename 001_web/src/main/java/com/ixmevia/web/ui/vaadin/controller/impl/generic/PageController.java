/*
 * Builds the top-level page from a custom layout with caption, content and sessionguard slots. The
 * caption holds the page's display text, the content slot holds the layout that receives the child
 * components, and a session guard fills the last slot. The page's messages are shown as an error
 * notification in the main window. update refreshes the title and messages, then passes the
 * element on to the parent class.
 */
package com.ixmevia.web.ui.vaadin.controller.impl.generic;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.IMessage;
import com.ixmevia.interactions.composer.IPage;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.web.ui.vaadin.SessionGuard;
import com.ixmevia.web.ui.vaadin.component.ClasspathCustomLayout;
import com.ixmevia.web.ui.vaadin.component.VerticalCssLayout;
import com.ixmevia.web.ui.vaadin.controller.IContentController;
import com.ixmevia.web.ui.vaadin.controller.impl.AbstractContentController;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.CustomLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Window;

/**
 * The Root controller
 */
public class PageController extends AbstractContentController implements IContentController {

	private CustomLayout mainLayout;
	private AbstractLayout childrenLayout;
	private Label caption;

	/**
	 * Constructor
	 *
	 * @param engine The vaadin engine
	 * @param page   The page to display
	 */
	public PageController(final IVaadinEngine engine, final IPage page) {
		super(engine, page);
	}

	/**
	 * Initialises the controller and builds the page
	 */
	public void init() {
		final IPage page = (IPage) getElement();

		mainLayout = createPageLayout();

		if (page.getContentStyle() != null) {
			// A content style named, e.g., "wide" adds the style "aq-wide" to the layout.
			mainLayout.addStyleName("aq-" + page.getContentStyle().getName());
		}
		// The caption must exist before setTitle, which compares with its value.
		caption = new Label();
		setTitle(page);
		mainLayout.addComponent(caption, "caption");

		// The children layout is created before super.init runs; getChildrenLayout returns it.
		childrenLayout = createChildrenLayout();

		mainLayout.addComponent(childrenLayout, "content");
		
		mainLayout.addComponent(new SessionGuard(), "sessionguard");
		
		setErrors(page);

		super.setComponent(mainLayout);

		super.init();
	}

	protected AbstractLayout createChildrenLayout() {
		return new VerticalCssLayout();
	}

	protected void setErrors(final IPage page) {
		// The messages are joined, each followed by a line break, e.g. "A" and "B" give
		// "A<br/>B<br/>", and shown in a single error notification; with no messages, nothing is
		// shown. This runs on every update, so the same messages appear again each time.
		final IMessage[] messages = page.getMessages(false);
		if (messages == null || messages.length == 0) {
			return;
		}
		StringBuilder message = new StringBuilder(64);

		for (int i = 0; i < messages.length; i++) {
			message.append(messages[i].getText().getValue(getCurrentLanguage().getCode()));
			message.append("<br/>");
		}
		Window.Notification error = new Window.Notification(message.toString(), Window.Notification.TYPE_ERROR_MESSAGE);
		getEngine().getContext().getMainWindow().showNotification(error);
	}

	protected void setTitle(final IPage page) {
		// Missing display text gives an empty title.
		String newTitle = null;
		if (page.getDisplayText() != null) {
			newTitle = page.getDisplayText().getValue(getCurrentLanguage().getCode());
		} else {
			newTitle = "";
		}
		// Nothing changes when the title equals the caption. The window caption is set only when a
		// main window exists and the title is not empty, so an empty title keeps the previous
		// window caption.
		if (!EqualsUtil.equals(newTitle, caption.getValue())) {
			caption.setValue(newTitle);
			if (getEngine().getContext().getMainWindow() != null && !StringUtil.isEmpty(newTitle)) {
				getEngine().getContext().getMainWindow().setCaption(newTitle);
			}
		}
	}

	@Override
	public void update(final IElement element) {
		setTitle((IPage) element);
		setErrors((IPage) element);
		super.update(element);
	}

    protected CustomLayout createPageLayout() {
		return new ClasspathCustomLayout("aqdefault", "page");
	}

	public AbstractLayout getChildrenLayout() {
		return childrenLayout;
	}
}
