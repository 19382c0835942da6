/*
 * Maps a request path to a ServiceId by reading its segments from the end. The last usable segment
 * is the service name, the one before it is a version or a shortcut, and the one before that is
 * the application name. When the application part is missing, the named shortcut or else the
 * default shortcut supplies the application. Otherwise the name and version must exist in the
 * portal engine, whose spelling of the name is the one used.
 */
package com.ixmevia.web.aaas.config;

import com.ixmevia.interactions.foundation.Version;
import com.ixmevia.interactions.foundation.exception.InvalidArgumentException;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.portal.IPortalEngine;
import com.ixmevia.web.IProjectReference;
import com.ixmevia.web.shortcut.IShortcutManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AAASApplicationMapping {
    private final IPortalEngine portalEngine;
    private final IShortcutManager shortcutManager;

    @Autowired
    public AAASApplicationMapping(IShortcutManager shortcutManager, IPortalEngine portalEngine) {
        this.shortcutManager = shortcutManager;
        this.portalEngine = portalEngine;
    }

    public ServiceId getServiceId(HttpServletRequest req) {
        return getServiceId(req.getPathInfo(), req.getParameter("wsdl"), req.getParameter("schema"));
    }

    public ServiceId getServiceId(String request, String wsdlName, String schemaName) {
        // The segments are reversed so the iterator starts at the service name. For
        // "/aaas/myapp/1.0/svc" the reads give svc, then 1.0, then myapp.
        List<String> split = Arrays.asList(StringUtil.split(request, "/"));
        Collections.reverse(split);
        Iterator<String> it = split.iterator();

        String serviceName = next(it);
        String shortCutName = next(it);
        // The second segment serves either as the version or, when no application name precedes
        // it, as a shortcut name.
        String applicationVersion = shortCutName;
        String applicationName = next(it);

        if (serviceName == null) {
            throw new InvalidArgumentException("Unable to extract service name from path '" + request + "'");
        }
        
        // For "/aaas/sc/svc", reading the application hits "aaas" and gives null, so sc is
        // resolved as a shortcut. For "/aaas/svc" the second read is null too, so the default
        // shortcut is used.
        if (applicationName == null || applicationVersion == null) {
            if (shortCutName != null) {
                IProjectReference shortcutRef = shortcutManager.getProjectRequest(shortCutName);
                if (shortcutRef == null) {
                    throw new InvalidArgumentException("Unable to extract shortcut from path '" + request + "', unknown shortcut: " + shortCutName);
                }
    
                return new ServiceId(getIdFor(shortcutRef), serviceName, wsdlName, schemaName);
            }
            IProjectReference defaultShortcutRef = shortcutManager.getDefaultProjectRequest();
            if (defaultShortcutRef != null) {
                return new ServiceId(getIdFor(defaultShortcutRef), serviceName, wsdlName, schemaName);
            }
            
            throw new InvalidArgumentException("Unable to extract application and service name from path '" + request + "'");
        }

        Version version = null;
        // next never returns an empty segment, so charAt(0) is safe here. "1.0" goes through
        // Version.valueOf, while "main" becomes version 0.0 with "main" as its third part.
        if(java.lang.Character.isDigit(applicationVersion.charAt(0))){
            version = Version.valueOf(applicationVersion);
        }else{
            version = new Version(0,0,applicationVersion,null);
        }
        ApplicationID appId = new ApplicationID(applicationName, version);
        String existingName = existingName(appId);
        if (existingName == null) {
            throw new InvalidArgumentException("Unable to extract application from path '" + request + "', unknown application: " + appId);
        }
        
        // The id takes the engine's spelling of the name, which the path may write in another case.
        return new ServiceId(new ApplicationID(existingName, version), serviceName, wsdlName, schemaName);
    }

    /** The engine's name of the application, or null when it has no such application and version. */
    private String existingName(ApplicationID appId) {
        String[] applications = portalEngine.getApplications();
        for (int i = 0; i < applications.length; i++) {
            if (applications[i].equalsIgnoreCase(appId.getName())) {
                Version[] versions = portalEngine.getVersions(applications[i]);
                for (int j = 0; j < versions.length; j++) {
                    if (versions[j].equals(appId.getVersion())) { 
                        return applications[i];
                    }
                }
            }
        }
        return null;
    }

    private String next(Iterator<String> it) {
        return next(it, null);
    }

    /**
     * Skips empty segments, names ending in ".wsdl" and names starting with "aaas.", passing the
     * skipped value on as previous. Reaching "aaas" empties the iterator and returns null, so
     * nothing to the left of it in the path is read. The one exception is when the segment just
     * skipped ended in ".wsdl": then "aaas" itself is returned as a value.
     */
    private String next(Iterator<String> it, String previous) {
        if (!it.hasNext()) {
            return null;
        }
        String result = it.next();
        if (result != null && StringUtil.isEmpty(result)) {
            return next(it, result);
        }
        if (result != null && result.endsWith(".wsdl")) {
            return next(it, result);
        }
        if (result != null && result.startsWith("aaas.")) {
            return next(it, result);
        }
        if ("aaas".equals(result) && (previous == null || !previous.endsWith(".wsdl"))) {
            while (it.hasNext()) {
                it.next();
            }
            return null;
        }
        return result;
    }

    private ApplicationID getIdFor(IProjectReference ref) {
        if (ref == null) {
            return null;
        }
        // When the shortcut's version string gives no Version, the engine's default version for
        // that project is used.
        Version version = Version.valueOf(ref.getVersion());
        if (version == null) {
            version = portalEngine.getDefaultVersion(ref.getProjectName());
        }
        return new ApplicationID(ref.getProjectName(), version);
    }
}
