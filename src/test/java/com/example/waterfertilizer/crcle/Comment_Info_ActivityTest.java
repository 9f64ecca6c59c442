/*
 * Exercises the post detail screen that lists a post's replies, reached from a circle's post list.
 * The first test takes one reply through expanding its answers and liking it, then posts a reply
 * of its own and deletes it, checking each step both in the stub Store and on screen. The second
 * test seeds 21 extra replies on a fresh post and checks that the list shows 20 rows, with the
 * more button fetching the rest. Store reads and writes are wrapped in synchronized (STORE)
 * because the stub backend's own Store is the same object.
 */
package com.example.waterfertilizer.crcle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.CircleHost;
import com.example.waterfertilizer.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Store;

/** Job 32: a post's replies: list, answers to a reply, reply (an empty one refused), like a reply, delete one's own; "more" pages on. */
@RunWith(AppTestRunner.class)
public class Comment_Info_ActivityTest {
    /**
     * This is the same Store the stub backend serves from, so edits made here are what the app
     * reads on its next request.
     */
    private static final Store STORE = AppHost.BACKEND.store();

    @Test
    public void listsRepliesAndRepliesLikesDeletes() throws Exception {
        CircleHost.role(1, 1, 3);
        AllCircleActivity circle = CircleHost.open(CircleHost.circleTab("openid-zhang"), "果树种植交流圈");
        circle.findViewById(R.id.btn_main2).performClick();
        CircleHost.post(circle, CooperationFragment1.class, "坐果期该用什么配方？").findViewById(R.id.tv_content).performClick();
        Comment_Info_Activity post = AppHost.follow(circle);
        RecyclerView replies = post.findViewById(R.id.recycler_view);
        assertTrue(AppHost.waitFor(() -> CircleHost.rowWith(replies, "高钾水溶肥。") != null));
        View first = CircleHost.rowWith(replies, "高钾水溶肥。");
        first.findViewById(R.id.more_view).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(first).contains("可以再加点镁。")));
        // Removing user 1 from the reply's praiseUsers makes the tap below a like rather than an
        // unlike, so the count must reach 1.
        synchronized (STORE) {
            STORE.find("postReplies", 1).getAsJsonArray("praiseUsers").remove(new com.google.gson.JsonPrimitive(1));
        }
        first.findViewById(R.id.good).performClick();
        // Both the stored praise list and the row's counter must read 1 before the test moves on.
        assertTrue(AppHost.waitFor(() -> STORE.find("postReplies", 1).getAsJsonArray("praiseUsers").size() == 1
                && "1".equals(((TextView) first.findViewById(R.id.good_types)).getText().toString())));
        // Rebinding every row and then looking the row up again checks that the count survives a
        // rebind, not just the in-place update.
        replies.getAdapter().notifyDataSetChanged();
        assertEquals("1", ((TextView) CircleHost.rowWith(replies, "高钾水溶肥。").findViewById(R.id.good_types)).getText().toString());

        // The send button is found by its label anywhere in the window's view tree.
        View send = CircleHost.withText(post.getWindow().getDecorView(), "发送");
        send.performClick();
        // An empty input box is refused with a toast.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.text_content)).setText("我用的是平衡肥。");
        // The table size before sending is used as the index of the new reply, which relies on the
        // backend appending it to the table.
        int count;
        synchronized (STORE) {
            count = STORE.table("postReplies").size();
        }
        send.performClick();
        assertTrue(AppHost.waitFor(() -> STORE.table("postReplies").size() > count));
        JsonObject mine;
        synchronized (STORE) {
            mine = STORE.table("postReplies").get(count);
        }
        assertEquals(1, Store.num(mine, "userId"));
        // Advancing the main looper clock by one second lets delayed main-thread work run before
        // the list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(AppHost.waitFor(() -> CircleHost.rowWith(replies, "我用的是平衡肥。") != null));
        // Deleting opens a confirm dialog; its btn_cancel_high_close confirms, after which the
        // stored row must disappear.
        CircleHost.rowWith(replies, "我用的是平衡肥。").findViewById(R.id.rm_ts).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_cancel_high_close).performClick();
        assertTrue(AppHost.waitFor(() -> STORE.find("postReplies", Store.num(mine, "id")) == null));
    }

    @Test
    public void moreLoadsTheNextPageOfReplies() throws Exception {
        CircleHost.role(1, 1, 3);
        // addPost returns the new post's id, which is used as pageId to attach the seeded replies.
        int id = CircleHost.addPost(1, 3, "水肥机怎么选？");
        synchronized (STORE) {
            // Each deep copy of reply 1 gets a fresh id and distinct content, giving this post 21
            // replies in total.
            for (int i = 1; i <= 21; i++) {
                JsonObject x = STORE.find("postReplies", 1).deepCopy();
                x.addProperty("id", STORE.nextId("postReplies"));
                x.addProperty("pageId", id);
                x.addProperty("content", "第" + i + "条回复");
                STORE.table("postReplies").add(x);
            }
        }
        AllCircleActivity circle = CircleHost.open(CircleHost.circleTab("openid-zhang"), "果树种植交流圈");
        CircleHost.post(circle, CooperationFragment2.class, "水肥机怎么选？").findViewById(R.id.tv_content).performClick();
        Comment_Info_Activity post = AppHost.follow(circle);
        RecyclerView replies = post.findViewById(R.id.recycler_view);
        // The adapter can be unset until the first response arrives, hence the null check. The
        // first page must show 20 of the 21 replies.
        assertTrue(AppHost.waitFor(() -> replies.getAdapter() != null && replies.getAdapter().getItemCount() == 20));
        post.findViewById(R.id.more_text).performClick();
        assertTrue(AppHost.waitFor(() -> replies.getAdapter().getItemCount() > 20));
        // The second page adds only the one remaining reply, so the total is exactly 21.
        assertEquals(21, replies.getAdapter().getItemCount());
    }
}
