/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer.model;

import com.ixmevia.interactions.composer.IButton;
import com.ixmevia.interactions.foundation.text.IMultilingualText;

public class Button extends Element implements IButton {

    private final IMultilingualText caption;
    private String eventName;
    private String[] actions = new String[0];
    private boolean refresh;

    public Button(String name, IMultilingualText caption) {
        super(name);
        this.caption = caption;
    }

    @Override
    public IMultilingualText getCaption() {
        return caption;
    }

    @Override
    public boolean isRefresh() {
        return refresh;
    }

    /** The event raised when the button is pressed. */
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /** The parameters passed with the event. */
    public void setActions(String[] actions) {
        this.actions = actions == null ? new String[0] : actions.clone();
    }

    /** Makes the style the button's only presentation style. */
    public void setPresentationStyle(PresentationStyle style) {
        setPresentationStyles(style == null ? null : new PresentationStyle[] {style});
    }
}
