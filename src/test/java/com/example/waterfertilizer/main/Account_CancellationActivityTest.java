package com.example.waterfertilizer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.example.waterfertilizer.AccountHost;
import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.utils.SPUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

/** Job 12: Me → delete the account; the backend forgets the user, the Me tab shows logged out, and a new login is a new account. */
@RunWith(AppTestRunner.class)
public class Account_CancellationActivityTest {

    @Test
    public void deletedAccountIsGone() throws Exception {
        ActivityController<Main_firstActivity> home = AccountHost.home("openid-chu");
        Account_CancellationActivity cancel = AccountHost.open(AccountHost.me(home), R.id.Account_cancellation);
        AccountHost.tap(cancel, "注销账号");
        assertTrue(AppHost.waitFor(cancel::isFinishing));
        assertNull(AppHost.BACKEND.store().user(26));
        assertEquals("", SPUtils.get(cancel, "token", ""));
        AccountHost.back(home);
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.login).getVisibility());
        // the same WeChat identity comes back as a new account, which must bind a phone again
        LoginActivity login = AccountHost.open(home.get(), R.id.login);
        AppHost.weChatLogIn(login, "code-openid-chu");
        assertTrue(AppHost.waitFor(() -> login.findViewById(R.id.tel_line).getVisibility() == View.VISIBLE));
        JsonObject again = AppHost.BACKEND.store().userByOpenid("openid-chu");
        assertNotEquals(26, Store.num(again, "id"));
        assertEquals("", Store.str(again, "mobile"));
    }
}
