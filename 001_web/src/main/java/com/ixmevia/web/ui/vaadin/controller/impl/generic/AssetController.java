/*
 * Renders an asset element as a text `Label` and shows the asset's text in the current language.
 * `init` builds the label and applies the asset's content type plus "aq-asset" as style names.
 * `update` refreshes only the text. The asset adds nothing to outgoing events.
 */
package com.ixmevia.web.ui.vaadin.controller.impl.generic;

import com.ixmevia.interactions.composer.IAsset;
import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.model.Asset;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.web.ui.vaadin.controller.impl.AbstractController;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;
import com.ixmevia.web.ui.vaadin.engine.VaadinEvent;
import com.vaadin.ui.Label;

/**
 * Responsible for rendering an asset element.
 * 
 * 
 */
public class AssetController extends AbstractController {

  private Label label;

  public AssetController(IVaadinEngine engine, IAsset asset) {
    super(engine, asset);
  }

  @Override
  public void init() {
    Asset asset = (Asset) getElement();

    // The label starts out empty, so the first `setCaption` call always finds a difference when
    // the asset has text.
    label = new Label("", Label.CONTENT_TEXT);
    // An empty or missing content type adds no extra style name.
    if (!StringUtil.isEmpty(asset.getContentType())) {
      label.addStyleName(asset.getContentType());
    }
    label.addStyleName("aq-asset");
    label.setSizeUndefined();
    setCaption(asset);
    super.setComponent(label);
  }

  protected void setCaption(IAsset asset) {
    // The text is looked up by the current language code. The label is written only when the value
    // differs, which avoids needless repaints on each update.
    String newText = asset.getText().getValue(getCurrentLanguage().getCode());
    if (!EqualsUtil.equals(newText, label.getValue()))
    {
      label.setValue(newText);
    }
  }

  @Override
  public void update(IElement element) {
    // The cast to the `Asset` model class means that `update` expects that concrete type, just as
    // `init` does.
    setCaption((Asset) element);
    super.update(element);
  }

  public void fillEvent(VaadinEvent event) {
    // this method has intentionally no body
  }
}
