package com.ixmevia.web.security;

import com.ixmevia.interactions.portal.model.session.AnonymousUser;
import com.ixmevia.interactions.portal.model.session.UserData;
import com.ixmevia.interactions.project.IUserData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Creates a new UserData object for the spring authenticated Principal.
 * This basically extracts all the GrantedAuthority's and a Name from the Principal found in the spring SecurityContext
 * into a UserData object
 *
 */
public class SpringAuthorisationManager implements IAuthorisationManager {

    private static final String ANONYMOUS_IXMEVIA_USER = "anonymous_ixmevia_user";

    /**
     * Creates an UserData object for the current authenticated Principal.
     * If the given authentication object provides an UserData object as its Principal object this is returned.
     * If the given authentication object does not provide an UserData object as its Principal, a new UserData object is created matching this authentication
     *
     * @return An UserData object with the current authenticated Principal.
     * @see com.ixmevia.interactions.project.IUserData
     */
    @Override
    public IUserData getUserData() {
        // With no authentication, null is returned. A principal that already is an IUserData is
        // returned as is; otherwise a user is built from the authorities.
        Authentication authentication = getAuthentication();
        IUserData userData = null;
        if (authentication == null) {
            return userData;
        } else if (authentication.getPrincipal() == null || !(authentication.getPrincipal() instanceof IUserData)) {
            userData = createUser(authentication);
            return userData;
        } else {
            return (IUserData)authentication.getPrincipal();
        }
    }

    @Override
    public void createAnonymousUser() {
        // Installs a fixed-name authentication that has only the ROLE_IXMEVIA_USER role, replacing
        // any current authentication in this context.
        SecurityContextHolder.getContext().setAuthentication(createIxmeviaUserAuthentication());
    }

    /**
     * Clears the current authorisation by removing the authentication from the Spring SecurityContext.
     */
    @Override
    public void clearAuthorisation() {
        SecurityContextHolder.getContext().setAuthentication(null);
    }

    @Override
    public String getOnFlowAccessExceptionUrl() {
        return "noaccess.html";
    }

    private IUserData createUser(Authentication authentication) {
        Collection<? extends GrantedAuthority> authorities = authentication.getAuthorities();
        List<String> roles = new ArrayList<String>();

        for (GrantedAuthority authority : authorities) {
            roles.add(authority.getAuthority());
        }
        Object o;
        // A non-null name yields named user data, where the name is used as both the id and the
        // display value and the user has no teams. A null name yields an anonymous user that still
        // carries the roles.
        if (authentication.getName() != null) {
            o = new UserData(authentication.getName(), roles.toArray(new String[roles.size()]), new String[0], authentication.getName());
        } else {
            o = new AnonymousUser(roles.toArray(new String[roles.size()]));
        }
        return (IUserData)o;
    }

    private Authentication createIxmeviaUserAuthentication() {
        List<SimpleGrantedAuthority> authorities = new ArrayList<SimpleGrantedAuthority>();
        authorities.add(new SimpleGrantedAuthority("ROLE_IXMEVIA_USER"));

        // The credentials are null. Because authorities are passed, this three-argument token is
        // marked as authenticated.
        UsernamePasswordAuthenticationToken token = new UsernamePasswordAuthenticationToken(ANONYMOUS_IXMEVIA_USER,
                                                                                            null,
                                                                                            authorities);

        return token;
    }

    private Authentication getAuthentication() {
        SecurityContext securityContext = SecurityContextHolder.getContext();
        // The null check guards against a missing context so that the method returns null instead
        // of throwing.
        if (securityContext != null) {
            return securityContext.getAuthentication();
        }
        return null;
    }
}
