/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation;

import com.ixmevia.interactions.foundation.exception.AppException;

public interface ILicenseProvider {

    LicenseKey getLicenseKey() throws AppException;

    boolean hasLicenseKey();
}
