/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer.model.definition;

import com.ixmevia.interactions.composer.model.ContentStyle;
import com.ixmevia.interactions.composer.model.MappedExitEventDefinition;
import com.ixmevia.interactions.composer.model.PresentationStyle;
import com.ixmevia.interactions.foundation.text.StringUtil;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The modelled definition of a container that an expander fills. */
public class ContainerDefinition {

    /** The content style of a container whose model sets none. */
    public static final ContentStyle DEFAULT_CONTAINER_CONTENT_STYLE = ContentStyle.valueOf("default");

    private final PresentationStyle[] presentationStyles;
    private final Map<String, String> exitEvents;
    private final Map<String, MappedExitEventDefinition> mappedExitEvents;

    /**
     * @param exitEvents       exit event name to the name of the event it raises
     * @param mappedExitEvents exit event name to its mapping; both maps are keyed by normalized name
     */
    public ContainerDefinition(PresentationStyle[] presentationStyles, Map<String, String> exitEvents,
            Map<String, MappedExitEventDefinition> mappedExitEvents) {
        this.presentationStyles = presentationStyles == null ? new PresentationStyle[0] : presentationStyles.clone();
        this.exitEvents = exitEvents == null ? new LinkedHashMap<String, String>()
                : new LinkedHashMap<String, String>(exitEvents);
        this.mappedExitEvents = mappedExitEvents == null ? new LinkedHashMap<String, MappedExitEventDefinition>()
                : new LinkedHashMap<String, MappedExitEventDefinition>(mappedExitEvents);
    }

    public PresentationStyle[] getPresentationStyles() {
        return presentationStyles.clone();
    }

    /** The event the exit event raises, or null when it raises none. */
    public String getExitEvent(String exitEventName) {
        return exitEvents.get(StringUtil.normalize(exitEventName));
    }

    /** Keyed by normalized exit event name. */
    public Map<String, MappedExitEventDefinition> getMappedExitEvents() {
        return Collections.unmodifiableMap(mappedExitEvents);
    }
}
