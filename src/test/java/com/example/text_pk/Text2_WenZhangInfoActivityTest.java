/*
 * Two tests of Text2_WenZhangInfoActivity. The first opens essay 1 of creator 1 and waits for its
 * title. It then praises and unpraises, tries an empty and a blank comment, and posts a real one,
 * which must appear in "replies" with sourceId 1 and moduleId 60. The second adds 31 comments
 * under module 60 to essay 4, so its comments span two pages. It then makes a "more" tap fail
 * through an address where nothing listens, and it checks that the second page still loads
 * afterwards and that posting a comment goes back to page 1. Rows it added are removed in finally,
 * even when an assertion fails.
 */
package com.example.text_pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.ExtraHost;
import com.f69952604.sje.R;

import java.net.ServerSocket;
import java.util.List;

import stubserver.Store;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The other essay page: details, praise and unpraise, a comment. */
@RunWith(AppTestRunner.class)
public class Text2_WenZhangInfoActivityTest {

    @Test
    public void showsAnEssayAndTakesPraiseAndComment() throws Exception {
        ExtraHost.logIn();
        Text2_WenZhangInfoActivity essay = AppHost.start(Text2_WenZhangInfoActivity.class, new Intent().putExtra("id", 1).putExtra("createUser", 1));
        TextView title = essay.findViewById(R.id.title);
        assertTrue(AppHost.waitFor(() -> title.getText().toString().equals("我家的滴灌田")));
        assertEquals(View.VISIBLE, essay.findViewById(R.id.share).getVisibility()); // the login's essay session
        essay.findViewById(R.id.good_img_text).performClick();
        assertTrue(ExtraHost.toastShows("点赞成功"));
        essay.findViewById(R.id.good_img_text).performClick();
        assertTrue(ExtraHost.toastShows("取消点赞成功"));
        essay.findViewById(R.id.send_info).performClick();
        // The empty text is refused at once, on the click, with no server call awaited.
        assertEquals("评论内容不能为空", ExtraHost.toast());
        ((EditText) essay.findViewById(R.id.text_content)).setText("  "); // blank: the server refuses it
        essay.findViewById(R.id.send_info).performClick();
        // Only the end of loading is awaited for the blank comment. No row and no toast are
        // asserted for it.
        assertTrue(AppHost.waitFor(() -> !essay.loadingDialog.isShowing()));
        ((EditText) essay.findViewById(R.id.text_content)).setText("加油");
        essay.findViewById(R.id.send_info).performClick();
        // The new reply must point at essay 1 (sourceId) under module 60, the module also used for
        // the comments added in the next test.
        assertTrue(AppHost.waitFor(() -> ExtraHost.anyRow("replies", r -> r.get("sourceId").getAsInt() == 1 && r.get("moduleId").getAsInt() == 60)));
    }

    @Test
    public void aMoreTapThatFailsCanBeTappedAgain() throws Exception {
        Store store = AppHost.BACKEND.store();
        // Comments come 30 to a page, so 31 leaves exactly one comment for page 2.
        List<JsonObject> comments = ExtraHost.comments(60, 4, 31); // more than a page
        try {
            ExtraHost.logIn();
            Text2_WenZhangInfoActivity essay = AppHost.start(Text2_WenZhangInfoActivity.class, new Intent().putExtra("id", 4).putExtra("createUser", 3));
            View more = essay.findViewById(R.id.more);
            RecyclerView list = essay.findViewById(R.id.recycler_view);
            // A full first page of 30 rows, with "more" shown because one comment is left.
            assertTrue(AppHost.waitFor(() -> more.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 30));
            String address = essay.SEND_SPEAK_LIST;
            // ServerSocket(0) binds a free port, and closing it at the end of the block leaves
            // nothing listening there, so the next list request is refused.
            try (ServerSocket closed = new ServerSocket(0)) { // the connection is lost: nothing listens there
                essay.SEND_SPEAK_LIST = "http://127.0.0.1:" + closed.getLocalPort() + "/api/home/content/replyList";
            }
            more.performClick();
            // get_text going GONE marks the end of the failed load, and "more" has to stay visible
            // so it can be tapped again.
            assertTrue(AppHost.waitFor(() -> essay.findViewById(R.id.get_text).getVisibility() == View.GONE));
            assertEquals(View.VISIBLE, more.getVisibility());
            essay.SEND_SPEAK_LIST = address;
            more.performClick(); // the second page, not the third
            assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() > 30));
            ((EditText) essay.findViewById(R.id.text_content)).setText("翻页后的评论");
            essay.findViewById(R.id.send_info).performClick();
            assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 30)); // page 1 again, no page repeated
        } finally {
            // Held on the store's monitor so the cleanup does not interleave with other code that
            // synchronizes on it. removeAll drops the 31 added rows, and removeIf drops the
            // comment posted after paging.
            synchronized (store) {
                store.table("replies").removeAll(comments);
                store.table("replies").removeIf(r -> "翻页后的评论".equals(Store.str(r, "content")));
            }
        }
    }
}
