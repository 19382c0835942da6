/*
 * DEVELOPMENT gives applications the DEV mode; PRODUCTION gives PROD.
 */
package com.ixmevia.web.config;

public enum IxmeviaMode {
	PRODUCTION,
	DEVELOPMENT
}
