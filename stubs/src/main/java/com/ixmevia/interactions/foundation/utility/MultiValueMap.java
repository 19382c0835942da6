/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.utility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** Names to their values, in the order added (e.g. request headers or arguments). */
public class MultiValueMap extends LinkedHashMap<String, List<String>> {

    private static final long serialVersionUID = 1L;

    public void addValue(String name, String value) {
        List<String> values = get(name);
        if (values == null) {
            values = new ArrayList<String>();
            put(name, values);
        }
        values.add(value);
    }
}
