package com.example.waterfertilizer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.main.LoginActivity;
import com.f69952604.sje.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubBackend;

/** The host's side of a run: the stand-in backend, the app's launch as the launcher does it, and waiting for answers. */
public final class AppHost {
    public static final StubBackend BACKEND = StubBackend.shared();

    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private static Object application;

    private AppHost() {
    }

    /** Starts the launcher activity named in the manifest. */
    public static Activity launch() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(Class.forName(intent.getComponent().getClassName()), intent);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Class<?> type, Intent intent) {
        return build((Class<T>) type, intent).get();
    }

    /** Starts the activity as start does, handing back its controller (to pause and resume it). */
    public static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        if (application != RuntimeEnvironment.getApplication()) {
            // a new test: the activities of earlier tests go, with their EventBus subscriptions
            for (ActivityController<? extends Activity> old : started) {
                try {
                    old.pause().stop().destroy();
                } catch (RuntimeException ignored) {
                }
            }
            started.clear();
            // and a new default EventBus: the old one stops delivering background posts on the main thread if its
            // main-looper message was pending when Robolectric cleared the looper at the end of the last test
            try {
                Field bus = EventBus.class.getDeclaredField("defaultInstance");
                bus.setAccessible(true);
                bus.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            application = RuntimeEnvironment.getApplication();
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle();
        return controller;
    }

    /** Starts the activity the given one asked for last, as the system would. */
    public static <T extends Activity> T follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        return start(Class.forName(next.getComponent().getClassName()), next);
    }

    /**
     * Starts the activity the given one asked for last, then stops the given one as the system does with a covered
     * screen (its onPause and onStop: many screens leave EventBus there).
     */
    public static <T extends Activity> T followCovering(Activity from) throws Exception {
        T next = follow(from);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(from);
        return next;
    }

    /** Goes back from one activity to the stopped one under it: the first finishes and stops, the other resumes. */
    public static void back(Activity from, Activity to) {
        from.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(from);
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(to);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(to);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(to);
        idle();
    }

    /** Plays WeChat: answers the app's login request with the given code through the app's WXEntryActivity. */
    public static void weChatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=" + OkhttpUrl.APP_ID;
        int sdkVersion = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        start(WXEntryActivity.class, intent);
    }

    /** Logs in through the login screen with a seeded WeChat identity whose phone is bound (the login job's path). */
    public static void logIn(String openid) {
        LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        weChatLogIn(login, "code-" + openid);
        if (!waitFor(login::isFinishing)) {
            throw new AssertionError("login did not finish for " + openid);
        }
    }

    /** On the login screen: ticks the agreement, taps the WeChat button and plays WeChat answering with the code. */
    public static void weChatLogIn(LoginActivity login, String code) {
        ((CheckBox) login.findViewById(R.id.checkBox_password)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        weChatAnswers(code);
    }

    /**
     * Runs the main looper, with pauses for okhttp's background answers, until the condition holds (10 s at most); the
     * looper's clock moves on with the pauses, so posted delays run as they would. The condition is read under the
     * stand-in's store lock, so it may read the store while the backend answers other calls.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            synchronized (BACKEND.store()) {
                if (condition.getAsBoolean()) {
                    return true;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** The first shown TextView under the view whose text is the given one, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG. */
    public static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
