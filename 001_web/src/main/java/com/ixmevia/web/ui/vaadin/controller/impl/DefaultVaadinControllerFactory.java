/*
 * Picks and builds the Vaadin controller that renders one composer element. `getController` tests
 * the element's type against a fixed chain, and the first match wins. Containers go on to
 * `getContainer`, which chooses by content style. Fields go on to `getInputController`, which
 * chooses by domain, multi-value flag, data type and presentation style. Unless the field sits in
 * a table, the chosen input controller is then wrapped in a `FieldController`.
 */
package com.ixmevia.web.ui.vaadin.controller.impl;

import com.ixmevia.interactions.composer.IAsset;
import com.ixmevia.interactions.composer.IButton;
import com.ixmevia.interactions.composer.IContainer;
import com.ixmevia.interactions.composer.IContentItem;
import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.IField;
import com.ixmevia.interactions.composer.IImage;
import com.ixmevia.interactions.composer.IPage;
import com.ixmevia.interactions.composer.ITextItem;
import com.ixmevia.interactions.composer.model.ContentStyle;
import com.ixmevia.interactions.composer.model.FailedElement;
import com.ixmevia.interactions.composer.model.HiddenElement;
import com.ixmevia.interactions.composer.model.PresentationStyle;
import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.interactions.framework.container.breadcrumb.model.BreadCrumb;
import com.ixmevia.interactions.framework.container.link.Link;
import com.ixmevia.interactions.framework.container.model.table.Table;
import com.ixmevia.interactions.framework.container.model.table.TableElement;
import com.ixmevia.web.ui.vaadin.controller.IController;
import com.ixmevia.web.ui.vaadin.controller.IVaadinControllerFactory;
import com.ixmevia.web.ui.vaadin.controller.impl.generic.AssetController;
import com.ixmevia.web.ui.vaadin.controller.impl.generic.BreadCrumbContainerController;
import com.ixmevia.web.ui.vaadin.controller.impl.generic.BreadCrumbController;
import com.ixmevia.web.ui.vaadin.controller.impl.generic.ButtonController;
import com.ixmevia.web.ui.vaadin.controller.impl.generic.CheckboxController;
import com.ixmevia.web.ui.vaadin.controller.impl.generic.ContainerController;
import com.ixmevia.web.ui.vaadin.controller.impl.generic.ContentItemController;
import com.ixmevia.web.ui.vaadin.controller.impl.generic.DateFieldController;
import com.ixmevia.web.ui.vaadin.controller.impl.generic.DocumentLinkController;
import com.ixmevia.web.ui.vaadin.controller.impl.generic.FailedElementController;
import com.ixmevia.web.ui.vaadin.controller.impl.generic.FieldController;
import com.ixmevia.web.ui.vaadin.controller.impl.generic.GroupController;
import com.ixmevia.web.ui.vaadin.controller.impl.generic.HiddenElementController;
import com.ixmevia.web.ui.vaadin.controller.impl.generic.HorizontalGroupController;
import com.ixmevia.web.ui.vaadin.controller.impl.generic.ImageController;
import com.ixmevia.web.ui.vaadin.controller.impl.generic.MemoFieldController;
import com.ixmevia.web.ui.vaadin.controller.impl.generic.PageController;
import com.ixmevia.web.ui.vaadin.controller.impl.generic.PasswordFieldController;
import com.ixmevia.web.ui.vaadin.controller.impl.generic.SelectListController;
import com.ixmevia.web.ui.vaadin.controller.impl.generic.SimpleTextController;
import com.ixmevia.web.ui.vaadin.controller.impl.generic.TableController;
import com.ixmevia.web.ui.vaadin.controller.impl.generic.TextFieldController;
import com.ixmevia.web.ui.vaadin.controller.impl.generic.TextItemController;
import com.ixmevia.web.ui.vaadin.controller.impl.generic.WorkListController;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;

import java.util.Arrays;
import java.util.List;

/**
 * Default implementation for {@link IVaadinControllerFactory}.
 * 
 * 
 */
public class DefaultVaadinControllerFactory implements IVaadinControllerFactory {

