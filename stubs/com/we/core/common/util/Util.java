// Stand-in for the platform core library's general checks.
package com.we.core.common.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class Util {

    /** null, empty text, collection, map or array */
    public static boolean isEmpty(Object value) {
        if (value instanceof CharSequence text) {
            return text.length() == 0;
        }
        if (value instanceof Collection<?> collection) {
            return collection.isEmpty();
        }
        if (value instanceof Map<?, ?> map) {
            return map.isEmpty();
        }
        return value == null || value.getClass().isArray() && Array.getLength(value) == 0;
    }
}
