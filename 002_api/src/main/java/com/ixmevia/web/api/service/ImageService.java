package com.ixmevia.web.api.service;

import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.framework.handler.image.ImageActionHandler;
import com.ixmevia.interactions.framework.handler.image.ImageActionHandlerResult;
import com.ixmevia.interactions.portal.IPortalSession;

import java.util.HashMap;

/**
 * Provides image services.
 */
public class ImageService {

	/**
	 * Renders an image of the current page.
	 *
	 * @param imageName
	 *            the name of the image.
	 * @param key
	 *            the optional key inside the image definition.
	 * @param session
	 *            the session to use.
	 * @return the image result.
	 */
	public ImageActionHandlerResult renderImage(String imageName, String key, IPortalSession session) {
		if (StringUtil.isEmpty(imageName)) {
			throw new IllegalArgumentException("imageName is mandatory");
		}

		if (session == null) {
			throw new IllegalArgumentException("session is mandatory");
		}

		// Sized for the one mandatory entry; adding the key lets the map grow.
		HashMap<String, String> parameters = new HashMap<>(1);
		parameters.put("imageName", imageName);

		if (key != null) {
			parameters.put("key", key);
		}

		// The handler is bound to the current page at call time, so the image is resolved against
		// whatever page the session shows now.
		return (ImageActionHandlerResult) session.executeInlineAction(new ImageActionHandler(session.getCurrentPage()), parameters);
	}
}
