/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer.model;

/** An exit event of a container that is mapped to an event, with the parameters it passes. */
public class MappedExitEventDefinition {

    private final String[] eventParameters;

    public MappedExitEventDefinition(String[] eventParameters) {
        this.eventParameters = eventParameters == null ? new String[0] : eventParameters.clone();
    }

    public String[] getEventParameters() {
        return eventParameters.clone();
    }
}
