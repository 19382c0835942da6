/*
 * Picks the mail configuration for a domain by looking for a property "mail.<alias>" whose value
 * is that domain name. If one exists it builds a MailConfiguration for that alias, and otherwise
 * it returns a DefaultMailConfiguration.
 */
package com.ixmevia.web.config;

import com.ixmevia.interactions.config.mail.DefaultMailConfiguration;
import com.ixmevia.interactions.config.mail.IMailConfiguration;
import com.ixmevia.web.util.Optional;

import java.util.Iterator;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MailDomainConfigurationFactory {

	private static final Logger LOG = LoggerFactory.getLogger( MailDomainConfigurationFactory.class );
	/**
	 * The single group excludes dots, so DKIM keys such as "mail.acme.dkim.enabled" never match as
	 * alias definitions.
	 */
	private static final Pattern domainDefinitionPattern = Pattern.compile( "^mail\\.([^\\.]+)$" );

	public IMailConfiguration getMailConfiguration( String domain, Properties properties ) {
		Optional<String> domainAlias = searchForDomainAlias( domain, properties );
		if ( domainAlias.hasValue() ) {
			return new MailConfiguration( domainAlias.getValue(), properties );
		} else {
			return new DefaultMailConfiguration();
		}
	}

	private Optional<String> searchForDomainAlias( String domain, Properties properties ) {
		Iterator<Object> it = properties.keySet().iterator();
		while ( it.hasNext() ) {
			String key = ( String ) it.next();
			Matcher definitionMatcher = domainDefinitionPattern.matcher( key );
			if ( definitionMatcher.matches() ) {
				// The first matching key in Properties iteration order wins, so when two aliases
				// name the same domain, which one is picked is not fixed.
				if ( properties.getProperty( key ).equals( domain ) ) {
					return new Optional<String>( definitionMatcher.group( 1 ) );
				}
			}
		}
		if ( LOG.isDebugEnabled() ) {
			LOG.debug( "No alias definition found for domain " + domain + ". DKIM is not enabled for this domain." );
		}
		return new Optional<String>();
	}

}
