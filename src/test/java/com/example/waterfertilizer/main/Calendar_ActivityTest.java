/*
 * Checks the activity calendar opened from the More screen. Seeded activities are moved onto
 * chosen days in the stub store, and their startTime values are restored in finally blocks. The
 * first test puts one activity on the current month's last day and another on the 5th. It checks
 * the marker colour of those cells, the absence of a marker on day 1, and what clicking day 1 and
 * the last day lists. The second test finds the nearest earlier month with fewer than 31 days,
 * moves an activity there and pages back to it. The 1000dp height qualifier gives the grid room to
 * lay out all 42 cells, which matters because the cell lookup only sees children that exist.
 */
package com.example.waterfertilizer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;

import com.cydelia.DateEntity;
import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.LearnHost;
import com.example.waterfertilizer.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** Job 26: the activity calendar: red points of the month, the month's and a day's activities. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1000dp")
public class Calendar_ActivityTest {

    @Test
    public void marksDaysAndListsTheirActivities() throws Exception {
        // end is today's month set to its last day, at noon, so the instant sits well inside that
        // day.
        Calendar end = Calendar.getInstance();
        end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        end.set(Calendar.HOUR_OF_DAY, 12);
        // Activities 3 and 2 are moved; their seeded startTime values are saved so the finally
        // block can restore them.
        JsonObject orchard = AppHost.BACKEND.store().find("activities", 3), live = AppHost.BACKEND.store().find("activities", 2);
        long seeded = orchard.get("startTime").getAsLong(), liveSeeded = live.get("startTime").getAsLong();
        Calendar fifth = (Calendar) end.clone();
        fifth.set(Calendar.DAY_OF_MONTH, 5);
        synchronized (AppHost.BACKEND.store()) {
            // startTime is kept in seconds, hence the division of the millisecond value by 1000.
            orchard.addProperty("startTime", end.getTimeInMillis() / 1000); // this month's last day
            live.addProperty("startTime", fifth.getTimeInMillis() / 1000); // a day written with a leading zero
        }
        try {
            AppHost.logIn("openid-zhang");
            More_Activity more = LearnHost.fromHome(R.id.more);
            more.findViewById(R.id.Browse_History).performClick();
            Calendar_Activity calendar = AppHost.follow(more);
            GridView grid = calendar.findViewById(R.id.calendar_gridview);
            // 42 children means the full six-week grid is laid out, and the moved activity's title
            // shows the month list has loaded.
            assertTrue(AppHost.waitFor(() -> grid.getChildCount() == 42 && LearnHost.shows(calendar, "果园观摩日")));
            // In a 30-day month, cell(grid, 30) returns the in-month cell for day 30 and skips any
            // same-numbered day from a neighbouring month.
            View last = cell(grid, end.get(Calendar.DAY_OF_MONTH));
            assertEquals(calendar.getColor(R.color.bottom_font_blue),
                    ((ColorDrawable) last.findViewById(R.id.calendar_tip).getBackground()).getColor());
            assertEquals(calendar.getColor(R.color.bottom_font_blue),
                    ((ColorDrawable) cell(grid, 5).findViewById(R.id.calendar_tip).getBackground()).getColor());
            View first = cell(grid, 1);
            // No activity was moved to day 1, so its tip must not be a blue ColorDrawable; any
            // other background passes.
            assertFalse(first.findViewById(R.id.calendar_tip).getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) first.findViewById(R.id.calendar_tip).getBackground()).getColor() == calendar.getColor(R.color.bottom_font_blue));
            // Clicking a day with no activities must show view_no_data.
            grid.performItemClick(first, grid.indexOfChild(first), 0);
            assertTrue(AppHost.waitFor(() -> calendar.findViewById(R.id.view_no_data).isShown()));
            grid.performItemClick(last, grid.indexOfChild(last), 0);
            assertTrue(AppHost.waitFor(() -> LearnHost.shows(calendar, "果园观摩日")));
        } finally {
            // Later tests share this store, so the seeded times are restored even when an
            // assertion fails.
            synchronized (AppHost.BACKEND.store()) {
                orchard.addProperty("startTime", seeded);
                live.addProperty("startTime", liveSeeded);
            }
        }
    }

    @Test
    public void aShortMonthListsItsOwnActivities() throws Exception {
        Calendar shown = Calendar.getInstance();
        int back = 0;
        do { // back to the nearest month of fewer than 31 days
            // Starting from day 1 keeps each step independent of today's date. For example, from
            // August the loop reaches July, which has 31 days, so it goes on to June and ends with
            // back = 2.
            shown.set(Calendar.DAY_OF_MONTH, 1);
            shown.add(Calendar.MONTH, -1);
            back++;
        } while (shown.getActualMaximum(Calendar.DAY_OF_MONTH) == 31);
        // Day 15 at noon lies inside the month whatever its length.
        shown.set(Calendar.DAY_OF_MONTH, 15);
        shown.set(Calendar.HOUR_OF_DAY, 12);
        JsonObject orchard = AppHost.BACKEND.store().find("activities", 3);
        long seeded = orchard.get("startTime").getAsLong();
        synchronized (AppHost.BACKEND.store()) {
            orchard.addProperty("startTime", shown.getTimeInMillis() / 1000);
        }
        try {
            AppHost.logIn("openid-zhang");
            More_Activity more = LearnHost.fromHome(R.id.more);
            more.findViewById(R.id.Browse_History).performClick();
            Calendar_Activity calendar = AppHost.follow(more);
            // The previous-month arrow is tapped once for each month the loop went back.
            for (int i = 0; i < back; i++) {
                calendar.findViewById(R.id.calendar_bar_iv_previours).performClick();
            }
            assertTrue(AppHost.waitFor(() -> LearnHost.shows(calendar, "果园观摩日")));
        } finally {
            synchronized (AppHost.BACKEND.store()) {
                orchard.addProperty("startTime", seeded);
            }
        }
    }

    /**
     * Returns the grid child for the given day of the displayed month, read from each child's
     * DateEntity tag. isSelfMonthDate excludes neighbouring months' days that share the number. If
     * the day is not found, the test fails with an AssertionError.
     */
    private static View cell(GridView grid, int day) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            DateEntity d = (DateEntity) grid.getChildAt(i).getTag();
            if (d.isSelfMonthDate && d.day == day) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no cell for day " + day);
    }
}
