package com.ixmevia.web.ui.vaadin.controller.impl.generic;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.IField;
import com.ixmevia.interactions.composer.model.Field;
import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.IPrimitiveValue;
import com.ixmevia.interactions.foundation.IValueFormatter;
import com.ixmevia.interactions.foundation.text.ILanguage;
import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.web.ui.vaadin.component.LeftCssLayout;
import com.ixmevia.web.ui.vaadin.component.VerticalCssLayout;
import com.ixmevia.web.ui.vaadin.controller.impl.AbstractController;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;
import com.ixmevia.web.ui.vaadin.engine.VaadinEvent;
import com.vaadin.event.FieldEvents;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.Component;
import com.vaadin.ui.ComponentContainer;
import com.vaadin.ui.Label;
import com.vaadin.ui.Layout;
import com.vaadin.ui.TextField;

/**
 * This class can be used as a controller for elements which extend IField.
 * This control can handle display of a refresh field.
 */
public class TextFieldController extends AbstractController {

    /**
     * Layout for noneditable fields.
     */
    private AbstractLayout readOnlyComponent;

    /**
     * Layout for input fields.
     */
    private AbstractLayout editableComponent;

    /**
     * Label for non editable fields.
     */
    private Label readOnlyLabel;

    /**
     * Input field.
     */
    private AbstractTextField textField;

    /**
     * keeps the current value.
     */
    private String value;

    /**
     * is read only flag.
     */
    private boolean isReadonly;

    /**
     * This controller can be used as a controller for elements which extend IField.
     * This control can handle display of a refresh field.
     *
     * @param engine the engine.
     * @param field the field.
     */
    public TextFieldController(final IVaadinEngine engine, final IField field) {
        super(engine, field);
    }

    /**
     * {@inheritDoc}.
     *
     * @see AbstractController#init()
     */
    @Override
    public void init() {

        IField field = (IField) getElement();

        this.readOnlyComponent = this.createLayout();
        this.readOnlyLabel = new Label();
        this.readOnlyLabel.setSizeUndefined();
        // Read-only and editable layouts are both built from copies of the field with the flag
        // forced, so prefix and suffix labels suit each mode and switching later needs no rebuild.
        Field roField = (Field) field.duplicate();
        roField.setReadonly(true);
        this.renderBefore(roField, this.readOnlyComponent);
        this.readOnlyComponent.addComponent(this.readOnlyLabel);
        // At this point textField is still null on the first init, because it is created further
        // down.
        this.renderAfter(this.textField, roField, this.readOnlyComponent);

        this.editableComponent = this.createLayout();
        this.editableComponent.setSizeUndefined();
        this.textField = this.createField();
        this.textField.addStyleName("aq-input");
        // A display length of 0 or less leaves the input length unlimited.
        if (field.getDisplayLength() > 0) {
            this.textField.setMaxLength(field.getDisplayLength());
        }

        // The text field and read-only label must both exist before setValue, since it writes to
        // both.
        this.setValue(field);
        Field editableField = (Field) field.duplicate();
        editableField.setReadonly(false);
        this.renderBefore(editableField, this.editableComponent);
        this.editableComponent.addComponent(this.textField);
        this.renderAfter(this.textField, editableField, this.editableComponent);

        if (field.isRefreshField()) {
            this.textField.addListener(new FieldEvents.BlurListener() {
                public void blur(final FieldEvents.BlurEvent event) {
                    // A refresh submit is sent only when the text changed since the last value set
                    // from the model, so a blur alone sends nothing.
                    boolean areEqual = EqualsUtil.equals(TextFieldController.this.textField.getValue(),
                            TextFieldController.this.value);
                    if (!areEqual) {
                        TextFieldController.this.getEngine().submit(field.getRuntimeKey(), false);
                    }
                }
            });
        }

        // The read-only state is saved so updateReadOnly swaps layouts only on a real change.
        this.isReadonly = field.isReadonly();

        Layout wrapper = new VerticalCssLayout();
        wrapper.setSizeUndefined();

        if (field.isReadonly()) {
            wrapper.addComponent(readOnlyComponent);
            super.setComponent((Component) wrapper);
        } else {
            wrapper.addComponent(editableComponent);
            super.setComponent((Component) wrapper, true);
        }
    }

    /**
     * {@inheritDoc}.
     * @see com.ixmevia.web.ui.vaadin.controller.impl.AbstractController#updateReadOnly(boolean)
     */
    @Override
    protected void updateReadOnly(final boolean readonly) {
        // The swap goes through the current parent, the wrapper from init, so exactly one of the
        // two layouts is attached at a time.
        if (this.isReadonly != readonly) {
            this.isReadonly = readonly;
            if (readonly) {
                ((ComponentContainer) this.editableComponent.getParent()).replaceComponent(
                        this.editableComponent, this.readOnlyComponent);
            } else {
                ((ComponentContainer) this.readOnlyComponent.getParent()).replaceComponent(
                        this.readOnlyComponent, this.editableComponent);
            }
        }
        super.updateReadOnly(readonly);
    }

