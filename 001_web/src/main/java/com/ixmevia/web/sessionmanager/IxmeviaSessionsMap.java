/*
 * Stores sessions under generated GUID ids and links child sessions to their parents in both
 * directions. A parent id maps to the set of its children's infos, each tagged with the page the
 * parent showed when the child was registered, and each child id maps back to its parent id. All
 * three maps are concurrent, while each child set is a plain HashSet. Removal refuses a parent
 * that still has children, so closeSession walks the tree depth first and closes leaves before
 * their parents. Idle sweeps close sessions whose last access plus the time frame lies in the
 * past. destroy clears user scope data and closes every session, on the executor when one was
 * given.
 */
package com.ixmevia.web.sessionmanager;

import com.ixmevia.interactions.composer.IPage;
import com.ixmevia.interactions.foundation.GUID;
import com.ixmevia.interactions.foundation.exception.InvalidArgumentException;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.portal.IActionContext;
import com.ixmevia.interactions.portal.IActionHandler;
import com.ixmevia.interactions.portal.IActionResult;
import com.ixmevia.interactions.portal.PortalException;
import com.ixmevia.web.IIxmeviaSession;
import com.ixmevia.web.api.exception.UnknownSessionException;
import com.ixmevia.web.executor.IWorkUnit;
import com.ixmevia.web.executor.IWorkUnitExecutor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.util.Assert;

/**
 * Keeps track of current sessions and alows for managing existing
 * sessions.
 */
public class IxmeviaSessionsMap implements IIxmeviaSessionsMap, Serializable, DisposableBean {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = LoggerFactory.getLogger(IxmeviaSessionsMap.class);
	/**
	 * Primary store, keyed by the id this class generates and writes into the session; the other
	 * maps refer to sessions by these keys.
	 */
	private final Map<String, IIxmeviaSession> sessionsById = new ConcurrentHashMap<String, IIxmeviaSession>();
	/**
	 * Maps a parent id to the infos of its registered children; an entry whose set has become
	 * empty stays until the parent itself is removed.
	 */
	private final Map<String, Set<ChildSessionInfo>> sessionsByParent = new ConcurrentHashMap<String, Set<ChildSessionInfo>>();
	/**
	 * Reverse link from child id to parent id; any id present here counts as a sub session and is
	 * left out of getMainSessionIds.
	 */
	private final Map<String, String> parentByChild = new ConcurrentHashMap<String, String>();
	/**
	 * May be null, in which case destroy closes sessions on the calling thread.
	 */
	private final IWorkUnitExecutor executor;

	/** Creates an unthreaded sessions map. */
	public IxmeviaSessionsMap() {
		this(null);
	}

	/**
	 * Creates a sessions map and use the supplied executor to clean up
	 * sessions.
	 * 
	 * @param executor  Executor to be used for destroying portal sessions.
	 */
	public IxmeviaSessionsMap(IWorkUnitExecutor executor) {
		super();
		this.executor = executor;
	}

	/** {@inheritDoc} */
	public void addSession(IIxmeviaSession ixmeviaSession) {
		addSession(GUID.generate().getValue(), ixmeviaSession);
	}

	/** {@inheritDoc} */
	public void addChildSession(String parentSessionId, IIxmeviaSession session) {
		// The child must be in sessionsById before registration, because registerChildSession
		// looks up both sessions there.
		addSession(GUID.generate().getValue(), session);
		registerChildSession(parentSessionId, session.getSessionId());
	}

	private void registerChildSession(String parent, String child) {

		// The set is created lazily when a parent gets its first child.
		if (!sessionsByParent.containsKey(parent)) {
			sessionsByParent.put(parent, new HashSet<ChildSessionInfo>());
		}

		// The parent must already be stored and have a current page, because that page name is
		// recorded in the child's info and later filters getChildSessions(id, pageName).
		IIxmeviaSession parentSession = sessionsById.get(parent);
		IIxmeviaSession childSession = sessionsById.get(child);

		ChildSessionInfo childInfo = new ChildSessionInfo(child, childSession.getName(), parentSession.getCurrentPage()
				.getName());
		sessionsByParent.get(parent).add(childInfo);

		parentByChild.put(child, parent);
	}

