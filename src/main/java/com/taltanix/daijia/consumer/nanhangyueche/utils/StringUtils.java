/*
 * Blank checks that treat null, empty and whitespace-only strings alike, e.g. "  " is blank.
 */
package com.taltanix.daijia.consumer.nanhangyueche.utils;

public class StringUtils {
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
