/*
 * Spring Security voter that decides only on config attributes starting with a configured prefix.
 * It turns each of the user's granted authorities into permissions through the role permissions
 * provider. Access is granted when any permission equals a prefixed attribute with its prefix
 * removed. Attributes without the prefix are ignored, so the voter abstains when none carry it.
 */
package com.ixmevia.web.security;

import java.util.ArrayList;
import java.util.Collection;

import org.springframework.security.access.AccessDecisionVoter;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;

public class PermissionVoter implements AccessDecisionVoter<Object> {

    private IRolePermissionsProvider rolePermissionsProvider;
    /**
     * Marks the attributes this voter handles and is stripped before they are compared.
     */
    private String prefix;

    public PermissionVoter(IRolePermissionsProvider rolePermissionsProvider, String prefix) {
        this.rolePermissionsProvider = rolePermissionsProvider;
        this.prefix = prefix;
    }

    @Override
    public boolean supports(ConfigAttribute configAttribute) {
        return configAttribute.getAttribute().startsWith(prefix);
    }

    @Override
    public boolean supports(Class<?> clazz) {
        // Voting applies to every kind of secured object; only the attributes decide.
        return true;
    }

    @Override
    public int vote(Authentication authentication, Object object, Collection<ConfigAttribute> attributes) {
        int result = ACCESS_ABSTAIN;
        Collection<String> permissions = extractPermissions(authentication);

        // With no attributes there is nothing to judge, so the voter abstains.
        if (attributes == null || attributes.isEmpty()) {
            return result;
        }

        for (ConfigAttribute attribute : attributes) {
            if (this.supports(attribute)) {
                // Once any prefixed attribute is seen, the vote becomes a denial unless some
                // permission matches. For example, with prefix "PERM_" and attribute
                // "PERM_editCase", a role mapped to "editCase" returns granted, while a role
                // mapped to nothing returns denied.
                result = ACCESS_DENIED;
                String thinAttribute = removePrefix(attribute);

                for (String permission : permissions) {
                    if (permission.equals(thinAttribute)) {
                        return ACCESS_GRANTED;
                    }
                }
            }
        }

        return result;
    }

    /**
     * The attribute contains a prefix which is used for mapping the permissions to the methods
     * so they must be removed from the actual attribute.
     *
     * @param attribute The attribute with a prefix.
     * @return The attributes without a prefix but only with the name.
     */
    private String removePrefix(ConfigAttribute attribute) {
        // Removes the first occurrence of the prefix, so "PERM_editCase" becomes "editCase".
        return attribute.getAttribute().replaceFirst(prefix, "");
    }

    /**
     * Merges the permissions of all roles into one collection and keeps duplicates. A user with no
     * authorities gets an empty collection, which leads to denial on any prefixed attribute.
     */
    private Collection<String> extractPermissions(Authentication authentication) {
        Collection<? extends GrantedAuthority> roles = authentication.getAuthorities();
        Collection<String> permissions = new ArrayList<String>();

        for (GrantedAuthority role : roles) {
            permissions.addAll(rolePermissionsProvider.getRolePermissions(role.getAuthority()));
        }

        return permissions;
    }
}
