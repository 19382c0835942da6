/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity;

/** Sets connection settings that are still empty; each call returns the filler for chaining. */
public interface IHttpConnectionFiller {

    IHttpConnectionFiller url(String url);

    IHttpConnectionFiller username(String username);

    IHttpConnectionFiller password(String password);

    IHttpConnectionFiller domain(String domain);

    IHttpConnectionFiller timeout(int timeout);
}
