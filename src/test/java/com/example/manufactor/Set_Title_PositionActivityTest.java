/*
 * Works through exam questions from the administration page of "openid-zhao": first the exam menu,
 * then the positions that take questions. For a position whose exam has begun, tapping set_title
 * must only show a refusal toast. For another position the test opens the question list, adds a
 * question with four options, a correct answer and an uploaded image, changes an existing
 * question's option B and answer, and deletes a question. The "subjects" table is checked after
 * each change.
 */
package com.example.manufactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.CompanyHost;
import com.example.waterfertilizer.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Job 44: the owner writes exam questions for a position before its exam starts: list, add with an image, edit, delete. */
@RunWith(AppTestRunner.class)
public class Set_Title_PositionActivityTest {
    @Rule
    public CompanyHost.Restore restore = new CompanyHost.Restore();

    @Test
    public void writesQuestionsUntilTheExamStarts() throws Exception {
        CompanyHost.allowMedia();
        Activity exams = CompanyHost.open(CompanyHost.administration("openid-zhao"), "考核题目");
        Activity positions = CompanyHost.open(exams, "考试题目");
        assertTrue(CompanyHost.shows(positions, "水肥管理员"));
        // Row 0 is a position whose exam has begun, so the tap must produce the refusal toast
        // instead of opening the question list.
        CompanyHost.row(positions, R.id.recycler_recruit, 0).findViewById(R.id.set_title).performClick();
        assertTrue(AppHost.waitFor(() -> "考核已经开始，不能再设置题目".equals(ShadowToast.getTextOfLatestToast())));

        CompanyHost.click(positions, "农技推广员");
        assertTrue(CompanyHost.shows(AppHost.follow(positions), "线上考核"));
        // Row 1 is the position just opened (农技推广员), whose exam has not started, so set_title
        // leads on to its questions.
        CompanyHost.row(positions, R.id.recycler_recruit, 1).findViewById(R.id.set_title).performClick();
        Activity questions = CompanyHost.next(positions);
        assertTrue(CompanyHost.shows(questions, "水溶肥溶解应使用？"));

        CompanyHost.click(questions, "添加题目");
        Activity add = AppHost.follow(questions);
        ((EditText) add.findViewById(R.id.work_text)).setText("滴灌带应铺设在？");
        String[] options = {"作物根部附近", "田埂上", "水渠里", "仓库里"};
        int[] fields = {R.id.A_text, R.id.B_text, R.id.C_text, R.id.D_text};
        // The texts go into the A to D fields in order, so "作物根部附近" is option A.
        for (int i = 0; i < 4; i++) ((EditText) add.findViewById(fields[i])).setText(options[i]);
        CompanyHost.click(add, "提交");
        // All four options are filled but no correct answer is picked, so the submit must be
        // refused with this prompt.
        assertTrue(AppHost.waitFor(() -> "请输入选项正确答案".equals(ShadowToast.getTextOfLatestToast())));
        add.findViewById(R.id.radBtnMaleA).performClick();
        // The image path runs through the album choice and a chosen file. The upload toast is
        // awaited before submitting, so the stored url can include the image.
        add.findViewById(R.id.iv_image).performClick();
        CompanyHost.pick("从相册选择");
        CompanyHost.choose(add, "banner.png");
        assertTrue(AppHost.waitFor(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast())));
        CompanyHost.click(add, "提交");
        assertTrue(AppHost.waitFor(add::isFinishing));
        // The new question is expected at id 44. Its answer "A" comes from radBtnMaleA, and its
        // url must end with the chosen file name.
        JsonObject added = CompanyHost.STORE.find("subjects", 44);
        assertEquals("A", Store.str(added, "answer"));
        assertTrue(Store.str(added, "url").endsWith("banner.png"));

        CompanyHost.click(questions, "水溶肥溶解应使用？");
        Activity modify = AppHost.follow(questions);
        // Editing waits until the loaded question has put 清水 in field A, so the change to B is
        // made to the loaded data.
        assertTrue(AppHost.waitFor(() -> "清水".contentEquals(((EditText) modify.findViewById(R.id.A_text)).getText())));
        ((EditText) modify.findViewById(R.id.B_text)).setText("井水");
        modify.findViewById(R.id.radBtnMaleB).performClick();
        CompanyHost.click(modify, "提交");
        assertTrue(AppHost.waitFor(modify::isFinishing));
        JsonObject changed = CompanyHost.STORE.find("subjects", 43);
        assertEquals("B", Store.str(changed, "answer"));
        // The option at index 1, whose text was just changed, must still carry id 4110. The edit
        // is therefore expected to update that option rather than add a new one.
        assertEquals(4110, changed.getAsJsonArray("options").get(1).getAsJsonObject().get("id").getAsInt());

        // rm_img on row 0 deletes question 43 once the dialog is confirmed. The deletion is
        // awaited first and then asserted.
        CompanyHost.row(questions, R.id.recycler_recruit, 0).findViewById(R.id.rm_img).performClick();
        CompanyHost.pick("确定");
        assertTrue(AppHost.waitFor(() -> CompanyHost.STORE.find("subjects", 43) == null));
        assertNull(CompanyHost.STORE.find("subjects", 43));
    }
}
