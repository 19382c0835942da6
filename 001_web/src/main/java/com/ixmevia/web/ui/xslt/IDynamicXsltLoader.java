/*
 * Declares one operation that accepts an XSLT template as a string.
 */
package com.ixmevia.web.ui.xslt;

public interface IDynamicXsltLoader {
    void registerXslt(final String xsltTemplate);
}
