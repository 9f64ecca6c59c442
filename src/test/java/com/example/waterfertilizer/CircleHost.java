package com.example.waterfertilizer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.crcle.AllCircleActivity;
import com.example.waterfertilizer.main.CircleFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.Store;

/** Shared steps of the circle tests: the circle tab, rows of its lists, and memberships in the stand-in's store. */
public final class CircleHost {
    private CircleHost() {
    }

    /** Logs in as openid (stays logged out when null). */
    public static void logIn(String openid) throws Exception {
        if (openid != null) {
            AppHost.logIn(openid);
        }
    }

    /** Starts the app (logged in as openid, or logged out when null) and opens the circle tab once its lists arrived. */
    public static Activity circleTab(String openid) throws Exception {
        logIn(openid);
        Activity home = AppHost.launch();
        home.findViewById(R.id.rb_work).performClick();
        AppHost.idle();
        RecyclerView all = tab(home).findViewById(R.id.recycler);
        if (!AppHost.waitFor(() -> all.getAdapter() != null && all.getAdapter().getItemCount() > 0)) {
            throw new AssertionError("all circles did not load");
        }
        return home;
    }

    /** The circle tab's view. */
    public static View tab(Activity home) {
        return page(home, CircleFragment.class);
    }

    /** The view of the activity's fragment of the given class. */
    public static View page(Activity activity, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /** Opens the named circle from the circle tab's list of all circles, once its header arrived. */
    public static AllCircleActivity open(Activity home, String name) throws Exception {
        rowWith(tab(home).findViewById(R.id.recycler), name).findViewById(R.id.img_url).performClick();
        AllCircleActivity circle;
        synchronized (AppHost.BACKEND.store()) {
            // the backend answers once the circle is set up, as over a real network: its pager asks for the first
            // tab's posts before it attaches that tab, and a reply that came sooner would find no activity
            circle = AppHost.follow(home);
        }
        if (!AppHost.waitFor(() -> ((TextView) circle.findViewById(R.id.teamName)).getText().length() > 0)) {
            throw new AssertionError("circle detail did not load");
        }
        return circle;
    }

    /** The post row showing the text in the list of the circle's tab (a CooperationFragment), once it is there. */
    public static View post(Activity circle, Class<? extends Fragment> tab, String text) {
        RecyclerView list = page(circle, tab).findViewById(R.id.recycler_view);
        if (!AppHost.waitFor(() -> rowWith(list, text) != null)) {
            throw new AssertionError("no post " + text);
        }
        return rowWith(list, text);
    }

    /** The shown view under root whose text is the given one. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = withText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Adds a post to a circle in the stand-in's store and answers its id. */
    public static int addPost(int circleId, int userId, String content) {
        Store store = AppHost.BACKEND.store();
        synchronized (store) {
            int id = store.nextId("posts");
            JsonObject p = store.find("posts", 3).deepCopy();
            p.addProperty("id", id);
            p.addProperty("teamId", circleId);
            p.addProperty("userId", userId);
            p.addProperty("content", content);
            store.table("posts").add(p);
            return id;
        }
    }

    /** Lays the list out and answers the row at the position, as shown. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first row of the list showing the text, or null. */
    public static View rowWith(RecyclerView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            if (AppHost.texts(row(list, i)).contains(text)) {
                return row(list, i);
            }
        }
        return null;
    }

    /** A user's stored role in a circle (0 when not a member). */
    public static int roleOf(int circleId, int userId) {
        Store store = AppHost.BACKEND.store();
        synchronized (store) {
            for (JsonElement m : store.find("circles", circleId).getAsJsonArray("members")) {
                if (m.getAsJsonObject().get("userId").getAsInt() == userId) {
                    return m.getAsJsonObject().get("roleId").getAsInt();
                }
            }
            return 0;
        }
    }

    /** Sets a user's stored role in a circle (1 owner, 2 manager, 3 member; 0 not a member). */
    public static void role(int circleId, int userId, int role) {
        Store store = AppHost.BACKEND.store();
        synchronized (store) {
            JsonArray members = store.find("circles", circleId).getAsJsonArray("members");
            for (int i = members.size() - 1; i >= 0; i--) {
                if (members.get(i).getAsJsonObject().get("userId").getAsInt() == userId) {
                    members.remove(i);
                }
            }
            if (role > 0) {
                JsonObject m = new JsonObject();
                m.addProperty("userId", userId);
                m.addProperty("roleId", role);
                members.add(m);
            }
        }
    }
}
