/*
 * Composite element of type "contentitem" that carries one content style. Two items are equal only
 * when their children and base fields match and their content styles are equal. The hash adds the
 * style's hash to the composite hash.
 */
package com.ixmevia.web.api.model.page.element;

import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.interactions.foundation.utility.HashUtil;

public class ContentItem extends CompositeModel {

    private String contentStyle;

    @Override
    public String getType() {
        return "contentitem";
    }

    public String getContentStyle() {
        return contentStyle;
    }

    public void setContentStyle(String contentStyle) {
        this.contentStyle = contentStyle;
    }

    @Override
    public int hashCode() {
        return super.hashCode() + HashUtil.getHashCode(contentStyle);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ContentItem) {
            ContentItem other = (ContentItem)obj;
            return super.equals(obj) &&
                    EqualsUtil.equals(contentStyle, other.contentStyle);
        }
        return false;
    }
}
