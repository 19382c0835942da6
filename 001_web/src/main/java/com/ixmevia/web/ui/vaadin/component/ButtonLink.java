/*
 * Shows a link as a Label whose XHTML is an anchor around markup with Vaadin button classes, so it
 * looks like a button. The caption and the resource are kept in fields, and the HTML is rebuilt
 * from them after each change. getValue returns the plain caption, not the HTML.
 */
package com.ixmevia.web.ui.vaadin.component;

import com.vaadin.terminal.ExternalResource;
import com.vaadin.ui.Label;

/**
 * Renders a link as HTML, "styled as a Vaadin button".
 */
public class ButtonLink extends Label {
	private final String target;
	private String caption;
	private ExternalResource externalResource;
	
	public ButtonLink(String caption, ExternalResource externalResource, String target) {
		super(createLinkHtml(caption, externalResource, target), Label.CONTENT_XHTML);
		// A null width lets the label size itself to its content.
		super.setWidth(null);
		this.target = target;
		this.caption = caption;
		this.externalResource = externalResource;
	}

	private static String createLinkHtml(String caption, ExternalResource externalResource, String target) {
		return new StringBuilder()
			.append("<a href='").append(externalResource.getURL()).append("' target='").append(target).append("' style='text-decoration: none;'>")
			.append("<div class='v-button' tabindex='0'>")
				.append("<span class='v-button-wrap'>")
					.append("<span class='v-button-caption'>")
						.append(caption)
					.append("</span>")
				.append("</span>")
			.append("</div>")
		.append("</a>")
		.toString();
	}
	
	@Override
	public void setValue(Object value) {
		// The value must be a String, or the cast throws ClassCastException.
		caption = (String) value;
		update();
	}

	@Override
	public Object getValue() {
		return caption;
	}

	public ExternalResource getExternalResource() {
		return externalResource;
	}

	public void setExternalResource(ExternalResource externalResource) {
		this.externalResource = externalResource;
		update();
	}

	private void update() {
		boolean readOnly = isReadOnly(); 
		// super.setValue would fail on a read-only label, so read-only is lifted and then restored
		// to its previous state.
		setReadOnly(false);
		super.setValue(createLinkHtml(caption, externalResource, target));
		setReadOnly(readOnly);		
	}
}
