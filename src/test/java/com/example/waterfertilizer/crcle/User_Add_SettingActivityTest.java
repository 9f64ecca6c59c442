/*
 * Checks the join-rule screen for a circle, started directly with an intent built by settings().
 * For circle 4, allowJoin is first set to 1 and price to 0. Tapping close must then turn allowJoin
 * to 0 in the store, and the fee screen must reject a lone dot before storing 19.9. The same
 * screen opened for circle 1 must refuse the close tap with an owner-only toast.
 */
package com.example.waterfertilizer.crcle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.CircleHost;
import com.example.waterfertilizer.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Job 37, join rule and fee: the host starts the owner's screen (the code gives it no entry); others are refused. */
@RunWith(AppTestRunner.class)
public class User_Add_SettingActivityTest {

    @Test
    public void ownerClosesJoiningAndSetsTheFee() throws Exception {
        Store store = AppHost.BACKEND.store();
        JsonObject circle = store.find("circles", 4);
        synchronized (store) {
            // Starting from allowJoin 1 and price 0 makes both later changes observable in the
            // store.
            circle.addProperty("allowJoin", 1);
            circle.addProperty("price", 0);
        }
        CircleHost.logIn("openid-zhang");
        User_Add_SettingActivity rule = AppHost.start(User_Add_SettingActivity.class, settings("4"));
        // The close control becomes visible only after the circle's data loads, so the test waits
        // for it before tapping.
        assertTrue(AppHost.waitFor(() -> rule.findViewById(R.id.close).getVisibility() == View.VISIBLE));
        rule.findViewById(R.id.close).performClick();
        assertTrue(AppHost.waitFor(() -> Store.num(circle, "allowJoin") == 0));
        rule.findViewById(R.id.to_type).performClick();
        Setting_Money_Activity fee = AppHost.follow(rule);
        ((EditText) fee.findViewById(R.id.money_text)).setText(".");
        fee.findViewById(R.id.send_2).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        ((EditText) fee.findViewById(R.id.money_text)).setText("19.9");
        fee.findViewById(R.id.send_2).performClick();
        assertTrue(AppHost.waitFor(fee::isFinishing));
        // 19.9 is stored as 1990, the amount times 100.
        assertEquals(1990, Store.num(circle, "price"));

        // Circle 1 is opened the same way, but the toast below shows the logged-in user is not its
        // owner.
        User_Add_SettingActivity other = AppHost.start(User_Add_SettingActivity.class, settings("1"));
        assertTrue(AppHost.waitFor(() -> other.findViewById(R.id.close).getVisibility() == View.VISIBLE));
        other.findViewById(R.id.close).performClick();
        assertTrue(AppHost.waitFor(() -> "只有圈主可以操作".equals(ShadowToast.getTextOfLatestToast())));
    }

    private static Intent settings(String circleId) {
        // Every start passes price 0 in the intent; the circle id travels as the string extra
        // team_id.
        return new Intent(RuntimeEnvironment.getApplication(), User_Add_SettingActivity.class).putExtra("team_id", circleId).putExtra("price", 0);
    }
}
