package com.ixmevia.web.security;

import com.ixmevia.interactions.project.IUserData;

/**
 * Creates a {@link IUserData} user data object for the authenticated user.
 * The user data object holds the roles of the user.
 *
 */
public interface IAuthorisationManager {

	/**
	 * Gets the user data object.
	 * This is based on the role(s) of the authenticated user.
	 *
	 * @return The user data containing all the user data.
	 */
	IUserData getUserData();

	/**
	 * Creates an anonymous user. 
	 */
	void createAnonymousUser();

	/**
	 * Clears the authorisation.
	 * This will remove all the authorisation data of the user.
	 */
	void clearAuthorisation();

	/**
	 * Gets the page url to which the user should be redirected if the user has no access to the requested page.
	 * 
	 * @return The url of the access exception page.
	 */
	String getOnFlowAccessExceptionUrl();
}
