/*
 * Converts an incoming PageEvent into a PortalEvent by copying its element key, then its field
 * values, then its request parameters. Instances come only from the two factories. unformatted()
 * leaves the formatter null, so field values pass through as sent. withFormatter() runs each
 * non-empty value through the formatter before it is stored. The converter keeps no per-event
 * state besides the formatter it was built with.
 */
package com.ixmevia.web.api.model.page.converters;

import com.ixmevia.interactions.composer.RuntimeKey;
import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.IPrimitiveValue;
import com.ixmevia.interactions.foundation.IValueFormatter;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.portal.PortalEvent;
import com.ixmevia.web.api.model.page.FieldValue;
import com.ixmevia.web.api.model.page.PageEvent;

import java.util.List;
import java.util.Map;

public class PageEventConverter {
    /**
     * Null when built by unformatted(); formatValues checks for this and skips all formatting.
     */
    private final IValueFormatter formatter;

    private PageEventConverter() {
        this.formatter = null;
    }

    private PageEventConverter(IValueFormatter formatter) {
        this.formatter = formatter;
    }

    public static PageEventConverter unformatted() {
        return new PageEventConverter();
    }

    public static PageEventConverter withFormatter(IValueFormatter formatter) {
        return new PageEventConverter(formatter);
    }

    /**
     * Rejects a null event. When the page event has no element key, the returned PortalEvent has
     * no event key set.
     */
    public PortalEvent toPortalEvent(PageEvent event) {
        if (event == null)
            throw new IllegalArgumentException("Page event must not be null");

        PortalEvent portalEvent = new PortalEvent();
        copyElementKey(event, portalEvent);
        copyFieldValues(event, portalEvent);
        copyParameters(event, portalEvent);

        return portalEvent;
    }

    private void copyElementKey(PageEvent event, PortalEvent portalEvent) {
        if (event.getElementKey() != null)
            portalEvent.setEvent(new RuntimeKey(event.getElementKey()));
    }

    /**
     * A null field list adds no values. Each field's values are copied into a new array, so
     * formatting rewrites that array and not the field's own list.
     */
    private void copyFieldValues(PageEvent event, PortalEvent portalEvent) {
        if (event.getFields() == null)
            return;

        for (FieldValue value : event.getFields()) {
            String[] values = value.getValues().toArray(new String[value.getValues().size()]);
            formatValues(values);

            portalEvent.setValues(new RuntimeKey(value.getKey()), values);
        }
    }

    /**
     * Rewrites the array in place. Empty entries are left untouched; every other entry is parsed
     * as STRING. A parse that reports unknown turns the entry into "", so a value the formatter
     * cannot read is sent on as blank rather than as the raw text.
     */
    private void formatValues(String[] values) {
        if (formatter == null)
            return;

        for (int i = 0; i < values.length; i++) {
            if (!StringUtil.isEmpty(values[i])) {
                IPrimitiveValue formatted = formatter.parse(values[i], DataType.STRING);
                if (formatted.isUnknown())
                    values[i] = "";
                else
                    values[i] = formatted.stringValue();
            }
        }
    }

    /**
     * Each parameter name is passed with its whole list of values in one call.
     */
    private void copyParameters(PageEvent event, PortalEvent portalEvent) {
        for (Map.Entry<String, List<String>> entry : event.getParameters().entrySet())
            portalEvent.addParameter(entry.getKey(), entry.getValue());
    }
}
