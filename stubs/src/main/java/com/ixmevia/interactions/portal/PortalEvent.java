/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

import com.ixmevia.interactions.composer.RuntimeKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An event sent to a portal session: the key of the element that caused it (none for a plain
 * recompose), the values entered per field and named parameters.
 */
public class PortalEvent {

    private RuntimeKey event;

    private final Map<RuntimeKey, List<String>> values = new LinkedHashMap<RuntimeKey, List<String>>();

    private final Map<String, List<String>> parameters = new LinkedHashMap<String, List<String>>();

    public PortalEvent() {
    }

    public void setEvent(RuntimeKey event) {
        this.event = event;
    }

    /** The key of the element that caused the event, or null for a plain recompose. */
    public RuntimeKey getEvent() {
        return event;
    }

    /** The values entered per field key. */
    public Map<RuntimeKey, List<String>> getValues() {
        return Collections.unmodifiableMap(values);
    }

    public Map<String, List<String>> getParameters() {
        return Collections.unmodifiableMap(parameters);
    }

    /**
     * Replaces the values of the field.
     */
    public void setValues(RuntimeKey field, String[] newValues) {
        values.put(field, new ArrayList<String>(Arrays.asList(newValues)));
    }

    /**
     * Adds a value to the values of the field.
     */
    public void addValue(RuntimeKey field, String value) {
        List<String> fieldValues = values.get(field);
        if (fieldValues == null) {
            fieldValues = new ArrayList<String>();
            values.put(field, fieldValues);
        }
        fieldValues.add(value);
    }

    /**
     * Adds the values to the values of the parameter.
     */
    public void addParameter(String name, List<String> parameterValues) {
        List<String> current = parameters.get(name);
        if (current == null) {
            current = new ArrayList<String>();
            parameters.put(name, current);
        }
        current.addAll(parameterValues);
    }
}
