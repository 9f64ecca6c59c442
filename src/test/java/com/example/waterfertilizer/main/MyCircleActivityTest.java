/*
 * Checks that the my-circles list shows one row per membership of user 1. The test logs in through
 * ExtraHost, opens the screen and waits for the adapter to be set. It then counts the member
 * entries for user 1 across all circles in the backend store, so the expected size follows the
 * store as it stands.
 */
package com.example.waterfertilizer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.ExtraHost;
import com.example.waterfertilizer.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

/** My circles: the circles the user belongs to, from article/team/myList. */
@RunWith(AppTestRunner.class)
public class MyCircleActivityTest {

    @Test
    public void listsTheCirclesTheUserBelongsTo() {
        ExtraHost.logIn();
        MyCircleActivity mine = AppHost.start(MyCircleActivity.class, new Intent());
        RecyclerView rows = mine.findViewById(R.id.recycler_view);
        // The adapter is only set once the backend answers, so its presence signals that the list
        // has loaded.
        assertTrue(AppHost.waitFor(() -> rows.getAdapter() != null));
        int member = 0;
        // Counts every member entry with userId 1, so a circle listing that user twice would add
        // two.
        for (JsonObject c : AppHost.BACKEND.store().table("circles"))
            for (JsonElement m : c.getAsJsonArray("members")) if (m.getAsJsonObject().get("userId").getAsInt() == 1) member++;
        assertEquals(member, rows.getAdapter().getItemCount());
    }
}
