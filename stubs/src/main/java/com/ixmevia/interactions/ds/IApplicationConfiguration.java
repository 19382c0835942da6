/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.ds;

import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.connectivity.IConnectionManager;
import com.ixmevia.interactions.foundation.io.IResourceManager;
import com.ixmevia.interactions.portal.IFactoryManager;

import java.util.List;

public interface IApplicationConfiguration {

    /**
     * The name of the value format used for the type in the language, or null if none is
     * mapped.
     */
    String getFormatName(String languageCode, DataType type);

    /** The value formats the configuration gives every application, besides the project's own. */
    List<ValueFormatDefinition> getValueFormats();

    /** The plug-in factories (expanders, content managers, ...) the application's sessions use. */
    IFactoryManager getFactoryManager();

    IConnectionManager getConnectionManager();

    /** Resolves the resources (e.g. "ixmevia:" paths) that plug-ins such as document renderers read. */
    IResourceManager getResourceManager();
}
