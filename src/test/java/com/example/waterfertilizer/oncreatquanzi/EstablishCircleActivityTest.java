/*
 * Creates a circle from the circle tab and follows the new record into the store and back into two
 * lists. Sending with no name is tried first and must toast the name prompt. Then the name,
 * description, image and type are set, and send must finish the screen. The image is returned as
 * an activity result pointing at a cached PNG. The store's last circles row is checked next.
 * Finally, the tab's all-circles list and the created page of my circles must show the new name.
 */
package com.example.waterfertilizer.oncreatquanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.CircleHost;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.crcle.My_Created_Fragent;
import com.example.waterfertilizer.main.My_Circle_Activity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.Store;

/** Job 34: create a circle with its image from the circle tab (a nameless one refused); it shows in all circles and under my circles. */
@RunWith(AppTestRunner.class)
public class EstablishCircleActivityTest {
    private static final Store STORE = AppHost.BACKEND.store();

    @Test
    public void createsACircle() throws Exception {
        Activity home = CircleHost.circleTab("openid-zhang");
        View tab = CircleHost.tab(home);
        tab.findViewById(R.id.name).performClick();
        EstablishCircleActivity create = AppHost.follow(home);
        // send is found by its string-resource text and kept, so the same view is clicked for both
        // the refused and the accepted send.
        View send = CircleHost.withText(create.getWindow().getDecorView(), create.getString(R.string.scr_create));
        send.performClick();
        assertEquals("请输入圈子名称", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.scr_name)).setText("滴灌施肥新手圈");
        ((EditText) create.findViewById(R.id.scr_desc)).setText("新手入门交流");
        CircleHost.withText(create.getWindow().getDecorView(), create.getString(R.string.scr_circle_image)).performClick();
        // The picked image is a file in the cache directory filled with the store's circle.png
        // bytes. The picker's started Intent is then answered with RESULT_OK and that file's Uri.
        File png = new File(create.getCacheDir(), "picked.png");
        Files.write(png.toPath(), AppHost.BACKEND.store().file("circle.png"));
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The preview must become visible once the result has been handled.
        assertTrue(AppHost.waitFor(() -> create.findViewById(R.id.scr_image_view).getVisibility() == View.VISIBLE));
        RecyclerView types = create.findViewById(R.id.scr_area);
        // The type is chosen by tapping the line view of the row labelled with the area name.
        CircleHost.rowWith(types, "技术问答").findViewById(R.id.line).performClick();
        CircleHost.rowWith(types, "技术问答");
        send.performClick();
        assertTrue(AppHost.waitFor(create::isFinishing));
        // The new circle is read as the last row of the circles table.
        JsonObject made = STORE.table("circles").get(STORE.table("circles").size() - 1);
        assertEquals("技术问答", Store.str(made, "teamAreaName"));
        // roleOf for user 1 on the new circle must be 1, the owner role in the store's members.
        assertEquals(1, CircleHost.roleOf(Store.num(made, "id"), 1));
        // Only the end of the image address is checked, so any path before circle_image.jpeg
        // passes.
        assertTrue(Store.str(made, "teamImage").endsWith("circle_image.jpeg"));
        // more_all_circle switches the tab to all circles, whose recycler must then list the new
        // name.
        tab.findViewById(R.id.more_all_circle).performClick();
        RecyclerView all = tab.findViewById(R.id.recycler);
        assertTrue(AppHost.waitFor(() -> CircleHost.rowWith(all, "滴灌施肥新手圈") != null));
        tab.findViewById(R.id.more).performClick();
        // more opens My_Circle_Activity, whose created-circles page must also list it.
        My_Circle_Activity mine = AppHost.follow(home);
        RecyclerView created = CircleHost.page(mine, My_Created_Fragent.class).findViewById(R.id.recycler_view);
        assertTrue(AppHost.waitFor(() -> CircleHost.rowWith(created, "滴灌施肥新手圈") != null));
    }
}
