/*
 * Stands in for the camera QR scanner: instead of the camera it decodes a QR image with zxing core,
 * taken from the starting Intent's data Uri or picked with ACTION_GET_CONTENT.
 */
package com.example.google.zxing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.io.InputStream;

import com.example.CustomCaptureActivity;
import com.example.Friends_Main_Activity;
import com.example.waterfertilizer.utils.ToastUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫一扫：识别个人名片二维码，链接中的 yyappHash 交给 Friends_Main_Activity
 */
public class CaptureActivity extends CustomCaptureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An image Uri already in the Intent is decoded straight away. Otherwise a picker opens
        // with request code 1.
        if (getIntent().getData() != null) {
            decode(getIntent().getData());
        } else {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or empty result closes the activity. requestCode is not checked.
        if (resultCode == RESULT_OK && data != null) {
            decode(data.getData());
        } else {
            finish();
        }
    }

    private void decode(Uri uri) {
        try {
            Bitmap bitmap;
            // try-with-resources closes the stream. decodeStream returns null for data that is not
            // an image; getWidth then throws, and the catch shows the failure toast.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            // RGBLuminanceSource takes one ARGB int per pixel, row by row.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // Throws when the image holds no readable QR code. That case ends in the catch below.
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
            // Text that parses as an opaque Uri, such as plain words with a colon, makes
            // getQueryParameter throw. It is then reported as unrecognised.
            String yyappHash = Uri.parse(text).getQueryParameter("yyappHash");
            if (yyappHash != null) {
                Intent intent = new Intent(this, Friends_Main_Activity.class);
                intent.putExtra("yyappHash", yyappHash);
                startActivity(intent);
            } else {
                // Decoded text without the parameter is shown as it is in a long toast.
                ToastUtils.showToast(this, text, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
        }
        // Runs after success and failure alike, so the activity always closes after one decode
        // attempt.
        finish();
    }
}
