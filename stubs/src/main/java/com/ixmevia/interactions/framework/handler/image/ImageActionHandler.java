/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.framework.handler.image;

import com.ixmevia.interactions.composer.ICompositeElement;
import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.IPage;
import com.ixmevia.interactions.composer.model.Image;
import com.ixmevia.interactions.portal.IActionContext;
import com.ixmevia.interactions.portal.IActionHandler;
import com.ixmevia.interactions.portal.IActionResult;
import com.ixmevia.interactions.portal.PortalException;

/**
 * Gives the content of an image of the given page (parameters "imageName" and optional "key",
 * the image's runtime key) as an ImageActionHandlerResult.
 */
public class ImageActionHandler implements IActionHandler {

    private final IPage page;

    public ImageActionHandler(IPage page) {
        this.page = page;
    }

    /** @throws PortalException when the page has no such image */
    public IActionResult handle(IActionContext context) {
        Object name = context.getParameter("imageName");
        Object key = context.getParameter("key");
        Image image = page == null ? null : find(page, String.valueOf(name), key == null ? null : key.toString());
        if (image == null) {
            throw new PortalException("Unknown image '" + name + "'" + (key == null ? "" : " with key '" + key + "'") + " on the current page");
        }
        return new ImageActionHandlerResult(image.getData(), image.getImageType());
    }

    private static Image find(IElement element, String name, String key) {
        if (element instanceof Image && name.equals(element.getName())
                && (key == null || (element.getRuntimeKey() != null && key.equals(element.getRuntimeKey().getKeyString())))) {
            return (Image) element;
        }
        if (element instanceof ICompositeElement) {
            for (IElement child : ((ICompositeElement) element).getElements()) {
                Image found = find(child, name, key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Rendering an image changes nothing in the session. */
    public boolean isReadOnly() {
        return true;
    }
}
