/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.content;

import com.ixmevia.interactions.foundation.GUID;
import com.ixmevia.interactions.foundation.connectivity.IConnection;
import com.ixmevia.interactions.foundation.connectivity.IMemoryConnection;
import com.ixmevia.interactions.foundation.exception.InvalidArgumentException;
import com.ixmevia.interactions.foundation.exception.SysException;
import com.ixmevia.interactions.foundation.utility.StreamUtil;
import com.ixmevia.interactions.portal.IContentManager;
import com.ixmevia.interactions.portal.IContentManagerFactory;
import com.ixmevia.interactions.portal.IContentMetadata;
import com.ixmevia.interactions.portal.exception.ContentAuthorizationException;
import com.ixmevia.interactions.portal.exception.UnsupportedConnectionException;
import com.ixmevia.interactions.portal.model.session.UserData;
import com.ixmevia.interactions.project.IUserData;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The documents of one memory connection, kept in the session that stored them: metadata and
 * bytes. A document stored with roles may only be read or changed by a user holding one of
 * them; one without roles by any user.
 */
public class MemoryContentManager implements IContentManager {

    private final Map<GUID, Document> documents;

    private MemoryContentManager(Map<GUID, Document> documents) {
        this.documents = documents;
    }

    public GUID create(InputStream content, String name, String contentType, Long caseId, CustomContentProperties properties,
            IUserData user, String[] roles) {
        GUID id = GUID.generate();
        documents.put(id, new Document(bytes(content), name, contentType, properties, user == null ? null : user.getUserId(),
                new Date(), roles));
        return id;
    }

    public void update(GUID id, InputStream content, String name, String contentType, Long caseId,
            CustomContentProperties properties, IUserData user) {
        Document old = authorized(id, user);
        documents.put(id, new Document(bytes(content), name, contentType, properties, old.createdBy, old.creationDate, old.roles));
    }

    public void update(GUID id, String[] roles, IUserData user) {
        Document old = authorized(id, user);
        documents.put(id, new Document(old.bytes, old.name, old.contentType, old.properties, old.createdBy, old.creationDate, roles));
    }

    public IContentMetadata readMetadata(GUID id, IUserData user, boolean checkAuthorization) {
        return checkAuthorization ? authorized(id, user) : document(id);
    }

    public int readBytes(GUID id, long position, byte[] buffer, int offset, int length, IUserData user) {
        byte[] bytes = authorized(id, user).bytes;
        int count = (int) Math.max(0, Math.min(length, bytes.length - position));
        System.arraycopy(bytes, (int) position, buffer, offset, count);
        return count;
    }

    public boolean isAuthorized(GUID id, IUserData user) {
        String[] roles = document(id).roles;
        if (roles.length == 0) {
            return true;
        }
        String[] userRoles = user instanceof UserData ? ((UserData) user).getRoles() : new String[0];
        return !Collections.disjoint(Arrays.asList(roles), Arrays.asList(userRoles));
    }

    private Document authorized(GUID id, IUserData user) {
        if (!isAuthorized(id, user)) {
            throw new ContentAuthorizationException("User " + (user == null ? null : user.getUserId())
                    + " may not access document " + id);
        }
        return document(id);
    }

    private Document document(GUID id) {
        Document document = documents.get(id);
        if (document == null) {
            throw new InvalidArgumentException("No document " + id);
        }
        return document;
    }

    private static byte[] bytes(InputStream content) {
        try {
            return StreamUtil.getBytes(content);
        } catch (IOException e) {
            throw new SysException(e);
        }
    }

    /**
     * The documents of one session, per memory connection; its factories give the plug-ins'
     * content manager where one serves the connection.
     */
    public static final class Store {

        private final Map<String, Map<GUID, Document>> connections = new HashMap<String, Map<GUID, Document>>();

        /** @param plugins the plug-ins' content manager factory, may be null */
        public IContentManagerFactory factory(final IContentManagerFactory plugins) {
            return new IContentManagerFactory() {
                public IContentManager create(IConnection connection) {
                    if (plugins != null) {
                        try {
                            return plugins.create(connection);
                        } catch (UnsupportedConnectionException e) {
                            // not a plug-in's connection
                        }
                    }
                    if (!(connection instanceof IMemoryConnection)) {
                        throw new UnsupportedConnectionException(connection);
                    }
                    synchronized (connections) {
                        Map<GUID, Document> documents = connections.get(connection.getName());
                        if (documents == null) {
                            documents = Collections.synchronizedMap(new LinkedHashMap<GUID, Document>());
                            connections.put(connection.getName(), documents);
                        }
                        return new MemoryContentManager(documents);
                    }
                }
            };
        }
    }

    private static final class Document implements IContentMetadata {

        private final byte[] bytes;
        private final String name;
        private final String contentType;
        private final CustomContentProperties properties;
        private final String createdBy;
        private final Date creationDate;
        private final String[] roles;

        Document(byte[] bytes, String name, String contentType, CustomContentProperties properties, String createdBy,
                Date creationDate, String[] roles) {
            this.bytes = bytes;
            this.name = name;
            this.contentType = contentType;
            this.properties = properties;
            this.createdBy = createdBy;
            this.creationDate = creationDate;
            this.roles = roles == null ? new String[0] : roles.clone();
        }

        public String getName() {
            return name;
        }

        public String getContentType() {
            return contentType;
        }

        public long getSize() {
            return bytes.length;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public Date getCreationDate() {
            return new Date(creationDate.getTime());
        }

        public CustomContentProperties getProperties() {
            return properties;
        }
    }
}
