/*
 * Edits a profile and checks both the stored user record and the Me tab. The first test picks a
 * gallery avatar by feeding a file Uri back as the picker result. It cancels the education picker,
 * picks a job, enters a name, chooses a sex and saves. It then checks user 22 in the store and the
 * name shown after going back. The second test answers a camera intent by writing a blue PNG to
 * its output Uri and checks the colour of the uploaded icon.
 */
package com.example.waterfertilizer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.waterfertilizer.AccountHost;
import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stubserver.Store;

/** Job 7: the profile edited with a gallery avatar, a picked job and a new name, which the Me tab then shows; a camera avatar. */
@RunWith(AppTestRunner.class)
public class UserInfoEditActivityTest {

    @Test
    public void editedProfileShowsOnTheMeTab() throws Exception {
        // Storage permissions are granted on the application shadow before any tap, so the avatar
        // flow does not stop at a permission request.
        shadowOf(AccountHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<Main_firstActivity> home = AccountHost.home("openid-wu");
        UserInfoEditActivity edit = AccountHost.open(AccountHost.me(home), R.id.creat_user_icon);
        edit.findViewById(R.id.creat_user_icon).performClick();
        AccountHost.tapDialog("从相册选择");
        // A 2x2 PNG in the cache directory serves as the chosen gallery image; its file path
        // becomes the result Uri.
        File photo = new File(edit.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(new int[]{Color.GREEN, Color.BLUE, Color.RED, Color.WHITE}, 2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The intent started for result is taken from the shadow, because receiveResult needs that
        // same intent to route the answer back.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(AccountHost.galleryImage(photo.getPath())));
        assertTrue(AppHost.waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast())));

        ((EditText) edit.findViewById(R.id.userName_tex)).setText("吴工程师");
        edit.findViewById(R.id.girl).performClick();
        edit.findViewById(R.id.education).performClick();
        AccountHost.tap(edit, "取消");
        // Cancelling the education picker must leave line2 hidden.
        assertEquals(View.GONE, edit.findViewById(R.id.line2).getVisibility());
        edit.findViewById(R.id.occupation).performClick();
        AccountHost.tap(edit, "经销商");
        AccountHost.tap(edit, "确定");
        // The picked job label must show on the occupation field; it is stored as jobId 3, checked
        // below.
        assertEquals("经销商", ((TextView) edit.findViewById(R.id.occupation)).getText().toString());
        AccountHost.tap(edit, "保存");
        // Saving finishes the activity, so isFinishing signals that the save has completed.
        assertTrue(AppHost.waitFor(edit::isFinishing));

        // User 22 is the record for openid-wu, whose sex is 1 after tapping girl and whose jobId
        // is 3 after picking that job.
        JsonObject user = AppHost.BACKEND.store().user(22);
        assertEquals(3, Store.num(user, "jobId"));
        assertEquals(1, Store.num(user, "sex"));
        // Everything up to /files/ is stripped from the icon URL to get the stored file name,
        // whose bytes must be non-empty.
        assertTrue(AppHost.BACKEND.store().file(Store.str(user, "userIcon").replaceAll(".*/files/", "")).length > 0);
        // Going back resumes home, where the Me tab reloads and must show the new name.
        AccountHost.back(home);
        assertTrue(AppHost.waitFor(() -> "吴工程师".equals(((TextView) home.get().findViewById(R.id.name)).getText().toString())));
    }

    /**
     * Native graphics mode makes Bitmap compress and decode real pixels, which the colour check at
     * the end depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoTakenWithTheCameraBecomesTheAvatar() throws Exception {
        shadowOf(AccountHost.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserInfoEditActivity edit = AccountHost.open(AccountHost.me(AccountHost.home("openid-wu")), R.id.creat_user_icon);
        edit.findViewById(R.id.creat_user_icon).performClick();
        AccountHost.tapDialog("拍照");
        Intent capture = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture intent's EXTRA_OUTPUT Uri is where the activity looks for the photo, so the
        // blue PNG is written there before the result is delivered.
        try (OutputStream out = edit.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap photo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.BLUE);
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // No data intent is passed, since the photo is already at the output Uri.
        shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(AppHost.waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast())));
        AccountHost.tap(edit, "保存");
        assertTrue(AppHost.waitFor(edit::isFinishing));

        byte[] icon = AppHost.BACKEND.store().file(Store.str(AppHost.BACKEND.store().user(22), "userIcon").replaceAll(".*/files/", ""));
        // (8, 8) is the centre of the 16x16 image; the thresholds accept a pixel that is clearly
        // blue rather than requiring an exact value.
        int pixel = BitmapFactory.decodeByteArray(icon, 0, icon.length).getPixel(8, 8);
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50);
    }
}
