package com.example.waterfertilizer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.alipay.sdk.app.AlipayResultActivity;
import com.alipay.sdk.app.OpenAuthTask;

import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.utils.SPUtils;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Store;

/** Test helpers of the extra area (wallet, addresses, essay contest, PDF, players). */
public final class ExtraHost {
    private ExtraHost() {
    }

    /** Logs in as user 1 (openid-zhang) and copies the session into OkhttpUrl as the home screen does when it starts. */
    public static void logIn() {
        AppHost.logIn("openid-zhang");
        Context app = RuntimeEnvironment.getApplication();
        OkhttpUrl.token = SPUtils.get(app, "token", "").toString();
        OkhttpUrl.userId_String = SPUtils.get(app, "userId", "").toString();
    }

    /** The text of the last toast shown, "" if none. */
    public static String toast() {
        String t = ShadowToast.getTextOfLatestToast();
        return t == null ? "" : t;
    }

    /** Waits until the last toast reads text. */
    public static boolean toastShows(String text) {
        return AppHost.waitFor(() -> text.equals(toast()));
    }

    /** Changes the stand-in's store under its lock. */
    public static void change(Runnable r) {
        Store s = AppHost.BACKEND.store();
        synchronized (s) {
            r.run();
        }
    }

    /** The user's wallet row in the stand-in (null if none yet). */
    public static JsonObject wallet(int userId) {
        Store s = AppHost.BACKEND.store();
        synchronized (s) {
            for (JsonObject w : s.table("wallets")) if (w.get("userId").getAsInt() == userId) return w;
        }
        return null;
    }

    /** Starts the activity the given one asked for last, keeping its controller (to pause and resume it). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        return AppHost.build((Class<T>) Class.forName(next.getComponent().getClassName()), next);
    }

    /** Puts an Alipay app on the device as the Alipay SDK looks for it (its package at a recent version). */
    public static void alipayInstalled() {
        PackageInfo p = new PackageInfo();
        p.packageName = "com.eg.android.AlipayGphone";
        p.versionCode = 1000;
        p.signatures = new Signature[]{new Signature(new byte[]{1})};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
    }

    /** Plays Alipay answering the app's open-auth request: the auth code comes back through the SDK's result activity. */
    public static void alipayAnswers(String authCode) {
        Bundle result = new Bundle();
        result.putString("auth_code", authCode);
        result.putString("result_code", "SUCCESS");
        String session = OpenAuthTask.e.keySet().iterator().next();
        AppHost.start(AlipayResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), AlipayResultActivity.class)
                .putExtra("session", session).putExtra("result", result));
    }

    /** An essay of the stand-in. */
    public static JsonObject essay(int id) {
        Store s = AppHost.BACKEND.store();
        synchronized (s) {
            return s.find("essays", id);
        }
    }

    /** Whether a row of the stand-in's table matches (read under the store's lock). */
    public static boolean anyRow(String table, java.util.function.Predicate<JsonObject> match) {
        Store s = AppHost.BACKEND.store();
        synchronized (s) {
            return s.table(table).stream().anyMatch(match);
        }
    }

    /** Adds n top-level comments by user 3 on a module's source to the stand-in, and hands them back for removal. */
    public static java.util.List<JsonObject> comments(int moduleId, int sourceId, int n) {
        Store store = AppHost.BACKEND.store();
        java.util.List<JsonObject> added = new java.util.ArrayList<>();
        synchronized (store) {
            for (int i = 0; i < n; i++) {
                JsonObject c = new JsonObject();
                c.addProperty("id", store.nextId("replies"));
                c.addProperty("moduleId", moduleId);
                c.addProperty("sourceId", sourceId);
                c.addProperty("pid", 0);
                c.addProperty("userId", 3);
                c.addProperty("replyUserId", 3);
                c.addProperty("content", "评论" + i);
                c.addProperty("createTime", 1700000000 + i);
                store.table("replies").add(c);
                added.add(c);
            }
        }
        return added;
    }

    /** waitFor, moving the clock on 200 ms a round, for screens that post delayed work (reloads, image batches). */
    public static boolean waitWithClock(java.util.function.BooleanSupplier condition) {
        return AppHost.waitFor(() -> {
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }
}
