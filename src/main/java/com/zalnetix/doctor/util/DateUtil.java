/*
 * Formats epoch milliseconds with three fixed patterns, all through one private helper.
 */
package com.zalnetix.doctor.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Times are milliseconds since the epoch, shown in the device's time zone. */
public class DateUtil {

    private static String format(String pattern, long time) {
        // A fresh SimpleDateFormat each call means no formatter is shared between threads; it uses
        // the default locale and zone, so 0 in UTC gives 1970-01-01 00:00.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    public static String getDateToString(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String getDateToString2(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    public static String getDateToString4(long time) {
        return format("yyyy-MM-dd", time);
    }
}
