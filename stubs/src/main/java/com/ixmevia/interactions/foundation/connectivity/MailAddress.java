/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity;

/** A mail address such as "info@example.com". */
public final class MailAddress {

    private final String address;

    public MailAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    /** The part after the last '@', e.g. "example.com"; "" when there is none. */
    public String getAddressDomain() {
        int at = address == null ? -1 : address.lastIndexOf('@');
        return at < 0 ? "" : address.substring(at + 1);
    }

    @Override
    public String toString() {
        return String.valueOf(address);
    }
}
