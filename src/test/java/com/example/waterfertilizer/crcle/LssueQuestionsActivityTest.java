/*
 * Follows a member asking a question inside a circle. The floating button opens a popup, and the
 * popup's problem entry starts the ask screen. Sending with an empty box must only show a toast.
 * Sending text must finish the screen and append a post with typeId 1 to the stub store. The
 * question is then looked up in the circle's list fragments: first in the one shown on return,
 * then in the one the message tab switches to.
 */
package com.example.waterfertilizer.crcle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.CircleHost;
import com.example.waterfertilizer.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Job 33: a member asks a question from the circle's floating button (an empty one refused); it shows under 全部 on return and under Q&A. */
@RunWith(AppTestRunner.class)
public class LssueQuestionsActivityTest {

    @Test
    public void asksAQuestionThatShowsUnderQAndA() throws Exception {
        CircleHost.role(1, 1, 3);
        AllCircleActivity circle = CircleHost.open(CircleHost.circleTab("openid-zhang"), "果树种植交流圈");
        circle.findViewById(R.id.movebtn).performClick();
        // The popup is not in the activity's view tree, so it is reached through the application's
        // latest popup window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.problem).performClick();
        LssueQuestionsActivity ask = AppHost.follow(circle);
        ask.findViewById(R.id.scr_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.scr_content)).setText("苹果树春季追肥用多少？");
        ask.findViewById(R.id.scr_send).performClick();
        // The screen finishing is what shows that the question was accepted.
        assertTrue(AppHost.waitFor(ask::isFinishing));
        Store store = AppHost.BACKEND.store();
        // The question is taken as the last row of posts, which relies on the backend appending
        // it.
        JsonObject asked = store.table("posts").get(store.table("posts").size() - 1);
        assertEquals(1, Store.num(asked, "typeId"));
        CircleHost.post(circle, CooperationFragment2.class, "苹果树春季追肥用多少？"); // 全部 lists it on return
        circle.findViewById(R.id.btn_message).performClick();
        // The message tab brings up CooperationFragment3, where the same question must also be
        // listed.
        CircleHost.post(circle, CooperationFragment3.class, "苹果树春季追肥用多少？");
    }
}
