/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.utility;

import java.util.Arrays;

public class HashUtil {

    private HashUtil() {
    }

    /** Null-safe hash code (0 for null), element-wise for arrays; consistent with EqualsUtil.equals. */
    public static int getHashCode(Object value) {
        if (value == null) {
            return 0;
        }
        if (value.getClass().isArray()) {
            return Arrays.deepHashCode(new Object[] { value });
        }
        return value.hashCode();
    }
}
