/*
 * Works on circle 4's discounts as its owner. The first stored discount's endTime is overwritten,
 * and the running page must then list it. Ending it through the row button and the dialog must
 * bring its endTime down to the current second or earlier, and the ended page must then list it.
 * Finally, the form must refuse an empty send with the name prompt, while a filled form must
 * finish the screen and append a row with that name and type 0.
 */
package com.example.waterfertilizer.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.CircleHost;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.crcle.MangCooperationFragment1;
import com.example.waterfertilizer.crcle.MangCooperationFragment3;
import com.example.waterfertilizer.crcle.My_Circle_Mang_Activity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Job 37, discounts: the host starts the owner's screen; running ones listed and ended, a new one added (an empty one refused). */
@RunWith(AppTestRunner.class)
public class String_Money_ActivityTest {

    @Test
    public void ownerEndsAndAddsDiscounts() throws Exception {
        Store store = AppHost.BACKEND.store();
        JsonObject running = store.find("preferentials", 1);
        // The row is changed while holding the store's monitor, as the other tests do when they
        // touch stored rows.
        synchronized (store) {
            running.addProperty("endTime", 4102444800L);
        }
        CircleHost.logIn("openid-zhang");
        // Both the static circle id and the team_id extra are set to 4.
        OkhttpUrl.id = 4;
        String_Money_Activity discounts = AppHost.start(String_Money_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), String_Money_Activity.class).putExtra("team_id", "4"));
        discounts.findViewById(R.id.manger).performClick();
        My_Circle_Mang_Activity manage = AppHost.follow(discounts);
        RecyclerView now = CircleHost.page(manage, MangCooperationFragment1.class).findViewById(R.id.recycler_view);
        assertTrue(AppHost.waitFor(() -> CircleHost.rowWith(now, "新年八折") != null));
        // to_pay on the running row, then btn_cancel_high_close on the latest alert dialog,
        // together end the discount.
        CircleHost.rowWith(now, "新年八折").findViewById(R.id.to_pay).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_cancel_high_close).performClick();
        // The store keeps times in seconds, so endTime is compared with the current milliseconds
        // divided by 1000. The test polls the same object it changed above.
        assertTrue(AppHost.waitFor(() -> Store.num(running, "endTime") <= System.currentTimeMillis() / 1000));
        // btn_message3 switches to the ended page, which must now list the discount.
        manage.findViewById(R.id.btn_message3).performClick();
        RecyclerView ended = CircleHost.page(manage, MangCooperationFragment3.class).findViewById(R.id.recycler_view);
        assertTrue(AppHost.waitFor(() -> CircleHost.rowWith(ended, "新年八折") != null));

        discounts.findViewById(R.id.send_1).performClick();
        // The first send has every field empty and must give the name prompt.
        assertEquals("请输入活动名称", ShadowToast.getTextOfLatestToast());
        ((TextView) discounts.findViewById(R.id.activity_name1)).setText("春季九折");
        ((TextView) discounts.findViewById(R.id.activity_zk1)).setText("9");
        ((TextView) discounts.findViewById(R.id.start_time1)).setText("2020-01-01 08:00");
        ((TextView) discounts.findViewById(R.id.end_time1)).setText("2099-01-01 08:00");
        discounts.findViewById(R.id.send_1).performClick();
        assertTrue(AppHost.waitFor(discounts::isFinishing));
        // The new discount is read as the last preferentials row; its type must be 0.
        JsonObject added = store.table("preferentials").get(store.table("preferentials").size() - 1);
        assertEquals("春季九折", Store.str(added, "name"));
        assertEquals(0, Store.num(added, "type"));
    }
}
