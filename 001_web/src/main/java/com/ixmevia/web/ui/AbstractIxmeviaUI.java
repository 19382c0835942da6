/*
 * Holds the list of themes that a UI implementation reports through getThemes.
 */
package com.ixmevia.web.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbstractIxmeviaUI implements IIxmeviaUI
{
    private final List<String> themes;

    public AbstractIxmeviaUI(String... themes)
    {
        // Null varargs give an empty list; otherwise a fixed-size list backed by the passed array.
        this.themes = themes == null ? new ArrayList<String>() : Arrays.asList(themes);
    }

    public List<String> getThemes()
    {
        return themes;
    }
}
