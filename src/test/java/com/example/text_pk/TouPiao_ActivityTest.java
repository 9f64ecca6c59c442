/*
 * Exercises the ranking screen reached from the contest screen, with the essayVotes table cleared
 * so earlier votes don't count. It checks that three entries go to the top list and one to the
 * rest, and that each top cell is wide enough for its name and its whole number. A vote on the
 * remaining row adds three to essay 3, on screen and in the store, and a second vote the same day
 * is refused. The test then checks the empty-search prompt and a search by author.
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

import org.junit.Test;
import org.junit.runner.RunWith;

/** Ranking: the top three apart, search by author, and a vote (once a day per essay). */
@RunWith(AppTestRunner.class)
public class TouPiao_ActivityTest {

    @Test
    public void ranksSearchesAndVotesOncePerDay() throws Exception {
        ExtraHost.logIn();
        // Without clearing the table, a vote left over from an earlier test would make the first
        // vote here be refused.
        ExtraHost.change(() -> AppHost.BACKEND.store().table("essayVotes").clear());
        Text_Pk_Activity contest = AppHost.start(Text_Pk_Activity.class, new Intent());
        contest.findViewById(R.id.tou_piao).performClick();
        TouPiao_Activity ranking = AppHost.follow(contest);
        RecyclerView top = ranking.findViewById(R.id.recycler_top), rest = ranking.findViewById(R.id.recycler);
        assertTrue(AppHost.waitFor(() -> rest.getAdapter() != null && rest.getChildCount() == 1));
        assertEquals(3, top.getAdapter().getItemCount());
        for (int i = 0; i < top.getChildCount(); i++) { // each of the top three's cells shows its name and its whole count
            TextView name = top.getChildAt(i).findViewById(R.id.name_text), number = top.getChildAt(i).findViewById(R.id.good_num);
            assertTrue(name.getWidth() > 0);
            // measureText gives the pixel width of the whole count; a narrower view would cut off
            // digits.
            assertTrue(number.getWidth() >= number.getPaint().measureText(number.getText().toString()));
        }
        View row = rest.getChildAt(0);
        TextView count = row.findViewById(R.id.good_num);
        int votes = Integer.parseInt(count.getText().toString());
        // The parsed count must equal essay 3's stored votes, which shows the single lower row is
        // essay 3.
        assertEquals(ExtraHost.essay(3).get("votes").getAsInt(), votes);
        row.findViewById(R.id.good_text).performClick();
        assertTrue(ExtraHost.toastShows("投票成功"));
        // Here one vote adds three, both on the row and in the store.
        assertEquals(String.valueOf(votes + 3), count.getText().toString());
        assertEquals(votes + 3, ExtraHost.essay(3).get("votes").getAsInt());
        row.findViewById(R.id.good_text).performClick();
        assertTrue(ExtraHost.toastShows("今天已为该作品投过票"));

        ranking.findViewById(R.id.search_view).performClick();
        // With an empty box the prompt toast appears on the click itself, so it is read directly.
        assertEquals("请输入要查询的内容", ExtraHost.toast());
        ((EditText) ranking.findViewById(R.id.text_content)).setText("王");
        ranking.findViewById(R.id.search_view).performClick();
        // Searching by the author's character leaves two results in the lower list and hides the
        // top list.
        assertTrue(AppHost.waitFor(() -> rest.getAdapter() != null && rest.getAdapter().getItemCount() == 2));
        assertEquals(View.GONE, top.getVisibility());
    }
}
