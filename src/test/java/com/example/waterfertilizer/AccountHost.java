package com.example.waterfertilizer;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.waterfertilizer.main.Main_firstActivity;
import com.example.waterfertilizer.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The account area's steps through the app's own screens: log in, open the home screen and its Me tab, tap by text. */
public final class AccountHost {

    private AccountHost() {
    }

    /** Logs in with the seeded WeChat identity (none: logged out) and starts the home screen in a controller. */
    public static ActivityController<Main_firstActivity> home(String openid) {
        if (openid != null) {
            AppHost.logIn(openid);
        }
        return AppHost.build(Main_firstActivity.class, new Intent(RuntimeEnvironment.getApplication(), Main_firstActivity.class));
    }

    /** Shows the Me tab; when logged in, waits until it shows the profile's name. */
    public static Main_firstActivity me(ActivityController<Main_firstActivity> home) {
        Main_firstActivity a = home.get();
        a.findViewById(R.id.rb_me).performClick();
        boolean in = !SPUtils.get(a, "token", "").toString().isEmpty();
        AppHost.waitFor(() -> !in || ((TextView) a.findViewById(R.id.name)).getText().length() > 0);
        return a;
    }

    /** Back on the given screen once the one on top has closed. */
    public static void back(ActivityController<?> c) {
        c.pause().resume();
        AppHost.idle();
    }

    /** Taps the view with the given id and starts the activity it asked for. */
    public static <T extends Activity> T open(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        return AppHost.follow(a);
    }

    /** Taps the shown clickable view whose text is the given one. */
    public static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /** Taps the shown view whose text is the given one in the latest dialog. */
    public static void tapDialog(String text) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static void tap(View root, String text) {
        AppHost.idle();
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text + " in " + AppHost.texts(root));
        }
        v.performClick();
        AppHost.idle();
    }

    /** Waits until the latest dialog is showing with the given text. */
    public static boolean dialogShows(String text) {
        return AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && v.isClickable() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Plays the device's gallery: a MediaStore that answers the picked image's file path. */
    public static Uri galleryImage(String path) {
        Gallery.path = path;
        Robolectric.setupContentProvider(Gallery.class, "media");
        return Uri.parse("content://media/external/images/media/1");
    }

    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    public static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
