/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.documents;

import com.ixmevia.interactions.composer.IPage;
import com.ixmevia.interactions.composer.OutputFormat;
import com.ixmevia.interactions.foundation.text.ILanguage;

import java.io.IOException;
import java.io.OutputStream;

public interface IDocumentRenderer {

    OutputFormat[] getOutputFormats();

    /** The content type of the documents written in the format, e.g. "text/plain; charset=UTF-8". */
    String getContentType(OutputFormat format);

    /** Writes the document (a page or document composed with the session's values) in the language and format. */
    void render(IPage document, ILanguage language, OutputFormat format, OutputStream out) throws IOException;
}
