/*
 * Collects the DKIM settings of one mail domain alias from a property set and exposes them as
 * typed values, including an RSA private key loaded from disk. The constructor copies the matching
 * entries once into a map keyed by setting name. The getters only read that map, and the key
 * getter reads and parses the key file again on every call.
 */
package com.ixmevia.web.config;

import com.ixmevia.interactions.config.mail.IMailConfiguration;
import com.ixmevia.interactions.foundation.text.StringUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MailConfiguration implements IMailConfiguration {

	/**
	 * Group 1 is the alias and group 2 is the setting name, and neither may contain a dot, so
	 * "mail.acme.dkim.selector" yields alias "acme" and setting "selector".
	 */
	private static final Pattern domainPropertyPattern = Pattern.compile( "^^mail\\.([^.]+)\\.dkim\\.([^.]+)$" );

	private final Map<String, String> dkimProperties = new HashMap<String, String>();

	MailConfiguration( String alias, Properties properties ) {
		Iterator<Object> it = properties.keySet().iterator();

		while ( it.hasNext() ) {
			String key = ( String ) it.next();
			Matcher propertyMatcher = domainPropertyPattern.matcher( key );

			if ( !propertyMatcher.matches() || !propertyMatcher.group( 1 ).equals( alias ) ) {
				continue;
			}

			String value = properties.getProperty( key );
			// Everything from the first # onward is dropped and the rest is trimmed, so "s1 #
			// main" becomes "s1".
			if ( value.contains( "#" ) ) {
				value = value.substring( 0, value.indexOf( "#" ) );
			}

			dkimProperties.put( propertyMatcher.group( 2 ), value.trim() );
		}
	}

	public boolean isDKIMEnabled() {
		// A missing setting parses as false, and so does any value other than "true" in any letter
		// case.
		return Boolean.parseBoolean( dkimProperties.get( "enabled" ) );
	}

	public String getDKIMSelector() {
		return StringUtil.notNull( dkimProperties.get( "selector" ) );
	}

	/**
	 * Expects the file named by privateKeyFile to hold a DER-encoded PKCS#8 RSA key, and reports
	 * read and parse failures as IllegalArgumentException.
	 */
	public PrivateKey getDKIMPrivateKeyFile() {
		String fileLocation = StringUtil.notNull( dkimProperties.get( "privateKeyFile" ) );

		byte[] keyBytes = readDERFileBytes( fileLocation );
		KeyFactory keyFactory;
		try {
			keyFactory = KeyFactory.getInstance( "RSA" );
		} catch ( NoSuchAlgorithmException e ) {
			throw new IllegalArgumentException( "Invalid DKIM configuration", e );
		}
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec( keyBytes );
		try {
			return keyFactory.generatePrivate( keySpec );
		} catch ( InvalidKeySpecException e ) {
			throw new IllegalArgumentException( "Invalid DKIM private key", e );
		}
	}

	private static byte[] readDERFileBytes( String fileLocation ) {
		try {
			File keyFile = new File( fileLocation );
			DataInputStream dis = new DataInputStream( new FileInputStream( keyFile ) );
			byte[] privKeyBytes = new byte[ ( int ) keyFile.length() ];
			dis.read( privKeyBytes );
			dis.close();
			return privKeyBytes;
		} catch ( IOException e ) {
			throw new IllegalArgumentException( "Invalid DKIM private key file", e );
		}

	}
}