	/** {@inheritDoc} */
	public boolean hasSession(String sessionId) {
		return sessionsById.containsKey(sessionId);
	}

	private void addSession(String sessionid, IIxmeviaSession ixmeviaSession) {
		// Stored before the id is written into the session, so the session object ends up holding
		// the key it is stored under.
		sessionsById.put(sessionid, ixmeviaSession);
		ixmeviaSession.setSessionId(sessionid);
	}

	/** {@inheritDoc} */
	public void removeSession(String sessionId) throws UnknownSessionException {
		if (!sessionsById.containsKey(sessionId)) {
			throw new UnknownSessionException(sessionId);
		}

		// A session with live children is refused before anything is removed, so it stays findable
		// and linked.
		if (sessionsByParent.containsKey(sessionId)) {
			if (!sessionsByParent.get(sessionId).isEmpty()) {
				throw new InvalidArgumentException(StringUtil.insertParameters("Session '{0}' still has {1} live child session(s)", new String[] {
					sessionId, String.valueOf(sessionsByParent.get(sessionId).size()) }));
			}
			sessionsByParent.remove(sessionId);
		}
		// Only reached when the session has no children; its own entry is dropped first, then its
		// link as a child.
		sessionsById.remove(sessionId);

		// Now remove session as child of its parent, if necessary
		if (parentByChild.containsKey(sessionId)) {
			String parent = parentByChild.get(sessionId);

			// The parent's set holds infos, not ids, so the matching entry is found by comparing
			// each info's session id.
			for (Iterator<ChildSessionInfo> i = sessionsByParent.get(parent).iterator(); i.hasNext();) {
				if (i.next().getSessionId().equals(sessionId)) {
					i.remove();
				}
			}

			parentByChild.remove(sessionId);
		}

	}

	/**
	 * {@inheritDoc}
	 * 
	 * Child sessions are closed before their parent.
	 */
	public void closeSession(String ixmeviaSessionId) throws UnknownSessionException {

		if (!sessionsById.containsKey(ixmeviaSessionId)) {
			throw new UnknownSessionException(ixmeviaSessionId);
		}

		// Depth-first walk in which a session is popped and closed only once it has no children
		// left, because removeSession rejects a parent with live children. Example: for A with
		// children B and C, A stays on the stack while B and C are pushed. C and B are closed as
		// leaves, then A is childless on the next peek and is closed.
		LinkedList<IIxmeviaSession> stack = new LinkedList<IIxmeviaSession>();
		stack.push(sessionsById.get(ixmeviaSessionId));

		while (!stack.isEmpty()) {

			IIxmeviaSession current = stack.peek();
			// Children are re-read on every peek, so once all of them are removed the parent's set
			// is empty and the parent counts as a leaf.
			List<IIxmeviaSession> children = getChildSessions(current.getSessionId());

			if (children.isEmpty()) {

				if (LOG.isDebugEnabled()) {
					LOG.debug("Closing session " + current.getSessionId());
				}

				stack.pop();
				// Removed from the maps before close is called, so the session can no longer be
				// found while it closes.
				removeSession(current.getSessionId());
				current.close();

			} else {
				// Traverse children
				for (IIxmeviaSession child : children) {
					stack.push(child);
				}
			}

		}
	}

	public void cleanIdleSessions(final int timeFrame) {

		// ConcurrentHashMap lets entries be removed while its key set is iterated, which happens
		// here when closeSession drops a session together with its children.
		for (String sessionId : sessionsById.keySet()) {
			// Failures are caught per session, so a session that cannot be closed does not stop
			// the rest of the sweep.
			try {
				if (isIdle(sessionId, timeFrame)) {
					closeSession(sessionId);
					if (LOG.isDebugEnabled()) {
						LOG.warn("Idle session with id = " + sessionId + " was cleaned.");
					}
				}
			} catch (Exception e) {
				if (LOG.isDebugEnabled()) {
					LOG.warn("Idle session for id = " + sessionId + " could not be cleaned.", e.getCause());

				}
			}
		}
	}

