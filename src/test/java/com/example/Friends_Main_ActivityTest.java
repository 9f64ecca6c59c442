/*
 * Seeds a follow link in the backend's store and renders a QR code of its share URL into a PNG.
 * The PNG is returned as the result the scanner screen asked for, and the test checks that the
 * card that opens shows the user's name, the expected follow label and a fan count that matches
 * the store's follows table.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.example.google.zxing.activity.CaptureActivity;
import com.example.waterfertilizer.AccountHost;
import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.CodeActivity;
import com.f69952604.sje.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Job 9: home → scan someone's QR card (the camera's view handed to the scanner as an image) → their card. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Friends_Main_ActivityTest {

    @Test
    public void scannedCardShowsTheUserAndTheFollowState() throws Exception {
        JsonObject link = new JsonObject();
        link.addProperty("moduleId", 10);
        link.addProperty("sourceId", 1);
        link.addProperty("userId", 1);
        link.addProperty("purpose", "follow");
        link.addProperty("hash", "card-of-zhang");
        // Access to the store is synchronized on the store object, both for this write and for the
        // count below.
        synchronized (AppHost.BACKEND.store()) {
            AppHost.BACKEND.store().table("links").add(link);
        }
        File qr = new File(AccountHost.app().getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(qr)) {
            // The yyappHash query value equals the hash of the link seeded above.
            CodeActivity.createQRCodeBitmap(AppHost.BACKEND.origin() + "/share?yyappHash=card-of-zhang", 400, 400,
                    "UTF-8", "H", "1", Color.BLACK, Color.WHITE, null, 0).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(AccountHost.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = AccountHost.home("openid-zheng").get();
        CaptureActivity scanner = AccountHost.open(home, R.id.settings);
        // Answers the activity the scanner started for a result with RESULT_OK and the PNG's file
        // Uri as data, so the scanner works on the generated code.
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qr)));
        Friends_Main_Activity card = AppHost.follow(scanner);
        assertTrue(AppHost.waitFor(() -> "张工".equals(((TextView) card.findViewById(R.id.name)).getText().toString())));
        assertEquals("互相关注", ((TextView) card.findViewById(R.id.follow_type)).getText().toString());
        // The expected fan count is the number of follows rows whose followedId is 1, the scanned
        // user's id; e.g. 3 such rows give the label "3粉丝".
        int fans = 0;
        synchronized (AppHost.BACKEND.store()) {
            for (JsonObject f : AppHost.BACKEND.store().table("follows")) if (f.get("followedId").getAsInt() == 1) fans++;
        }
        assertEquals(fans + "粉丝", ((TextView) card.findViewById(R.id.fans_text)).getText().toString());
    }
}
