/*
 * Page-model image element with its image type and optional size; getType reports "image", and
 * equals and hashCode combine ElementModel's result with the type, height and width.
 */
package com.ixmevia.web.api.model.page.element;

import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.interactions.foundation.utility.HashUtil;

/**
 * Element for an image; height and width stay null when they are not known.
 */
public class Image extends ElementModel {

	private String imageType;
	/**
	 * Boxed so that an unknown size can be told apart from a real zero; code reading these must
	 * handle null before unboxing.
	 */
	private Integer height;
	private Integer width;

	@Override
	public String getType() {
		return "image";
	}

	public String getImageType() {
		return imageType;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	public Integer getHeight() {
		return height;
	}

	/**
	 * Spelled as ImageRenderer calls it; the property itself is "height".
	 */
	public void setHeigth(Integer height) {
		this.height = height;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	@Override
	public int hashCode() {
		return super.hashCode() +
			HashUtil.getHashCode(imageType) +
			HashUtil.getHashCode(height) +
			HashUtil.getHashCode(width);
	}

	@Override
	public boolean equals(Object obj) {
		// A null obj or one of another class fails instanceof and gives false.
		if (obj instanceof Image) {
			Image other = (Image)obj;
			return super.equals(other) &&
					EqualsUtil.equals(this.imageType, other.imageType) &&
					EqualsUtil.equals(this.height, other.height) &&
					EqualsUtil.equals(this.width, other.width);
		}

		return false;
	}

}
