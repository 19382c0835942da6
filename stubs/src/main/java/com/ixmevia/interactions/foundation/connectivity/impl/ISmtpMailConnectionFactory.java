/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity.impl;

import com.ixmevia.interactions.foundation.connectivity.IMailConnection;

public interface ISmtpMailConnectionFactory {

    IMailConnection createConnection(String name, String smtpHost, String smtpUser, String smtpPassword);

    IMailConnection createConnection(String name, String smtpHost, int smtpPort, String smtpUser, String smtpPassword,
            boolean useTLS);
}
