package com.cydelia;

import android.content.Context;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Builds the cells of a month grid and remembers which month is shown. The grid starts on Sunday
 * and always has 6 weeks (42 cells); days of the neighbouring months fill the first and last row.
 */
public class CalendarTool {
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /** Shown month: x = year, y = month 1 to 12. Starts at the current month. */
    private final Point mShown = new Point();

    public CalendarTool(Context context) {
        Calendar now = Calendar.getInstance();
        mShown.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
    }

    /** The month last built by getDateEntityList (or the current month before that). */
    public Point getNowCalendar() {
        return new Point(mShown);
    }

    /** A new list of the 42 cells of the given month (1 to 12), which becomes the shown month. */
    public List<DateEntity> getDateEntityList(int year, int month) {
        mShown.set(year, month);
        Calendar today = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        c.add(Calendar.DAY_OF_MONTH, 1 - c.get(Calendar.DAY_OF_WEEK));
        List<DateEntity> list = new ArrayList<>();
        for (int i = 0; i < 42; i++) {
            DateEntity e = new DateEntity();
            e.year = c.get(Calendar.YEAR);
            e.month = c.get(Calendar.MONTH) + 1;
            e.day = c.get(Calendar.DAY_OF_MONTH);
            e.weekDay = WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
            e.isSelfMonthDate = e.month == month;
            e.isNowDate = e.year == today.get(Calendar.YEAR) && c.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
            list.add(e);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }
}