	private boolean isIdle(String sessionId, int timeFrame) {

		// A session closed earlier in the same sweep, for example as a child of an idle parent,
		// may no longer be stored.
		if (sessionsById.get(sessionId) == null) {
			return false;
		}

		// A time frame of zero or less comes from an HTTP session that never expires: nothing is idle.
		if (timeFrame <= 0) {
			return false;
		}

		IIxmeviaSession session = sessionsById.get(sessionId);
		// Example: a last access at 10,000 ms with a time frame of 5,000 ms makes the session idle
		// once the clock passes 15,000 ms.
		if (session.getAccessTime().getTime() + timeFrame < new Date().getTime()) {
			return true;
		} else {
			return false;
		}
	}

	/** {@inheritDoc} */
	public IIxmeviaSession getSession(String ixmeviaSessionId) throws UnknownSessionException {
		if (!sessionsById.containsKey(ixmeviaSessionId)) {
			throw new UnknownSessionException(ixmeviaSessionId);
		}
		IIxmeviaSession session = sessionsById.get(ixmeviaSessionId);
		// Refreshing the access time here keeps a session that is in use from being found idle by
		// cleanIdleSessions.
		session.notifyAccess();
		return session;
	}

	/** {@inheritDoc} */
	public List<String> getAvailableSessionIds() {
		// A new list, so callers can iterate it while sessions are added or removed.
		return new ArrayList<String>(sessionsById.keySet());
	}

	/**
	 * {@inheritDoc}
	 * <br/><br/>
	 * Sub sessions are not returned.
	 */
	public List<String> getMainSessionIds() {
		ArrayList<String> result = new ArrayList<String>();

		for (String id : sessionsById.keySet()) {
			if (parentByChild.containsKey(id)) {
				continue;
			} else {
				result.add(id);
			}

		}

		return result;
	}

	/** {@inheritDoc} */
	public void updateSession(IIxmeviaSession ixmeviaSession) {
		// The session is matched by the id it already carries. Replacing the object under that id
		// leaves its parent and child links, which are keyed by id, untouched.
		Assert.notNull(ixmeviaSession.getSessionId(), "Cannot update an session without an sessionId");
		if (!sessionsById.containsKey(ixmeviaSession.getSessionId())) {
			throw new UnknownSessionException(ixmeviaSession.getSessionId());
		} else {
			sessionsById.put(ixmeviaSession.getSessionId(), ixmeviaSession);
		}
	}

	/**
	 * destroys all the IxmeviaSessions <br>
	 * will be called by the Spring Context destroy.
	 * 
	 * @throws Exception Throws any exception
	 */
	public void destroy() throws Exception {
		LOG.debug("Cleaning up ixmevia sessions for httpSession");
		// The thread's context class loader is set to null while sessions are cleaned up, and is
		// put back after the loop.
		final ClassLoader originalClassLoader = disableThreadContextClassLoader();
		for (String sessionId : sessionsById.keySet()) {
			try {
				final IIxmeviaSession ixmeviaSession = sessionsById.get(sessionId);
				// User scope attributes are cleared on this thread before the close, which with an
				// executor runs later on another thread.
				deleteUserScopeData(ixmeviaSession);
				if (executor != null) {
					executor.submit(new IWorkUnit() {

						public void execute() {
							ixmeviaSession.close();
						}
					});
				} else {
					ixmeviaSession.close();
				}
			} catch (Exception e) {
				LOG.error("While unbinding session", e);
			}
		}
		// Cleared after the loop, so sessions handed to the executor can no longer be reached
		// through this map when they close.
		sessionsById.clear();
		restoreThreadContextClassLoader(originalClassLoader);
	}

	/** {@inheritDoc} */
	public List<IIxmeviaSession> getChildSessions(String sessionId) {

		ArrayList<IIxmeviaSession> result = new ArrayList<IIxmeviaSession>();

		if (!sessionsByParent.containsKey(sessionId)) {
			return result;
		}

		// Returns direct children only, in HashSet order, whatever page they were created on.
		for (ChildSessionInfo child : sessionsByParent.get(sessionId)) {
			result.add(sessionsById.get(child.getSessionId()));
		}

		return result;
	}

