/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.documents;

import com.ixmevia.interactions.composer.OutputFormat;
import com.ixmevia.interactions.composer.exception.UnsupportedOutputFormatException;
import com.ixmevia.interactions.foundation.io.IResourceManager;

public interface IRendererFactory {

    OutputFormat[] getOutputFormats();

    /**
     * @return the renderer for the document, or null when this factory has none.
     */
    IDocumentRenderer getRenderer(IResourceManager manager, String documentName, OutputFormat[] formats)
            throws UnsupportedOutputFormatException;
}
