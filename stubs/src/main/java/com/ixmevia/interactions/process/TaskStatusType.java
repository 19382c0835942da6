/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process;

// getName() is the constant name, so valueOf(status.getName()) gives the status back.
public enum TaskStatusType {
    OPEN,
    STARTED,
    COMPLETED,
    CANCELED;

    public String getName() {
        return name();
    }
}
