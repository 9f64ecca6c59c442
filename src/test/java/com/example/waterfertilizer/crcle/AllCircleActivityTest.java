/*
 * Exercises a circle's page through CircleHost helpers that open circles from the circle tab and
 * set rows in the backend store. The tests cover joining, reporting the circle, the three fragment
 * tabs, and liking, pinning, featuring, deleting and reporting posts. They also check the toasts
 * or login screen shown when the user has not joined or is logged out. The tests change shared
 * store tables and clear report rows first, so each report meets the state it expects. Every
 * direct read or write of the store holds the store's own lock.
 */
package com.example.waterfertilizer.crcle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.CircleHost;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.main.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Jobs 30 and 31: open and join a circle, report it, its three tabs, likes and the post menu; the branches that send to join or log in. */
@RunWith(AppTestRunner.class)
public class AllCircleActivityTest {
    /**
     * The backend's single store, shared by every test in this class; the tests read and change it
     * under its own lock.
     */
    private static final Store STORE = AppHost.BACKEND.store();

    @Test
    public void joinsACircleAndListsItsTabs() throws Exception {
        // The role is reset to 0 first, so the join button is visible; after joining, roleOf reads
        // 3.
        CircleHost.role(1, 1, 0);
        AllCircleActivity circle = CircleHost.open(CircleHost.circleTab("openid-zhang"), "果树种植交流圈");
        assertEquals(View.VISIBLE, circle.findViewById(R.id.btn_add_circte).getVisibility());
        circle.findViewById(R.id.btn_add_circte).performClick();
        // Clicking the dialog's close button shown after joining; the wait that follows covers the
        // asynchronous join answer revealing the settings view.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_cancel_high_close).performClick();
        assertTrue(AppHost.waitFor(() -> circle.findViewById(R.id.setting).getVisibility() == View.VISIBLE));
        assertEquals(3, CircleHost.roleOf(1, 1));
        synchronized (STORE) {
            // Earlier report rows for this circle are removed, so the report below gets the
            // success toast.
            STORE.table("reports").removeIf(r -> Store.num(r, "moduleId") == 20 && Store.num(r, "sourceId") == 1);
        }
        circle.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.report_line).performClick();
        assertTrue(AppHost.waitFor(() -> ShadowToast.showedToast("举报成功")));
        View all = CircleHost.page(circle, CooperationFragment2.class);
        CircleHost.post(circle, CooperationFragment2.class, "滴灌带多久换一次？");
        assertTrue(AppHost.texts(all.findViewById(R.id.recycler_zhiding_view)).contains("今年苹果园试了滴灌，效果不错。"));
        circle.findViewById(R.id.btn_main2).performClick();
        CircleHost.post(circle, CooperationFragment1.class, "坐果期该用什么配方？");
        circle.findViewById(R.id.btn_message).performClick();
        CircleHost.post(circle, CooperationFragment3.class, "滴灌带多久换一次？");
        // The third tab must not list the pinned post text that the all tab showed.
        assertFalse(AppHost.texts(CircleHost.page(circle, CooperationFragment3.class)).contains("今年苹果园试了滴灌，效果不错。"));
    }

    @Test
    public void likesAndPinsFeaturesDeletesOrReportsPosts() throws Exception {
        // The added post's id is kept so that each menu action below can be checked directly in
        // the store.
        int id = CircleHost.addPost(4, 2, "待处理的帖子");
        AllCircleActivity circle = CircleHost.open(CircleHost.circleTab("openid-zhang"), "水肥技术问答圈");
        View liked = CircleHost.post(circle, CooperationFragment2.class, "新装的施肥机压力不稳。");
        liked.findViewById(R.id.good).performClick();
        // The first tap toasts a cancel, so the post starts out liked by this user; afterwards its
        // praiseUsers array is empty.
        assertTrue(AppHost.waitFor(() -> "取消点赞".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, praised(4));
        ((RecyclerView) liked.getParent()).getAdapter().notifyDataSetChanged();
        liked = CircleHost.post(circle, CooperationFragment2.class, "新装的施肥机压力不稳。");
        assertEquals("0", ((TextView) liked.findViewById(R.id.good_type)).getText().toString());
        liked.findViewById(R.id.good).performClick();
        assertTrue(AppHost.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, praised(4));

        CircleHost.post(circle, CooperationFragment2.class, "待处理的帖子").findViewById(R.id.report).performClick();
        // Pinning must both move the row into the pinned list and set topFlag to 1 in the store.
        ShadowDialog.getLatestDialog().findViewById(R.id.topping).performClick();
        RecyclerView top = CircleHost.page(circle, CooperationFragment2.class).findViewById(R.id.recycler_zhiding_view);
        assertTrue(AppHost.waitFor(() -> CircleHost.rowWith(top, "待处理的帖子") != null));
        assertTrue(AppHost.waitFor(() -> Store.num(STORE.find("posts", id), "topFlag") == 1));
        CircleHost.rowWith(top, "待处理的帖子").findViewById(R.id.report).performClick();
        // The add entry sets the post's favoriteFlag to 1, and delete then removes the row so that
        // find returns null.
        ShadowDialog.getLatestDialog().findViewById(R.id.add).performClick();
        assertTrue(AppHost.waitFor(() -> Store.num(STORE.find("posts", id), "favoriteFlag") == 1));
        CircleHost.rowWith(top, "待处理的帖子").findViewById(R.id.report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        assertTrue(AppHost.waitFor(() -> STORE.find("posts", id) == null));

        // With circleReports emptied, the first report in the loop succeeds and the second gets
        // the already-reported answer.
        synchronized (STORE) {
            STORE.table("circleReports").clear();
        }
        // As a member with role 3, the post menu hides the delete entry, which each round of the
        // loop asserts.
        CircleHost.role(1, 1, 3);
        circle = CircleHost.open(CircleHost.circleTab("openid-zhang"), "果树种植交流圈");
        View post = CircleHost.post(circle, CooperationFragment2.class, "滴灌带多久换一次？");
        for (String answer : new String[] {"举报成功，工作人员会尽快处理", "您已举报过"}) {
            post.findViewById(R.id.report).performClick();
            Dialog menu = ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, menu.findViewById(R.id.delete).getVisibility());
            menu.findViewById(R.id.report).performClick();
            assertTrue(AppHost.waitFor(() -> ShadowToast.showedToast(answer)));
        }
    }

    @Test
    public void notJoinedCannotLikeOrPublish() throws Exception {
        // Role 0 leaves the user outside the circle, so liking and publishing are refused with a
        // toast and the like count stays 0.
        CircleHost.role(2, 1, 0);
        AllCircleActivity circle = CircleHost.open(CircleHost.circleTab("openid-zhang"), "滴灌设备圈");
        CircleHost.post(circle, CooperationFragment2.class, "过滤器多久清洗一次？").findViewById(R.id.good).performClick();
        assertEquals("请先加入圈子", ShadowToast.getTextOfLatestToast());
        circle.findViewById(R.id.movebtn).performClick();
        assertEquals("请先加入圈子", ShadowToast.getTextOfLatestToast());
        assertEquals(0, praised(3));
    }

    @Test
    public void loggedOutJoinAndPublishOpenLogin() throws Exception {
        // The circle tab is opened with no openid, so both join and publish start LoginActivity,
        // each popped in turn.
        AllCircleActivity circle = CircleHost.open(CircleHost.circleTab(null), "滴灌设备圈");
        circle.findViewById(R.id.btn_add_circte).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(circle).getNextStartedActivity().getComponent().getClassName());
        circle.findViewById(R.id.movebtn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(circle).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Counts the users in the post's praiseUsers array; a missing post throws a
     * NullPointerException.
     */
    private static int praised(int post) {
        synchronized (STORE) {
            return STORE.find("posts", post).getAsJsonArray("praiseUsers").size();
        }
    }
}
