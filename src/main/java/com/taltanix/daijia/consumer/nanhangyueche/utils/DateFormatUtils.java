/*
 * Formats epoch milliseconds by delegating to SysUtil.dateFormat.
 */
package com.taltanix.daijia.consumer.nanhangyueche.utils;

public class DateFormatUtils {
    public static String format(long time, String pattern) {
        return SysUtil.dateFormat(time, pattern);
    }
}
