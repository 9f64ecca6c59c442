/*
 * Drives the essay contest screens against the shared backend. The first test opens the list,
 * follows the tapped row into the detail screen, likes and comments, and checks both the toasts
 * and the rows written to the backend's praises and replies tables. The second empties the essays
 * table, checks that the list shows its empty view rather than its no-more footer, and puts the
 * rows back afterwards. Both tests log in first through ExtraHost.
 */
package com.example.text_pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.ExtraHost;
import com.f69952604.sje.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** Essay contest: the essay list, an essay's detail, its praise and a comment (moduleId 60 in the shared tables). */
@RunWith(AppTestRunner.class)
public class Text_Pk_ActivityTest {

    @Test
    public void opensAnEssayFromTheListThenPraisesAndComments() throws Exception {
        ExtraHost.logIn();
        // start returns once setup has run and the main looper is idle, but the list arrives later
        // from a background call, so the wait below polls until the adapter is set and a row is
        // laid out.
        Text_Pk_Activity list = AppHost.start(Text_Pk_Activity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.recycler);
        assertTrue(AppHost.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0));
        // The seeded essays table gives four rows; the first row's title must match the title the
        // detail screen shows later.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("大棚蔬菜随水施肥", ((TextView) rows.getChildAt(0).findViewById(R.id.title_text)).getText().toString());
        // A known note goes on the clipboard before the essay opens, so the check after the detail
        // loads proves opening left the clipboard untouched.
        ClipboardManager clip = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText("note", "我的笔记"));
        rows.getChildAt(0).findViewById(R.id.hpt_linear).performClick();
        // follow starts the activity that the row's click asked for, with that intent and its
        // extras.
        TextPk_WenZhangInfoActivity essay = AppHost.follow(list);
        TextView title = essay.findViewById(R.id.title);
        assertTrue(AppHost.waitFor(() -> title.getText().toString().equals("大棚蔬菜随水施肥")));
        assertEquals("我的笔记", clip.getPrimaryClip().getItemAt(0).getText().toString()); // opening copies nothing
        assertEquals("王老师", ((TextView) essay.findViewById(R.id.user_name)).getText().toString());

        essay.findViewById(R.id.good_img).performClick();
        assertTrue(ExtraHost.toastShows("点赞成功"));
        essay.findViewById(R.id.send_info).performClick();
        // The empty-comment toast is read at once because the check needs no network answer; the
        // success toasts are awaited with toastShows.
        assertEquals("评论内容不能为空", ExtraHost.toast());
        ((EditText) essay.findViewById(R.id.text_content)).setText("写得真好");
        essay.findViewById(R.id.send_info).performClick();
        assertTrue(ExtraHost.toastShows("评论成功"));
        // The praise row must carry moduleId 60, sourceId 4 and userId 1, which ties the first
        // list row to essay 4 and the logged-in user to id 1.
        assertTrue(ExtraHost.anyRow("praises", p -> Store.num(p, "moduleId") == 60 && Store.num(p, "sourceId") == 4 && Store.num(p, "userId") == 1));
        assertTrue(ExtraHost.anyRow("replies", c -> Store.num(c, "sourceId") == 4 && "写得真好".equals(Store.str(c, "content"))));
        RecyclerView comments = essay.findViewById(R.id.recycler_view);
        // One item in the comment list means the reply just sent is shown.
        assertTrue(AppHost.waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 1));
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyView() throws Exception {
        ExtraHost.logIn();
        List<JsonObject> essays = new ArrayList<>();
        // The rows are copied out before the table is cleared so that the finally block can
        // restore them.
        ExtraHost.change(() -> {
            essays.addAll(AppHost.BACKEND.store().table("essays"));
            AppHost.BACKEND.store().table("essays").clear();
        });
        try {
            Text_Pk_Activity list = AppHost.start(Text_Pk_Activity.class, new Intent());
            View empty = list.findViewById(R.id.data_view), noMore = list.findViewById(R.id.more_no_circles);
            // The wait takes either view, so the two assertions below can tell which one the
            // screen chose.
            assertTrue(AppHost.waitFor(() -> empty.getVisibility() == View.VISIBLE || noMore.getVisibility() == View.VISIBLE));
            assertEquals(View.VISIBLE, empty.getVisibility());
            assertEquals(View.GONE, noMore.getVisibility());
        } finally {
            // Restoring in finally keeps the table from staying empty after a failed assertion,
            // since every test shares one backend instance.
            ExtraHost.change(() -> AppHost.BACKEND.store().table("essays").addAll(essays));
        }
    }
}
