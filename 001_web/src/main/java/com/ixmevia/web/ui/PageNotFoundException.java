/*
 * An unchecked exception that SystemPageRenderer answers with a 404 page or a JSON error.
 */
package com.ixmevia.web.ui;

public class PageNotFoundException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
