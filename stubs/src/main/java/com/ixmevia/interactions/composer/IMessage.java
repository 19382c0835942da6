/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer;

import com.ixmevia.interactions.foundation.text.IMultilingualText;

public interface IMessage {

    boolean isError();

    IMultilingualText getText();
}
