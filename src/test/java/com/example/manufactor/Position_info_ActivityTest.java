/*
 * Follows a member from a company page (given "openid-zhang", "肥料" and 0) through its "more"
 * button to the list of its positions. The member signs up for one position, and the test expects
 * the success toast and the position page to close. Reopening that position must show it as
 * already signed up. A second position, whose exam has started, must show the timeout text and
 * hide the sign-up button.
 */
package com.example.manufactor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.CompanyHost;
import com.example.waterfertilizer.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Job 40: a member signs up for a position of the company; "already signed up" after; none once the exam started. */
@RunWith(AppTestRunner.class)
public class Position_info_ActivityTest {
    @Rule
    public CompanyHost.Restore restore = new CompanyHost.Restore();

    @Test
    public void signsUpOnceAndNotAfterTheExamStarted() throws Exception {
        Activity company = CompanyHost.company("openid-zhang", "肥料", 0);
        company.findViewById(R.id.more).performClick();
        Activity positions = AppHost.follow(company);

        CompanyHost.click(positions, "滴灌施肥专员");
        Activity position = AppHost.follow(positions);
        assertTrue(CompanyHost.shows(position, "线上考核"));
        CompanyHost.click(position, "立即报名");
        // Polled rather than read once, because the toast appears only after the sign-up call
        // answers.
        assertTrue(AppHost.waitFor(() -> "报名成功了".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(position.isFinishing());

        // Reopening the same row from the still-open list checks that the sign-up was kept rather
        // than only shown once.
        CompanyHost.click(positions, "滴灌施肥专员");
        assertTrue(CompanyHost.shows(AppHost.follow(positions), "已报名"));

        CompanyHost.click(positions, "水肥技术员");
        Activity started = AppHost.follow(positions);
        assertTrue(CompanyHost.shows(started, "报名超时"));
        // Comparing with `!= VISIBLE` accepts the button being either INVISIBLE or GONE.
        assertTrue(started.findViewById(R.id.sign_up_btn).getVisibility() != View.VISIBLE);
    }
}
