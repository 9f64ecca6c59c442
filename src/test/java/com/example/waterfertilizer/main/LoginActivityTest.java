/*
 * Tests login from the Me tab with a stubbed WeChat answer. The agreement checkbox must be ticked
 * first; a known openid then gets a token that maps to user 1, and the Me tab shows that user's
 * name. Another test runs with WeChat absent and checks the message and the dialog state, and that
 * the screen leaves EventBus when destroyed. The third takes a new openid through phone binding.
 * It covers each phone validation message, an already-bound number, a texted code whose countdown
 * keeps running across a pause and restart, a wrong code, and then the right one.
 */
package com.example.waterfertilizer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.example.waterfertilizer.AccountHost;
import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.utils.SPUtils;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.Store;

/** Jobs 4 and 5: WeChat login from the Me tab, and a new WeChat user signing up by binding a phone. */
@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    @Test
    public void weChatLoginFromTheMeTabStoresTheSession() throws Exception {
        ActivityController<Main_firstActivity> home = AccountHost.home(null);
        LoginActivity login = AccountHost.open(AccountHost.me(home), R.id.login);
        login.findViewById(R.id.btn_login).performClick();
        // With the box unticked, the first tap must be rejected with the agreement toast.
        assertEquals("请先阅读并同意，用户协议和隐私协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.checkBox_password)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        // Supplies the WeChat response for the login started by the second tap; the screen must
        // then finish.
        AppHost.weChatAnswers("code-openid-zhang");
        assertTrue(AppHost.waitFor(login::isFinishing));
        String token = SPUtils.get(login, "token", "").toString();
        // The saved token must resolve on the backend to user id 1.
        assertEquals(1, Store.num(AppHost.BACKEND.store().userByToken(token), "id"));
        // Going back and reopening Me makes the tab read the new session, so the name label shows
        // the user.
        AccountHost.back(home);
        AccountHost.me(home);
        assertEquals("张工", ((TextView) home.get().findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void withoutWeChatTheLoginSaysSoAndBackLetsTheScreenGo() throws Exception {
        ActivityController<Main_firstActivity> home = AccountHost.home(null);
        AccountHost.me(home).findViewById(R.id.login).performClick();
        ActivityController<LoginActivity> login = AppHost.build(LoginActivity.class, shadowOf(home.get()).getNextStartedActivity());
        ((CheckBox) login.get().findViewById(R.id.checkBox_password)).setChecked(true);
        login.get().findViewById(R.id.btn_login).performClick(); // WeChat is not on this device
        // After the missing-WeChat message, the loading dialog must not be left showing.
        assertFalse(login.get().loadingDialog.isShowing());
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        login.get().onBackPressed();
        // Drives the rest of the lifecycle so onDestroy runs; the activity must no longer be an
        // EventBus subscriber afterwards.
        login.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(login.get()));
    }

    @Test
    public void newWeChatUserSignsUpAndBindsAPhoneWithTheTextedCode() throws Exception {
        ActivityController<Main_firstActivity> home = AccountHost.home(null);
        LoginActivity login = AccountHost.open(AccountHost.me(home), R.id.login);
        AppHost.weChatLogIn(login, "code-openid-qian");
        // The new openid has no bound phone, so the phone binding row appears instead of the
        // screen finishing.
        assertTrue(AppHost.waitFor(() -> login.findViewById(R.id.tel_line).getVisibility() == View.VISIBLE));
        EditText phone = login.findViewById(R.id.phone_num), code = login.findViewById(R.id.phone_code);
        // The checks run in this order: an empty field gives the enter-phone toast, and ten digits
        // give the format toast. A number bound to another account gives the backend's toast. Only
        // the fresh number makes the backend store a code.
        login.findViewById(R.id.get_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("1390000002");
        login.findViewById(R.id.get_code).performClick();
        assertEquals("请输入正确格式的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000001");
        login.findViewById(R.id.get_code).performClick();
        assertTrue(AppHost.waitFor(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast())));
        phone.setText("13900000021");
        login.findViewById(R.id.get_code).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.BACKEND.store().smsCode("13900000021") != null));
        // the user leaves to read the text and comes back: the countdown goes on and ends
        TextView getCode = login.findViewById(R.id.get_code);
        // While counting down, the code button's label ends in "s".
        assertTrue(AppHost.waitFor(() -> getCode.getText().toString().endsWith("s")));
        Instrumentation screen = InstrumentationRegistry.getInstrumentation();
        // Calls pause, stop, restart, start and resume by hand, as on leaving and returning. The
        // main looper then idles 121 seconds of clock time, after which the label must be back to
        // its default.
        screen.callActivityOnPause(login);
        screen.callActivityOnStop(login);
        screen.callActivityOnRestart(login);
        screen.callActivityOnStart(login);
        screen.callActivityOnResume(login);
        ShadowLooper.idleMainLooper(121, TimeUnit.SECONDS);
        assertEquals("获取验证码", getCode.getText().toString());
        login.findViewById(R.id.bind_tel).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        String sent = AppHost.BACKEND.store().smsCode("13900000021");
        // Picks a code sure to differ from the sent one: 111111 if the sent code is 000000,
        // otherwise 000000.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.bind_tel).performClick();
        assertTrue(AppHost.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        code.setText(sent);
        login.findViewById(R.id.bind_tel).performClick();
        // With the right code the screen finishes. The backend user then holds the phone number,
        // and the saved userId equals that user's id as text.
        assertTrue(AppHost.waitFor(login::isFinishing));
        JsonObject user = AppHost.BACKEND.store().userByOpenid("openid-qian");
        assertEquals("13900000021", Store.str(user, "mobile"));
        assertEquals(String.valueOf(Store.num(user, "id")), SPUtils.get(login, "userId", ""));
        AccountHost.back(home);
        AccountHost.me(home);
        assertEquals("微信用户qian", ((TextView) home.get().findViewById(R.id.name)).getText().toString());
    }
}
