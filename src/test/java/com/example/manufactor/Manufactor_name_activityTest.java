/*
 * Opens companies from the home tab's company tile with CompanyHost.company. The paid case joins,
 * reaches the amount screen, starts WeChat and Alipay payment, and checks the QR screen, the
 * Alipay page and the order stored for user 1. The free case joins without a payment screen, then
 * opens the positions list, the video list and a video player. The player is built with a
 * controller so it can be recreated, and back in full screen is checked.
 */
package com.example.manufactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.CompanyHost;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.main.Business_Courses_VideoActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.jzvd.JzvdStd;
import stubserver.Store;

/** Job 39: a company seen from the home tab's company tile, joined free or paid; its positions and training videos. */
@RunWith(AppTestRunner.class)
public class Manufactor_name_activityTest {
    @Rule
    public CompanyHost.Restore restore = new CompanyHost.Restore();

    @Test
    public void paidCompanyOpensWeChatQrAndAlipayPageAndTheOrderStaysUnpaid() throws Exception {
        // Takes the company at index 0 in the given category for this user.
        Activity company = CompanyHost.company("openid-zhang", "灌溉设备", 0);
        assertTrue(CompanyHost.shows(company, "润田灌溉"));
        // Confirms joining in the dialog shown on the company screen.
        CompanyHost.pick("加入");
        Activity confirm = AppHost.follow(company);
        // The payable amount is shown before paying.
        assertTrue(CompanyHost.shows(confirm, "应付:199.0"));

        CompanyHost.click(confirm, "去支付");
        CompanyHost.pick("微信支付");
        Activity qr = AppHost.follow(confirm);
        assertTrue(qr instanceof Payment_Code_Activity);
        // The newest order of user 1; its order number must appear on the QR screen and in the
        // Alipay page below.
        JsonObject order = CompanyHost.lastOrder(1);
        assertTrue(CompanyHost.shows(qr, Store.str(order, "orderNo")));
        // The QR code is set as the image view's background.
        assertNotNull(qr.findViewById(R.id.imsge_code).getBackground());

        // The confirm screen stays underneath, so paying can be started again with the other
        // method.
        CompanyHost.click(confirm, "去支付");
        CompanyHost.pick("支付宝支付");
        Activity alipay = AppHost.follow(confirm);
        WebView page = alipay.findViewById(R.id.webView1);
        // Waits until the page has received content through loadDataWithBaseURL.
        assertTrue(AppHost.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(Store.str(order, "orderNo")));
        // The same order is switched to Alipay, and status 0 shows that it is still unpaid.
        assertEquals("ALIPAY", Store.str(CompanyHost.lastOrder(1), "paymentType"));
        assertEquals(0, Store.num(CompanyHost.lastOrder(1), "status"));
    }

    @Test
    public void freeCompanyJoinsAtOnceAndShowsItsPositionsAndVideos() throws Exception {
        Activity company = CompanyHost.company("openid-zhao", "肥料", 0);
        assertTrue(CompanyHost.shows(company, "绿源肥业"));
        CompanyHost.pick("加入");
        assertTrue(AppHost.waitFor(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast())));
        // A free join opens no further screen.
        assertNull(shadowOf(company).getNextStartedActivity());

        company.findViewById(R.id.more).performClick();
        Activity positions = AppHost.follow(company);
        assertTrue(CompanyHost.shows(positions, "滴灌施肥专员"));
        assertTrue(CompanyHost.shows(positions, "水肥技术员"));

        company.findViewById(R.id.all_video).performClick();
        Activity videos = AppHost.follow(company);
        CompanyHost.click(videos, "水溶肥使用方法");
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(Business_Courses_VideoActivity.class.getName(), play.getComponent().getClassName());
        // A controller instead of follow, so the player can be recreated below.
        ActivityController<Business_Courses_VideoActivity> player = AppHost.build(Business_Courses_VideoActivity.class, play);
        assertTrue(CompanyHost.shows(player.get(), "产品使用说明。"));
        player.recreate();
        assertTrue(CompanyHost.shows(player.get(), "产品使用说明。"));
        ((JzvdStd) player.get().findViewById(R.id.videoplayer)).fullscreenButton.performClick();
        player.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(player.get().isFinishing()); // back only leaves full screen
    }
}
