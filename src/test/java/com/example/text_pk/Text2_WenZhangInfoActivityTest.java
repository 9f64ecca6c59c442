package com.example.text_pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.ExtraHost;
import com.f69952604.sje.R;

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
        assertEquals("评论内容不能为空", ExtraHost.toast());
        ((EditText) essay.findViewById(R.id.text_content)).setText("加油");
        essay.findViewById(R.id.send_info).performClick();
        assertTrue(AppHost.waitFor(() -> ExtraHost.anyRow("replies", r -> r.get("sourceId").getAsInt() == 1 && r.get("moduleId").getAsInt() == 60)));
    }
}
