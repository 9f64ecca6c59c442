/*
 * Walks a circle member through the circle settings screen; each action starts from the same
 * SettingActivity. Circle info and the member list open as separate screens and are checked once
 * their data arrives. Reporting is tried twice, so the second attempt must produce the
 * already-reported toast. Quitting goes through a confirm dialog and must reset the stored role.
 * At the end the role is set back to the value given at the start.
 */
package com.example.waterfertilizer.crcle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.CircleHost;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.setting.LookCrclrUserActivity;
import com.example.waterfertilizer.setting.LookCtcleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 36: a member's circle settings: the circle's info and members, reporting it (once), quitting it. */
@RunWith(AppTestRunner.class)
public class SettingActivityTest {

    @Test
    public void showsInfoAndMembersReportsAndQuits() throws Exception {
        CircleHost.role(1, 1, 3);
        AllCircleActivity circle = CircleHost.open(CircleHost.circleTab("openid-zhang"), "果树种植交流圈");
        circle.findViewById(R.id.setting).performClick();
        SettingActivity settings = AppHost.follow(circle);

        settings.findViewById(R.id.look_circle_info).performClick();
        LookCtcleActivity info = AppHost.follow(settings);
        // The owner name is filled in after a request, so it is polled first; the circle name is
        // then read without waiting.
        assertTrue(AppHost.waitFor(() -> "王老师".equals(((TextView) info.findViewById(R.id.crcle_people)).getText().toString())));
        assertEquals("果树种植交流圈", ((TextView) info.findViewById(R.id.crcle_name)).getText().toString());

        settings.findViewById(R.id.look_crcle_user).performClick();
        LookCrclrUserActivity members = AppHost.follow(settings);
        assertTrue(AppHost.waitFor(() -> "王老师".equals(((TextView) members.findViewById(R.id.user_name)).getText().toString())));
        // Besides the name shown in user_name, the member rows must include 张工.
        assertTrue(CircleHost.rowWith((RecyclerView) members.findViewById(R.id.recycler_view), "张工") != null);

        // Clearing circleReports first lets the first report succeed regardless of what earlier
        // tests stored.
        synchronized (AppHost.BACKEND.store()) {
            AppHost.BACKEND.store().table("circleReports").clear();
        }
        settings.findViewById(R.id.reporting_circle).performClick();
        assertTrue(AppHost.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
        // The repeat tap must be refused, because a report now exists in circleReports.
        settings.findViewById(R.id.reporting_circle).performClick();
        assertTrue(AppHost.waitFor(() -> "您已举报过".equals(ShadowToast.getTextOfLatestToast())));

        settings.findViewById(R.id.exit_crcle).performClick();
        // In the quit dialog, btn_cancel_high_close is the control that confirms leaving.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_cancel_high_close).performClick();
        assertTrue(AppHost.waitFor(settings::isFinishing));
        // roleOf(1, 1) must read 0 once the member has left.
        assertEquals(0, CircleHost.roleOf(1, 1));
        // Restores the role set at the start, since the store outlives this test.
        CircleHost.role(1, 1, 3);
    }
}
