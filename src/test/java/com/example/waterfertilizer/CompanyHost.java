package com.example.waterfertilizer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers of the company, position, exam and order screens. */
public final class CompanyHost {
    public static final Store STORE = AppHost.BACKEND.store();

    private CompanyHost() {
    }

    /** Puts the tables these tests change back as they were before each test. */
    public static final class Restore extends ExternalResource {
        private final Map<String, List<JsonObject>> saved = new TreeMap<>();

        @Override
        protected void before() {
            synchronized (STORE) {
                for (String t : new String[]{"companies", "positions", "subjects", "assessments", "companyVideos", "companyApplies", "orders", "circles"}) {
                    List<JsonObject> rows = new ArrayList<>();
                    for (JsonObject o : STORE.table(t)) rows.add(o.deepCopy());
                    saved.put(t, rows);
                }
            }
        }

        @Override
        protected void after() {
            synchronized (STORE) {
                for (Map.Entry<String, List<JsonObject>> e : saved.entrySet()) {
                    STORE.table(e.getKey()).clear();
                    STORE.table(e.getKey()).addAll(e.getValue());
                }
            }
        }
    }

    /** Logs in and opens the company administration screen from the home tab's company tile. */
    public static Activity administration(String openid) throws Exception {
        AppHost.logIn(openid);
        Activity home = AppHost.launch();
        home.findViewById(R.id.business_line).performClick();
        Activity companies = next(home);
        companies.findViewById(R.id.add_img).performClick();
        return AppHost.follow(companies);
    }

    /** Logs in, opens the Me tab and clicks an entry of it (the screen it opens, if any, is the home's next activity). */
    public static Activity me(String openid, int entry) throws Exception {
        AppHost.logIn(openid);
        Activity home = AppHost.launch();
        home.findViewById(R.id.rb_me).performClick();
        AppHost.idle();
        home.findViewById(entry).performClick();
        return home;
    }

    /** The screen the activity asked for, once it asked (some ask after an answer); system requests (permissions) are passed over. */
    public static Activity next(Activity from) throws Exception {
        Intent[] asked = new Intent[1];
        if (!AppHost.waitFor(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) if (i.getComponent() != null) asked[0] = i;
            return asked[0] != null;
        })) throw new AssertionError("no screen opened");
        return AppHost.start(Class.forName(asked[0].getComponent().getClassName()), asked[0]);
    }

    /** Logs in and opens the page of the row-th company of a type from the home tab's company tile. */
    public static Activity company(String openid, String type, int row) throws Exception {
        AppHost.logIn(openid);
        Activity home = AppHost.launch();
        home.findViewById(R.id.business_line).performClick();
        Activity companies = next(home);
        androidx.recyclerview.widget.RecyclerView list = companies.findViewById(R.id.recycler);
        AppHost.waitFor(() -> list.getAdapter() != null);
        Object shown = list.getAdapter();
        click(companies, type);
        AppHost.waitFor(() -> list.getAdapter() != shown && list.isShown());
        row(companies, R.id.recycler, row).findViewById(R.id.hot_image).performClick();
        return AppHost.follow(companies);
    }

    /** Clicks an entry of the company administration screen once the answer of user/isApply has shown it. */
    public static Activity open(Activity administration, String entry) throws Exception {
        if (!shows(administration, entry)) throw new AssertionError("no entry " + entry);
        click(administration, entry);
        return AppHost.follow(administration);
    }

    /** Waits until a shown view under the activity has this text. */
    public static boolean shows(Activity activity, String text) {
        return AppHost.waitFor(() -> AppHost.find(activity.getWindow().getDecorView(), text) != null);
    }

    /** Clicks the shown view with this text under the activity's window. */
    public static void click(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the row or button with this text in a showing dialog (a picker sheet or an alert), the latest first. */
    public static void pick(String text) {
        if (!AppHost.waitFor(() -> dialogWith(text) != null)) throw new AssertionError("no dialog shows " + text);
        tap(dialogWith(text).getWindow().getDecorView(), text);
    }

    private static Dialog dialogWith(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && AppHost.find(shown.get(i).getWindow().getDecorView(), text) != null) return shown.get(i);
        }
        return null;
    }

    private static void tap(View root, String text) {
        if (!AppHost.waitFor(() -> AppHost.find(root, text) != null)) throw new AssertionError("nothing shows " + text + " in " + AppHost.texts(root));
        View v = AppHost.find(root, text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppHost.idle();
    }

    /** The index-th shown row of the activity's list, once the list has it. */
    public static View row(Activity activity, int listId, int index) {
        ViewGroup list = activity.findViewById(listId);
        if (!AppHost.waitFor(() -> list.isShown() && list.getChildCount() > index)) throw new AssertionError("list has no row " + index);
        return list.getChildAt(index);
    }

    /** Answers the activity's last request for a picture or video with a file from the media seed, as the gallery would. */
    public static void choose(Activity activity, String mediaFile) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        File file = new File(activity.getCacheDir(), "picked-" + mediaFile);
        Files.copy(new File("stubs/backend-data/media", mediaFile).toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Uri uri = Uri.parse("content://gallery.test/" + mediaFile);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, Files.newInputStream(file.toPath()));
        shadowOf(activity.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndexOrThrow(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return file.getPath();
            }

            @Override
            public void close() {
            }
        });
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Lets the app read and write pictures and use the camera, as a user who allowed it. */
    public static void allowMedia() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Records that the user signed up for the position (as user/joinPosition does before the exam starts). */
    public static void signUp(int userId, int positionId) {
        synchronized (STORE) {
            JsonObject p = STORE.find("positions", positionId), a = new JsonObject();
            a.addProperty("id", STORE.nextId("assessments"));
            a.addProperty("positionId", positionId);
            a.add("companyId", p.get("companyId"));
            a.addProperty("userId", userId);
            a.addProperty("submit", 0);
            a.add("startTime", p.get("startTime"));
            STORE.table("assessments").add(a);
        }
    }

    /** The user's sign-up for the position, with the exam's answers and result. */
    public static JsonObject signUpOf(int userId, int positionId) {
        synchronized (STORE) {
            for (JsonObject a : STORE.table("assessments"))
                if (Store.num(a, "userId") == userId && Store.num(a, "positionId") == positionId) return a;
            return null;
        }
    }

    /** The latest order of the user. */
    public static JsonObject lastOrder(int userId) {
        synchronized (STORE) {
            JsonObject last = null;
            for (JsonObject o : STORE.table("orders")) if (Store.num(o, "userId") == userId) last = o;
            return last;
        }
    }
}
