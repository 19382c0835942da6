/* Plain stand-in for the DKIM library (de.agitos.dkim), which no registry serves; signing is handed on to net.markenwerk:utils-mail-dkim. */
package de.agitos.dkim;

/** The algorithm a DKIMSigner signs with. */
public final class SigningAlgorithm {

    /**
     * This stub offers only SHA256withRSA, while the agitos library also has SHA1withRSA.
     */
    public static final SigningAlgorithm SHA256withRSA =
            new SigningAlgorithm(net.markenwerk.utils.mail.dkim.SigningAlgorithm.SHA256_WITH_RSA);

    private final net.markenwerk.utils.mail.dkim.SigningAlgorithm delegate;

    private SigningAlgorithm(net.markenwerk.utils.mail.dkim.SigningAlgorithm delegate) {
        this.delegate = delegate;
    }

    net.markenwerk.utils.mail.dkim.SigningAlgorithm getDelegate() {
        return delegate;
    }

    @Override
    public String toString() {
        return delegate.getJavaNotation();
    }
}
