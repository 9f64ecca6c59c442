/*
 * Signs a user up for an activity from end to end against the stub backend. The test opens the
 * list from home, follows a row to the detail screen and then to the form built from the
 * activity's options. It checks the required-field toasts in order and the answers stored in the
 * activity's joins array. A fresh detail screen must then show the joined state, and the share
 * sheet must report the activity and copy its link. Reads and changes of the backend store are
 * made under a lock on the store object.
 */
package com.example.waterfertilizer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.LearnHost;
import com.example.waterfertilizer.R;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 26: the activity list, an activity's detail, signing up through the form built from its options, report and link. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1000dp")
public class More_ActivityTest {

    @Test
    public void signsUpThroughTheActivityForm() throws Exception {
        // The test reads spring again after submitting, so it relies on find returning the object
        // held in the store.
        JsonObject spring = AppHost.BACKEND.store().find("activities", 1);
        synchronized (AppHost.BACKEND.store()) {
            // Trims joins back to its first entry, so a sign-up left by an earlier run neither
            // raises the count nor shows the joined button.
            while (spring.getAsJsonArray("joins").size() > 1) {
                spring.getAsJsonArray("joins").remove(1); // as seeded: user 3 only
            }
        }
        AppHost.logIn("openid-zhang");
        More_Activity more = LearnHost.fromHome(R.id.more);
        // A sign-up count of one on the list confirms that the trimmed store is what the screen
        // loaded.
        assertTrue(AppHost.waitFor(() -> LearnHost.shows(more, "报名人数1")));
        LearnHost.rowOf(more, "春季水肥技术培训会").findViewById(R.id.activty_img).performClick();
        Activity_Info_Activity info = AppHost.follow(more);
        Button state = info.findViewById(R.id.button_type);
        // The button's state comes from the backend, so the test waits for it to be shown before
        // reading its label.
        assertTrue(AppHost.waitFor(() -> state.isShown()));
        assertEquals("马上报名", state.getText().toString());
        state.performClick();
        Sign_Up_Activity form = AppHost.follow(info);
        assertTrue(LearnHost.shows(form, "姓名") && LearnHost.shows(form, "手机号") && LearnHost.shows(form, "是否需要住宿"));
        // Submitting the empty form must stop at the name field first, then at the phone field
        // once a name is set.
        LearnHost.tap(form, "提交报名");
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.vaule_text1)).setText("张工");
        LearnHost.tap(form, "提交报名");
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.vaule_text2)).setText("13800000001");
        LearnHost.tap(form, "提交报名");
        // Only name and phone are filled; submission goes to the backend, so the success toast is
        // waited for.
        assertTrue(AppHost.waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast())));
        synchronized (AppHost.BACKEND.store()) {
            // The new join is at index 1, after the one kept entry, and stores its answers as a
            // JSON string in option order; the lodging option left untouched is sent as an empty
            // string.
            assertEquals("[{\"optionId\":1,\"content\":\"张工\"},{\"optionId\":2,\"content\":\"13800000001\"},{\"optionId\":3,\"content\":\"\"}]",
                    spring.getAsJsonArray("joins").get(1).getAsJsonObject().get("activityOptions").getAsString());
        }
        // A new instance built from the same intent reloads its state, and that state must now
        // show the joined label.
        Activity_Info_Activity again = AppHost.start(Activity_Info_Activity.class, info.getIntent());
        Button joined = again.findViewById(R.id.button_type);
        assertTrue(AppHost.waitFor(() -> "已报名".equals(joined.getText().toString())));
        // report and copy the link through the share sheet (the covered detail screen is stopped, as the system does)
        EventBus.getDefault().unregister(info);
        again.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.report_line).performClick();
        assertTrue(AppHost.waitFor(() -> {
            synchronized (AppHost.BACKEND.store()) {
                // The report row must name module 1, activity 1 and user 1, the user logged in as
                // openid-zhang.
                return AppHost.BACKEND.store().table("reports").stream().anyMatch(x -> x.get("moduleId").getAsInt() == 1
                        && x.get("sourceId").getAsInt() == 1 && x.get("userId").getAsInt() == 1);
            }
        }));
        again.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.interlinkage_lin).performClick();
        // The copy runs through the main looper, so it is idled before the clipboard is read.
        AppHost.idle();
        ClipboardManager clipboard = (ClipboardManager) again.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://app.example/activity/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
