/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.framework.handler.document;

import com.ixmevia.interactions.portal.IActionResult;

/** The result of the GenerateDocumentHandler action. */
public class DocumentResult implements IActionResult {
}
