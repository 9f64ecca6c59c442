/*
 * Tests the Me tab's fans and follows screens for a logged-in user against the backend's follow
 * data. Following a fan back must change that fan's row from the follow-back label to the followed
 * label. Unfollowing someone from the follow list must remove their row. The rows helper reads
 * each visible row as its name and button text joined by a space, so assertions compare plain
 * strings.
 */
package com.example.waterfertilizer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.waterfertilizer.AccountHost;
import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** Job 14: Me → fans (follow one back) and Me → follows (unfollow one): the lists change with the backend's follows. */
@RunWith(AppTestRunner.class)
public class FansActivityTest {

    @Test
    public void followBackAndUnfollowChangeTheLists() throws Exception {
        Main_firstActivity home = AccountHost.me(AccountHost.home("openid-zheng"));
        FansActivity fans = AccountHost.open(home, R.id.fans);
        // The fan list loads by request and must reach two rows: one fan not yet followed back and
        // one already followed.
        assertTrue(AppHost.waitFor(() -> rows(fans).size() == 2));
        assertTrue(rows(fans).contains("李农 回关") && rows(fans).contains("张工 已关注"));
        AccountHost.tap(fans, "回关");
        // After the follow-back request answers, the same fan's row must show the followed state.
        assertTrue(AppHost.waitFor(() -> rows(fans).contains("李农 已关注")));

        FollowActivity follows = AccountHost.open(home, R.id.follow);
        // The follow list is opened from the same Me tab and must reach three rows before the
        // unfollow.
        assertTrue(AppHost.waitFor(() -> rows(follows).size() == 3));
        ViewGroup list = follows.findViewById(R.id.recycler_view);
        // Finds the row by user name and taps its follow button; only rows currently laid out as
        // children are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.user_name)).getText().toString().equals("王老师")) {
                list.getChildAt(i).findViewById(R.id.follow_type).performClick();
            }
        }
        // Unfollowing drops the row, so three rows become two and the unfollowed user's row is
        // gone.
        assertTrue(AppHost.waitFor(() -> rows(follows).size() == 2));
        assertFalse(rows(follows).contains("王老师 取消关注"));
    }

    /** Each shown row as "name state". */
    private static List<String> rows(Activity screen) {
        // Reads only the list's attached child views, so rows not laid out are left out; an empty
        // list gives an empty result.
        ViewGroup list = screen.findViewById(R.id.recycler_view);
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.user_name)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.follow_type)).getText());
        }
        return out;
    }
}
