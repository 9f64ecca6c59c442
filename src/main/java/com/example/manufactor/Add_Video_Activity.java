/*
 * Adds a training video to the company whose id arrives in the Intent. pickVideo and pickCover
 * open a content picker with request codes 1 and 2. onActivityResult passes that code to upload as
 * its kind. upload copies the chosen file into the cache on a worker thread, hashes it and posts
 * it through post. parseResponseStrhader stores the returned filePath in videoUrl or videoImage
 * according to kind. send checks the form and posts videoAdd with kind 0. A successful response to
 * that call shows msg and closes the screen.
 */
package com.example.manufactor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ToastUtils;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 添加企业培训视频：选择视频和封面，上传后加入企业 id 的视频列表
 */
public class Add_Video_Activity extends AppCompatActivity {
    String videoAddUrl = OkhttpUrl.url + "home/company/videoAdd";
    String uploadUrl = OkhttpUrl.url + "thirdparty/file/uploadByModuleType";
    EditText name, introduce;
    ImageView iv_image;
    TextView pick_video;
    /**
     * Both stay empty until an upload succeeds. send requires only videoUrl, so a missing cover is
     * sent as an empty string.
     */
    String videoUrl = "", videoImage = "";
    /**
     * The company id from the Intent, or 0 when the extra is absent.
     */
    int id;
    /**
     * Shown before each request. It is dismissed on request failure, on upload exceptions and at
     * the start of every response.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr_add_video);
        id = getIntent().getIntExtra("id", 0);
        ((TextView) findViewById(R.id.scr_title)).setText(R.string.scr_add_video);
        name = findViewById(R.id.scr_name);
        introduce = findViewById(R.id.scr_desc);
        iv_image = findViewById(R.id.scr_image_view);
        pick_video = findViewById(R.id.scr_pick_video);
        loadingDialog = new LoadingDialog(this);
        // Refreshes the shared token that post reads. It is an empty string when nothing is
        // stored.
        OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
    }

    public void back(View view) {
        this.finish();
    }

    public void pickVideo(View view) {
        // Request code 1 later becomes kind 1, the video.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), 1);
    }

    public void pickCover(View view) {
        // Request code 2 later becomes kind 2, the cover.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick does nothing, and no dialog is shown.
        if (resultCode == RESULT_OK && data != null) {
            loadingDialog.show();
            upload(data.getData(), requestCode);
        }
    }

    /**
     * path and parmStr only feed the signature. kind travels with the call so the response knows
     * which field to fill: 1 video, 2 cover, 0 submit.
     */
    private void post(String url, String path, String parmStr, RequestBody body, final int kind) {
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        int yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
        // Same trace id format as the other signed calls: "android-<seconds>-0-<md5 of path>".
        String traceId = "android-" + yyAppTimestamp + "-0-" + Http_tools.md5Decode(path);
        // Line breaks are removed because OkHttp rejects header values that contain them.
        String reinforce = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
        String sign = token + "&" + yyAppTimestamp + "&" + traceId + "&" + reinforce + "&android&" + yyAppVersion + "&alpha";
        Request request = new Request.Builder()
                .url(url)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(sign + "&" + path + "&" + parmStr + "&" + "YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", reinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).build();
        // Both callbacks run on an OkHttp thread, so any UI work has to be posted to the main
        // thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("Add_Video", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        ToastUtils.showToast(Add_Video_Activity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the background thread. The parser posts itself to the
                // UI thread.
                parseResponseStrhader(response.body().string(), kind);
            }
        });
    }

    //上传视频（1）或封面（2），接口同 Administration_Activity 的封面上传
    private void upload(final Uri uri, final int kind) {
        // The copy and the MD5 of a possibly large video run off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The extension follows kind alone, not the picked file's real format.
                    final String ext = kind == 1 ? "mp4" : "jpeg";
                    // One fixed cache name per extension, so a later pick of the same kind
                    // overwrites the earlier copy.
                    File file = new File(getCacheDir(), "company_video." + ext);
                    try (InputStream in = getContentResolver().openInputStream(uri);
                         FileOutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        // The copy stops when read returns -1 at end of stream.
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    }
                    // The same hash goes into the form part and the signed parameter string.
                    String hash = Http_tools.md5ForFile(file);
                    // Keys are in alphabetical order and must hold the same values as the form
                    // parts below, because only this string is signed.
                    String parmStr = "fileExt=" + ext + "&fileModule=20&fileName=" + file.getName() + "&fileType=0&fileUploadHash=" + hash + "&";
                    RequestBody requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), file))
                            .addFormDataPart("fileExt", ext)
                            .addFormDataPart("fileModule", "20")
                            .addFormDataPart("fileName", file.getName())
                            .addFormDataPart("fileType", "0")
                            .addFormDataPart("fileUploadHash", hash)
                            .build();
                    post(uploadUrl, "/api/thirdparty/file/uploadByModuleType", parmStr, requestBody, kind);
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                        }
                    });
                }
            }
        }).start();
    }

    //提交
    public void send(View view) {
        String videoTitle = name.getText().toString().trim();
        String courseIntroduction = introduce.getText().toString().trim();
        // The title is checked before the video, so an empty form reports the missing title first.
        if (TextUtils.isEmpty(videoTitle)) {
            ToastUtils.showToast(this, "请输入视频标题", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtils.showToast(this, "请先选择视频", Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyId", id);
            jsonObject.put("courseIntroduction", courseIntroduction);
            jsonObject.put("videoImage", videoImage);
            jsonObject.put("videoTitle", videoTitle);
            jsonObject.put("videoUrl", videoUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Values are raw and not URL-encoded, in the same key order as the JSON body. Editing one
        // without the other breaks the signature.
        String parmStr = "companyId=" + id + "&courseIntroduction=" + courseIntroduction + "&videoImage=" + videoImage + "&videoTitle=" + videoTitle + "&videoUrl=" + videoUrl + "&";
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        // kind 0 marks the submit call, so a successful response closes the screen.
        post(videoAddUrl, "/api/home/company/videoAdd", parmStr, body, 0);
    }

    private void parseResponseStrhader(final String responseStr, final int kind) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed before parsing, so it also closes when parsing fails.
                loadingDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // This code opens LoginActivity but leaves this screen open underneath it.
                    if (code == 40004) {
                        startActivity(new Intent(Add_Video_Activity.this, LoginActivity.class));
                        ToastUtils.showToast(Add_Video_Activity.this, "登录过期，请重新登录", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (code != 0) {
                        ToastUtils.showToast(Add_Video_Activity.this, msg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (kind == 1) {
                        // data is a JSON object in string form. Only its filePath is kept.
                        videoUrl = new JSONObject(jsonObject.getString("data")).getString("filePath");
                        pick_video.setText(videoUrl);
                    } else if (kind == 2) {
                        videoImage = new JSONObject(jsonObject.getString("data")).getString("filePath");
                        // The placeholder is hidden and the picked cover is shown in its place.
                        findViewById(R.id.scr_image).setVisibility(View.GONE);
                        iv_image.setVisibility(View.VISIBLE);
                        Picasso.with(Add_Video_Activity.this).load(videoImage).into(iv_image);
                    } else {
                        ToastUtils.showToast(Add_Video_Activity.this, msg, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
