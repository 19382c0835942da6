/*
 * Spring component that holds the application's class loader, the plugin hash key and the plugin
 * metadata beans, and derives from them a key for caching web resources. Spring injects the plugin
 * list through setPlugins and supplies the context through setApplicationContext. That call fills
 * in the class loader and hash key and computes the cache key; until it runs, the getters for
 * those three return null.
 */
package com.ixmevia.web.config;

import com.ixmevia.interactions.foundation.FoundationVersion;
import com.ixmevia.web.context.IxmeviaXmlWebApplicationContext;
import com.ixmevia.web.plugin.IPluginMetadata;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Reads plugin metadata.
 */
@Component( "pluginManager" )
public class PluginManager implements ApplicationContextAware {

	private static final Logger LOG = LoggerFactory.getLogger( PluginManager.class );

	private ClassLoader classLoader;

	private String pluginHashKey;

	private String webResourcesCacheKey;

	private final List<IPluginMetadata> plugins = new ArrayList<IPluginMetadata>();

	public void setApplicationContext( final ApplicationContext applicationContext ) throws BeansException {
		this.classLoader = applicationContext.getClassLoader();
		if ( !( applicationContext instanceof IxmeviaXmlWebApplicationContext ) ) {
			LOG.warn( "PluginManager was not created from IxmeviaXmlWebApplicationContext, "
					+ "using dummy implementation" );
			// Outside an IxmeviaXmlWebApplicationContext the hash key is fixed at "0", so the cache
			// key changes only with the foundation version.
			this.pluginHashKey = "0";
		} else {
			this.pluginHashKey = ( ( IxmeviaXmlWebApplicationContext ) applicationContext ).getPluginHashKey();
		}
		calculateCacheKey();
	}

	@SuppressWarnings( { "UnusedDeclaration" } )
	@Autowired( required = false )
	public void setPlugins( List<IPluginMetadata> plugins ) {
		// The injection is optional, so the list may be absent when no plugin beans exist; entries
		// without a version are left out and are not logged.
		if ( plugins == null ) {
			return;
		}

		for ( IPluginMetadata plugin : plugins ) {
			if ( plugin.getVersion() != null ) {
				LOG.info( "Found plugin: " + plugin.getName() + " " + plugin.getVersion().getString() );
				this.plugins.add( plugin );
			}
		}
	}

	public List<IPluginMetadata> getPlugins() {
		// Returns the internal list itself, so callers see later additions and can change it
		// directly.
		return plugins;
	}

	private void calculateCacheKey() {
		// The hash of the foundation version string is written in hex, as two's complement when
		// negative, so a hash of 255 with hash key "0" gives "ff-0".
		this.webResourcesCacheKey =
		        Integer.toHexString( FoundationVersion.VERSION.getString().hashCode() ) + "-" + this.pluginHashKey;
		LOG.info( "pluginManager.webResourcesCacheKey = {}", webResourcesCacheKey );
	}

	public ClassLoader getClassLoader() {
		return this.classLoader;
	}

	public String getPluginHashKey() {
		return pluginHashKey;
	}

	public String getWebResourcesCacheKey() {
		return webResourcesCacheKey;
	}
}
