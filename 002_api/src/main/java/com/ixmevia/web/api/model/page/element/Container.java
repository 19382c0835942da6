/*
 * Composite element of type "container" with a display name and a content style. Its equals and
 * hashCode add both fields to the CompositeModel checks, so the child ids, key, name, styles and
 * properties must also match. Page extends this class.
 */
package com.ixmevia.web.api.model.page.element;

import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.interactions.foundation.utility.HashUtil;

public class Container extends CompositeModel {

	private String displayName;
	private String contentStyle;

	@Override
	public String getType() {
		return "container";
	}
	
	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getContentStyle() {
		return contentStyle;
	}

	public void setContentStyle(String contentStyle) {
		this.contentStyle = contentStyle;
	}
	
	@Override
	public int hashCode() {
		return super.hashCode() +
			HashUtil.getHashCode(this.displayName) +
			HashUtil.getHashCode(this.contentStyle);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Container) {
			Container other = (Container)obj;
			// super.equals first checks the base fields and the child id list.
			return super.equals(other) && 
					EqualsUtil.equals(this.displayName, other.displayName) &&
					EqualsUtil.equals(this.contentStyle, other.contentStyle);
		}

		return false;
	}

}
