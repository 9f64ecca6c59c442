/*
 * Signs user 1 up for position 42 in the store, then takes that position's exam from "我的考核" in the
 * learning record of "openid-zhang". The first test answers both questions, hands in, and expects
 * the sign-up row to hold result 50. The second test moves the stored end time so that a later
 * answer is refused, and it expects the countdown to hand the paper in alone with result 0. Both
 * tests read the grade from the store, through signUpOf(1, 42), rather than from the screen.
 */
package com.example.manufactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.CompanyHost;
import com.example.waterfertilizer.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Job 46: a student takes a position exam from the learning record: start, answer, hand in; graded by the stand-in. */
@RunWith(AppTestRunner.class)
public class Start_Administration_ActivityTest {
    @Rule
    public CompanyHost.Restore restore = new CompanyHost.Restore();

    /**
     * The sign-up is made before the record opens, so that the assessment list can include
     * position 42. The helper returns the list only after it shows that position.
     */
    private static Activity myAssessments() throws Exception {
        CompanyHost.signUp(1, 42);
        Activity record = CompanyHost.open(CompanyHost.administration("openid-zhang"), "学习记录");
        CompanyHost.click(record, "我的考核");
        Activity assessments = AppHost.follow(record);
        assertTrue(CompanyHost.shows(assessments, "水肥管理员"));
        return assessments;
    }

    private static boolean toast(String text) {
        return AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void answersEachQuestionAndHandsInForAGrade() throws Exception {
        Activity assessments = myAssessments();
        CompanyHost.click(assessments, "水肥管理员");
        Activity exam = AppHost.follow(assessments);
        assertTrue(CompanyHost.shows(exam, "滴灌施肥应遵循的原则是？"));
        exam.findViewById(R.id.radBtnMaleB).performClick();
        CompanyHost.click(exam, "下一题");
        assertTrue(CompanyHost.shows(exam, "施肥后应如何冲洗管道？"));
        exam.findViewById(R.id.radBtnMaleA).performClick();
        CompanyHost.click(exam, "交卷");
        CompanyHost.pick("查看成绩");
        assertTrue(AppHost.follow(exam) instanceof My_learning_record_Activity);
        // The two answers given above (B, then A) must produce a stored result of 50.
        assertEquals(50, Store.num(CompanyHost.signUpOf(1, 42), "result"));
    }

    @Test
    public void answerAfterTheEndTimeIsRefusedAndTheTimeUpHandsIn() throws Exception {
        Activity assessments = myAssessments();
        // Times are Unix seconds. The end is set 5 seconds ahead, so the exam still opens and the
        // screen takes that end for its countdown.
        setEnd(System.currentTimeMillis() / 1000 + 5);
        CompanyHost.click(assessments, "水肥管理员");
        Activity exam = AppHost.follow(assessments);
        assertTrue(CompanyHost.shows(exam, "滴灌施肥应遵循的原则是？"));
        // Moving the stored end 1 second into the past makes the server refuse the next answer,
        // while the open screen keeps counting down to the end it already has.
        setEnd(System.currentTimeMillis() / 1000 - 1);
        exam.findViewById(R.id.radBtnMaleB).performClick();
        CompanyHost.click(exam, "下一题");
        assertTrue(toast("考试已结束，不能再答题"));

        // No tap is made here: the countdown toward the end set 5 seconds ahead runs out, and the
        // time-up toast appears.
        assertTrue(toast("考试时间到了！"));
        CompanyHost.pick("查看成绩");
        // The automatic hand-in must mark the sign-up as submitted (1) with result 0.
        assertEquals(1, Store.num(CompanyHost.signUpOf(1, 42), "submit"));
        assertEquals(0, Store.num(CompanyHost.signUpOf(1, 42), "result"));
    }

    /** The exam's end time as the server keeps it (the screen counts down to the one it was given at the start). */
    private static void setEnd(long end) {
        // The edit is made while holding STORE's monitor, so it does not interleave with other
        // code that synchronizes on the same store.
        synchronized (CompanyHost.STORE) {
            CompanyHost.STORE.find("positions", 42).addProperty("endTime", end);
        }
    }
}
