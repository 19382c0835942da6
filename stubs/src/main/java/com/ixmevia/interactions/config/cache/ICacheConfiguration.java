/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.config.cache;

public interface ICacheConfiguration {

    int getCacheTimeout();

    long getMemoryDaoTimeout();
}
