/*
 * Wraps SimpleDateFormat for converting between strings, Dates, Calendars and epoch milliseconds,
 * using the default locale and time zone. It also splits text into fixed-length pieces. Each
 * method builds its own formatter, so no formatter is shared between calls or threads.
 */
package com.example.waterfertilizer.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtil {

    /**
     * On a parse failure the stack trace is printed and the current time is returned, so callers
     * never receive null.
     */
    public static Date strToDate(String format, String dateStr){
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    public static String dateToStr(String format, Date date){
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }


    public static String clanderTodatetime( Calendar c,String  format){
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(c.getTime());
    }

    public static String DateTotime( long l,String  format){
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Passing a long makes SimpleDateFormat treat it as milliseconds since the epoch.
        return sdf.format( l);
    }
    /**
     * Splits content into pieces of maxLength characters, with a shorter last piece. With 10
     * characters and maxLength 4, size is 3, giving [0,4), [4,8) and [8,10). Text shorter than
     * maxLength comes back as one element. maxLength must be positive, or the division throws.
     */
    public static List<String> getListFromContent(String content, int maxLength) {
        List<String> list = new ArrayList<>();
        int length = content.length();

        if (length < maxLength) {
            list.add(content);
        } else {
            int size;
            int length1 = content.length();
            int split = length1/maxLength;
            // Ceiling division: one extra piece is needed when the length is not an exact multiple
            // of maxLength.
            if(length1%maxLength == 0){
                size = split;
            }else {
                size = split + 1;
            }
            String str = "";
            for (int i = 1; i <= size; i++) {

                int start = (i - 1) * maxLength;
                int end = i * maxLength;
                if (i != size) {
                    str = content.substring(start, end);
                } else {
                    str = content.substring(start, length1);
                }
                list.add(str);
            }
        }
        return list;
    }
}