    /**
     * Generates a new textfield.
     *
     * @return the created text field.
     */
    protected AbstractTextField createField() {
        return new TextField();
    }

    /**
     * Generates a new layout.
     *
     * @return the layout.
     */
    protected AbstractLayout createLayout() {
        return new LeftCssLayout();
    }

    /**
     * Add Contents in layout before the text field.
     *
     * @param field the field for decission.
     * @param layout the container to add components to.
     */
    protected void renderBefore(final IField field, final AbstractLayout layout) {
        // The read-only currency sign goes in front of the value; for input fields renderAfter
        // places it behind.
        if (field.getDataType().equals(DataType.CURRENCY) && field.isReadonly()) {
            Label label = new Label("&euro;&nbsp;", Label.CONTENT_XHTML);
            label.setSizeUndefined();
            layout.addComponent(label);
        }
    }

    /**
     * Add Contents in layout after the text field.
     *
     * @param textField the text field.
     * @param field the field for decision.
     * @param layout the container to add to.
     */
    protected void renderAfter(final AbstractTextField textField, final IField field,
            final AbstractLayout layout) {

        if (field.getDataType().equals(DataType.PERCENTAGE)) {
            Label label = new Label("&nbsp;%", Label.CONTENT_XHTML);
            label.setSizeUndefined();
            layout.addComponent(label);
        } else if (field.getDataType().equals(DataType.CURRENCY) && !field.isReadonly()) {
            Label label = new Label("&nbsp;&euro;", Label.CONTENT_XHTML);
            label.setSizeUndefined();
            layout.addComponent(label);
        }
    }

    /**
     * {@inheritDoc}.
     *
     * @see AbstractController#update(IElement)
     */
    @Override
    public void update(final IElement element) {
        this.setValue((IField) element);
        super.update(element);

    }

    /**
     * {@inheritDoc}.
     *
     * @see AbstractController#fillEvent(VaadinEvent)
     */
    public void fillEvent(final VaadinEvent event) {
        event.getPortalEvent().addValue(getElement().getRuntimeKey(), getValue());
    }

    /**
     * Generates the current value.
     *
     * @return the current value.
     */
    private String getValue() {
        IField field = (IField) getElement();
        String text = textField.getValue().toString();
        if (field.isMultiValue()) {
            return parseMultiValuedString(text);
        }
        return text;
    }

    /**
     * sets the value of the field to the value the field has.
     *
     * @param field the field.
     */
    private void setValue(final IField field) {

        String newValue;

        // A null or unknown value shows as an empty string.
        if (field.getValue() == null || field.getValue().isUnknown()) {
            newValue = "";
        } else if (!field.isMultiValue()) {
            ILanguage currentLanguage = getCurrentLanguage();
            IPrimitiveValue fieldValue = (IPrimitiveValue) field.getValue();
            IValueFormatter formatter = currentLanguage.getDefaultFormatter();
            // Read-only fields use the language display value; editable fields use the formatter
            // output so the text can be parsed back.
            if (field.isReadonly()) {
                newValue = fieldValue.getDisplayValue(currentLanguage.getCode(), formatter);
            } else {
                newValue = formatter.format(fieldValue);
            }
        } else {
            newValue = createMultiValuedString(field);
        }

        // The new value is compared with the last value set from the model, so an unchanged model
        // value leaves the text the user typed in place.
        boolean areEqual = EqualsUtil.equals(this.value, newValue);
        if (!areEqual) {
            this.textField.setValue(newValue);
            this.readOnlyLabel.setValue(newValue);
            this.value = newValue;
        }
    }

    /**
     * Creates a representation of list values out of the field value.
     *
     * @param field the field with the values.
     * @return a representation of the value.
     */
    private String createMultiValuedString(final IField field) {

        String stringValue = "";

        // List values are joined with commas and wrapped in brackets; e.g. values 1 and 2 give
        // "[1,2]".
        for (IPrimitiveValue value : field.getValue().toListValue().getValues()) {
            if (!stringValue.equals("")) {
                stringValue += ",";
            }

            stringValue += getCurrentLanguage().getDefaultFormatter().format(value);
        }
        return "[" + stringValue + "]";
    }

    /**
     * Parses the string into a representation of listvalue.
     *
     * @param string the string to transform.
     * @return transformed String
     */
    private String parseMultiValuedString(final String string) {
        // Only text wrapped in brackets is converted, and commas become bars; e.g. "[1,2]" gives
        // "1|2". Other text is passed on unchanged.
        if (string != null && !string.equals("") && string.matches("^\\[.*\\]$")) {
            String substring = string.substring(1, string.length() - 1);
            return substring.replace(',', '|');
        }
        return string;
    }
}
