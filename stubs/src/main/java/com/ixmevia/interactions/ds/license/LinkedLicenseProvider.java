/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.ds.license;

import com.ixmevia.interactions.foundation.ILicenseProvider;
import com.ixmevia.interactions.foundation.LicenseKey;
import com.ixmevia.interactions.foundation.exception.AppException;

/**
 * One link of a chain of licence providers: the key comes from this link's provider if it has
 * one, otherwise from the rest of the chain.
 */
public class LinkedLicenseProvider implements ILicenseProvider {

    private final ILicenseProvider chain;
    private final ILicenseProvider provider;

    public LinkedLicenseProvider(ILicenseProvider chain, ILicenseProvider provider) {
        if (chain == null || provider == null) {
            throw new IllegalArgumentException("chain and provider must not be null");
        }
        this.chain = chain;
        this.provider = provider;
    }

    public boolean hasLicenseKey() {
        return provider.hasLicenseKey() || chain.hasLicenseKey();
    }

    public LicenseKey getLicenseKey() throws AppException {
        if (provider.hasLicenseKey()) {
            return provider.getLicenseKey();
        }
        return chain.getLicenseKey();
    }
}
