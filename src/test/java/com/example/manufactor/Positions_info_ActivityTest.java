/*
 * Starts Positions_info_Activity directly after ExtraHost.logIn, given only id 1 and work_id 41,
 * so the page has to load both the position and its company. It checks that both names show, signs
 * up, and expects the success toast and the page to finish.
 */
package com.example.manufactor;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.CompanyHost;
import com.example.waterfertilizer.ExtraHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The position page that loads its company itself: details of both, then a sign-up. */
@RunWith(AppTestRunner.class)
public class Positions_info_ActivityTest {
    @Rule
    public CompanyHost.Restore restore = new CompanyHost.Restore();

    @Test
    public void showsThePositionAndItsCompanyThenSignsUp() {
        ExtraHost.logIn();
        Positions_info_Activity position = AppHost.start(Positions_info_Activity.class, new Intent().putExtra("id", 1).putExtra("work_id", 41));
        assertTrue(CompanyHost.shows(position, "滴灌施肥专员"));
        assertTrue(CompanyHost.shows(position, "绿源肥业"));
        CompanyHost.click(position, "立即报名");
        assertTrue(ExtraHost.toastShows("报名成功了"));
        assertTrue(position.isFinishing());
    }
}
