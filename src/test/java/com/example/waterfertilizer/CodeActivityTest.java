/*
 * Drives the Me tab's QR entry through to the generated card. It follows the click to CodeActivity
 * and decodes the bitmap set as the card image's background with ZXing. It then reads the
 * yyappHash query parameter from the decoded URL and finds the row with that hash in the backend's
 * links table, read under the store's own lock.
 */
package com.example.waterfertilizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** Job 8: Me → my QR card shows a share link whose hash the backend keeps for my user card (what job 9 scans). */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CodeActivityTest {

    @Test
    public void qrCardLinksToTheUser() throws Exception {
        // Waiting for the profile's name text means the profile request has answered before the QR
        // entry is clicked.
        Activity home = ContentHost.meTab("openid-zhang");
        assertTrue(AppHost.waitFor(() -> AppHost.texts(home.getWindow().getDecorView()).contains("张工"))); // profile loaded
        home.findViewById(R.id.code_img).performClick();
        Activity card = AppHost.follow(home);
        assertTrue(card instanceof CodeActivity);
        // The QR is set as the view's background, not as an image source, and it arrives
        // asynchronously, so the test waits until it is a BitmapDrawable before casting.
        assertTrue(AppHost.waitFor(() -> card.findViewById(R.id.imsge_code).getBackground() instanceof BitmapDrawable));
        Bitmap qr = ((BitmapDrawable) card.findViewById(R.id.imsge_code).getBackground()).getBitmap();
        // getPixels fills ARGB ints row by row with a stride equal to the width, the layout
        // RGBLuminanceSource expects; HybridBinarizer thresholds them and QRCodeReader returns the
        // encoded share URL.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        String hash = Uri.parse(url).getQueryParameter("yyappHash");
        JsonObject link = null;
        synchronized (AppHost.BACKEND.store()) {
            // Every link row is scanned and the last one with a matching hash wins; if none
            // matches, link stays null and the next line fails with a NullPointerException.
            for (JsonObject l : AppHost.BACKEND.store().table("links")) if (hash.equals(l.get("hash").getAsString())) link = l;
        }
        assertEquals(10, link.get("moduleId").getAsInt());
        assertEquals(1, link.get("sourceId").getAsInt()); // the logged-in user's card
    }
}
