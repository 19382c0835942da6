/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.logging.java;

import org.slf4j.LoggerFactory;

import com.ixmevia.interactions.foundation.logging.LogFactory;
import com.ixmevia.interactions.foundation.logging.Logger;

public class Slf4jFactory extends LogFactory {

    @Override
    protected Logger createLogger(String name) {
        return new Logger(LoggerFactory.getLogger(name));
    }
}
