/*
 * Supplies the default upload size limit from the application properties injected under the
 * "ixmeviaProperties" qualifier, read through a PropertiesEncryptor wrapper.
 */
package com.ixmevia.web.components.fileupload.configuration;

import com.ixmevia.web.util.PropertiesEncryptor;

import java.util.Properties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
@SuppressWarnings("restriction")
public final class DefaultFileUploadSettings {
	private final PropertiesEncryptor properties;

	@Autowired
	public DefaultFileUploadSettings(@Qualifier("ixmeviaProperties") Properties properties) {
		this.properties = new PropertiesEncryptor(properties);
	}

	public long getMaxUploadSize() {
		if (properties.hasProperty("fileupload.maxuploadsize")) {
			try {
				return Long.parseLong(properties.getProperty("fileupload.maxuploadsize"));
			} catch (Exception ex) {
				// A missing or unparsable value gives -1; for example, "10485760" yields 10485760,
				// but "10MB" yields -1.
				return -1;
			}
		} else {
			return -1;
		}

	}
}
