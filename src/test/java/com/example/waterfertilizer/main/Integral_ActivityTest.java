/*
 * Tests daily sign-in from the Me tab for a user who starts with 5 points and 0 days. Signing in
 * must swap the button for its done state, raise the points to 15 and the days to 1. It must also
 * mark exactly one cell of the shown month on the calendar grid, and that cell must be today. The
 * test then opens the rule page and the points page and checks their texts and the two history
 * entries. The default time zone is switched to GMT for the test and restored in finally.
 */
package com.example.waterfertilizer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cydelia.DateEntity;
import com.dalvelix.Rule_Activity;
import com.example.waterfertilizer.AccountHost;
import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.TimeZone;

/** Job 15: Me → daily sign-in (once a day, marked on the calendar), the rule page and the points list. */
@RunWith(AppTestRunner.class)
public class Integral_ActivityTest {

    @Test
    public void signingInMarksTodayAndAddsPoints() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT")); // the device's zone is the one the app sends (GMT)
        try {
            Integral_Activity sign = AccountHost.open(AccountHost.me(AccountHost.home("openid-wei")), R.id.integral);
            // The points label is filled by request, so the starting value 5 is awaited.
            assertTrue(AppHost.waitFor(() -> text(sign, R.id.integral_nums).equals("5")));
            assertEquals("0天", text(sign, R.id.day_num));
            sign.findViewById(R.id.register_btn).performClick();
            assertTrue(AppHost.waitFor(() -> sign.findViewById(R.id.register_btn_yes).getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, sign.findViewById(R.id.register_btn).getVisibility());
            // 5 + 10 = 15 after one sign-in, matching the rule page's daily amount.
            assertEquals("15", text(sign, R.id.integral_nums));
            assertEquals("1天", text(sign, R.id.day_num));
            GridView calendar = sign.findViewById(R.id.calendar_gridview);
            int marked = 0;
            // getView builds every cell fresh. A cell counts as marked when its tip background is
            // a ColorDrawable and the date belongs to the shown month, so padding days from the
            // neighbouring months are ignored.
            for (int i = 0; i < calendar.getAdapter().getCount(); i++) {
                View day = calendar.getAdapter().getView(i, null, calendar);
                DateEntity date = (DateEntity) day.getTag();
                if (day.findViewById(R.id.calendar_tip).getBackground() instanceof ColorDrawable && date.isSelfMonthDate) {
                    assertTrue(date.isNowDate);
                    marked++;
                }
            }
            assertEquals(1, marked);

            Rule_Activity rule = AccountHost.open(sign, R.id.rule);
            assertTrue(AppHost.waitFor(() -> text(rule, R.id.webview).startsWith("每日签到 +10 积分")));
            Point_balance_Activity points = AccountHost.open(sign, R.id.integral_num);
            // The points page must show 15 in max_num, the total after signing in, and 10 in
            // day_num.
            assertTrue(AppHost.waitFor(() -> text(points, R.id.max_num).equals("15")));
            assertEquals("10", text(points, R.id.day_num));
            // Lets pending work run so the history list is bound before its texts are read in
            // order.
            AppHost.idle();
            assertEquals("[签到, +10, 分享, +5]", AppHost.texts(points.findViewById(R.id.recycler_recruit)).toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Trims the text so surrounding spaces don't affect comparisons; the view must be a TextView
     * or the cast throws.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }
}
