package com.ixmevia.web.ui;

import com.ixmevia.interactions.portal.ApplicationID;

import java.math.BigInteger;
import java.security.SecureRandom;

import javax.portlet.PortletSession;
import javax.servlet.http.HttpSession;

import org.springframework.web.context.request.ServletWebRequest;
import org.springframework.web.context.request.WebRequest;
import org.springframework.web.portlet.context.PortletWebRequest;

/** Pageward is a helpful class to prevent submitting back old pages (CSRF)*/
public final class PageWard {
	private String mWardPassword = null;
	private int mIdentitifer = 0;
	
	private static final String REQUESTKEY = "ward-identifier";
	
	private static final SecureRandom RANDOM = new SecureRandom();
	
	/** acquire pageward for a httpsession/application/session triplet*/
	public static PageWard acquire(HttpSession session, ApplicationID applicationId, String sessionId) {	
		// One ward per application and session id pair, so two applications in one HTTP session
		// keep separate wards.
		String sessionKey = String.format("ward-%s-%s", applicationId.toString(), sessionId);
		PageWard ward = (PageWard) session.getAttribute(sessionKey);
		
		//If no ward is present on the session yet we simply create a new one,
		//acquire should never fail in the workflow
		if(ward == null) {
			ward = new PageWard();
			session.setAttribute(sessionKey, ward);
		}
		
		return ward;
	}
	
	/** acquire pageward for a webrequest/application/session triplet
	 * The webrequest should be a servlet request or a portlet renderer request*/
	public static PageWard acquire(WebRequest request, ApplicationID applicationId, String sessionId) {	
		// Uses the same key format as the HttpSession overload, so both overloads find the same
		// ward.
		String sessionKey = String.format("ward-%s-%s", applicationId.toString(), sessionId);
		PageWard ward = null;
		
		if(request instanceof ServletWebRequest) {
			ServletWebRequest servletRequest = (ServletWebRequest) request;
			HttpSession session = servletRequest.getRequest().getSession();
			ward = (PageWard) session.getAttribute(sessionKey);
			
			//If no ward is present on the session yet we simply create a new one,
			//acquire should never fail in the workflow
			if(ward == null) {
				ward = new PageWard();
				session.setAttribute(sessionKey, ward);
			}
		}
		else if(request instanceof PortletWebRequest) { 
			PortletWebRequest portletRequest = (PortletWebRequest) request;
			PortletSession portletSession = portletRequest.getRequest().getPortletSession();
			
			ward = (PageWard) portletSession.getAttribute(sessionKey);
			
			//See above
			if(ward == null) {
				ward = new PageWard();
				portletSession.setAttribute(sessionKey, ward);
			}
		}
		else {
			// Only servlet and portlet requests carry a session to hold the ward.
			throw new IllegalArgumentException("Unsupported type of webrequest " + request);
		}
		
		return ward;
	}
				
	private PageWard() {
		generateNewWard();
	}
	
	/**Checks whether the ward submitted with the webrequest matches the current ward
	 * @param request
	 * @param idPrefix the optional prefix (may be null) of the key to use for getting the ward from the request 
	 * */
	public boolean isExpectedSubmit(WebRequest request, String idPrefix) {
		String key = REQUESTKEY;
		if(idPrefix != null) {
			key = idPrefix + REQUESTKEY;
		}
		
		String identifier = request.getParameter(key);
		// A missing parameter gives null, which never matches, so such a submit is rejected.
		return mWardPassword.equalsIgnoreCase(identifier);
	}
	
	/** Generates a new ward*/
	public void generateNewWard() {
		// The counter keeps wards distinct within this instance; 130 random bits printed in base
		// 32 give about 26 characters.
		mWardPassword = "ward-" + (++mIdentitifer) + "-" + new BigInteger(130, RANDOM).toString(32);
	}
	
	/**
	 * @return The key that is used in the ui in the request
	 * */
	public String getKey() {
		// Without a prefix this is the parameter name read by isExpectedSubmit.
		return REQUESTKEY;
	}
	
	/** Return the current valid ward*/
	public String getWard() {
		return mWardPassword;
	}
}
