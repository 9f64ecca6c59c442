/*
 * Opens the blessings screen from Text_Pk_Activity after ExtraHost.logIn. The list size must equal
 * the size of the "blessings" table. The test then calls btn_add_circte(null) directly three
 * times: empty text is refused, "5" is refused, and "3" is accepted, after which the list must
 * grow by exactly one row.
 */
package com.example.text_pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.ExtraHost;
import com.f69952604.sje.R;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Blessings: the list, a blessing added (one of the four kinds), anything else refused. */
@RunWith(AppTestRunner.class)
public class Speak_Good_ActivityTest {

    @Test
    public void listsAndAddsBlessings() throws Exception {
        ExtraHost.logIn();
        Text_Pk_Activity contest = AppHost.start(Text_Pk_Activity.class, new Intent());
        contest.findViewById(R.id.name).performClick();
        Speak_Good_Activity speak = AppHost.follow(contest);
        RecyclerView rows = speak.findViewById(R.id.recycler_view);
        // The adapter is set only when the list has loaded, so its presence is what the test waits
        // for.
        assertTrue(AppHost.waitFor(() -> rows.getAdapter() != null));
        int before = rows.getAdapter().getItemCount();
        assertEquals(AppHost.BACKEND.store().table("blessings").size(), before);
        EditText text = speak.findViewById(R.id.text_content);
        speak.btn_add_circte(null);
        // Read at once, so this refusal must appear synchronously on the call.
        assertEquals("评论内容不能为空", ExtraHost.toast());
        text.setText("5");
        speak.btn_add_circte(null);
        // "5" is refused with this prompt, while "3" below is accepted.
        assertEquals("请按规范输入", ExtraHost.toast());
        text.setText("3");
        speak.btn_add_circte(null);
        assertTrue(ExtraHost.waitWithClock(() -> rows.getAdapter().getItemCount() == before + 1));
    }
}
