/*
 * Converts between strings and Date using a pattern the caller passes, with a new SimpleDateFormat
 * built on each call.
 */
package com.example.waterfertilizer.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * 字符串转时间
     */
    public static Date parse(String dateStr, String pattern) {
        // Empty input, a bad pattern or text that does not parse all return null, so callers must
        // check.
        if (TextUtil.isEmpty(dateStr)) {
            return null;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            return sdf.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 时间转字符串
     */
    public static String format(Date date, String pattern) {
        String result = "";
        // A null date gives an empty string, not null.
        if (date != null) {
            result = new SimpleDateFormat(pattern).format(date);
        }
        return result;
    }
}
