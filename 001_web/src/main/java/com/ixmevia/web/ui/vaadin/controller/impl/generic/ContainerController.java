/*
 * Renders a container as a vertical CSS layout. From top to bottom it holds an optional caption
 * label, the messages layout and a separate layout for the children. The main layout gets
 * "aq-container", the element's name and each presentation style as style names. The caption
 * follows the container's display text in the current language on `init` and every `update`.
 * Subclasses can drop the caption or swap either layout through the protected hooks.
 */
package com.ixmevia.web.ui.vaadin.controller.impl.generic;

import com.ixmevia.interactions.composer.IContainer;
import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.model.Container;
import com.ixmevia.interactions.composer.model.PresentationStyle;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.web.ui.vaadin.component.VerticalCssLayout;
import com.ixmevia.web.ui.vaadin.controller.IContentController;
import com.ixmevia.web.ui.vaadin.controller.impl.AbstractContentController;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Label;

/**
 * Render a container. Container is used for layout and grouping.
 * 
 * 
 */
public class ContainerController extends AbstractContentController implements IContentController {
  /**
   * These are filled only in `init`; `caption` stays null when `renderCaption` returns false.
   */
  private AbstractLayout mainLayout;
  private AbstractLayout childrenLayout;
  private Label caption;

  public ContainerController(final IVaadinEngine vaadinApplication, final IContainer container) {
    super(vaadinApplication, container);
  }

  @Override
  public void init() {
    IContainer container = (IContainer) getElement();
    mainLayout = createMainLayout();

    // The caption is added before the messages and children, so it always sits at the top.
    if (renderCaption()) {
      caption = new Label();
      setCaption(container, caption, mainLayout);
      mainLayout.addComponent(caption);
    }

    childrenLayout = createChildrenLayout();

    // One call adds two names: "aq-container" and the element's own name.
    mainLayout.addStyleName("aq-container " + getElement().getName());

    PresentationStyle[] presentationStyles = container.getPresentationStyles();
    // A null presentation style array adds no styles.
    if (presentationStyles != null) {
      for (int i = 0; i < presentationStyles.length; i++) {
        mainLayout.addStyleName(presentationStyles[i].getName());
      }
    }

    mainLayout.addComponent(getMessagesLayout());
    mainLayout.addComponent(childrenLayout);
    super.setComponent(mainLayout);
    super.init();
  }

  /**
   * @return true if the caption should be added to this container.
   */
  protected boolean renderCaption() {
    // Subclasses return false to leave out the caption label completely; `setCaption` then does
    // nothing.
    return true;
  }

  /**
   * @return the mainlayout of the container
   */
  protected AbstractLayout createMainLayout() {
    return new VerticalCssLayout();
  }

  /**
   * @return the layout holding the children of the container
   */
  protected AbstractLayout createChildrenLayout() {
    return new VerticalCssLayout();
  }

  /**
   * The early return keeps `update` from touching the null caption when captions are switched off.
   */
  protected void setCaption(IContainer container, final Label caption, final AbstractLayout mainLayout) {
    if (!renderCaption())
      return;

    String newTitle = null;
    // With no display text, `newTitle` stays null, the styles are left alone and the caption is
    // hidden below.
    if (container.getDisplayText() != null) {
      newTitle = container.getDisplayText().getValue(getCurrentLanguage().getCode());

      // Styles change only when the text changes. Example: "Details" adds
      // "aq-container-with-caption" and "aq-container-caption". A later empty string removes them
      // again and hides the label.
      if (!EqualsUtil.equals(newTitle, caption.getValue())) {
        caption.setValue(newTitle);
        if (!StringUtil.isEmpty(newTitle)) {
          mainLayout.addStyleName("aq-container-with-caption");
          caption.addStyleName("aq-container-caption");
        } else {
          mainLayout.removeStyleName("aq-container-with-caption");
          caption.removeStyleName("aq-container-caption");
        }
      }

    }
    // Visibility is set on every call, whether or not the text changed.
    caption.setVisible(!StringUtil.isEmpty(newTitle));
  }

  public AbstractLayout getChildrenLayout() {
    return childrenLayout;
  }

  @Override
  public void update(IElement element) {
    // The cast to the `Container` model class means that `update` expects that concrete type.
    setCaption((Container) element, caption, mainLayout);
    super.update(element);
  }
}
