/*
 * Drives the learning centre from the home screen. With a login, the first type and its first
 * sub-type are selected without a tap. Tapping another type swaps both the sub-type list and the
 * courses, and tapping a sub-type hides the second title row. Tapping a course starts a screen
 * whose video_id extra is checked. Without a login, the same entry lands on LoginActivity with a
 * toast.
 */
package com.example.waterfertilizer.learningcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.LearnHost;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.main.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Job 23: the learning centre's two levels of course types, the courses of a type, and opening one; it needs a login. */
@RunWith(AppTestRunner.class)
public class LearningCenterActivityTest {

    @Test
    public void browsesTypesAndOpensACourse() throws Exception {
        AppHost.logIn("openid-zhang");
        LearningCenterActivity centre = LearnHost.fromHome(R.id.Learning_Center);
        // the first type is chosen by itself: the courses of its first sub-type (果树)
        assertTrue(AppHost.waitFor(() -> LearnHost.shows(centre, "葡萄水肥一体化")));
        assertTrue(LearnHost.shows(centre, "果树水肥管理"));
        // Courses of other types must not be listed while the first type is chosen.
        assertFalse(LearnHost.shows(centre, "设施蔬菜滴灌"));
        LearnHost.tap(centre, "设备使用");
        assertTrue(AppHost.waitFor(() -> LearnHost.shows(centre, "过滤器维护")));
        // After switching type, the second title row recycler_title2 is visible and the previous
        // type's courses are gone.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.recycler_title2).getVisibility());
        assertFalse(LearnHost.shows(centre, "果树水肥管理"));
        LearnHost.tap(centre, "滴灌");
        // Tapping a sub-type hides recycler_title2 again.
        assertEquals(View.GONE, centre.findViewById(R.id.recycler_title2).getVisibility());
        LearnHost.tap(centre, "滴灌带选型");
        // The course tap starts the next screen, and its video_id is passed as the string "9".
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals("9", next.getStringExtra("video_id"));
    }

    @Test
    public void withoutALoginOpensTheLoginScreen() throws Exception {
        // Without logIn, tapping the entry ends on LoginActivity rather than on the learning
        // centre.
        assertEquals(LoginActivity.class, LearnHost.fromHome(R.id.Learning_Center).getClass());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
