/*
 * Models a clickable element with a caption and with disabled and refresh flags. Equality and
 * hashing extend the ElementModel checks with these three fields. Two buttons therefore match only
 * when key, name, styles, properties and all three values agree.
 */
package com.ixmevia.web.api.model.page.element;

import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.interactions.foundation.utility.HashUtil;

public class Button extends ElementModel {
    private boolean disabled;
    private boolean refresh;
    private String caption;

    @Override
    public String getType() {
        return "button";
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * Sums the base hash and each field's hash. This stays consistent with equals because every
     * field compared there is also summed here.
     */
    @Override
    public int hashCode() {
        return super.hashCode() + HashUtil.getHashCode(disabled) + HashUtil.getHashCode(refresh) + HashUtil.getHashCode(caption);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Button) {
            Button other = (Button) obj;
            return super.equals(obj) &&
                    EqualsUtil.equals(disabled, other.disabled) &&
                    EqualsUtil.equals(refresh, other.refresh) &&
                    EqualsUtil.equals(caption, other.caption);
        }

        return false;
    }
}
