/*
 * Keeps a map from each role name to its permission names and serves lookups from it. The map is
 * filled when Spring runs this class as a property-based bean factory post-processor. Each
 * property key is taken as a role, and its value as a comma-separated permission list.
 */
package com.ixmevia.web.security;

import com.ixmevia.interactions.foundation.text.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.config.PlaceholderConfigurerSupport;
import org.springframework.util.StringUtils;

public class InMemoryRolePermissionsProvider extends PlaceholderConfigurerSupport implements IRolePermissionsProvider {
    private Map<String, List<String>> permissionsMap;

    /**
     * The given map is used as is, and processProperties writes into it.
     */
    public InMemoryRolePermissionsProvider(Map<String, List<String>> permissionsMap) {
        this.permissionsMap = permissionsMap;
    }

    public InMemoryRolePermissionsProvider() {
        this.permissionsMap = new HashMap<String, List<String>>();
    }

    /**
     * An unknown role gets a new empty list, never null. A known role gets the stored list itself.
     */
    public List<String> getRolePermissions(String role) {
        if (this.permissionsMap.containsKey(role)) {
            return this.permissionsMap.get(role);
        } else {
            return new ArrayList<String>();
        }
    }

    @Override
    protected void processProperties(ConfigurableListableBeanFactory beanFactory, Properties props) throws BeansException {
        // Called during bean factory post-processing with the merged properties, so lookups before
        // that step see only the constructor's map.
        for (Object role : props.keySet()) {
            String roleName = (String)role;
            List<String> permissions = new ArrayList<String>();

            String permissionsStrings = props.getProperty(roleName);
            // A role with an empty value is skipped. It keeps any earlier entry, or else resolves
            // to an empty list on lookup.
            if (!StringUtils.isEmpty(permissionsStrings)) {
                // For example, "readCase,editCase" gives the two permissions "readCase" and
                // "editCase".
                String[] permissionsArray = StringUtil.split(permissionsStrings, ",");

                for (int i = 0; i < permissionsArray.length; i++) {
                    permissions.add(permissionsArray[i]);
                }

                // Replaces any list already stored for this role.
                this.permissionsMap.put(roleName, permissions);
            }
        }
    }
}
