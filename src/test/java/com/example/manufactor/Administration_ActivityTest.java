/*
 * Checks that a company owner can edit the profile and manage training videos. administration()
 * opens the owner's company screen through Me's join entry and then the administration screen, and
 * returns it only after the name field has been filled from the server. One test uploads a new
 * logo and saves the profile through the money validation; the other adds a video and then deletes
 * it through the manage mode. Both tests read the results back from CompanyHost.STORE.
 */
package com.example.manufactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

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

/** Job 42: the owner edits the company profile with a new logo and adds and deletes training videos. */
@RunWith(AppTestRunner.class)
public class Administration_ActivityTest {
    @Rule
    public CompanyHost.Restore restore = new CompanyHost.Restore();

    /**
     * Returns the administration activity only once its name field shows the company name, so
     * callers can rely on the loaded profile.
     */
    static Activity administration() throws Exception {
        // Allows media access before any picker is used in the tests.
        CompanyHost.allowMedia();
        Activity mine = CompanyHost.next(CompanyHost.me("openid-zhao", R.id.Join_merchants));
        assertTrue(CompanyHost.shows(mine, "润禾农业"));
        mine.findViewById(R.id.Administration).performClick();
        Activity admin = AppHost.follow(mine);
        // Compares with contentEquals, because the EditText holds an Editable, not a String.
        assertTrue(AppHost.waitFor(() -> "润禾农业".contentEquals(((EditText) admin.findViewById(R.id.manufactor_name)).getText())));
        return admin;
    }

    private static boolean toast(String text) {
        return AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void editsTheProfileWithANewLogo() throws Exception {
        Activity admin = administration();
        ((EditText) admin.findViewById(R.id.rule_text)).setText("每周一培训。");
        // Chooses the album option and a file. callActivityOnResume then resumes the screen as it
        // would be after the picker returns, and the upload follows.
        admin.findViewById(R.id.setting_img).performClick();
        CompanyHost.pick("从相册选择");
        CompanyHost.choose(admin, "banner.png");
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(admin);
        assertTrue(toast("图片上传成功"));
        // The unsaved rule text must survive the image round trip.
        assertEquals("每周一培训。", ((EditText) admin.findViewById(R.id.rule_text)).getText().toString());
        ((EditText) admin.findViewById(R.id.money_text)).setText("");
        CompanyHost.click(admin, "保存");
        assertTrue(toast("请输入开通金额"));
        ((EditText) admin.findViewById(R.id.money_text)).setText("50");
        ((EditText) admin.findViewById(R.id.introduce_text)).setText("水肥一体化整体方案。");
        CompanyHost.click(admin, "保存");
        assertTrue(toast("保存成功"));
        // Company 41 is the owner's company in the store; its price, introduction and logo url are
        // checked against the form.
        JsonObject company = CompanyHost.STORE.find("companies", 41);
        assertEquals(50, Store.num(company, "price"));
        assertEquals("水肥一体化整体方案。", Store.str(company, "introduction"));
        assertTrue(Store.str(company, "url").endsWith("banner.png"));
    }

    @Test
    public void addsAndDeletesTrainingVideos() throws Exception {
        Activity admin = administration();
        // Opens the add-video screen.
        admin.findViewById(R.id.video_send).performClick();
        Activity add = AppHost.follow(admin);
        ((EditText) add.findViewById(R.id.scr_name)).setText("滴灌带铺设");
        CompanyHost.click(add, "选择视频");
        CompanyHost.choose(add, "clip.mp4");
        // The picker's label leaves its default text once a file is chosen, which marks the video
        // as picked.
        assertTrue(AppHost.waitFor(() -> !"选择视频".equals(((android.widget.TextView) add.findViewById(R.id.scr_pick_video)).getText().toString())));
        CompanyHost.click(add, "点击选择封面");
        CompanyHost.choose(add, "course.png");
        CompanyHost.click(add, "提交");
        assertTrue(toast("添加成功"));

        admin.findViewById(R.id.video_text).performClick();
        Activity videos = AppHost.follow(admin);
        assertTrue(CompanyHost.shows(videos, "滴灌带铺设"));
        CompanyHost.click(videos, "管理");
        // Ticks the checkbox in row index 1, the second row of the manage list, for deletion.
        CompanyHost.row(videos, R.id.recycler_view, 1).findViewById(R.id.checkBox).performClick();
        CompanyHost.click(videos, "删除");
        CompanyHost.pick("确定");
        assertTrue(AppHost.waitFor(() -> !AppHost.texts(videos.getWindow().getDecorView()).contains("滴灌带铺设")));
        // Every stored company video is checked, so no row with the deleted title remains.
        for (JsonObject v : CompanyHost.STORE.table("companyVideos")) assertFalse("滴灌带铺设".equals(Store.str(v, "videoTitle")));
    }
}
