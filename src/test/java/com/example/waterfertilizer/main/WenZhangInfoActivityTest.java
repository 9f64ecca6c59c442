/*
 * Drives the article screen reached from the home tab through the reader actions, then checks the
 * login gates. Each action is a tap on a real view. Where possible its result is confirmed twice:
 * once by the expected toast through tapAndToast, and once by counting the store's rows for user 1
 * with rows. The second test opens the article twice, first as a guest and then after logging in
 * and revoking the token, because the gate behaves differently in each state.
 */
package com.example.waterfertilizer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.CircleHost;
import com.example.waterfertilizer.HomeHost;
import com.example.waterfertilizer.utils.SPUtils;
import com.f69952604.sje.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Job 17: read an article; like, favourite, comment, reply, delete, report, copy its link, follow its author; the login gates. */
@RunWith(AppTestRunner.class)
public class WenZhangInfoActivityTest {

    @Test
    public void readLikeFavouriteCommentReplyDeleteReportCopyAndFollow() throws Exception {
        // A known note is put on the clipboard before the article opens, so the assertion below
        // can tell whether opening overwrote it.
        AppHost.logIn("openid-zhang");
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText("note", "我的笔记"));
        Activity article = openFromHome();
        assertEquals("我的笔记", clip.getPrimaryClip().getItemAt(0).getText().toString()); // opening copies nothing
        assertTrue(HomeHost.shows(article, "王老师"));
        // The no_more view must already be visible when the article first shows.
        assertEquals(View.VISIBLE, article.findViewById(R.id.no_more).getVisibility());
        // Liking toggles. The second tap on good_img must give the cancel toast, so the praise
        // rows are counted between the two taps, when exactly one must exist.
        tapAndToast(article, article.findViewById(R.id.good_img), "点赞成功");
        assertEquals(1, rows("praises", 3230));
        tapAndToast(article, article.findViewById(R.id.good_img), "取消点赞");
        tapAndToast(article, article.findViewById(R.id.collection_img), "收藏成功");
        assertEquals(1, rows("collects", 3230));
        tapAndToast(article, article.findViewById(R.id.collection_img), "取消收藏");

