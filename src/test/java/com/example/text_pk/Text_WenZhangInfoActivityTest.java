/*
 * Checks the essay detail screen on the second backend, starting with no session. Opening it shows
 * a login prompt, and share leads to LoginActivity, where a WeChat login is made. The same screen,
 * paused and resumed, then loads the essay and toggles its like on and off. Finally it builds the
 * vote adapter by hand on a ranking screen, with one entry seeded from essay 2's stored vote
 * count, and checks that one vote raises the shown count and the stored count by one.
 */
package com.example.text_pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.ExtraHost;
import com.example.waterfertilizer.main.LoginActivity;
import com.f69952604.sje.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The second backend (AES bodies): an essay once logged in through the app's login, its like, and a vote through the second backend's vote adapter. */
@RunWith(AppTestRunner.class)
public class Text_WenZhangInfoActivityTest {

    @Test
    public void readsLikesAndVotesOnTheSecondBackend() throws Exception {
        // build keeps the controller so the screen can be paused and resumed after the login; the
        // id extra 2 selects essay 2.
        ActivityController<Text_WenZhangInfoActivity> screen = AppHost.build(Text_WenZhangInfoActivity.class, new Intent().putExtra("id", 2));
        Text_WenZhangInfoActivity essay = screen.get();
        // The prompt toast is already there when setup returns, so it is read without waiting.
        assertEquals("请先登录", ExtraHost.toast());
        // without a session, share opens the app's login; the login made there takes effect on return
        essay.findViewById(R.id.share).performClick();
        LoginActivity login = AppHost.follow(essay);
        AppHost.weChatLogIn(login, "code-openid-zhang");
        assertTrue(AppHost.waitFor(login::isFinishing));
        // The title wait below passes only once the screen has loaded essay 2 with the new
        // session.
        screen.pause().resume();
        TextView title = essay.findViewById(R.id.title);
        assertTrue(AppHost.waitFor(() -> title.getText().toString().equals("水肥一体化的一年")));
        assertEquals("王老师", ((TextView) essay.findViewById(R.id.user_name)).getText().toString());
        essay.findViewById(R.id.good_img).performClick();
        assertTrue(ExtraHost.toastShows("点赞成功"));
        // A second tap on the same image undoes the like, so the two toasts must come in this
        // order.
        essay.findViewById(R.id.good_img).performClick();
        assertTrue(ExtraHost.toastShows("取消点赞"));

        TouPiao_Activity ranking = AppHost.start(TouPiao_Activity.class, new Intent());
        // The entry's votes come from the store, so the shown count starts equal to the backend's;
        // the TypeToken gives Gson the element type of the list.
        List<TouPiao_Ben> entries = new Gson().fromJson("[{\"id\":2,\"userName\":\"王老师\",\"userIcon\":\"avatar.png\",\"votes\":"
                + ExtraHost.essay(2).get("votes").getAsInt() + "}]", new TypeToken<List<TouPiao_Ben>>() {
        }.getType());
        RecyclerView list = ranking.findViewById(R.id.recycler);
        list.setLayoutManager(new LinearLayoutManager(ranking));
        list.setAdapter(new RecyclerGridAllCircleAdapter_Text_Ping(ranking, entries, 0, 0));
        // The list is measured and laid out by hand at 1000 by 1000; without a layout,
        // findViewHolderForAdapterPosition finds no holder for row 0.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        int votes = entries.get(0).getVotes();
        row.findViewById(R.id.good_text).performClick();
        assertTrue(ExtraHost.toastShows("投票成功"));
        assertEquals(String.valueOf(votes + 1), ((TextView) row.findViewById(R.id.good_num)).getText().toString());
        // Through this adapter one vote adds one to the stored count.
        assertEquals(votes + 1, ExtraHost.essay(2).get("votes").getAsInt());
    }
}
