/*
 * Holds at most one session at a time: adding a session closes the one held before and gives the
 * new one a fresh GUID id. Lookup, removal and closing first check that a session is held. Removal
 * and closing also require its id to match, ignoring case, while getSession returns the held
 * session for any id. Child sessions are not kept, so child lookups are empty and the main ids
 * equal the available ids.
 */
package com.ixmevia.web.sessionmanager;

import com.ixmevia.interactions.foundation.GUID;
import com.ixmevia.web.IIxmeviaSession;
import com.ixmevia.web.api.exception.UnknownSessionException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;

/**
 * Manages only one session per time.
 */
public class SingleSessionManager implements IIxmeviaSessionsMap, Serializable, DisposableBean {

	private static final Logger LOG = LoggerFactory.getLogger(SingleSessionManager.class);

	/**
	 * Null when no session is held; methods that read the session's id check this first.
	 */
	private IIxmeviaSession singleSession;

	public boolean hasSession(String ixmeviaSessionId) {
		// Unlike removeSession and closeSession, this id match is case sensitive.
		return singleSession != null && singleSession.getSessionId().equals(ixmeviaSessionId);
	}

	public void addSession(IIxmeviaSession ixmeviaSession) {
		if (singleSession != null) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Closing previous session id='" + singleSession.getSessionId() + "'");
			}
			// The previous session is closed, not just dropped, before the new one takes its
			// place.
			singleSession.close();
		}
		singleSession = ixmeviaSession;
		singleSession.setSessionId(GUID.generate().getValue());
	}

	public IIxmeviaSession getSession(String ixmeviaSessionId) throws UnknownSessionException {
		if (singleSession == null) {
			throw new UnknownSessionException(ixmeviaSessionId);
		}
		return singleSession;
	}

	public void updateSession(IIxmeviaSession ixmeviaSession) {
		// Replaces the held session as it is, without comparing ids or requiring a session to be
		// held.
		singleSession = ixmeviaSession;
	}
	
	public void removeSession(String ixmeviaSessionId) throws UnknownSessionException {
		if (singleSession == null) {
			throw new UnknownSessionException(ixmeviaSessionId);
		}

		if (!singleSession.getSessionId().equalsIgnoreCase(ixmeviaSessionId)) {
			throw new UnknownSessionException(ixmeviaSessionId);
		}

		singleSession = null;
	}

	public void closeSession(String ixmeviaSessionId) throws UnknownSessionException {
		if (singleSession == null) {
			throw new UnknownSessionException(ixmeviaSessionId);
		}

		if (!singleSession.getSessionId().equalsIgnoreCase(ixmeviaSessionId)) {
			throw new UnknownSessionException(ixmeviaSessionId);
		}

		// Kept in a local because removeSession nulls the field before close is called.
		IIxmeviaSession session = singleSession;
		removeSession(ixmeviaSessionId);
		session.close();
	}

	public void cleanIdleSessions(int timeFrame) {
		if (singleSession != null) {
			IIxmeviaSession session = singleSession; 
			try {
				// Example: an access at 10,000 ms with a time frame of 5,000 ms closes the session
				// once the clock passes 15,000 ms; a time frame of 0 or less gets no special
				// handling here.
				if (session.getAccessTime().getTime() + timeFrame < new Date().getTime()) {
					// The field is cleared before close, so the session is gone from this manager
					// even if close throws.
					singleSession = null;
					String sessionId = session.getSessionId();
					session.close();
					if (LOG.isDebugEnabled()) {
						LOG.warn("Idle session with id = " + sessionId + " was cleaned.");
					}
				}
			} catch (Exception e) {
				if (LOG.isDebugEnabled()) {
					String sessionId = session.getSessionId();
					LOG.warn("Idle session for id = " + sessionId + " could not be cleaned.", e.getCause());
				}
			}
		}
	}

	public List<String> getAvailableSessionIds() {
		// Holds zero ids or the one held session's id.
		ArrayList<String> result = new ArrayList<String>(1);
		if (singleSession != null) {
			result.add(singleSession.getSessionId());
		}
		return result;
	}

	/**
	 * destroys portal session<br>
	 * will be called by the Spring Context destroy.
	 * 
	 * @throws Exception Throws any exception
	 */
	public void destroy() throws Exception {
		if (singleSession != null) {
			LOG.debug("Cleaning up ixmevia session for httpSession");
			singleSession.close();
		}
	}


	/**
	 * This method is not supported for <code>SingleSessionManager</code>
	 */
	public void addChildSession(String parentSessionId, IIxmeviaSession ixmeviaSession) {
		throw new UnsupportedOperationException("Method not supported");
	}


	/** {@inheritDoc} */
	public List<String> getMainSessionIds() {
		return getAvailableSessionIds();
	}

	
	/** Not supported in <code>SingleSessionManager</code> */
	public List<IIxmeviaSession> getChildSessions(String sessionId) {
		return new ArrayList<IIxmeviaSession>();
	}

	/** Not supported in <code>SingleSessionManager</code> */
	public List<IIxmeviaSession> getChildSessions(String sessionId, String pageName) {
		return getChildSessions(sessionId);
	}
}
