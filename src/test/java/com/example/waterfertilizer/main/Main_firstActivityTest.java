/*
 * Tests app start and the dialogs that launching can show, against the stub backend. The first
 * test checks that Main_firstActivity opens on a home feed with the first menu's name and all five
 * tab labels. The second drives the consent dialog: its two links open the agreement texts, and
 * refusing finishes the app. Once accepted, the saved "check" flag means no new dialog on the next
 * launch. The third raises the backend's latest version to bring up the update dialog, first
 * forced and then optional. The fourth seeds two unsubmitted assessments to bring up the exam
 * reminder.
 */
package com.example.waterfertilizer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.example.manufactor.User_Look_Assessment_Activity;
import com.example.waterfertilizer.AccountHost;
import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.setting.MoreSettingActivity;
import com.example.waterfertilizer.sing_in.PrivacyPolicyActivity;
import com.example.waterfertilizer.utils.SPUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The start, and jobs 1-3: the consent dialog, the update check and the pending-exam reminder. */
@RunWith(AppTestRunner.class)
public class Main_firstActivityTest {

    @Test
    public void startsOnTheHomeFeed() throws Exception {
        Activity home = AppHost.launch();
        assertTrue(home instanceof Main_firstActivity);
        // The feed is filled by request, so the test waits for the first menu row's name to
        // appear.
        JsonObject menu = AppHost.BACKEND.store().table("menus").get(0);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(home.getWindow().getDecorView()).contains(menu.get("menuName").getAsString())));
        List<String> texts = AppHost.texts(home.getWindow().getDecorView());
        for (String tab : new String[]{"首页", "圈子", "合作", "通讯录", "我的"}) {
            assertTrue(tab, texts.contains(tab));
        }
    }

    @Test
    public void consentLinksOpenTheTextsAndAcceptingIsAskedOnce() throws Exception {
        Activity home = AppHost.launch();
        AccountHost.tapDialog("《用户协议》");
        // follow takes the activity the user-agreement link started; its texts must include the
        // agreement title.
        assertTrue(AppHost.texts(AppHost.follow(home).getWindow().getDecorView()).contains("用户协议"));
        AccountHost.tapDialog("《隐私政策》");
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        AccountHost.tapDialog("不同意");
        // Refusing consent must finish the home screen.
        assertTrue(home.isFinishing());

        // Keeps the current dialog, so the next launch, still without consent, can be shown to
        // create a new one.
        Dialog consent = ShadowDialog.getLatestDialog();
        AppHost.launch();
        assertTrue(consent != ShadowDialog.getLatestDialog());
        AccountHost.tapDialog("同意");
        // Accepting must save "1" under "check".
        assertEquals("1", SPUtils.get(home, "check", ""));
        consent = ShadowDialog.getLatestDialog();
        AppHost.launch();
        // After acceptance a relaunch shows no new dialog, so the latest dialog is still the same
        // object.
        assertTrue(consent == ShadowDialog.getLatestDialog());
    }

    @Test
    public void newerVersionOffersTheStoreAndAForcedOneClosesTheApp() throws Exception {
        JsonObject version = AppHost.BACKEND.store().version();
        synchronized (AppHost.BACKEND.store()) {
            // A latest version above the app's with forceUpdate 1 makes closing the update dialog
            // finish the home screen.
            version.addProperty("latestVersionNumber", "3.2.4.0");
            version.addProperty("forceUpdate", 1);
        }
        try {
            Activity home = AppHost.launch();
            assertTrue(AccountHost.dialogShows("修复已知问题"));
            ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
            assertTrue(home.isFinishing());

            synchronized (AppHost.BACKEND.store()) {
                // With forceUpdate 0, closing the dialog from settings must leave the screen open.
                // The dialog's other button must open the store page for the package through a
                // market URI.
                version.addProperty("forceUpdate", 0);
            }
            MoreSettingActivity settings = AppHost.start(MoreSettingActivity.class, new Intent());
            settings.findViewById(R.id.version_code).performClick();
            assertTrue(AccountHost.dialogShows("修复已知问题"));
            ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
            assertFalse(settings.isFinishing());
            settings.findViewById(R.id.version_code).performClick();
            assertTrue(AccountHost.dialogShows("修复已知问题"));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_high_close).performClick();
            assertEquals("market://details?id=com.f69952604.sje", shadowOf(settings).getNextStartedActivity().getDataString());
        } finally {
            synchronized (AppHost.BACKEND.store()) {
                // Puts the latest version number back; forceUpdate was already set to 0 inside the
                // try.
                version.addProperty("latestVersionNumber", "3.2.3.8");
            }
        }
    }

    @Test
    public void pendingExamOpensTheAssessments() throws Exception {
        // Two unsubmitted assessments for user 1 on different positions. Only the position-42 one
        // counts, so the reminder must report one exam.
        JsonObject exam = new JsonObject(), ended = new JsonObject();
        exam.addProperty("userId", 1);
        exam.addProperty("submit", 0);
        exam.addProperty("positionId", 42); // its exam runs
        ended.addProperty("userId", 1);
        ended.addProperty("submit", 0);
        ended.addProperty("positionId", 44); // its exam has ended: not counted
        AppHost.logIn("openid-zhang");
        synchronized (AppHost.BACKEND.store()) {
            AppHost.BACKEND.store().table("assessments").add(exam);
            AppHost.BACKEND.store().table("assessments").add(ended);
        }
        try {
            Activity home = AppHost.launch();
            assertTrue(AccountHost.dialogShows("您有1场考核待完成"));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_high_close).performClick();
            // Confirming the reminder must open User_Look_Assessment_Activity; both seeded rows
            // are removed afterwards.
            assertEquals(User_Look_Assessment_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        } finally {
            synchronized (AppHost.BACKEND.store()) {
                AppHost.BACKEND.store().table("assessments").remove(exam);
                AppHost.BACKEND.store().table("assessments").remove(ended);
            }
        }
    }
}
