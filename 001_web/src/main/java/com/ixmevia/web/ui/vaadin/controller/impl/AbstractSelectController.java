/*
 * Binds a field element to a Vaadin single- or multi-select widget and a read-only label, and
 * shows one of them inside a wrapper layout. Call init with the select before any other method,
 * because updateGroup, fillEvent and updateReadOnly all use the components it creates. updateGroup
 * rebuilds the widget's items from the field's domain only when isChanged reports a difference. It
 * marks selected items by comparing formatted strings and builds the label's comma-joined text.
 * The valueChanged flag is shared by the change listener, updateGroup and isChanged: it records a
 * user edit and forces the next update to rebuild.
 */
package com.ixmevia.web.ui.vaadin.controller.impl;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.IField;
import com.ixmevia.interactions.foundation.IPrimitiveValue;
import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.web.ui.vaadin.component.VerticalCssLayout;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;
import com.ixmevia.web.ui.vaadin.engine.VaadinEvent;
import com.vaadin.data.Property;
import com.vaadin.ui.AbstractSelect;
import com.vaadin.ui.Component;
import com.vaadin.ui.ComponentContainer;
import com.vaadin.ui.Label;
import com.vaadin.ui.Layout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AbstractSelectController extends AbstractController {

	private Label readOnlyComponent;
	private AbstractSelect editableComponent;
	/**
	 * Last value and domain applied by updateGroup; isChanged compares new fields against them,
	 * and a null domain means nothing has been built yet.
	 */
	private IValue value;
	private IPrimitiveValue[] domain;
	/**
	 * Set by the listener on the first change after a rebuild and cleared at the end of
	 * updateGroup.
	 */
	private boolean valueChanged = false;
	/**
	 * Records which of the two components currently sits in the wrapper, so updateReadOnly swaps
	 * only when the state really flips.
	 */
	private boolean isReadonly;

	public AbstractSelectController(IVaadinEngine engine, IField field) {
		super(engine, field);
	}

	public void init(final AbstractSelect select) {
		final IField field = (IField) getElement();

		readOnlyComponent = new Label();
		readOnlyComponent.setSizeUndefined();

		editableComponent = select;
		editableComponent.setMultiSelect(field.isMultiValue());
		// Items are filled before the listener is attached below, so the initial selection does
		// not mark the field as changed or submit it.
		updateGroup(field);
		editableComponent.setImmediate(true);
		editableComponent.setSizeUndefined();
		editableComponent.addListener(new Property.ValueChangeListener() {

			public void valueChange(Property.ValueChangeEvent event) {
				// Only the first change after a rebuild is acted on; later changes are ignored
				// until updateGroup clears the flag.
				if (valueChanged) {
					return;
				}
				valueChanged = true;
				if (field.isRefreshField()) {
					AbstractSelectController.this.getEngine().submit(field.getRuntimeKey(), false);
				}
			}
		});
		isReadonly = field.isReadonly();

		Layout wrapper = new VerticalCssLayout();
		wrapper.setSizeUndefined();

		// The wrapper holds exactly one of the two components; updateReadOnly later swaps them in
		// place inside this wrapper.
		if (field.isReadonly()) {
			wrapper.addComponent(readOnlyComponent);
			super.setComponent((Component) wrapper);
		} else {
			wrapper.addComponent(editableComponent);
			super.setComponent((Component) wrapper, true);
		}
		super.init();
	}

	@Override
	protected void updateReadOnly(boolean readOnly) {
		if (isReadonly != readOnly) {
			isReadonly = readOnly;
			// replaceComponent relies on the currently shown component's parent being a
			// ComponentContainer, which the wrapper built in init is.
			if (readOnly) {
				((ComponentContainer) editableComponent.getParent()).replaceComponent(editableComponent, readOnlyComponent);
			} else {
				((ComponentContainer) readOnlyComponent.getParent()).replaceComponent(readOnlyComponent, editableComponent);
			}
		}
		super.updateReadOnly(readOnly);
	}

	@Override
	public void update(IElement element) {
		updateGroup((IField) element);
		super.update(element);
	}

	public void fillEvent(VaadinEvent event) {
		event.getPortalEvent().setValues(getElement().getRuntimeKey(), getCurrentStringValues());
	}

	private void updateGroup(IField field) {
		if (!isChanged(field)) {
			return;
		}

		// Cleared first, since a read-only Vaadin select refuses setValue with a
		// ReadOnlyException.
		editableComponent.setReadOnly(false);
		editableComponent.removeAllItems();
		editableComponent.setMultiSelect(field.isMultiValue());

		value = field.getValue();
		domain = field.getDomain();

		StringBuilder readonlyValue = new StringBuilder();
		// Selection is matched on formatted strings, not object identity: for a value formatting
		// to ["A","C"] over domain A, B, C, items A and C are selected and the label reads
		// "captionA, captionC".
		List<String> stringValues = getFieldStringValues(field);
		Set<Object> selectedItems = new HashSet<Object>();

		for (IPrimitiveValue value : domain) {
			editableComponent.addItem(value);
			String displayValue = value.getDisplayValue(getCurrentLanguage().getCode(), null);
			String stringValue = getCurrentLanguage().getDefaultFormatter().format(value);
			String caption = stringValue;
			// A language-specific display value wins over the formatted string as the caption.
			if (displayValue != null) {
				caption = displayValue;
			}
			editableComponent.setItemCaption(value, caption);
			// A null or unknown field value selects nothing and leaves the label empty.
			if (field.getValue() != null && !field.getValue().isUnknown() && stringValues.contains(stringValue)) {
				if (editableComponent.isMultiSelect()) {
					selectedItems.add(value);
					if (readonlyValue.length() > 0) {
						readonlyValue.append(", ");
					}
				} else {
					// In single-select mode each match calls setValue, so the last matching domain
					// item ends up selected.
					editableComponent.setValue(value);
				}
				readonlyValue.append(caption);
			}
		}

		// Multi-select takes the whole selection as one Set, applied once after the loop.
		if (editableComponent.isMultiSelect()) {
			editableComponent.setValue(selectedItems);
		}

		readOnlyComponent.setValue(readonlyValue.toString());
		// Cleared after every setValue above, so the flag is false once the widget mirrors the
		// model.
		valueChanged = false;
	}



	private List<String> getFieldStringValues(IField field) {
		List<String> stringValues = new ArrayList<String>();
		if (field.getValue() != null) {
			// Null value yields an empty list; otherwise the sorted values are formatted with the
			// current language's default formatter.
			for (IPrimitiveValue primValue : field.getValue().toListValue().getSortedValues()) {
				stringValues.add(getCurrentLanguage().getDefaultFormatter().format(primValue));
			}
		}
		return stringValues;
	}

	/**
	 * @return true if the changes of the new field cause an UI change
	 */
	private boolean isChanged(IField newField) {
		if (domain == null) {
			return true;
		}

		if (valueChanged) {
			return true;
		}

		if (!EqualsUtil.equals(value, newField.getValue())) {
			return true;
		}

		if (domain.length != newField.getDomain().length) {
			return true;
		}

		// Only membership is checked with equals: a domain with the same elements in another order
		// gives false and the widget is not rebuilt.
		List<IPrimitiveValue> oldDomain = Arrays.asList(domain);
		for (IPrimitiveValue value : newField.getDomain()) {
			if (!oldDomain.contains(value)) {
				return true;
			}
		}
		return false;
	}

	private String[] getCurrentStringValues() {
		List<String> stringValues = new ArrayList<String>();
		// Results follow domain order, not click order; for domain A, B, C with C and A selected
		// the output is ["A","C"].
		if (editableComponent.isMultiSelect()) {
			@SuppressWarnings("unchecked") Set<Object> selectedValues = (Set<Object>) editableComponent.getValue();
			for (IPrimitiveValue value : domain) {
				if (selectedValues.contains(value)) {
					stringValues.add(getCurrentLanguage().getDefaultFormatter().format(value));
				}
			}
			// An empty selection is sent as a single empty string rather than an empty array, as
			// is a null single selection below.
			if (stringValues.size() == 0) {
				stringValues.add("");
			}
		} else {
			if (editableComponent.getValue() == null) {
				stringValues.add("");
			} else {
				IPrimitiveValue selectedValue = (IPrimitiveValue) editableComponent.getValue();
				stringValues.add(getCurrentLanguage().getDefaultFormatter().format(selectedValue));
			}
		}
		return stringValues.toArray(new String[] {});
	}

	/**
	 * Return the Vaadin abstractSelect, either combox box or listSelect
	 */
	protected AbstractSelect getAbstractSelect() {
		return editableComponent;
	}
}
