package com.example.waterfertilizer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.example.waterfertilizer.AccountHost;
import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

/** Job 12: Me → delete the account; the backend forgets the user and the Me tab shows logged out. */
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
    }
}
