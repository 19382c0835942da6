/*
 * Appends sort and extra query text to a link's href while keeping its rel; if neither is present,
 * the same link object is returned.
 */
package com.ixmevia.web.rest.v1.linker.impl;

import com.ixmevia.interactions.foundation.text.StringUtil;

import org.springframework.hateoas.Link;

public class LinkerUtils {
    
    protected static Link expandLink(Link link, String sort, String urlParams) {
        String params = "";
        if (!StringUtil.isEmpty(sort)) {
            // For example, sort "name+desc" adds "&sort=name+desc" to the href.
            params = params.concat("&sort=").concat(sort);
        }
        if (!StringUtil.isEmpty(urlParams)) {
            params = params.concat(urlParams);
        }
        if (StringUtil.isEmpty(params)) {
            return link;
        } else {
            return new Link(link.getHref().concat(params), link.getRel());
        }
    }
}
