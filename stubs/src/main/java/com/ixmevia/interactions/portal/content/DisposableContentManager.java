/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.content;

import com.ixmevia.interactions.foundation.GUID;
import com.ixmevia.interactions.portal.IContentManager;
import com.ixmevia.interactions.portal.IContentMetadata;
import com.ixmevia.interactions.project.IUserData;

import java.io.InputStream;

/**
 * Wraps a content manager for content that is only stored temporarily; every call goes to the
 * wrapped manager.
 */
public class DisposableContentManager implements IContentManager {

    private final IContentManager delegate;

    public DisposableContentManager(IContentManager delegate) {
        this.delegate = delegate;
    }

    @Override
    public GUID create(InputStream content, String name, String contentType, Long caseId, CustomContentProperties properties,
            IUserData user, String[] roles) {
        return delegate.create(content, name, contentType, caseId, properties, user, roles);
    }

    @Override
    public void update(GUID id, InputStream content, String name, String contentType, Long caseId,
            CustomContentProperties properties, IUserData user) {
        delegate.update(id, content, name, contentType, caseId, properties, user);
    }

    @Override
    public void update(GUID id, String[] roles, IUserData user) {
        delegate.update(id, roles, user);
    }

    @Override
    public IContentMetadata readMetadata(GUID id, IUserData user, boolean checkAuthorization) {
        return delegate.readMetadata(id, user, checkAuthorization);
    }

    @Override
    public int readBytes(GUID id, long position, byte[] buffer, int offset, int length, IUserData user) {
        return delegate.readBytes(id, position, buffer, offset, length, user);
    }

    @Override
    public boolean isAuthorized(GUID id, IUserData user) {
        return delegate.isAuthorized(id, user);
    }
}
