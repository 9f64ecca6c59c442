/*
 * Screen for creating a circle: the user picks an image, enters a name and description, and
 * chooses a type from a three-column grid. The chosen type arrives over EventBus and is kept in
 * teamArea only while the screen is registered, from onResume to onStop. A picked image is copied
 * to the cache directory on a worker thread and uploaded; the returned filePath is kept in
 * teamImage and shown. send then posts the create request. Both requests go through post, which
 * signs them with the timestamp from the starting Intent, and parseResponseStrhader tells the two
 * replies apart by the image flag.
 */
package com.example.waterfertilizer.oncreatquanzi;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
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
 * 创建圈子：图片、名称、简介、类型（RecyclerGridAdapter2 选中后发 type 1 消息）
 */
public class EstablishCircleActivity extends AppCompatActivity {
    String createUrl = OkhttpUrl.url + "article/team/create";
    /**
     * The path argument passed with this URL in upload is its signed form.
     */
    String uploadUrl = OkhttpUrl.url + "thirdparty/file/uploadByModuleType";
    /**
     * Fixed list of six type options, parsed into the grid in onCreate; the id of the chosen one
     * becomes teamArea.
     */
    String area_data = "[{\"id\":1,\"areaName\":\"网络安全\"},{\"id\":2,\"areaName\":\"数据安全\"},{\"id\":3,\"areaName\":\"安全教育\"},{\"id\":4,\"areaName\":\"行业交流\"},{\"id\":5,\"areaName\":\"技术问答\"},{\"id\":6,\"areaName\":\"其他\"}]";
    EditText name, introduce;
    ImageView iv_image;
    /**
     * Both start empty: send refuses to run while teamArea is empty, but an empty teamImage is
     * sent as is when no image was uploaded.
     */
    String teamArea = "", teamImage = "";
    /**
     * Comes from the Intent and is 0 if the extra is missing; the same value signs every request
     * of this screen.
     */
    int yyAppTimestamp;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr_establish_circle);
        yyAppTimestamp = getIntent().getIntExtra("yyAppTimestamp", 0);
        ((TextView) findViewById(R.id.scr_title)).setText(R.string.scr_create_circle);
        name = findViewById(R.id.scr_name);
        introduce = findViewById(R.id.scr_desc);
        iv_image = findViewById(R.id.scr_image_view);
        loadingDialog = new LoadingDialog(this);
        // Reloads the saved token into the shared static that post reads; it is empty if none was
        // saved.
        OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
        // A TypeToken is needed because generic erasure would otherwise lose the List<EstablisBen>
        // element type.
        List<EstablisBen> datas = new Gson().fromJson(area_data, new TypeToken<List<EstablisBen>>() {
        }.getType());
        RecyclerView recycler = findViewById(R.id.scr_area);
        // Three columns, so the six options fill two rows.
        recycler.setLayoutManager(new GridLayoutManager(this, 3));
        recycler.setAdapter(new RecyclerGridAdapter2(this, datas));
    }

    /**
     * MAIN delivery writes teamArea on the UI thread, the same thread on which send reads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient messageClient) {
        try {
            JSONObject jsonObject = new JSONObject(messageClient.getMsg());
            // Messages of any other type are ignored, and text that is not JSON is caught and
            // printed.
            if (jsonObject.getInt("type") == 1) {
                // getString gives a numeric id as text, for example 3 becomes "3"; send parses it
                // back to a number.
                teamArea = jsonObject.getString("id");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume can run many times while the activity lives, and EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with onResume; a type chosen while the screen is stopped is not received.
        EventBus.getDefault().unregister(this);
    }

    public void back(View view) {
        this.finish();
    }

    public void pick(View view) {
        // Request code 2 is the one onActivityResult checks for.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request does nothing, and the dialog is not shown.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            loadingDialog.show();
            upload(data.getData());
        }
    }

    /**
     * Shared sender for both requests: it builds the signed headers and hands the raw reply and
     * the image flag to the parser.
     */
    private void post(String url, String path, String parmStr, RequestBody body, final boolean image) {
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        // Uses the Intent timestamp rather than the current time, so repeated calls on this screen
        // share one trace id for the same path.
        String traceId = "android-" + yyAppTimestamp + "-0-" + Http_tools.md5Decode(path);
        // Line breaks are stripped because OkHttp refuses header values that contain them.
        String reinforce = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
        String sign = token + "&" + yyAppTimestamp + "&" + traceId + "&" + reinforce + "&android&" + yyAppVersion + "&alpha";
        // The signature is the MD5 of sign, path, parmStr and the secret joined with "&"; the
        // header values must match the parts inside sign.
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
        // A new client is built for each request, with 10 s connect and write timeouts and a 20 s
        // read timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("EstablishCircle", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        ToastUtils.showToast(EstablishCircleActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp worker thread; the parser moves to the UI thread
                // itself.
                parseResponseStrhader(response.body().string(), image);
            }
        });
    }

    //上传圈子图片，接口同 Administration_Activity 的封面上传
    private void upload(final Uri uri) {
        // Copying the stream and hashing the file block, so they run off the UI thread; post
        // itself then queues the call asynchronously.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The fixed name means each pick overwrites the previous copy.
                    File file = new File(getCacheDir(), "circle_image.jpeg");
                    try (InputStream in = getContentResolver().openInputStream(uri);
                         FileOutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        // Stops when read returns -1 at the end of the stream.
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    }
                    // The hash of the copied file is both sent as fileUploadHash and signed inside
                    // parmStr.
                    String hash = Http_tools.md5ForFile(file);
                    // Lists the five text fields in alphabetical order, each followed by "&"; the
                    // file part itself is not signed.
                    String parmStr = "fileExt=jpeg&fileModule=20&fileName=" + file.getName() + "&fileType=0&fileUploadHash=" + hash + "&";
                    // The text parts must carry the same values as parmStr, or the signature will
                    // not cover what is sent.
                    RequestBody requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), file))
                            .addFormDataPart("fileExt", "jpeg")
                            .addFormDataPart("fileModule", "20")
                            .addFormDataPart("fileName", file.getName())
                            .addFormDataPart("fileType", "0")
                            .addFormDataPart("fileUploadHash", hash)
                            .build();
                    post(uploadUrl, "/api/thirdparty/file/uploadByModuleType", parmStr, requestBody, true);
                } catch (Exception e) {
                    // Any failure while copying, hashing or building the body only closes the
                    // dialog, with no message to the user.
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

    //创建
    public void send(View view) {
        String teamName = name.getText().toString().trim();
        String teamDescription = introduce.getText().toString().trim();
        if (TextUtils.isEmpty(teamName)) {
            ToastUtils.showToast(this, "请输入圈子名称", Toast.LENGTH_SHORT).show();
            return;
        }
        // teamArea stays empty until a grid option has been chosen.
        if (TextUtils.isEmpty(teamArea)) {
            ToastUtils.showToast(this, "请选择圈子类型", Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // Sent as a number in the JSON, for example "3" becomes 3, while parmStr keeps the
            // text form.
            jsonObject.put("teamArea", Integer.parseInt(teamArea));
            jsonObject.put("teamDescription", teamDescription);
            jsonObject.put("teamImage", teamImage);
            jsonObject.put("teamName", teamName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Alphabetical keys, each followed by "&"; with no image uploaded the part reads
        // "teamImage=&".
        String parmStr = "teamArea=" + teamArea + "&teamDescription=" + teamDescription + "&teamImage=" + teamImage + "&teamName=" + teamName + "&";
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        post(createUrl, "/api/article/team/create", parmStr, body, false);
    }

    /**
     * Runs on the UI thread and dismisses the dialog first; a malformed reply is only printed.
     */
    private void parseResponseStrhader(final String responseStr, final boolean image) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 40004) {
                        startActivity(new Intent(EstablishCircleActivity.this, LoginActivity.class));
                        ToastUtils.showToast(EstablishCircleActivity.this, "登录过期，请重新登录", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // On failure nothing changes; after a failed upload teamImage keeps its
                    // previous value.
                    if (code != 0) {
                        ToastUtils.showToast(EstablishCircleActivity.this, msg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (image) {
                        // Reading data as a string and parsing it again works whether the server
                        // sends an object or JSON-encoded text.
                        teamImage = new JSONObject(jsonObject.getString("data")).getString("filePath");
                        // The placeholder is hidden and the preview shown in its place.
                        findViewById(R.id.scr_image).setVisibility(View.GONE);
                        iv_image.setVisibility(View.VISIBLE);
                        Picasso.with(EstablishCircleActivity.this).load(teamImage).into(iv_image);
                    } else {
                        // A successful create shows the server's msg and closes the screen.
                        ToastUtils.showToast(EstablishCircleActivity.this, msg, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
