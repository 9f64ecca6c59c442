/*
 * Checks the owner's assessment screens. The first test signs a user up first, then reads the
 * students list, the sign-up count per position, one position's sign-ups, that user's positions
 * and another position's grades. Each screen is reached with CompanyHost.open or AppHost.follow
 * from the one before. The second test builds the assessments screen with a controller so it can
 * be recreated, and checks that the ended-assessment tab keeps its content.
 */
package com.example.manufactor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.CompanyHost;
import com.f69952604.sje.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

/** Job 45: the owner reviews the company's students, the positions' assessments by stage, sign-ups and grades. */
@RunWith(AppTestRunner.class)
public class Look_Assessment_ActivityTest {
    @Rule
    public CompanyHost.Restore restore = new CompanyHost.Restore();

    @Test
    public void reviewsStudentsSignUpsAndGrades() throws Exception {
        // Signs user 1 up for position 43 before any screen opens, so the counts below include it.
        CompanyHost.signUp(1, 43);
        Activity admin = CompanyHost.administration("openid-zhao");
        Activity students = CompanyHost.open(admin, "我的学生");
        assertTrue(CompanyHost.shows(students, "张工"));
        assertTrue(CompanyHost.shows(students, "否"));

        // Opens the questions screen and then its assessment management screen.
        Activity assessments = CompanyHost.open(CompanyHost.open(admin, "考核题目"), "考核管理");
        assertTrue(CompanyHost.shows(assessments, "水肥管理员"));
        // The sign-up count of 1 comes from the sign-up made at the start.
        assertTrue(CompanyHost.shows(assessments, "报名人数:1"));

        CompanyHost.click(assessments, "农技推广员");
        Activity signedUp = AppHost.follow(assessments);
        CompanyHost.click(signedUp, "张工");
        Activity positions = AppHost.follow(signedUp);
        assertTrue(CompanyHost.shows(positions, "农技推广员"));
        assertTrue(CompanyHost.shows(positions, "设备维修员"));

        // The assessments activity is still the one clicked here; the screens opened from it above
        // do not replace it.
        CompanyHost.click(assessments, "设备维修员");
        Activity grades = AppHost.follow(assessments);
        assertTrue(CompanyHost.shows(grades, "张工"));
        assertTrue(CompanyHost.shows(grades, "80"));
        assertTrue(CompanyHost.shows(grades, "是"));
    }

    @Test
    public void keepsTheEndedAssessmentsWhenTurned() throws Exception {
        Activity questions = CompanyHost.open(CompanyHost.administration("openid-zhao"), "考核题目");
        CompanyHost.click(questions, "考核管理");
        // Builds the screen from the intent the click sent, instead of following it, so the
        // controller can recreate the activity later.
        ActivityController<Look_Assessment_Activity> assessments =
                AppHost.build(Look_Assessment_Activity.class, shadowOf(questions).getNextStartedActivity());
        // btn_main3 is the tab expected to list the ended assessments.
        assessments.get().findViewById(R.id.btn_main3).performClick();
        assertTrue(CompanyHost.shows(assessments.get(), "设备维修员"));

        // recreate runs a full teardown and rebuild, as a configuration change would; the same
        // entry must still show.
        assessments.recreate();
        assertTrue(CompanyHost.shows(assessments.get(), "设备维修员"));
    }
}