        ((EditText) article.findViewById(R.id.text_content)).setText("登记要带哪些材料？");
        // The comment typed into text_content is sent with send_info and must then appear on the
        // page.
        tapAndToast(article, article.findViewById(R.id.send_info), "评论成功");
        assertTrue(HomeHost.shows(article, "登记要带哪些材料？"));
        RecyclerView comments = article.findViewById(R.id.recycler_view);
        // Tapping line_view on the first comment row opens the reply dialog, which is read as
        // ShadowDialog's latest dialog.
        comments.getChildAt(0).findViewById(R.id.line_view).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.text_content_comment)).setText("营业执照和检测报告。");
        reply.findViewById(R.id.send_info_comment).performClick();
        // Expects 2 because rows counts every reply row on article 3230 by user 1: the comment
        // posted above plus this reply to it.
        assertTrue(AppHost.waitFor(() -> rows("replies", 3230) == 2));
        tapAndToast(article, comments.getChildAt(0).findViewById(R.id.good_img), "点赞成功");
        // The adapter is told its data changed, so the first row is rebound before its like count,
        // "1", is read from good_type.
        comments.getAdapter().notifyDataSetChanged();
        assertEquals("1", ((TextView) CircleHost.row(comments, 0).findViewById(R.id.good_type)).getText().toString());
        // Deleting takes three taps, each on the newest dialog: rm_ts opens a menu, its delete
        // item opens another dialog, and btn_cancel_high_close on that dialog is the tap after
        // which the delete must happen.
        comments.getChildAt(0).findViewById(R.id.rm_ts).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_high_close).performClick();
        // Both replies rows must go and the list must empty, so deleting the comment also removes
        // the reply under it.
        assertTrue(AppHost.waitFor(() -> rows("replies", 3230) == 0 && comments.getAdapter().getItemCount() == 0));

        article.findViewById(R.id.share).performClick();
        // The share sheet's report_line files a report, which must leave exactly one reports row
        // for user 1.
        tapAndToast(article, ShadowDialog.getLatestDialog().findViewById(R.id.report_line), "举报成功");
        assertEquals(1, rows("reports", 3230));
        // The share sheet is opened again for the copy action, and the latest dialog is again the
        // one used.
        article.findViewById(R.id.share).performClick();
        tapAndToast(article, ShadowDialog.getLatestDialog().findViewById(R.id.interlinkage_lin), "复制成功");
        // The copied link must replace the note placed on the clipboard at the start.
        assertEquals("https://app.example/article/3230", clip.getPrimaryClip().getItemAt(0).getText().toString());
        TextView follow = article.findViewById(R.id.follow_type);
        for (int i = 0; i < 2; i++) { // follow the author, then unfollow (or the other way round)
            // The label decides the direction of each pass. If it already reads as followed, the
            // tap must unfollow and leave 0 follows rows for user 3. Otherwise it must follow and
            // leave 1. Two passes therefore check both directions from either starting state.
            boolean follows = "已关注".equals(follow.getText().toString());
            tapAndToast(article, follow, follows ? "取消关注成功" : "关注成功");
            assertEquals(follows ? 0 : 1, rows("follows", 3));
        }
    }

    @Test
    public void likingNeedsALoginAndAnExpiredOneOpensTheLoginScreen() throws Exception {
        // With no login, tapping like must start LoginActivity, checked through the activity's
        // next started Intent.
        Activity guest = openFromHome();
        guest.findViewById(R.id.good_img).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        AppHost.logIn("openid-zhang");
        // The saved token stays in SPUtils but is logged out in the store, so the app still sends
        // it. The like must then toast the expiry message and start LoginActivity.
        AppHost.BACKEND.store().logout(SPUtils.get(RuntimeEnvironment.getApplication(), "token", "").toString());
        Activity expired = openFromHome();
        tapAndToast(expired, expired.findViewById(R.id.good_img), "登录过期，请退出该账号重新登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(expired).getNextStartedActivity().getComponent().getClassName());
    }

    /** Home → 法规安全 → 肥料登记管理办法 (article 3230 by another user), shown once its detail has arrived. */
    private static Activity openFromHome() throws Exception {
        Activity home = AppHost.launch();
        assertTrue(HomeHost.shows(home, "法规安全"));
        HomeHost.tap(home, "法规安全");
        // Each hop waits for its label before tapping, so a missing entry fails at that step
        // rather than at a later one.
        Activity menu = AppHost.followCovering(home);
        assertTrue(HomeHost.shows(menu, "肥料登记管理办法"));
        HomeHost.tap(menu, "肥料登记管理办法");
        Activity article = AppHost.followCovering(menu);
        assertTrue(HomeHost.shows(article, "肥料登记管理办法"));
        return article;
    }

    private static void tapAndToast(Activity a, View v, String toast) {
        // The toast shadow is reset first, so a toast left over from an earlier tap cannot satisfy
        // the wait. The expected text doubles as the assertion's failure message.
        ShadowToast.reset();
        v.performClick();
        assertTrue(toast, AppHost.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** User 1's rows of a content table on article 3230 (module 3), or of "follows" for a followed user. */
    private static int rows(String table, int source) {
        Store store = AppHost.BACKEND.store();
        // Reads while holding the store's monitor, the same one other tests take when they change
        // rows.
        synchronized (store) {
            int n = 0;
            for (JsonObject x : store.table(table)) {
                // follows rows match on followedId; every other table matches on sourceId and
                // moduleId 3. For example, rows("praises", 3230) counts praise rows with sourceId
                // 3230, moduleId 3 and userId 1.
                boolean on = table.equals("follows") ? Store.num(x, "followedId") == source
                        : Store.num(x, "sourceId") == source && Store.num(x, "moduleId") == 3;
                // Rows belonging to any other user add nothing.
                n += on && Store.num(x, "userId") == 1 ? 1 : 0;
            }
            return n;
        }
    }
}
