/*
 * Walks from home through Me and settings to account security for a second user. It checks that
 * the privacy row opens PrivacyPolicyActivity, then unbinds the phone. After the dialog is
 * confirmed, the saved token must become empty, LoginActivity must be the next started screen, and
 * user 24's mobile must be empty in the store.
 */
package com.example.waterfertilizer.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.waterfertilizer.AccountHost;
import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.sing_in.PrivacyPolicyActivity;
import com.example.waterfertilizer.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.Store;

/** Job 10: settings → account security: its privacy row, and unbinding the phone, which also logs out. */
@RunWith(AppTestRunner.class)
public class Account_security_ActivityTest {

    @Test
    public void unbindingThePhoneLogsOut() throws Exception {
        MoreSettingActivity settings = AccountHost.open(AccountHost.me(AccountHost.home("openid-feng")), R.id.more_setting);
        Account_security_Activity security = AccountHost.open(settings, R.id.Account_security);
        // open returns the activity started by the tapped row, so comparing its class name checks
        // where the row leads.
        assertEquals(PrivacyPolicyActivity.class.getName(), AccountHost.open(security, R.id.Privacy_Policy).getClass().getName());
        security.findViewById(R.id.on_bind).performClick();
        AccountHost.tapDialog("确定");
        // The token is waited on before the started Intent is read, so the checks below run only
        // once the unbind has been carried out.
        assertTrue(AppHost.waitFor(() -> "".equals(SPUtils.get(security, "token", ""))));
        Intent next = shadowOf(security).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The unbind must also clear the phone number stored for the user.
        assertEquals("", Store.str(AppHost.BACKEND.store().user(24), "mobile"));
    }
}
