/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.project;

import com.ixmevia.interactions.foundation.text.ILanguage;
import com.ixmevia.interactions.foundation.text.IMultilingualText;
import com.ixmevia.interactions.metamodel.Channel;
import com.ixmevia.interactions.metamodel.IMetaModel;
import com.ixmevia.interactions.portal.ApplicationID;

/** The model of an application (project) as it was loaded. */
public interface IProject {

    ApplicationID getApplicationId();

    ILanguage getDefaultLanguage();

    Channel[] getChannels();

    /** The names of the flows that may be started from outside. */
    String[] getExposedFlowNames();

    IValueFormatDefinition[] getValueFormatDefinitions();

    IMetaModel getMetaModel();

    boolean containsMessage(String key);

    IMultilingualText getMessage(String key);
}
