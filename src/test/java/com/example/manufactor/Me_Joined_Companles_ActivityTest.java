package com.example.manufactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.ExtraHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Joined companies (second screen): it asks user/isApply and user/myJoinCompanyList and closes its loading dialog on the answers. */
@RunWith(AppTestRunner.class)
public class Me_Joined_Companles_ActivityTest {

    @Test
    public void asksTheCompanyStateAndList() {
        ExtraHost.logIn();
        ShadowToast.reset(); // the login's own toast (no WeChat on this device)
        Me_Joined_Companles_Activity me = AppHost.start(Me_Joined_Companles_Activity.class, new Intent().putExtra("typeId", 1));
        assertTrue(AppHost.waitFor(() -> !me.loadingDialog.isShowing()));
        assertEquals("", ExtraHost.toast());
    }
}
