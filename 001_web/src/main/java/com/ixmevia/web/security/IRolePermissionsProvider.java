package com.ixmevia.web.security;

import java.util.List;

/**
 * All the permissions for the roles.
 * This makes it possible to provide the permissions for the users.
 *
 */
public interface IRolePermissionsProvider {

    /**
     * Gets all the permissions of the role.
     * 
     * @param role The role to get the permissions for
     * @return A List containing all the permissions the role has access to.
     */
    List<String> getRolePermissions(String role);
}
