/*
 * Formatting helpers; each call builds a new formatter, so no formatter instance is shared between
 * threads.
 */
package com.taltanix.daijia.consumer.nanhangyueche.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SysUtil {
    public static String dateFormat(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Example: d2s(3.14159, "0.00") gives "3.14".
     */
    public static String d2s(double d, String pattern) {
        return new DecimalFormat(pattern).format(d);
    }
}
