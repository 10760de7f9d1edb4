// Stand-in for the platform core library's business exceptions.
package com.we.core.common.util;

public class ExceptionUtil {

    public static RuntimeException bEx(String message) {
        return new RuntimeException(message);
    }
}
