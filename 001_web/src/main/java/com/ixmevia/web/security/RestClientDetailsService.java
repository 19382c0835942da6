/*
 * In-memory OAuth2 client registry set up from properties. When both the client id and the secret
 * are present, it registers exactly one client that is allowed only the password grant.
 */
package com.ixmevia.web.security;

import com.ixmevia.interactions.foundation.text.StringUtil;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.springframework.security.oauth2.provider.BaseClientDetails;
import org.springframework.security.oauth2.provider.InMemoryClientDetailsService;

public class RestClientDetailsService extends InMemoryClientDetailsService {
    public void setProperties(Properties properties) {
        String clientId = properties.getProperty("oauth2.client-id");
        String clientSecret = properties.getProperty("oauth2.secret");

        // If either value is missing or empty, the store is not replaced.
        if (!StringUtil.isEmpty(clientId) && !StringUtil.isEmpty(clientSecret)) {
            BaseClientDetails clientDetails = new BaseClientDetails();
            clientDetails.setClientId(clientId);
            clientDetails.setClientSecret(clientSecret);
            clientDetails.setAuthorizedGrantTypes(Arrays.asList("password"));

            Map<String, BaseClientDetails> clientDetailsStore = new LinkedHashMap<String, BaseClientDetails>();
            clientDetailsStore.put(clientId, clientDetails);
            // Replaces the whole store, so this client becomes the only one registered.
            setClientDetailsStore(clientDetailsStore);
        }
    }
}
