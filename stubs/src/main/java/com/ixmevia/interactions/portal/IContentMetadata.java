/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

import com.ixmevia.interactions.portal.content.CustomContentProperties;

import java.util.Date;

public interface IContentMetadata {

    String getName();

    String getContentType();

    long getSize();

    String getCreatedBy();

    Date getCreationDate();

    CustomContentProperties getProperties();
}
