package com.ixmevia.web.ui.vaadin.controller.impl.generic;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.IMessage;
import com.ixmevia.interactions.composer.model.Asset;
import com.ixmevia.interactions.foundation.GUID;
import com.ixmevia.interactions.foundation.text.MultilingualText;
import com.ixmevia.web.ui.vaadin.controller.impl.AbstractController;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;
import com.ixmevia.web.ui.vaadin.engine.VaadinEvent;
import com.vaadin.ui.Label;

/**
 * This controller can be used to render text in the portal screen.
 */
public class SimpleTextController extends AbstractController {
    /**
     * Fixed at construction; update ignores new elements, so the label never changes after init.
     */
    private final String text;

    /**
     * This controller can be used to render text in the portal screen.
     * @param engine the engine.
     * @param text the text.
     */
    public SimpleTextController(final IVaadinEngine engine, final String text) {
        // Each instance gets a fresh asset name from a generated GUID, so several text controllers
        // never share an asset name; the asset carries an empty multilingual text because the
        // shown text is kept in the field below.
        super(engine, new Asset("text" + GUID.generate().toString(), "static", new MultilingualText()));
        this.text = text;
    }

    /**
     * {@inheritDoc}.
     *
     * @see AbstractController#init()
     */
    @Override
    public void init() {
        // Content mode is plain text, so markup in the text is shown literally rather than
        // interpreted.
        super.setComponent(new Label(this.text, Label.CONTENT_TEXT));
    }

    /**
     * {@inheritDoc}.
     *
     * @see AbstractController#fillEvent(VaadinEvent)
     */
    public void fillEvent(final VaadinEvent event) {
        // This is a presentation element. There are no values that correspond to a portal controller
    }

    /**
     * {@inheritDoc}.
     *
     * @see AbstractController#update(IElement)
     */
    @Override
    public void update(final IElement element) {
        // static content
    }

    /**
     * {@inheritDoc}.
     *
     * @see AbstractController#updateMessages(IMessage[])
     */
    @Override
    protected void updateMessages(final IMessage[] messages) {
        // no action defined

    }

    /**
     * {@inheritDoc}.
     *
     * @see AbstractController#updateReadOnly(boolean)
     */
    @Override
    protected void updateReadOnly(final boolean readonly) {
        // no action defined

    }
}
