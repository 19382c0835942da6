/*
 * Holds plugin metadata read from a properties set, which is either loaded from the classpath
 * resource named after the artifact with a .plugin suffix or passed in directly. Both constructors
 * keep the raw properties and copy the known keys into fields. The version is parsed through
 * PluginVersion with no build number, so it gets -1. Equality and hashing use only artifact id,
 * group id and version, so two instances that differ in name, description or urls count as equal.
 */
package com.ixmevia.web.plugin;

import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.web.UrlBuilder;

import java.io.Serializable;
import java.util.Properties;

import org.springframework.core.io.ClassPathResource;

public class PluginMetadata implements IPluginMetadata, Serializable {

	private final Properties properties;
	
	private String name;
	private String description;
	private PluginVersion pluginVersion;
	private String groupId;
	private String artifactId;
	private String url;
	private String documentationUrl;
	
	public PluginMetadata(String pluginArtifact) {
		Properties properties = new Properties();
		try {
			// Any failure here, such as a missing resource or a version that cannot be parsed, is
			// rethrown as IllegalStateException.
			properties.load(new ClassPathResource(pluginArtifact+".plugin").getInputStream());
			this.properties = properties;
			readProperties(properties);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot create plugin metadata: "+e.getMessage(), e);
		}
	}

	public PluginMetadata(Properties properties) {
		this.properties = properties;
		readProperties(properties);
	}
	
	private void readProperties(Properties properties) {
		this.name = properties.getProperty("name");
		this.description = properties.getProperty("description");
		// A missing version key passes null, which createVersionFromString cannot handle. For
		// example, 5.7-SNAPSHOT becomes a snapshot with major 5, minor 7 and build number -1.
		this.pluginVersion = PluginVersion.createVersionFromString(properties.getProperty("version"),null);
		this.groupId = properties.getProperty("groupId");
		this.artifactId = properties.getProperty("artifactId");
		this.url = properties.getProperty("url");
		this.documentationUrl = properties.getProperty("documentationUrl");
	}

	public Properties getProperties() {
		return properties;
	}

	@Override
	public String getGroupId() {
		return groupId;
	}
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public PluginVersion getVersion() {
		return pluginVersion;
	}

	@Override
	public String toString() {
		return name+" "+pluginVersion.getString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((artifactId == null) ? 0 : artifactId.hashCode());
		result = prime * result + ((groupId == null) ? 0 : groupId.hashCode());
		result = prime * result
				+ ((pluginVersion == null) ? 0 : pluginVersion.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PluginMetadata other = (PluginMetadata) obj;
		if (artifactId == null) {
			if (other.artifactId != null)
				return false;
		} else if (!artifactId.equals(other.artifactId))
			return false;
		if (groupId == null) {
			if (other.groupId != null)
				return false;
		} else if (!groupId.equals(other.groupId))
			return false;
		if (pluginVersion == null) {
			if (other.pluginVersion != null)
				return false;
		} else if (!pluginVersion.equals(other.pluginVersion))
			return false;
		return true;
	}

	public String getArtifactId() {
		return artifactId;
	}
	
	public String getUrl() {
		return url;
	}
	
	@Override
	public String getDocumentationUrl(UrlBuilder urlBuilder) {
		// An empty or missing documentationUrl falls back to the url the builder creates for
		// doc-resources/<artifactId>/index.html, for example doc-resources/foo/index.html for
		// artifact foo.
		if (StringUtil.notEmpty(documentationUrl)) return documentationUrl;
		else return String.format(urlBuilder.createUrl(String.format("doc-resources/%s/index.html", getArtifactId())));
	}
}
