/*
 * Opens a TimeSelector picker in year-month-day mode, with hour and minute scrolling disabled, and
 * writes the chosen value into the given TextView. showDayDate keeps only the first ten characters
 * of the result; showMinuteDate writes the whole string.
 */
package com.example.waterfertilizer.crcle;

import android.content.Context;
import android.widget.TextView;

import com.example.waterfertilizer.view.TimeSelector;

public class DateUtils {
    public static void showDayDate(Context context, TextView textView) {
        TimeSelector timeSelector = new TimeSelector(context, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // Expects at least ten characters in yyyy-MM-dd order, cutting a "yyyy-MM-dd
                // HH:mm" value to its date part; a shorter string throws
                // StringIndexOutOfBoundsException.
                String yyyy_mm_dd = time.substring(0, 10);
                textView.setText(yyyy_mm_dd);
            }
        }, "2023-07-11 00:00", "2050-12-1 17:34");
        timeSelector.setMode(TimeSelector.MODE.YMD);//只显示 年月日
        timeSelector.disScrollUnit(TimeSelector.SCROLLTYPE.HOUR,TimeSelector.SCROLLTYPE.MINUTE);
        timeSelector.show();
    }
    public static void showMinuteDate(Context context, TextView textView) {
        TimeSelector timeSelector = new TimeSelector(context, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // Writes the selector's full string, time part included, unlike showDayDate.
                textView.setText(time);
            }
        }, "2023-07-11 00:00", "2050-12-1 17:34");
        timeSelector.setMode(TimeSelector.MODE.YMD);//只显示 年月日
        timeSelector.disScrollUnit(TimeSelector.SCROLLTYPE.HOUR,TimeSelector.SCROLLTYPE.MINUTE);
        timeSelector.show();
    }

}
