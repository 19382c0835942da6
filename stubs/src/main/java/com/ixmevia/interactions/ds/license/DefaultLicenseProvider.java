/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.ds.license;

import com.ixmevia.interactions.foundation.ILicenseProvider;
import com.ixmevia.interactions.foundation.LicenseKey;
import com.ixmevia.interactions.foundation.exception.AppException;

/**
 * The licence provider used when no other one is configured. It holds no licence key.
 */
public class DefaultLicenseProvider implements ILicenseProvider {

    public boolean hasLicenseKey() {
        return false;
    }

    public LicenseKey getLicenseKey() throws AppException {
        throw new AppException("No licence key available");
    }
}
