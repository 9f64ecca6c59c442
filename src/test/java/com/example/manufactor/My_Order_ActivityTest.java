/*
 * Checks Me's order list. One order is marked paid first. The test then checks the unpaid and paid
 * labels, starts paying again with Alipay, and cancels an order and rechecks the rebound rows.
 * After that it looks at the paid and waiting tabs and deletes an order from the full list. page()
 * clicks a tab and returns that tab's page from the fragment container by index. Orders are
 * verified in CompanyHost.STORE by id.
 */
package com.example.manufactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.CompanyHost;
import com.example.waterfertilizer.ExtraHost;
import com.example.waterfertilizer.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.Store;

/** Orders: Me's "my order" lists all, unpaid and paid orders; pays again, cancels and deletes. */
@RunWith(AppTestRunner.class)
public class My_Order_ActivityTest {
    @Rule
    public CompanyHost.Restore restore = new CompanyHost.Restore();

    /**
     * Clicks the tab, then takes child index of the fragment container, expected to be that tab's
     * page.
     */
    private static View page(Activity orders, String tab, int index) {
        CompanyHost.click(orders, tab);
        return ((ViewGroup) orders.findViewById(R.id.fragment)).getChildAt(index);
    }

    @Test
    public void listsPaysCancelsAndDeletesOrders() throws Exception {
        // Marks this order paid before the screen loads, so one paid and one unpaid order show.
        CompanyHost.STORE.markPaid("WF17902000000043");
        Activity orders = CompanyHost.next(CompanyHost.me("openid-zhang", R.id.my_order));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(orders.getWindow().getDecorView()).contains("未支付")));
        assertTrue(CompanyHost.shows(orders, "已支付"));

        CompanyHost.click(orders, "去支付");
        CompanyHost.pick("支付宝支付");
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(Payment_ZFB_Activity.class.getName(), pay.getComponent().getClassName());
        // The payment screen is asked to pay the order with id 2.
        assertEquals(2, pay.getIntExtra("id", 0));

        CompanyHost.click(orders, "取消订单");
        CompanyHost.pick("确定");
        // Cancelling sets order 42's status to 2 in the store.
        assertTrue(AppHost.waitFor(() -> Store.num(CompanyHost.STORE.find("orders", 42), "status") == 2));
        RecyclerView first = orders.findViewById(R.id.recycler_recruit);
        assertTrue(ExtraHost.toastShows("取消订单成功"));
        first.getAdapter().notifyDataSetChanged(); // its rows are bound again, as when scrolled back to
        AppHost.idle();
        assertTrue(AppHost.texts(first).contains("用户已取消") && !AppHost.texts(first).contains("未支付"));

        // The paid tab is page index 2 and the waiting tab page index 1; after the cancel, the
        // waiting tab is expected to show its no-data text.
        View paid = page(orders, "已付款", 2);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(paid).contains("润田灌溉")));
        View waiting = page(orders, "待付款", 1);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(waiting).contains("暂无数据")));

        CompanyHost.click(orders, "全部");
        RecyclerView all = orders.findViewById(R.id.recycler_recruit);
        // The full list is expected to hold three orders.
        assertTrue(AppHost.waitFor(() -> all.getAdapter().getItemCount() == 3));
        // In this row, the to_pay control starts the delete, which the dialog confirms; order 43
        // then leaves the store.
        CompanyHost.row(orders, R.id.recycler_recruit, 0).findViewById(R.id.to_pay).performClick();
        CompanyHost.pick("确定");
        assertTrue(AppHost.waitFor(() -> CompanyHost.STORE.find("orders", 43) == null));
    }
}
