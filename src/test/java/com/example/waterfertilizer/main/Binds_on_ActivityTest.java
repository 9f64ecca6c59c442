/*
 * Changes the bound phone number for the user logged in as openid-chen, reached via Me, then more
 * settings, then the bind screen. The test types the new number, requests a code, and reads the
 * code back from the stub store's SMS record. Binding before the code is entered must show a toast
 * first. Success is checked in three places: the screen finishes, user 25's mobile changes in the
 * store, and the mobile saved in SPUtils changes.
 */
package com.example.waterfertilizer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.waterfertilizer.AccountHost;
import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.setting.MoreSettingActivity;
import com.example.waterfertilizer.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Job 11: settings → change the bound phone with the code texted to the new one. */
@RunWith(AppTestRunner.class)
public class Binds_on_ActivityTest {

    @Test
    public void boundPhoneChangesWithTheTextedCode() throws Exception {
        MoreSettingActivity settings = AccountHost.open(AccountHost.me(AccountHost.home("openid-chen")), R.id.more_setting);
        Binds_on_Activity bind = AccountHost.open(settings, R.id.on_binds);
        // The screen first shows the number currently held for this user.
        assertEquals("13800000025", ((TextView) bind.findViewById(R.id.phone)).getText().toString());
        ((TextView) bind.findViewById(R.id.phone_num)).setText("13900000025");
        bind.findViewById(R.id.get_code).performClick();
        // smsCode stays null until the request reaches the backend, so the test polls for it.
        assertTrue(AppHost.waitFor(() -> AppHost.BACKEND.store().smsCode("13900000025") != null));
        bind.findViewById(R.id.bind_tel).performClick();
        // Binding with an empty code box is refused with a toast.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((TextView) bind.findViewById(R.id.phone_code)).setText(AppHost.BACKEND.store().smsCode("13900000025"));
        bind.findViewById(R.id.bind_tel).performClick();
        assertTrue(AppHost.waitFor(bind::isFinishing));
        assertEquals("13900000025", Store.str(AppHost.BACKEND.store().user(25), "mobile"));
        // The locally saved copy in SPUtils must be updated as well as the backend.
        assertEquals("13900000025", SPUtils.get(bind, "mobile", ""));
    }
}
