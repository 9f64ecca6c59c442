/*
 * Two log-out checks on the settings screen, reached from the home activity's Me tab. A normal
 * log-out must finish settings and toast success. It must also make the store forget the old
 * token, and after going back the Me tab must show its login view and hide the linear block. If
 * the token is revoked in the store beforehand, the same tap must instead toast the expiry text
 * and start LoginActivity.
 */
package com.example.waterfertilizer.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.example.waterfertilizer.AccountHost;
import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.main.Main_firstActivity;
import com.example.waterfertilizer.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 10: settings → log out ends the session and the Me tab shows logged out; an expired session asks for a login. */
@RunWith(AppTestRunner.class)
public class MoreSettingActivityTest {

    @Test
    public void logOutEndsTheSession() throws Exception {
        ActivityController<Main_firstActivity> home = AccountHost.home("openid-zhang");
        // The token is read before logging out, because the check below needs the value that was
        // in use.
        String token = SPUtils.get(AccountHost.app(), "token", "").toString();
        MoreSettingActivity settings = AccountHost.open(AccountHost.me(home), R.id.more_setting);
        AccountHost.tap(settings, "退出登录");
        assertTrue(AppHost.waitFor(settings::isFinishing));
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // The store must no longer map the old token to any user.
        assertNull(AppHost.BACKEND.store().userByToken(token));
        // The Me tab's views are checked only after going back to the home activity.
        AccountHost.back(home);
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.login).getVisibility());
        assertEquals(View.GONE, home.get().findViewById(R.id.linear).getVisibility());
    }

    @Test
    public void expiredSessionOpensTheLogin() throws Exception {
        ActivityController<Main_firstActivity> home = AccountHost.home("openid-zhang");
        MoreSettingActivity settings = AccountHost.open(AccountHost.me(home), R.id.more_setting);
        // The token is revoked while holding the store's monitor, and the saved copy is left in
        // place, so the app still sends it.
        synchronized (AppHost.BACKEND.store()) {
            AppHost.BACKEND.store().logout(SPUtils.get(settings, "token", "").toString());
        }
        AccountHost.tap(settings, "退出登录");
        assertTrue(AppHost.waitFor(() -> "登录过期，请重新登录".equals(ShadowToast.getTextOfLatestToast())));
        // After the expiry toast, the next started activity must be LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
