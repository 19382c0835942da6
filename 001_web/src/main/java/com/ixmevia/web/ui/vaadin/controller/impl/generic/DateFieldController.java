package com.ixmevia.web.ui.vaadin.controller.impl.generic;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.IField;
import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.text.DateFormat;
import com.ixmevia.interactions.foundation.types.DateValue;
import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.web.ui.vaadin.controller.impl.AbstractController;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;
import com.ixmevia.web.ui.vaadin.engine.VaadinEvent;
import com.vaadin.event.FieldEvents;
import com.vaadin.ui.DateField;

import java.util.Date;

/**
 * Controller of date fields
 */
public class DateFieldController extends AbstractController {

    /**
     * The Vaadin component is created in init, so every other method assumes init has already run.
     */
    private DateField dateField;
    /**
     * This holds the last value pushed from the field. An unknown value clears the
     * component and resets this to null.
     */
    private Date currentValue;

    /**
     * Constructor
     *
     * @param engine     The vaadinengine
     * @param field      Teh field to be displayed
     */
    public DateFieldController(final IVaadinEngine engine, final IField field) {
        super(engine, field);
        // Only DATE and DATETIME are accepted, which is why init needs just two resolution
        // branches.
        if (!field.getDataType().equals(DataType.DATE) && !field.getDataType().equals(DataType.DATETIME)) {
            throw new IllegalArgumentException("Datatype of the field must be date or datetime");
        }
    }

    /**
     * Initialises the controller and builds a datefield
     */
    public void init() {
        final IField field = (IField) super.getElement();
        dateField = new DateField();
        // The same pattern is used again in getStringValue, so the text shown and the text
        // submitted follow one format.
        final String pattern = this.getEngine().getContext().getValueFormatDefinition(field.getDataType()).getPattern();
        dateField.setDateFormat(pattern);
        if (field.getDataType().equals(DataType.DATE)) {
            dateField.setResolution(DateField.RESOLUTION_DAY);
        } else {
            dateField.setResolution(DateField.RESOLUTION_SEC);
        }
        setValue(field);
        // Only refresh fields submit on their own. Other fields send their value with the next
        // event through fillEvent.
        if (field.isRefreshField()) {
            dateField.setImmediate(true);
            dateField.addListener(new FieldEvents.BlurListener() {
                public void blur(FieldEvents.BlurEvent event) {
                    // Leaving the field without changing it sends nothing. The comparison is
                    // against the last value taken from the model, not the last value typed.
                    if (!EqualsUtil.equals(dateField.getValue(), currentValue)) {
                        getEngine().submit(field.getRuntimeKey(), false);
                    }
                }
            });
        }
        super.setComponent(dateField);
    }

    /**
     * The component is only written when the model value differs from currentValue, so an
     * unchanged update keeps whatever the user is typing.
     */
    private void setValue(final IField field) {
        if (field.getValue() == null || field.getValue().isUnknown()) {
            currentValue = null;
            dateField.setValue(null);
        } else {
            final Date newValue = ((DateValue) field.getValue()).dateValue();
            if (!EqualsUtil.equals(newValue, currentValue)) {
                currentValue = newValue;
                dateField.setValue(currentValue);
            }
        }
    }

    @Override
    public void update(final IElement element) {
        setValue((IField) element);
        super.update(element);
    }

    /**
     * Formats the selected date with the pattern of the field's data type.
     *
     * @return the formatted date, or an empty string when no date is selected
     */
    protected String getStringValue() {
        // A cleared field is submitted as an empty string, never as null.
        if (dateField.getValue() != null) {
            final IField field = (IField) getElement();

            final String pattern = this.getEngine().getContext().getValueFormatDefinition(field.getDataType()).getPattern();

            return DateFormat.getInstance(pattern).format((Date) dateField.getValue());
        }
        return "";
    }

    /**
     * fillEvent
     *
     * @param event
     */
    public void fillEvent(VaadinEvent event) {
        event.getPortalEvent().addValue(getElement().getRuntimeKey(), getStringValue());
    }
}
