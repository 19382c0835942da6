package com.ixmevia.web.sessionmanager;

import com.ixmevia.web.IIxmeviaSession;
import com.ixmevia.web.api.exception.UnknownSessionException;

import java.util.List;

/**
 * Keeps track of current sessions and alows for managing existing
 * sessions.
 */
public interface IIxmeviaSessionsMap {

	/**
	 * Adds ixmeviaSession. Generates new sessionId
	 * @param ixmeviaSession
	 * 
	 * @see com.ixmevia.web.IIxmeviaSession#getSessionId()
	 */
	public void addSession(IIxmeviaSession ixmeviaSession);

	/**
	 * Adds ixmeviaSession. Generates new sessionId. The child <code>ixmeviaSession</code> is mapped
	 * to the given parent session.
	 * @param ixmeviaSession
	 * @param parentSessionId
	 * 
	 * @see com.ixmevia.web.IIxmeviaSession#getSessionId()
	 */
	public void addChildSession(String parentSessionId, IIxmeviaSession ixmeviaSession);
	
	/**
	 * Returns true if this map contains a session with this session id.
	 * @param sessionId
	 * @return
	 */
	public boolean hasSession(String sessionId);

	
	/**
	 * <p>
	 * Returns the Session associated to the sessionId. Invoking this method resets the idle counter
	 * for the corresponding session.
	 * </p>
	 * 
	 * @param ixmeviaSessionId The sessionId of the session that is to be returned.
	 * @return The session asked for with the <code>sessionId</code>.
	 * @throws UnknownSessionException When no session is found for the given sessionId.
	 */
	public IIxmeviaSession getSession(String ixmeviaSessionId) throws UnknownSessionException;

	/**
	 * Updates the stored ixmevia session. If the current stored session does not exist an UnknownSessionException is thrown.
	 * @param ixmeviaSession
	 * @throws UnknownSessionException
	 */
	public void updateSession(IIxmeviaSession ixmeviaSession);

	/**
	 * Removes an ixmevia session from this map. A possible parent or child relationship to and from this
	 * session is removed as well.
	 * If the map does not contain a session with ixmeviaSessionId, it will throw an UnknownSessionException.
	 * @param ixmeviaSessionId
	 * @throws UnknownSessionException
	 */
	public void removeSession(String ixmeviaSessionId) throws UnknownSessionException;
	
	/**
	 * Closes ixmevia session in this map. A possible parent or child relationship to and from this
	 * session is removed as well.
	 * @param ixmeviaSessionId otherwise it will throw an UnknownSessionException.
	 * @throws UnknownSessionException
	 */
	public void closeSession(String ixmeviaSessionId) throws UnknownSessionException;
	

	/**
	 * Cleans all sessions which have been idle (i.e. not "touched" in a long time) for a specified amount of time
	 * ("timeFrame"). Invoking this method will cause all sessions of this map to be checked for idleness and, in case
	 * a session is found to be idle longer than allowed, this session is closed and thus automatically removed from
	 * this map.
	 * 
	 * @param timeFrame
	 *            The timeFrame (in milliseconds) allowed to be idle.
	 */
	public void cleanIdleSessions(int timeFrame);

	/**
	 * returns a list of logical session ids.
	 * These ids are for internal use only.
	 * 
	 * @return list of logical session ids. Empty if no session ids available.
	 */
	public List<String> getAvailableSessionIds();

	/**
	 * Returns a list of available main session ids.
	 * 
	 * @return list of main session ids. Empty if no session ids available.
	 */
	public List<String> getMainSessionIds();

	/**
	 * Returns a list of child sessions of the session with specified sesionId.
	 * 
	 * @param sessionId Id of the parent session.
	 * @return list of child sessions. Empty if no child sessions are available.
	 */
	public List<IIxmeviaSession> getChildSessions(String sessionId);

	/**
	 * Returns a list of child sessions of the session with specified sesionId which are created by the specified page.
	 * 
	 * @param sessionId Id of the parent session.
	 * @param pageName Name of the page which created the child sessions.
	 * @return list of child sessions. Empty if no child sessions are available.
	 */
	public List<IIxmeviaSession> getChildSessions(String sessionId, String pageName);

}
