/*
 * Covers the owner's position management, starting from the administration page built by
 * Administration_ActivityTest. A new position is filled in through text fields, list pickers and
 * two date dialogs, and the stored row is then read back from the "positions" table. An existing
 * position gets a new name and assessment mode, and it is then deleted through a confirm dialog.
 * Each step is checked both by its toast and by the store.
 */
package com.example.manufactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.DatePicker;
import android.widget.EditText;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.CompanyHost;
import com.example.waterfertilizer.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Job 43: the owner publishes a position through every picker, edits one (its assessment form) and deletes one. */
@RunWith(AppTestRunner.class)
public class Position_info_Add_ActivityTest {
    @Rule
    public CompanyHost.Restore restore = new CompanyHost.Restore();

    /**
     * Sets a date field to June 1 of the given year, since DatePicker months start at 0 and 5 is
     * June. It takes whatever dialog is latest, so it must run straight after the click that
     * opened the picker.
     */
    private static void date(Activity form, int field, int year) {
        form.findViewById(field).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.time_date)).updateDate(year, 5, 1);
        picker.findViewById(R.id.time_ok).performClick();
    }

    /**
     * Returns waitFor's verdict on whether the latest toast equals the text, so the caller can
     * assert it.
     */
    private static boolean toast(String text) {
        return AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void publishesEditsAndDeletesPositions() throws Exception {
        Activity admin = Administration_ActivityTest.administration();
        admin.findViewById(R.id.edit).performClick();
        Activity positions = AppHost.follow(admin);
        assertTrue(CompanyHost.shows(positions, "农技推广员"));

        CompanyHost.click(positions, "发布职位");
        Activity form = AppHost.follow(positions);
        ((EditText) form.findViewById(R.id.work_text)).setText("滴灌安装员");
        ((EditText) form.findViewById(R.id.low_money)).setText("5000");
        ((EditText) form.findViewById(R.id.top_money)).setText("8000");
        form.findViewById(R.id.tv_province).performClick();
        CompanyHost.pick("河南省");
        form.findViewById(R.id.tv_city).performClick();
        CompanyHost.pick("郑州市");
        form.findViewById(R.id.tv_area).performClick();
        CompanyHost.pick("金水区");
        ((EditText) form.findViewById(R.id.Detailed_address)).setText("金水区花园路1号");
        form.findViewById(R.id.education_text).performClick();
        CompanyHost.pick("本科");
        form.findViewById(R.id.year_text).performClick();
        CompanyHost.pick("3-5年");
        ((EditText) form.findViewById(R.id.work_introduce)).setText("安装滴灌系统。");
        ((EditText) form.findViewById(R.id.introduce_text)).setText("线上答题");
        // The start year lies before the end year, so only the missing assessment mode can stop
        // the first submit.
        date(form, R.id.start_time, 2028);
        date(form, R.id.end_time, 2029);
        // Every field except the assessment mode is set at this point, so this submit must be
        // refused with the prompt to choose a mode.
        CompanyHost.click(form, "提交");
        assertTrue(toast("请输选择考核方式"));
        form.findViewById(R.id.Assessment_text).performClick();
        CompanyHost.pick("线上考核");
        CompanyHost.click(form, "提交");
        assertTrue(toast("发布成功"));
        // The new row is looked up by id 45, so the test relies on the store giving that id to the
        // next position added.
        JsonObject added = CompanyHost.STORE.find("positions", 45);
        assertEquals("滴灌安装员", Store.str(added, "name"));
        // The picks made above must reach the row as ids: 金水区 as 410105, 郑州市 as 410100, 本科 as 3
        // and 3-5年 as 2. Mode 1 follows from choosing 线上考核.
        assertEquals(410105, Store.num(added, "areaId"));
        assertEquals(410100, Store.num(added, "cityId"));
        assertEquals(3, Store.num(added, "educationId"));
        assertEquals(2, Store.num(added, "yearsId"));
        assertEquals(1, Store.num(added, "mode"));

        // Row 1 holds position 43, as the name loaded into the edit form shows.
        CompanyHost.row(positions, R.id.recycler_recruit, 1).findViewById(R.id.edit_text).performClick();
        Activity edit = AppHost.follow(positions);
        // The new name is typed only after the loaded name appears, so the edit starts from the
        // position's stored data.
        assertTrue(AppHost.waitFor(() -> "农技推广员".contentEquals(((EditText) edit.findViewById(R.id.work_text)).getText())));
        ((EditText) edit.findViewById(R.id.work_text)).setText("农技推广主管");
        edit.findViewById(R.id.Assessment_text).performClick();
        CompanyHost.pick("线下考核");
        CompanyHost.click(edit, "提交");
        assertTrue(toast("修改成功"));
        assertEquals("农技推广主管", Store.str(CompanyHost.STORE.find("positions", 43), "name"));
        // Switching to 线下考核 must store mode 0, the counterpart of the 1 stored for 线上考核 above.
        assertEquals(0, Store.num(CompanyHost.STORE.find("positions", 43), "mode"));

        // Row 1 still belongs to position 43. The wait below ends once its original name has left
        // the list, and the store row must then be gone as well.
        CompanyHost.row(positions, R.id.recycler_recruit, 1).findViewById(R.id.delete_text).performClick();
        CompanyHost.pick("确定");
        assertTrue(AppHost.waitFor(() -> !AppHost.texts(positions.getWindow().getDecorView()).contains("农技推广员")));
        assertNull(CompanyHost.STORE.find("positions", 43));
    }
}
