/*
 * Splits a payment result string on semicolons and fills three fields from it.
 */
package com.taltanix.daijia.consumer.nanhangyueche.utils;

/**
 * 支付宝支付结果，形如 resultStatus={9000};memo={…};result={…}
 */
public class Result {
    public String resultStatus;
    public String memo;
    public String result;

    public Result(String rawResult) {
        // A null input leaves every field null.
        if (rawResult == null) {
            return;
        }
        // resultStatus is tested before result because both start with "result"; in the reverse
        // order, the status would land in result.
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part);
            } else if (part.startsWith("memo")) {
                memo = value(part);
            } else if (part.startsWith("result")) {
                result = value(part);
            }
        }
    }

    /**
     * Takes the text between the first "={" and the last "}": "memo={ok}" gives "ok".
     */
    private static String value(String part) {
        return part.substring(part.indexOf("={") + 2, part.lastIndexOf("}"));
    }
}
