/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

import com.ixmevia.interactions.foundation.GUID;
import com.ixmevia.interactions.portal.content.CustomContentProperties;
import com.ixmevia.interactions.project.IUserData;

import java.io.InputStream;

/**
 * Stores documents (content) for users. Every call checks the user's access and throws
 * ContentAuthorizationException when it is denied.
 */
public interface IContentManager {

    GUID create(InputStream content, String name, String contentType, Long caseId, CustomContentProperties properties,
            IUserData user, String[] roles);

    void update(GUID id, InputStream content, String name, String contentType, Long caseId, CustomContentProperties properties,
            IUserData user);

    /**
     * Replaces the roles that may access the content.
     */
    void update(GUID id, String[] roles, IUserData user);

    IContentMetadata readMetadata(GUID id, IUserData user, boolean checkAuthorization);

    /**
     * Reads up to length bytes, starting at position in the content, into buffer at offset.
     * @return the number of bytes read.
     */
    int readBytes(GUID id, long position, byte[] buffer, int offset, int length, IUserData user);

    boolean isAuthorized(GUID id, IUserData user);
}
