/*
 * Builds a link that opens a document served by the session's document API, with an icon chosen
 * from the document type. The constructor checks the link's parameters. init reads the link text,
 * gets the URL from createUrl and the icon from getIcon, and puts icon and link in a horizontal
 * layout that becomes the component. fillEvent adds no values, so the link sends nothing back when
 * the page is submitted.
 */
package com.ixmevia.web.ui.vaadin.controller.impl.generic;

import com.ixmevia.interactions.framework.container.link.Link;
import com.ixmevia.web.ui.vaadin.controller.impl.AbstractController;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;
import com.ixmevia.web.ui.vaadin.engine.VaadinEvent;
import com.vaadin.terminal.ExternalResource;
import com.vaadin.terminal.ThemeResource;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Embedded;
import com.vaadin.ui.HorizontalLayout;

import org.springframework.util.Assert;

/**
 * Controller of document links
 */
public class DocumentLinkController extends AbstractController {

	/**
	 * Names of the link parameters this controller reads. save-as-link is optional, document-type
	 * is required, and at least one of document-name and page-name must be given.
	 */
	protected static final String SAVE_AS_LINK = "save-as-link";
	protected static final String PAGE_NAME = "page-name";
	protected static final String DOCUMENT_NAME = "document-name";
	protected static final String DOCUMENT_TYPE = "document-type";

	private AbstractLayout layout;

	/**
	 * Constructor
	 * 
	 * @param engine
	 *            Vaadin engine
	 * @param link
	 *            link
	 */
	public DocumentLinkController(final IVaadinEngine engine, final Link link) {
		super(engine, link);
		Assert.notNull(link.getParameterValue(DOCUMENT_TYPE), "document type must be specified");
		// A link with neither name fails here at construction, so createUrl can always read
		// page-name when document-name is missing.
		if (link.getParameterValue(DOCUMENT_NAME) == null && link.getParameterValue(PAGE_NAME) == null) {
			throw new IllegalArgumentException("document name or page name must be specified");
		}
	}

	/**
	 * Initialises the controller and builds the document link
	 */
	public void init() {
		// well now this is dirty, we allow only one parameter as document-name
		// and only one for page-name
		final Link link = (Link) super.getElement();
		// The link text is taken in the current language.
		final String linkText = link.getText().getValue(getCurrentLanguage().getCode());

		final String documentType = link.getParameterValue(DOCUMENT_TYPE).stringValue();

		final String url = createUrl(link, documentType);

		layout = new HorizontalLayout();

		// The icon is added first, so it sits to the left of the link in the horizontal layout.
		ThemeResource icon = getIcon(documentType);
		if (icon != null) {
			layout.addComponent(new Embedded(null, icon));
		}
		final com.vaadin.ui.Link linkComponent = new com.vaadin.ui.Link(linkText, new ExternalResource(url));
		// The target name "_new" makes the browser open the document in a window of that name
		// instead of replacing the application page.
		linkComponent.setTargetName("_new");
		linkComponent.addStyleName("aq-document-link");
		layout.addComponent(linkComponent);

		super.setComponent(layout);
	}

	/**
	 * The session API's document of the type, e.g. type "pdf" with name "x" gives
	 * server/session/{id}/api/document/pdf?document-name=x&... The parameter values are inserted
	 * without encoding.
	 */
	protected String createUrl(Link link, String documentType) {
		String namePart = null;
		// When both names are set, document-name wins and page-name is ignored.
		if (link.getParameterValue(DOCUMENT_NAME) != null) {
			namePart = String.format("document-name=%s", link.getParameterValue(DOCUMENT_NAME).stringValue());
		} else {
			namePart = String.format("page-name=%s", link.getParameterValue(PAGE_NAME).stringValue());
		}

		final String url = super.getEngine().getContext().getUrlBuilder()
				.createUrl(
						String.format("server/session/%s/api/document/%s?%s&document-saveas=%s&id=%s",
								getEngine().getContext().getSessionId(), documentType, namePart, saveAs(link),
								System.currentTimeMillis()));
		return url;
	}

	/**
	 * A missing save-as-link gives false; otherwise its boolean value is used. The result fills
	 * the document-saveas part of the URL, e.g. "document-saveas=true".
	 */
	protected boolean saveAs(Link link) {
		return link.getParameterValue(SAVE_AS_LINK) == null ? false : link.getParameterValue(SAVE_AS_LINK)
				.booleanValue();
	}

	protected ThemeResource getIcon(String documentType) {

		ThemeResource icon = null;

		// Matching ignores case, so "PDF" and "pdf" get the same icon. rtf uses the doc icon, and
		// any other type, including an unknown one, gets the neutral icon, so the result is never
		// null.
		if ("pdf".equalsIgnoreCase(documentType)) {
			icon = new ThemeResource("icons/16/document-pdf.png");
		} else if ("txt".equalsIgnoreCase(documentType)) {
			icon = new ThemeResource("icons/16/document-txt.png");
		} else if ("rtf".equalsIgnoreCase(documentType)) {
			icon = new ThemeResource("icons/16/document-doc.png");
		} else if ("ppt".equalsIgnoreCase(documentType)) {
			icon = new ThemeResource("icons/16/document-ppt.png");
		} else if ("xsl".equalsIgnoreCase(documentType)) {
			icon = new ThemeResource("icons/16/document-xsl.png");
		} else if ("html".equalsIgnoreCase(documentType)) {
			icon = new ThemeResource("icons/16/document-web.png");
		} else {// neutral document icon
			icon = new ThemeResource("icons/16/document.png");
		}
		return icon;
	}

	/**
	 * fillEvent
	 * 
	 * @param event
	 */
	public void fillEvent(VaadinEvent event) {

	}
}
