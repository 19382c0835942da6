/*
 * Binds a `BOOLEAN` field to a Vaadin `CheckBox`. The constructor rejects fields of any other data
 * type. `init` and `update` copy the field's value into the checkbox, and `fillEvent` writes the
 * checked state back as "true" or "false" under the field's runtime key. For a refresh field,
 * every change submits at once.
 */
package com.ixmevia.web.ui.vaadin.controller.impl.generic;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.IField;
import com.ixmevia.interactions.composer.model.Field;
import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.web.ui.vaadin.controller.impl.AbstractController;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;
import com.ixmevia.web.ui.vaadin.engine.VaadinEvent;
import com.vaadin.data.Property;
import com.vaadin.ui.CheckBox;

public class CheckboxController extends AbstractController {

  private CheckBox checkbox;

  public CheckboxController(final IVaadinEngine engine, final IField field) {
    super(engine, field);
    // The type check runs at construction, so a mismatched field fails before any component is
    // built.
    if (!DataType.BOOLEAN.equals(field.getDataType())) {
      throw new IllegalArgumentException("Field for a checkbox controller must have datatype BOOLEAN");
    }
  }

  @Override
  public void init() {
    final Field field = (Field) getElement();
    checkbox = new CheckBox();
    setValue(field);
    // Only refresh fields react right away: the checkbox is made immediate, and each value change
    // submits the runtime key with the flag false.
    if (field.isRefreshField()) {
      checkbox.setImmediate(true);
      checkbox.addListener(new Property.ValueChangeListener() {
        public void valueChange(Property.ValueChangeEvent event) {
          getEngine().submit(getElement().getRuntimeKey(), false);
        }
      });
    }
    super.setComponent(checkbox, true);
  }

  /**
   * Set the checkbox value according to the field-element.
   * 
   * @param field
   *          the field containing the data
   */
  private void setValue(IField field) {
    // A null or unknown field value leaves the checkbox unchanged rather than clearing it. The
    // widget is written only when the boolean actually differs.
    if (field.getValue() != null && !field.getValue().isUnknown()) {
      boolean newValue = field.getValue().booleanValue();
      if (newValue != checkbox.booleanValue()) {
        // A read-only Vaadin property refuses `setValue`, so read-only is lifted for the write and
        // then restored.
        boolean readOnly = checkbox.isReadOnly();
        if (readOnly) {
          checkbox.setReadOnly(false);
        }
        checkbox.setValue(newValue);
        if (readOnly) {
          checkbox.setReadOnly(true);
        }
      }
    }
  }

  @Override
  public void update(IElement element) {
    setValue((IField) element);
    super.update(element);
  }

  public void fillEvent(final VaadinEvent event) {
    // The state is always sent, even when it was never changed or the field value was unknown.
    String value = checkbox.booleanValue() ? "true" : "false";
    event.getPortalEvent().addValue(getElement().getRuntimeKey(), value);
  }
}
