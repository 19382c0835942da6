/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer;

import com.ixmevia.interactions.composer.model.TextElement;
import com.ixmevia.interactions.foundation.text.ILanguage;

public interface ITextItem extends IElement {

    TextElement[] getNodes(ILanguage language);

    TextElement[] getNodes(String languageCode);
}
