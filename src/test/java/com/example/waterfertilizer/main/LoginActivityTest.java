package com.example.waterfertilizer.main;

import static org.junit.Assert.assertEquals;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Job 4: WeChat login stores the session the backend issued. */
@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    @Test
    public void weChatLoginStoresTheToken() {
        AppHost.logIn("openid-zhang");
        String token = SPUtils.get(RuntimeEnvironment.getApplication(), "token", "").toString();
        assertEquals(1, AppHost.BACKEND.store().userByToken(token).get("id").getAsInt());
    }
}
