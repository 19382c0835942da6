/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.project;

import com.ixmevia.interactions.portal.ApplicationID;

/** Identifies a module of an application by the application's id and the module's name. */
public class ModuleID {

    private final ApplicationID applicationId;
    private final String name;

    public ModuleID(ApplicationID applicationId, String name) {
        this.applicationId = applicationId;
        this.name = name;
    }

    public ApplicationID getApplicationId() {
        return applicationId;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        ModuleID other = (ModuleID) obj;
        return same(applicationId, other.applicationId) && same(name, other.name);
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return (applicationId == null ? 0 : applicationId.hashCode()) * 31 + (name == null ? 0 : name.hashCode());
    }

    @Override
    public String toString() {
        return applicationId + "/" + name;
    }
}
