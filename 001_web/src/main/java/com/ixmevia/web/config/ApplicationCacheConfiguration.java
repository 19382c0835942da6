/*
 * Exposes two cache timeouts, read from the ixmeviaProperties bean through Spring expressions that
 * fall back to a default when the key is missing.
 */
package com.ixmevia.web.config;

import com.ixmevia.interactions.config.cache.ICacheConfiguration;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Simple cache config holder
 */
@Component
public class ApplicationCacheConfiguration implements ICacheConfiguration {

	/**
	 * The fallback is 300 here and -1 for the memory DAO timeout below.
	 */
	@Value("#{ixmeviaProperties['cache.timeout'] ?: 300}")
	private int cacheTimeout;

	@Value("#{ixmeviaProperties['cache.memorydao-timeout'] ?: -1}")
	private long memoryDaoTimeout;

	@Override
	public int getCacheTimeout() {
		return this.cacheTimeout;
	}

	@Override
	public long getMemoryDaoTimeout() {
		return this.memoryDaoTimeout;
	}

}
