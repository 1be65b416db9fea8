/*
 * Holds a helper that turns the picked day, hour and minute labels into an epoch time in
 * milliseconds.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import java.util.Calendar;

/**
 * 跑腿下单确认
 */
public class PaotuiVerifyActivity extends BaseActivity {

    /**
     * 选择的时间 (如 "明天"、"10点"、"30") 转为毫秒
     */
    public static long getTime(String dayStr, String hourStr, String minStr) {
        Calendar calendar = Calendar.getInstance();
        // "明天" adds one day, "后天" adds two and any other label adds none. For example, ("明天",
        // "10点", "30") gives tomorrow at 10:30:00.000 local time.
        calendar.add(Calendar.DAY_OF_MONTH, "明天".equals(dayStr) ? 1 : "后天".equals(dayStr) ? 2 : 0);
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourStr.replace("点", "")));
        calendar.set(Calendar.MINUTE, Integer.parseInt(minStr));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
