package com.ixmevia.web.ui;

import com.ixmevia.interactions.composer.ICompositeElement;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * Defines an Ixmevia WebSolution UI
 */

public interface IIxmeviaUI
{
    // *****************************************************************
    // The technical name of the Ixmevia UI
    // The request entity uses this name in the setIxmeviaUI(...) method.
    // ****************************************************************/
    String getName();

    /**
     * Builds the URL for the named page of this UI.
     */
    String getUrl(String pagename);

    // Returns the themes supported by this UI
    List<String> getThemes();

    // returns false if no caching is done
    boolean hasCache();

    // resets the cache, return true if the cache was reset, false otherwise.
    boolean resetCache();

    // the content type of the generated source
    String getSourceContentType();

    // Generates and writes the source for the given element
    void writeSource(ICompositeElement compositeElement, RenderContext renderContext, Writer w) throws IOException;

}
