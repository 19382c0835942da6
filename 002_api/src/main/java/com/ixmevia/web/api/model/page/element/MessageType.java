/*
 * Two message levels, ERROR and WARNING.
 */
package com.ixmevia.web.api.model.page.element;

public enum MessageType {
	ERROR,
	WARNING
}