	/** {@inheritDoc} */
	public List<IIxmeviaSession> getChildSessions(String sessionId, String pageName) {

		ArrayList<IIxmeviaSession> result = new ArrayList<IIxmeviaSession>();

		if (!sessionsByParent.containsKey(sessionId)) {
			return result;
		}

		for (ChildSessionInfo child : sessionsByParent.get(sessionId)) {
			// Keeps only children registered while the parent showed pageName. Their own
			// descendants are then added, each level filtered by that child's current page rather
			// than by pageName.
			if (child.createdOnPage(pageName)) {

				IIxmeviaSession childSession = sessionsById.get(child.getSessionId());

				result.add(childSession);

				// The circularity check guards the recursion into the child's subtree; a child
				// whose current page is null contributes only itself.
				if (!isSessionCircularDependent(sessionId, childSession.getSessionId(), pageName)) {
					IPage childPage = childSession.getCurrentPage();
					if (childPage == null) {
						continue;
					}
					result.addAll(getChildSessions(childSession.getSessionId(), childPage.getName()));
				}

			}
		}

		return result;
	}

	/**
	 * Tests whether the sessions parents have a session of this sub session tree.
	 * The method also tests if the sub session tree is asking for the current page.
	 * 
	 * @param sessionId Id of the parent session. 
	 * @param childSessionId Id of the sessionn, which has to be checked, if its parents have it as sub session.
	 * @param pageName Page name of the session.
	 * @return <code>true</code> if there is a circular dependence. <code>false</code> otherwise.
	 */
	public boolean isSessionCircularDependent(String sessionId, String childSessionId, String pageName) {
		// Looks for sessionId among the children that childSessionId created on pageName,
		// descending through those children recursively.
		List<IIxmeviaSession> childSessions = getChildSessions(childSessionId, pageName);

		for (IIxmeviaSession iIxmeviaSession : childSessions) {
			if (iIxmeviaSession.getSessionId().equals(sessionId)) {
				return true;
			}
		}

		for (IIxmeviaSession iIxmeviaSession : childSessions) {
			return isSessionCircularDependent(sessionId, iIxmeviaSession.getSessionId(), pageName);
		}

		return false;
	}

	/**
	 * Clears all attributes of the user scope of the given session.
	 * @param ixmeviaSession session to delete the user scope data
	 */
	private void deleteUserScopeData(IIxmeviaSession ixmeviaSession) {
		// The handler declares itself read only, clears every attribute name the user scope
		// reports and returns no result.
		ixmeviaSession.executeInlineAction(new IActionHandler() {

			public boolean isReadOnly() {
				return true;
			}

			public IActionResult handle(IActionContext context) throws PortalException, Exception {
				for (String attribute : context.getUserScope().getAttributeNames()) {
					context.getUserScope().clearAttribute(attribute);
				}
				return null;
			}
		}, null);
	}

	/**
	 * Returns the previous loader so the caller can restore it with
	 * restoreThreadContextClassLoader.
	 */
	private ClassLoader disableThreadContextClassLoader() {
		ClassLoader originalClassLoader = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(null);
		return originalClassLoader;
	}

	private void restoreThreadContextClassLoader(ClassLoader originalClassLoader) {
		Thread.currentThread().setContextClassLoader(originalClassLoader);
	}

	/**
	 * Records a child's id and name together with the page its parent showed at registration. It
	 * defines no equals or hashCode, so each instance is distinct in the parent's set.
	 */
	private static class ChildSessionInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		private final String childSessionId;

		private final String childSessionName;

		private final String parentPageName;

		public ChildSessionInfo(String childSessionId, String childSessionName, String parentPageName) {
			super();
			this.childSessionId = childSessionId;
			this.childSessionName = childSessionName;
			this.parentPageName = parentPageName;
		}

		public String getSessionId() {
			return childSessionId;
		}

		/**
		 * Exact, case-sensitive match against the page name recorded at registration.
		 */
		public boolean createdOnPage(String pageName) {
			return parentPageName.equals(pageName);
		}

		@Override
		public String toString() {
			return childSessionId + ":" + childSessionName + ":" + parentPageName;
		}

	}

}