  /**
   * The `instanceof` tests run in this order and the first match decides. An element that is both
   * an `IContentItem` and an `IContainer`, for example, gets a `ContentItemController`. Only a
   * `Link` whose type name is exactly "document" is handled as a document link; any other `Link`
   * falls through to the later tests.
   */
  public IController getController(final IVaadinEngine engine, final IElement element) {
    if (element instanceof HiddenElement) {
      return new HiddenElementController(engine, (HiddenElement) element);
    } else if (element instanceof Link && ((Link) element).getTypeName().equals("document")) {
      return new DocumentLinkController(engine, (Link) element);
    } else if (element instanceof FailedElement) {
      return new FailedElementController(engine, (FailedElement) element);
    } else if (element instanceof IContentItem) {
      return new ContentItemController(engine, (IContentItem) element);
    } else if (element instanceof IImage) {
      return new ImageController(engine, (IImage) element);
    } else if (element instanceof ITextItem) {
      return new TextItemController(engine, (ITextItem) element);
    } else if (element instanceof BreadCrumb) {
      return new BreadCrumbController(engine, (BreadCrumb) element);
    } else if (element instanceof IPage) {
      return new PageController(engine, (IPage) element);
    } else if (element instanceof IContainer) {
      // Containers are not mapped to one class here; their content style and parent decide the
      // controller.
      return getContainer(engine, (IContainer) element);
    } else if (element instanceof IField) {
      final IField field = (IField) element;
      // The input controller is always built first, because both the table and non-table branches
      // below need it.
      IController inputController = getInputController(engine, field);
      // The check is on the direct parent only, so a field nested deeper inside a table element
      // still gets the `FieldController` wrapper.
      if (field.getParent() instanceof TableElement) {
        // inside a table the bare input controller is used without a field wrapper
        return inputController;
      }
      return new FieldController(engine, field, inputController);
    } else if (element instanceof IButton) {
      return new ButtonController(engine, (IButton) element);
    } else if (element instanceof IAsset) {
      return new AssetController(engine, (IAsset) element);
    } else {
      // Any element that matches no branch is shown as plain text naming the element and its
      // class, instead of failing.
      return new SimpleTextController(engine, "Unknown: " + element.getName() + " : "
              + element.getClass().getCanonicalName());
    }
  }

  /**
   * A container without a content style always gets a plain `ContainerController`. A `Table` takes
   * the table branch only when it has a content style other than "instance_linker". Example: a
   * `Table` whose content style is null returns at the first check and is rendered as an ordinary
   * container.
   */
  private IController getContainer(final IVaadinEngine engine, final IContainer container) {
    final String contentStyle = container.getContentStyle() != null ? container.getContentStyle().getName()
            : null;
    if (contentStyle == null) {
      return new ContainerController(engine, container);
    }

    // Style names are compared ignoring case, so "Instance_Linker" also matches here.
    if ("instance_linker".equalsIgnoreCase(contentStyle)) {
      // just render as normal
      return new ContainerController(engine, container);

    } else if (container instanceof Table) {

      // The worklist choice depends on the parent container's content style, not on the table's
      // own style, so the parent must be non-null here.
      if (EqualsUtil.equals(container.getParent().getContentStyle(), ContentStyle.valueOf("worklist"))) {
        return new WorkListController(engine, (Table) container);
      } else {
        return new TableController(engine, (Table) container);
      }

    } else if ("aq-button-container".equalsIgnoreCase(contentStyle)) {
      // "aq-button-container" lays the container's children out side by side.
      return new HorizontalGroupController(engine, container);

    } else if ("breadcrumbcontainer".equalsIgnoreCase(contentStyle)) {
      return new BreadCrumbContainerController(engine, container);

    } else {
      return new ContainerController(engine, container);
    }
  }

  /**
   * A domain always wins: a single-value field becomes a select list and a multi-value field
   * becomes a group. Without a domain, a multi-value field is always a memo field, whatever its
   * data type. Only single-value fields without a domain reach the data type tests below.
   */
  private IController getInputController(final IVaadinEngine engine, final IField field) {
    if (field.getDomain() != null) {
      // has domain, no matter what, we put either a single or a multi value selection list.
      if (!field.isMultiValue())
        return new SelectListController(engine, field);
      else
        return new GroupController(engine, field);
    }
    // else field.getDomain()==null
    if (field.isMultiValue()) {
      // for multi-field we currently only support just memo fields.
      return new MemoFieldController(engine, field);
    }
    if (field.getDataType().equals(DataType.BOOLEAN)) {
      return new CheckboxController(engine, field);
    } else if (field.getDataType().equals(DataType.DATE) || field.getDataType().equals(DataType.DATETIME)) {
      return new DateFieldController(engine, field);
    } else {
      // in this case we produce a password, memo or text field
      List<PresentationStyle> presentationStyles = Arrays.asList(field.getPresentationStyles());
      // Password is checked before memo, so a field carrying both presentation styles becomes a
      // password field. A field with neither style becomes a plain text field.
      if (presentationStyles.contains(PresentationStyle.valueOf("password"))) {
        return new PasswordFieldController(engine, field);
      } else if (presentationStyles.contains(PresentationStyle.valueOf("memo"))) {
        return new MemoFieldController(engine, field);
      } else {
        return new TextFieldController(engine, field);
      }

    }
  }

}
