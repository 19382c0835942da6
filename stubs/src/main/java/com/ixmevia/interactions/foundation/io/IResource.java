/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.io;

import java.io.IOException;
import java.io.InputStream;

public interface IResource {

    InputStream asInputStream() throws IOException;
}
