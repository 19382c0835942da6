/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.dao;

import com.ixmevia.interactions.foundation.text.IMultilingualText;

public interface IGenericTaskModel extends ITaskModel {

    void setDisplayName(IMultilingualText displayName);
}
