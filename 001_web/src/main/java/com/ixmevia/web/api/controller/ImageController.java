/*
 * Serves images rendered for a user session over GET, with or without an extra key path segment.
 * Both handlers ignore an empty image name and otherwise resolve the portal session from the
 * session map by id. They then delegate to outputImage, which asks ImageService to render the
 * image. outputImage writes the bytes with revalidation headers and a content type chosen from the
 * rendered image type.
 */
package com.ixmevia.web.api.controller;

import com.ixmevia.interactions.composer.ImageType;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.framework.handler.image.ImageActionHandlerResult;
import com.ixmevia.interactions.portal.IPortalSession;
import com.ixmevia.web.IIxmeviaSession;
import com.ixmevia.web.api.service.ImageService;
import com.ixmevia.web.sessionmanager.IIxmeviaSessionsMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class ImageController {
    private static final Logger LOG = LoggerFactory.getLogger(ImageController.class);
    private final IIxmeviaSessionsMap sessionManager;
    private final ImageService imageService;
    
    @Autowired
    public ImageController(IIxmeviaSessionsMap sessionManager, ImageService imageService) {
        this.sessionManager = sessionManager;
        this.imageService = imageService;
    }
    
    @RequestMapping(value = "/session/{sessionId}/api/image/{imageName}", method = RequestMethod.GET)
    public void get(HttpServletRequest httpRequest, HttpServletResponse httpResponse, 
            @PathVariable String sessionId,
            @PathVariable String imageName)
            throws Exception {
        // For an empty name, only a warning is logged and nothing is written to the response.
        if (StringUtil.isEmpty(imageName)) {
            LOG.warn("Unable to retrieve with empty name");
            return;
        }
        // The path id selects the user session, and its portal session is the context that the
        // image is rendered in.
        IIxmeviaSession mainSession = sessionManager.getSession(sessionId);
        IPortalSession session = mainSession.getPortalSession();
        outputImage(session, imageName, httpResponse);
    }    
    
    /**
     * Behaves like the handler above, except that the key segment is passed through to rendering.
     */
    @RequestMapping(value = "/session/{sessionId}/api/image/{imageName}/key/{key}", method = RequestMethod.GET)
    public void get(HttpServletRequest httpRequest, HttpServletResponse httpResponse, 
            @PathVariable String sessionId, 
            @PathVariable String imageName,
            @PathVariable String key)
            throws Exception {
        if (StringUtil.isEmpty(imageName)) {
            LOG.warn("Unable to retrieve with empty name");
            return;
        }
        IIxmeviaSession mainSession = sessionManager.getSession(sessionId);
        IPortalSession session = mainSession.getPortalSession();
        outputImage(session, imageName, key, httpResponse); 
    }
    
    private void outputImage(IPortalSession session, String imageName, HttpServletResponse httpResponse)
            throws Exception {
        // A null key means the image is rendered by name alone.
        outputImage(session, imageName, null, httpResponse);
    }
        
    private void outputImage(IPortalSession session, String imageName, String key, HttpServletResponse httpResponse)
            throws Exception {
        ImageActionHandlerResult data = imageService.renderImage(imageName, key, session);
        // These headers make caches revalidate. An Expires date of 1 millisecond after the epoch
        // is already in the past, so the response counts as stale at once.
        httpResponse.setHeader("Cache-control", "must-revalidate");
        httpResponse.setHeader("Pragma", "public");
        httpResponse.setDateHeader("Expires", 1);
        if (data.getImageType() == ImageType.SVG) {
            httpResponse.setContentType("image/svg+xml");
        } else if (data.getImageType() == ImageType.JPEG) {
            httpResponse.setContentType("image/jpeg");
        } else {
            httpResponse.setContentType("image/*");
        }
        // The length is taken from the same byte array that is written next, so the declared size
        // matches the body exactly.
        httpResponse.setContentLength(data.getImageData().length);
        httpResponse.getOutputStream().write(data.getImageData());        
    }
}
