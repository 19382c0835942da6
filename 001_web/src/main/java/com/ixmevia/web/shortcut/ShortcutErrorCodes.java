package com.ixmevia.web.shortcut;

import com.ixmevia.interactions.foundation.report.ErrorCode;
import com.ixmevia.interactions.foundation.report.TypedErrorCode;

/**
 * Contains static references to all reportable error codes that is related to shortcut specific problems.
 */
public class ShortcutErrorCodes {

	/**
	 * An invalid shortcut domain was specified. This can be due to either no shortcut with the
	 * specified name being available or because the shortcut does not support the request domain.
	 */
	public static final ErrorCode INVALID_SHORTCUT_DOMAIN = new TypedErrorCode("SHORTCUT_PROBLEM", "domain",
			"Domain {0} is invalid, shortcut {1} is not defined", new String[]{ "domain-name", "domain-value" });
}
