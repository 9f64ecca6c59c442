/*
 * Tests the Me tab. The customer service sheet asks for CALL_PHONE and, once it is granted, starts
 * a dial intent for the chosen number. A row this version lacks only shows a toast. With no login,
 * each account row starts LoginActivity with a toast asking the user to log in.
 */
package com.example.waterfertilizer.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.example.waterfertilizer.AccountHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Job 13 and the Me tab's login gate: the customer service sheet dials (once the call permission is given); a logged-out tap asks for a login. */
@RunWith(AppTestRunner.class)
public class Me_FragmentTest {

    @Test
    public void serviceSheetDialsTheChosenNumber() {
        Main_firstActivity home = AccountHost.me(AccountHost.home(null));
        home.findViewById(R.id.service_img).performClick();
        AccountHost.tapDialog("客服电话 13000000000");
        // Picking a number first requests the call permission. The test replays that request's
        // code and permissions to onRequestPermissionsResult with a granted result, as the system
        // would.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        shadowOf(AccountHost.app()).grantPermissions(Manifest.permission.CALL_PHONE); // the user allows it
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(home).getNextStartedActivity();
        // The dial intent must use ACTION_DIAL and a tel: URI built from the chosen number.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13000000000", dial.getDataString());
        // With the permission already granted, picking the hotline must dial at once, with no
        // result to replay.
        home.findViewById(R.id.service_img).performClick();
        AccountHost.tapDialog("客服热线 4000-000-000");
        assertEquals("tel:4000-000-000", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void aRowThisVersionLacksSaysSo() {
        Main_firstActivity home = AccountHost.me(AccountHost.home("openid-zhang"));
        home.findViewById(R.id.user_feedback).performClick();
        // The feedback row only shows a toast for a logged-in user.
        assertEquals("此版本暂不支持改功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutATokenTheMeRowsOpenTheLogin() {
        Main_firstActivity home = AccountHost.me(AccountHost.home(null));
        // Taps each of five rows in turn. Each must start LoginActivity and show the login toast,
        // and consuming each intent keeps the checks apart.
        for (int row : new int[]{R.id.fans, R.id.follow, R.id.integral, R.id.Account_cancellation, R.id.creat_user_icon}) {
            home.findViewById(row).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        }
    }
}
