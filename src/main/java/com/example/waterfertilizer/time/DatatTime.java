/*
 * Builds "yyyy-MM-dd" date strings offset from the current day. Each getter moves today's date by
 * the given number of days through DAY_OF_YEAR. test returns daynumber dates, starting with today
 * and stepping back one day at a time; for example, test(3) gives today, yesterday and the day
 * before.
 */
package com.example.waterfertilizer.time;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DatatTime {

    /**
     * A daynumber of 0 or less skips the loop and returns an empty list.
     */
    public static ArrayList<String> test(int daynumber){
        ArrayList<String> pastList = new ArrayList<String>();
        ArrayList<String> fetureList = new ArrayList<String>();
        for (int i = 0; i <daynumber ; i++) {

            pastList.add(getPastDate(i));
            fetureList.add(getFetureDate(i));
        }

        return pastList;

    }

    public static String getPastDate(int past) {
        Calendar calendar= Calendar.getInstance();
        // The lenient Calendar rolls out-of-range days into the next or previous year. January 1
        // with past 1 gives day 0, which becomes December 31 of the year before. The time of day
        // is kept.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - past);
        Date today = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String result = format.format(today);
        Log.e(null, result);


        return result;
    }

    /**
     * 获取未来 第 past 天的日期
     */
    public static String getFetureDate(int past) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + past);
        Date today = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String result = format.format(today);
        Log.e(null, result);
        return result;
    }
}
