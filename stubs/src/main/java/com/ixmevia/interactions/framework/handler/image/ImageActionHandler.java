/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.framework.handler.image;

import com.ixmevia.interactions.composer.IPage;
import com.ixmevia.interactions.portal.IActionContext;
import com.ixmevia.interactions.portal.IActionHandler;
import com.ixmevia.interactions.portal.IActionResult;

/**
 * Renders an image of the given page (parameters "imageName" and optional "key") into an
 * ImageActionHandlerResult.
 */
public class ImageActionHandler implements IActionHandler {

    private final IPage page;

    public ImageActionHandler(IPage page) {
        this.page = page;
    }

    public IActionResult handle(IActionContext context) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    /** Rendering an image changes nothing in the session. */
    public boolean isReadOnly() {
        return true;
    }
}
