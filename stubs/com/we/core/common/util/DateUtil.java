// Stand-in for the platform core library's date formatting.
package com.we.core.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String Date2String(Date date) {
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
