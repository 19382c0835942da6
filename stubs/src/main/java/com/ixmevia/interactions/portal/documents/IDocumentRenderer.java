/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.documents;

import com.ixmevia.interactions.composer.OutputFormat;

public interface IDocumentRenderer {

    OutputFormat[] getOutputFormats();
}
