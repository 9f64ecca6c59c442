/*
 * Checks the two payment screens for joining a paid circle; each is started directly with the
 * circle id in the "id" extra. After circle 2's price is raised, the QR screen must create an
 * order in the stub store and show both the order number and a QR background. The web-page screen
 * must then load HTML containing the price and reuse the same unpaid order. Circle 1, and circle 2
 * after its price is reset to 0, are each refused with a toast instead.
 */
package com.example.waterfertilizer.crcle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.CompanyHost;
import com.example.waterfertilizer.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Job 38: paying to join a paid circle opens an unpaid order shown as a WeChat QR or an Alipay page. */
@RunWith(AppTestRunner.class)
public class Crcle_Payment_Code_ActivityTest {
    @Rule
    public CompanyHost.Restore restore = new CompanyHost.Restore();

    /**
     * Starts a payment screen on its own, passing the circle id as a string extra.
     */
    private static Activity pay(Class<?> screen, String circle) {
        return AppHost.start(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", circle));
    }

    @Test
    public void paidCircleOrderStaysUnpaidAndAFreeOrJoinedCircleNeedsNone() throws Exception {
        synchronized (CompanyHost.STORE) {
            CompanyHost.STORE.find("circles", 2).addProperty("price", 990);
        }
        AppHost.logIn("openid-zhang");
        AppHost.launch();
        Activity qr = pay(Crcle_Payment_Code_Activity.class, "2");
        // The order is written after the screen's request completes, so lastOrder(1) is polled
        // until it exists with moduleId 20.
        assertTrue(AppHost.waitFor(() -> CompanyHost.lastOrder(1) != null && Store.num(CompanyHost.lastOrder(1), "moduleId") == 20));
        JsonObject order = CompanyHost.lastOrder(1);
        assertTrue(CompanyHost.shows(qr, Store.str(order, "orderNo")));
        assertNotNull(qr.findViewById(R.id.imsge_code).getBackground());

        WebView page = pay(Crcle_Payment_ZFB_Activity.class, "2").findViewById(R.id.webView1);
        assertTrue(AppHost.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null));
        // The stored price 990 appears on the page as 9.9, which means the amount is kept in
        // hundredths.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("9.9"));
        // Opening the second screen must not create a new order: the newest order number is
        // unchanged and its status is still 0.
        assertEquals(Store.str(order, "orderNo"), Store.str(CompanyHost.lastOrder(1), "orderNo"));
        assertEquals(0, Store.num(CompanyHost.lastOrder(1), "status"));

        pay(Crcle_Payment_Code_Activity.class, "1");
        assertTrue(AppHost.waitFor(() -> "您已加入，无需支付".equals(ShadowToast.getTextOfLatestToast())));
        synchronized (CompanyHost.STORE) {
            // Setting the price to 0 sends the same circle down the free-circle branch.
            CompanyHost.STORE.find("circles", 2).addProperty("price", 0);
        }
        pay(Crcle_Payment_ZFB_Activity.class, "2");
        assertTrue(AppHost.waitFor(() -> "免费加入，无需支付".equals(ShadowToast.getTextOfLatestToast())));
    }
}
