/*
 * Shows one article, whose id comes from the launching Intent, with a paged comment list under it.
 * From this screen the user can like or unlike the article, post a comment, and share it to WeChat
 * as a mini-program card. Every server call (details, comment list, add comment, praise) builds
 * the same signed header set from a timestamp, a trace id and an MD5 signature, then posts JSON
 * with OkHttp. Each response is parsed on the OkHttp thread or posted straight to the UI thread.
 * The calls share mutable state through fields: `page` drives list paging and is stepped back on
 * empty or failed pages, `praiseFlag` holds the like state, `data_list_all` accumulates rows, and
 * `loadingDialog` is shown before a user-triggered call and dismissed by `no_view()` in that
 * call's result path.
 */
package com.example.text_pk;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.crcle.Text_Comment_Ben;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.utils.CircleTransform;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ShowShareCircleDialog;
import com.example.waterfertilizer.utils.TextShowBottomDialog;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.example.waterfertilizer.utils.Util;
import com.example.waterfertilizer.utils.WxLoginUtil;
import com.f69952604.sje.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shehuan.niv.NiceImageView;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zzhoujay.richtext.RichText;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is its own click listener: `onClick` dispatches on the ids of the like icon, the
 * share row, the "more" label and the send button, each of which is wired to `this` in `onCreate`.
 */
public class Text2_WenZhangInfoActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView collection_img, good_img_text;
    TextView title, ctreat_time, Preview_Amount, follow_type, commont_num, get_text, no_more, more;
    NestedScrollView scrollView;
    TextView webview;
    /**
     * Article id read from the Intent extra "id"; it defaults to 0 when the extra is absent and is
     * sent as `id`/`sourceId` in every request and in the share path.
     */
    int id;
    TextView user_name;
    NiceImageView creat_user_icon;
    /**
     * `createUser` is the Intent extra sent as `replyUserId` when commenting; `praiseFlag` is 1
     * when liked and 0 when not, as set by the details response and flipped by a successful praise
     * call; `page` is the 1-based comment page requested next.
     */
    int createUser, moduleId,praiseFlag, page = 1;
    RecyclerView recyclerView;
    LoadingDialog loadingDialog;
    String shareUri;
    Bitmap bitmap;
    /**
     * `pageSize` is both the requested page length and the threshold for "no more": a reply
     * shorter than 30 rows hides the "more" label. `userIds` stays 0 unless a user id is stored in
     * preferences.
     */
    int pageSize = 30, userIds;
    private static SimpleDateFormat sf = null;
    private ShowShareCircleDialog showBottomDialog;
    TextShowBottomDialog textShowBottomDialog;
    LinearLayout share;
    public IWXAPI mWxApi;
    /**
     * Kept in a field so `onDestroy` can unregister the same receiver instance that `registToWX`
     * registered.
     */
    private BroadcastReceiver wxReceiver;
    private ClipboardManager mClipboard = null;
    String user_icon, img_path;
    String path="https:\\/\\/avatar.example\\/icon\\/132";
    /**
     * Downloads an image into the `bitmap` field on a plain background thread, since network
     * access is not allowed on the main thread. The field is written from that thread with no
     * synchronisation, so readers on the UI thread may still see null if the download has not
     * finished.
     */
    private void getNetOrBitmap(String imgUrl ) {
        try {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    bitmap = Util.netToLoacalBitmap(imgUrl);
                    Log.e("bitmao", String.valueOf(bitmap));
                }
            };
            // The surrounding try only covers creating and starting the thread; anything thrown
            // inside `run()` is not caught by it.
            thread.start();
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the article to a WeChat chat as a mini-program card whose page path carries the
     * article id, e.g. id 42 gives "/pages/article/article?id=42". It returns without any message
     * when the WeChat app is not installed. `shareType` is not read. The message is built on the
     * UI thread because it reads `title`'s text.
     */
    private void weiChat(int shareType) {
        if (!mWxApi.isWXAppInstalled()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WXMiniProgramObject miniAPP = new WXMiniProgramObject();
                miniAPP.webpageUrl = "http://www.qq.com"; // 兼容旧版本
                //小程序原始ID
                miniAPP.userName = "YOUR_MINI_PROGRAM_ID";
                //小程序页面路径
                miniAPP.path = "/pages/article/article?id="+id;
                WXMediaMessage msg = new WXMediaMessage(miniAPP);
                msg.title = title.getText().toString();
                msg.description = "征文比赛";
                // The thumbnail is a bundled image scaled to 200x200 before being turned into
                // bytes, so the payload size does not depend on the resource's original size.
                Bitmap metmap = BitmapFactory.decodeResource(getResources(), R.mipmap.text_pk);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(metmap, 200, 200, true);
                metmap.recycle();
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);  // 设置缩略图
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "";
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;//好友
                WxLoginUtil.api.sendReq(req);
            }
        });
    }

    /**
     * Runs on every return to the screen, including after the login screen opened from the share
     * tap, so the share row appears as soon as a `text_token` has been stored. `share` is assigned
     * in `onCreate`, which always runs before the first `onResume`.
     */
    @Override
    protected void onResume() {
        super.onResume();
        OkhttpUrl.text_token = SPUtils.get(Text2_WenZhangInfoActivity.this, "text_token", "").toString();
        if (OkhttpUrl.text_token.isEmpty()) {
            share.setVisibility(View.GONE);
        } else {
            share.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the WeChat API object, registers the app id once now, and registers again whenever
     * the WeChat app broadcasts its refresh action. The receiver stays registered until
     * `onDestroy`.
     */
    private void registToWX() {
        //OkhttpUrl.APP_ID 为应用在微信开放平台上的AppID
        mWxApi = WXAPIFactory.createWXAPI(this, OkhttpUrl.APP_ID, true);
        // 将该app注册到微信
        mWxApi.registerApp(OkhttpUrl.APP_ID);
        //建议动态监听微信启动广播进行注册到微信
        registerReceiver(wxReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                mWxApi.registerApp(OkhttpUrl.APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * These URLs are concatenated when the activity instance is constructed, so they use whatever
     * base values `OkhttpUrl` holds at that moment.
     */
    String essayDetailsUrl = OkhttpUrl.url + "home/essayDetails";
    String ISGOODE = OkhttpUrl.text_url + "api/cmsArticle/queryIsLike";
    String GOODE = OkhttpUrl.url + "home/content/praise";
    String SEND_SPEAK = OkhttpUrl.url + "home/content/addReply";
    String SEND_SPEAK_LIST = OkhttpUrl.url + "home/content/replyList";

    /**
     * Reads the Intent extras and stored user data, starts the article request, finds the views,
     * sets up the comment box, and finally loads comment page 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wen_zhang_info_text);
        good_img_text = findViewById(R.id.good_img_text);
        user_icon= SPUtils.get(Text2_WenZhangInfoActivity.this,"userIcon","").toString();
        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        createUser = intent.getIntExtra("createUser", 0);
        if (!TextUtils.isEmpty(img_path)){
            getNetOrBitmap(img_path);
        }
        registToWX();
        String storedUserId=SPUtils.get(Text2_WenZhangInfoActivity.this, "userId", "").toString();
        if(!TextUtils.isEmpty(storedUserId)){
            userIds = Integer.parseInt(SPUtils.get(Text2_WenZhangInfoActivity.this, "userId", "").toString());
        }
        // The details request starts before the views are looked up below. Its result handler
        // posts its UI work with `runOnUiThread` from the OkHttp thread, and that work runs only
        // after `onCreate` returns, by which point `title`, `webview` and the other views are
        // assigned.
        if(UIUtils.isNetworkAvailable(Text2_WenZhangInfoActivity.this)){
            Body_List();
        }else {
            Toast.makeText(Text2_WenZhangInfoActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
        }
        OkhttpUrl.text_userid=SPUtils.get(Text2_WenZhangInfoActivity.this,"text_userId","").toString();
        textShowBottomDialog = new TextShowBottomDialog();
        get_text = findViewById(R.id.get_text);
        webview = findViewById(R.id.webview);
        share = findViewById(R.id.share);
        commont_num = findViewById(R.id.commont_num);
        creat_user_icon = findViewById(R.id.creat_user_icon);
        user_name = findViewById(R.id.user_name);
        title = findViewById(R.id.title);
        ctreat_time = findViewById(R.id.ctreat_time);
        Preview_Amount = findViewById(R.id.Preview_Amount);
        follow_type = findViewById(R.id.follow_type);
        send_info = findViewById(R.id.send_info);
        collection_img = findViewById(R.id.collection_img);
        scrollView = findViewById(R.id.scrollView);
        showBottomDialog = new ShowShareCircleDialog();
        follow_type.setOnClickListener(this);
        send_info.setOnClickListener(this);
        good_img_text.setOnClickListener(this);
        collection_img.setOnClickListener(this);
        share.setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);
        // RichText needs its cache directory before `RichText.from(...)` renders the article
        // content; `onStop` calls `RichText.recycle()` to release it.
        RichText.initCacheDir(Text2_WenZhangInfoActivity.this);
        String token = OkhttpUrl.token;
        if (UIUtils.isNetworkAvailable(Text2_WenZhangInfoActivity.this)) {
            if (TextUtils.isEmpty(token)) {
            }
        } else {
            Toast.makeText(Text2_WenZhangInfoActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
        }
        text_content = findViewById(R.id.text_content);
        more = findViewById(R.id.more);
        no_more = findViewById(R.id.no_more);
        more.setOnClickListener(this);
        try {
            // Sets the `yyAppTimestamp` field once per screen; every request method below computes
            // and uses its own local timestamp instead.
            yyAppTimestamp = (int) (System.currentTimeMillis() / 1000L);
            // The comment box rejects any insertion that contains the symbols matched by
            // `inputFilter` and caps the text at 3000 chars.
            text_content.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(3000)});
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            layoutManager = new LinearLayoutManager(Text2_WenZhangInfoActivity.this);
            recyclerView.setLayoutManager(layoutManager);
        } catch (Exception e) {
        }
        //键盘显示监听
        text_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前界面可视部分
                text_content.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = text_content.getRootView().getHeight();
                //屏幕高度 - 可视区域底部 = 键盘遮挡的高度
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference > 200) {//说明键盘是弹出状态
                    send_info.setVisibility(View.VISIBLE);
                    Log.e("TAG", "mIsSoftKeyboardShowing 显示");
                } else {//说明键盘是隐藏状态
                    send_info.setVisibility(View.GONE);
                    Log.e("TAG", " mIsSoftKeyboardShowing 隐藏");
                }
            }
        });
        // Loads page 1 of the comments; `page` is still at its initial value of 1 here.
        View_info();
    }

    /**
     * Input filter for the comment box. A non-null return replaces the inserted text, so returning
     * "" drops the whole chunk, not just the matching characters: pasting "ok" followed by an
     * emoji inserts nothing. Returning null keeps the input unchanged.
     */
    InputFilter inputFilter = new InputFilter() {
        // Matches code points U+1F000–U+1F3FF and U+1F400–U+1F7FF, written as surrogate-pair
        // ranges, plus U+2600–U+27FF.
        Pattern pattern = Pattern.compile(
                "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
            Matcher matcher = pattern.matcher(charSequence);
            if (matcher.find()) {
                Toast.makeText(Text2_WenZhangInfoActivity.this, "不支持系统表情！", Toast.LENGTH_SHORT).show();
                return "";
            } else {
                return null;
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        RichText.recycle();
    }

    /**
     * Closes the screen; it is public and takes a View, which is the signature a layout
     * `android:onClick` handler requires.
     */
    public void back(View View) {
        finish();
    }

    /**
     * Requests the article details. The signing steps here repeat in every request method. The
     * timestamp is in seconds, and the trace id is "android-<timestamp>-0-<md5 of the API path>".
     * The reinforced trace id is `enccriptData3` of that trace id with every newline removed. The
     * signature is the MD5 of the header values, the path, the body fields as "key=value&" pairs
     * and `b1`, each part joined by "&".
     */
    private void Body_List() {
        int yyAppTimestamp = (int) (System.currentTimeMillis() / 1000L);
        String yyAppAccessToken = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", yyAppTimestamp + "");
        String a = Http_tools.md5Decode("/api/home/essayDetails");
        String yyAppTraceId = "android-" + yyAppTimestamp + "-" + "0" + "-" + a;
        String yyAppTraceIdReinforce1 = Http_tools.enccriptData3(yyAppTraceId);
        String yyAppTraceIdReinforce = yyAppTraceIdReinforce1.replaceAll("\\n", "");
        String sign = yyAppAccessToken + "&" + yyAppTimestamp + "&" + yyAppTraceId + "&" + yyAppTraceIdReinforce + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
        // A fresh client is built per call with 10 s connect and write timeouts and a 20 s read
        // timeout.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // `sign_info` mirrors the JSON body (e.g. id 42 gives "id=42&"); the two are built
        // separately, so a field added to one must be added to the other in the same form.
        String sign_info = "id=" + id + "&";
        String a1 = "/api/home/essayDetails";
        String b1 = "YOUR_SIGN_SECRET";
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject + "");
        Request request = new Request.Builder()
                .url(essayDetailsUrl)
                .header("YYAPP-ACCESSTOKEN", yyAppAccessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(sign + "&" + a1 + "&" + sign_info + "&" + b1))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", yyAppTraceId)
                .header("YYAPP-TRACEID-REINFORCE", yyAppTraceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        // `enqueue` runs the callbacks on an OkHttp thread, which is why the failure path posts to
        // the UI thread before touching the dialog and showing a toast.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        Toast.makeText(Text2_WenZhangInfoActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                parseResponseStrhader(result);
            }
        });
    }

    /**
     * Reads `data`, `msg` and `code` on the OkHttp thread, then fills the header views on the UI
     * thread when `code` is 0 or shows `msg` otherwise. Any missing key throws `JSONException`,
     * which is only logged, so the views keep their layout defaults.
     */
    private void parseResponseStrhader(String result) {
        try {
            JSONObject jsonObject;
            Log.e("text2_info", result);
            try {
                jsonObject = new JSONObject(result);
                String ar_data = jsonObject.getString("data");
                String message = jsonObject.getString("msg");
                int code = jsonObject.getInt("code");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (code == 0) {
                                JSONObject jsonObjects_data = new JSONObject(ar_data);
                                title.setText(jsonObjects_data.getString("title"));
                                String userIcon = jsonObjects_data.getString("userIcon");
                                String userName = jsonObjects_data.getString("userName");
                                String content = jsonObjects_data.getString("content");
                                int atrticleBrowse = jsonObjects_data.getInt("atrticleBrowse");
                                Long createTime = jsonObjects_data.getLong("createTime");
                                int comments = jsonObjects_data.getInt("comments");
                                praiseFlag = jsonObjects_data.getInt("praiseFlag");
                                // A `praiseFlag` other than 0 or 1 leaves the like icon's
                                // background unchanged, but the field still holds that value, and
                                // `onClick` treats any value other than 1 as "not liked".
                                if (praiseFlag == 1) {
                                    good_img_text.setBackgroundResource(R.mipmap.good_text_s);
                                } else if (praiseFlag == 0) {
                                    good_img_text.setBackgroundResource(R.mipmap.good_text);
                                }
                                // This sets the server's total comment count, which
                                // `parseResponseStrhader_query_list1` later overwrites with the
                                // number of rows loaded so far.
                                commont_num.setText(comments + "");
                                Log.e("time_sssssss", createTime + "");
                                user_name.setText(userName);
                                Preview_Amount.setText(atrticleBrowse + "");
                                ctreat_time.setText(Http_tools.getDate(createTime));
                                // `content` is rich text rendered into a TextView by RichText, not
                                // into a WebView, despite the field name.
                                RichText.from(content).into(webview);
                                if (!TextUtils.isEmpty(userIcon)) {
                                    if (userIcon.substring(0, 1).equals("h")) {
                                        if (userIcon.substring(0, 5).equals("https")) {
                                            String s = userIcon.replaceAll("\\\\", "");
                                            Picasso.with(Text2_WenZhangInfoActivity.this).load(s).
                                                    transform(new CircleTransform()).into(creat_user_icon);
                                        } else {
                                            String http = userIcon.substring(4, userIcon.length());
                                            String https = "https";
                                            String s = https + http;
                                            Picasso.with(Text2_WenZhangInfoActivity.this).load(s).
                                                    transform(new CircleTransform()).into(creat_user_icon);
                                        }
                                    } else {
                                        String s = userIcon.substring(userIcon.lastIndexOf("/") + 1, userIcon.length());
                                        Log.e("mmmmm", s);
                                        Picasso.with(Text2_WenZhangInfoActivity.this).load(OkhttpUrl.text_img_url + s).
                                                transform(new CircleTransform()).into(creat_user_icon);
                                    }
                                }
                            } else {
                                Toast.makeText(Text2_WenZhangInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each branch that starts a request shows `loadingDialog` first; that request's result or
     * failure path ends by calling `no_view()`.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.good_img_text:
                loadingDialog.show();
                // Sends `operate` 0 when the article is currently liked and 1 otherwise;
                // `praiseFlag` itself changes only after the server confirms.
                if (praiseFlag == 1) {
                    isgood_0();
                } else {
                    isgood_1();
                }
                break;
            case R.id.share:
                //分享
                OkhttpUrl.text_token = SPUtils.get(Text2_WenZhangInfoActivity.this, "text_token", "").toString();
                   if (OkhttpUrl.text_token.isEmpty()) {
                    startActivity(new Intent(Text2_WenZhangInfoActivity.this, LoginActivity.class));
                } else {
                    weiChat(0);
                }
                break;
            case R.id.more:
                // The page is advanced before the request. An empty page, an error code or a failed
                // request steps it back, so the next tap asks for the same page again.
                page++;
                loadingDialog.show();
                get_text.setVisibility(View.VISIBLE);
                more.setVisibility(View.GONE);
                no_more.setVisibility(View.GONE);
                View_info();
                break;
            case R.id.send_info:
                //发表评论
                if (!UIUtils.isNetworkAvailable(Text2_WenZhangInfoActivity.this)) {
                    ToastUtils.showToast(Text2_WenZhangInfoActivity.this, "请检查网络连接", 2).show();
                    return;
                }
                if (TextUtils.isEmpty(SPUtils.get(Text2_WenZhangInfoActivity.this, "userId", "").toString())) {
                    Toast.makeText(Text2_WenZhangInfoActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(Text2_WenZhangInfoActivity.this, LoginActivity.class));
                } else {
                    if (TextUtils.isEmpty(text_content.getText().toString())) {
                        Toast.makeText(Text2_WenZhangInfoActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // The keyboard is hidden before sending, and the keyboard listener then
                        // hides the send button as well.
                        hideKeyboard(this, text_content);
                        loadingDialog.show();
                        send_qutry();
                    }
                }
                break;
        }
    }

    /**
     * Posts a new top-level comment (`pid` 0, module 60) on this article, addressed to
     * `createUser`. The text is read from the box twice, once for the JSON body and once for
     * `sign_info`, and it goes into `sign_info` as it is, with no encoding.
     */
    private void send_qutry() {
        int yyAppTimestamp = (int) (System.currentTimeMillis() / 1000L);
        String yyAppAccessToken = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", yyAppTimestamp + "");
        String a = Http_tools.md5Decode("/api/home/content/addReply");
        String yyAppTraceId = "android-" + yyAppTimestamp + "-" + "0" + "-" + a;
        String yyAppTraceIdReinforce1 = Http_tools.enccriptData3(yyAppTraceId);
        String yyAppTraceIdReinforce = yyAppTraceIdReinforce1.replaceAll("\\n", "");
        String sign = yyAppAccessToken + "&" + yyAppTimestamp + "&" + yyAppTraceId + "&" + yyAppTraceIdReinforce + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", text_content.getText().toString());
            jsonObject.put("moduleId", 60);
            jsonObject.put("pid", 0);
            jsonObject.put("replyUserId", createUser);
            jsonObject.put("sourceId", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String sign_info = "content=" + text_content.getText().toString() + "&moduleId=" + 60 + "&pid=" + 0 + "&replyUserId=" + createUser + "&sourceId=" + id + "&";
        String a1 = "/api/home/content/addReply";
        String b1 = "YOUR_SIGN_SECRET";
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject + "");
        Request request = new Request.Builder()
                .url(SEND_SPEAK)
                .header("YYAPP-ACCESSTOKEN", yyAppAccessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(sign + "&" + a1 + "&" + sign_info + "&" + b1))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", yyAppTraceId)
                .header("YYAPP-TRACEID-REINFORCE", yyAppTraceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("1111111", e.toString());
                // A network failure dismisses the dialog and keeps the typed text in the box so it
                // can be sent again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        Toast.makeText(Text2_WenZhangInfoActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                parseResponseStrhaders_query(result);
            }
        });
    }

    /**
     * All of the parsing runs on the UI thread. On a non-zero code it dismisses the dialog and
     * shows the server's `msg`. If the JSON cannot be parsed, the exception is only logged and
     * nothing dismisses the dialog.
     */
    private void parseResponseStrhaders_query(String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("send_1111", result);
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String ar_data = jsonObject.getString("data");
                    String message = jsonObject.getString("msg");
                    if (code == 0) {
                        Toast.makeText(Text2_WenZhangInfoActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                        // On success the comment list is requested again from page 1, which
                        // replaces the rows. That reload's parse also closes the loading dialog.
                        page = 1;
                        View_info();
                    } else {
                        no_view();
                        Toast.makeText(Text2_WenZhangInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests comment page `page` (`pageSize` 30, module 60, `pid` 0) for this article. For page
     * 2 and id 42, `sign_info` is "moduleId=60&page=2&pageSize=30&pid=0&sourceId=42&". Callers set
     * `page` before calling: `onCreate` leaves it at 1, "more" increments it, and a posted comment
     * resets it to 1.
     */
    private void View_info() {
        int yyAppTimestamp = (int) (System.currentTimeMillis() / 1000L);
        String yyAppAccessToken = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", yyAppTimestamp + "");
        String a = Http_tools.md5Decode("/api/home/content/replyList");
        String yyAppTraceId = "android-" + yyAppTimestamp + "-" + "0" + "-" + a;
        String yyAppTraceIdReinforce1 = Http_tools.enccriptData3(yyAppTraceId);
        String yyAppTraceIdReinforce = yyAppTraceIdReinforce1.replaceAll("\\n", "");
        String sign = yyAppAccessToken + "&" + yyAppTimestamp + "&" + yyAppTraceId + "&" + yyAppTraceIdReinforce + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("moduleId", 60);
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("pid", 0);
            jsonObject.put("sourceId", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String sign_info = "moduleId=" + 60 + "&page=" + page + "&pageSize=" + pageSize + "&pid=" + 0 + "&sourceId=" + id + "&";
        String a1 = "/api/home/content/replyList";
        String b1 = "YOUR_SIGN_SECRET";
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject + "");
        Request request = new Request.Builder()
                .url(SEND_SPEAK_LIST)
                .header("YYAPP-ACCESSTOKEN", yyAppAccessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(sign + "&" + a1 + "&" + sign_info + "&" + b1))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", yyAppTraceId)
                .header("YYAPP-TRACEID-REINFORCE", yyAppTraceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the dialog and the loading hint are cleared. A failed "more" tap
                        // steps the page back and shows "more" again, so the same page can be asked again.
                        no_view();
                        get_text.setVisibility(View.GONE);
                        if (page > 1) {
                            page--;
                            more.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                parseResponseStrhader_query_list1(result);
            }
        });
    }

    /**
     * `data_list` holds only the last page parsed; `data_list_all` holds every row shown and is
     * passed directly to the adapter.
     */
    EditText text_content;
    private List<Text_Comment_Ben> data_list = new ArrayList<>();
    private List<Text_Comment_Ben> data_list_all = new ArrayList<>();
    Button send_info;
    Text_Comment_Adapter text_comment_adapter;
    LinearLayoutManager layoutManager;

    /**
     * Dismisses the loading dialog before anything else, so a malformed reply still closes it. A
     * `data` of exactly "[]" counts as an empty page: it shows "no more" and steps `page` back
     * unless it is 1. Page 1 clears the accumulated rows before new ones are appended.
     */
    private void parseResponseStrhader_query_list1(String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                no_view();
                try {
                    get_text.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("jjjj_2", jsonObject + "");
                    String ar_data = jsonObject.getString("data");
                    String msg = jsonObject.getString("msg");
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        if (ar_data.equals("[]")) {
                            no_more.setVisibility(View.VISIBLE);
                            more.setVisibility(View.GONE);
                            if (page > 1) {
                                page--;
                            }
                            return;
                        }
                        // Clearing only on page 1 is what makes a reload after posting replace the
                        // list, while "more" appends to it.
                        if (page == 1) {
                            data_list_all.clear();
                        }
                        try {
                            get_text.setVisibility(View.GONE);
                            Log.e("jjjj_2", jsonObject + "");
                            if (ar_data.equals("[]")) {
                                no_more.setVisibility(View.VISIBLE);
                                more.setVisibility(View.GONE);
                                if (page > 1) {
                                    page--;
                                }
                                return;
                            }
                            if (page == 1) {
                                data_list_all.clear();
                            }
                            Gson gson = new Gson();
                            data_list = gson.fromJson(ar_data, new TypeToken<List<Text_Comment_Ben>>() {
                            }.getType());
                            // Rows are appended in server order. With 30 rows already shown and a
                            // 12-row page 2, the list holds 42, the count label reads 42, and "no
                            // more" is shown because 12 < 30.
                            data_list_all.addAll(data_list);
                            commont_num.setText(data_list_all.size() + "");
                            if (data_list.size() < pageSize) {
                                more.setVisibility(View.GONE);
                                no_more.setVisibility(View.VISIBLE);
                            } else {
                                more.setVisibility(View.VISIBLE);
                                no_more.setVisibility(View.GONE);
                            }
                            // A new adapter is set on every page, always over the whole
                            // `data_list_all`, rather than notifying the existing one.
                            text_comment_adapter = new Text_Comment_Adapter(Text2_WenZhangInfoActivity.this, data_list_all, 60);
                            recyclerView.setAdapter(text_comment_adapter);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A server error also steps `page` back (never below 1), so the next
                        // "more" tap asks for the same page.
                        if (page > 1) {
                            page--;
                        }
                        Toast.makeText(Text2_WenZhangInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 收缩操作，落下键盘
     *
     * @param mContext
     * @param mView
     */
    public void hideKeyboard(Context mContext, View mView) {
        // Returns early on a null context or view; otherwise it asks the input method service to
        // hide the keyboard attached to that view's window.
        if (mContext == null || mView == null) {
            return;
        }
        InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }

    /**
     * Used by every result and failure path, and by `onDestroy`, to close the loading dialog; it
     * is called even when the dialog is not showing.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    /**
     * Inner adapter that binds comment rows; it keeps the list reference it is given, so rows
     * added to that list appear once the adapter is bound again.
     */
    public class Text_Comment_Adapter extends RecyclerView.Adapter<Text_Comment_Adapter.MyViewHolder1> {
        private SimpleDateFormat sf = null;
        private Context mContext;
        private List<Text_Comment_Ben> imgList;
        JSONObject jsonObject;
        int moduleId;
        AsyncImageLoader_Circle asyncImageLoader;

        public Text_Comment_Adapter(Context mContext, List<Text_Comment_Ben> imgUrls, int moduleId) {
            this.mContext = mContext;
            this.imgList = imgUrls;
            this.moduleId = moduleId;
            asyncImageLoader = new AsyncImageLoader_Circle();
        }

        @Override
        public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.pk_text_comment_item, parent, false);
            return new MyViewHolder1(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder1 holder, final int position) {
            // An empty or null user name shows the placeholder "吃瓜群众" ("bystander") instead.
            String userName = imgList.get(position).getUserName();
            if (TextUtils.isEmpty(userName)) {
                holder.fruit_name.setText("吃瓜群众");
            } else {
                holder.fruit_name.setText(userName);
            }
            holder.frult_content.setText(imgList.get(position).getContent());
            // `getCreateTime()` is unboxed with `longValue()`, so a comment without a create time
            // throws here.
            Long createTime = imgList.get(position).getCreateTime().longValue();
            holder.fruit_time.setText(Http_tools.getDate_text(createTime));
            String userIcon = imgList.get(position).getUserIcon();
            // Row avatars use two of the header's URL forms: any value starting with "h" only has
            // its backslashes removed, and anything else becomes `text_img_url` plus the text
            // after the last "/". An empty value leaves the holder's image as it was.
            if (!TextUtils.isEmpty(userIcon)) {
                if (userIcon.substring(0, 1).equals("h")) {
                    String s = userIcon.replaceAll("\\\\", "");
                    Picasso.with(mContext).load(s).
                            transform(new CircleTransform()).into(holder.fruit_image_ss);
                } else {
                    String s = userIcon.substring(userIcon.lastIndexOf("/") + 1, userIcon.length());
                    Log.e("llll", s);
                    Picasso.with(mContext).load(OkhttpUrl.text_img_url + s).
                            transform(new CircleTransform()).into(holder.fruit_image_ss);
                }
            }
        }

        @Override
        public int getItemCount() {
            return imgList.size();
        }

        public class MyViewHolder1 extends RecyclerView.ViewHolder {
            public TextView fruit_name, fruit_time, frult_content;
            public ImageView fruit_image_ss;
            RecyclerView rvItemItem;

            /**
             * Looks up the row views once per holder, so `onBindViewHolder` can set them without
             * repeated `findViewById` calls.
             */
            public MyViewHolder1(View view) {
                super(view);
                fruit_time = view.findViewById(R.id.fruit_time);
                fruit_name = view.findViewById(R.id.fruit_name);
                frult_content = view.findViewById(R.id.frult_content);
                rvItemItem = view.findViewById(R.id.rv_item);
                fruit_image_ss = view.findViewById(R.id.fruit_image_ss);
            }
        }
    }

    /**
     * Sends a praise request with `operate` 1 (like) for this article in module 60. A failure only
     * dismisses the dialog, with no toast, and leaves `praiseFlag` unchanged.
     */
    private void isgood_1() {
        int yyAppTimestamp = (int) (System.currentTimeMillis() / 1000L);
        String yyAppAccessToken = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", yyAppTimestamp + "");
        String a = Http_tools.md5Decode("/api/home/content/praise");
        String yyAppTraceId = "android-" + yyAppTimestamp + "-" + "0" + "-" + a;
        String yyAppTraceIdReinforce1 = Http_tools.enccriptData3(yyAppTraceId);
        String yyAppTraceIdReinforce = yyAppTraceIdReinforce1.replaceAll("\\n", "");
        String sign = yyAppAccessToken + "&" + yyAppTimestamp + "&" + yyAppTraceId + "&" + yyAppTraceIdReinforce + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("moduleId", 60);
            jsonObject.put("operate", 1);
            jsonObject.put("sourceId", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For id 42 this gives "moduleId=60&operate=1&sourceId=42&".
        String sign_info = "moduleId=" + 60 + "&operate=" + 1 + "&sourceId=" + id + "&";
        String a1 = "/api/home/content/praise";
        String b1 = "YOUR_SIGN_SECRET";
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject + "");
        Request request = new Request.Builder()
                .url(GOODE)
                .header("YYAPP-ACCESSTOKEN", yyAppAccessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(sign + "&" + a1 + "&" + sign_info + "&" + b1))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", yyAppTraceId)
                .header("YYAPP-TRACEID-REINFORCE", yyAppTraceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                parseResponseStrhader_good(result);
            }
        });
    }

    /**
     * Same as `isgood_1` but with `operate` 0 (unlike); the two differ only in that value, in both
     * the body and `sign_info`.
     */
    private void isgood_0() {
        int yyAppTimestamp = (int) (System.currentTimeMillis() / 1000L);
        String yyAppAccessToken = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", yyAppTimestamp + "");
        String a = Http_tools.md5Decode("/api/home/content/praise");
        String yyAppTraceId = "android-" + yyAppTimestamp + "-" + "0" + "-" + a;
        String yyAppTraceIdReinforce1 = Http_tools.enccriptData3(yyAppTraceId);
        String yyAppTraceIdReinforce = yyAppTraceIdReinforce1.replaceAll("\\n", "");
        String sign = yyAppAccessToken + "&" + yyAppTimestamp + "&" + yyAppTraceId + "&" + yyAppTraceIdReinforce + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("moduleId", 60);
            jsonObject.put("operate", 0);
            jsonObject.put("sourceId", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String sign_info = "moduleId=" + 60 + "&operate=" + 0 + "&sourceId=" + id + "&";
        String a1 = "/api/home/content/praise";
        String b1 = "YOUR_SIGN_SECRET";
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject + "");
        Request request = new Request.Builder()
                .url(GOODE)
                .header("YYAPP-ACCESSTOKEN", yyAppAccessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(sign + "&" + a1 + "&" + sign_info + "&" + b1))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", yyAppTraceId)
                .header("YYAPP-TRACEID-REINFORCE", yyAppTraceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                parseResponseStrhader_good(result);
            }
        });
    }

    /**
     * On code 0 it flips `praiseFlag` from its current value, not from the `operate` that was
     * sent, and swaps the icon to match. Any other code shows the server's `msg` and leaves the
     * like state as it was.
     */
    private void parseResponseStrhader_good(String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    Log.e("GOODE", result);
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    String data = jsonObject.getString("data");
                    if (code == 0) {
                        if (praiseFlag == 1) {
                            praiseFlag = 0;
                            Toast.makeText(Text2_WenZhangInfoActivity.this, "取消点赞成功", Toast.LENGTH_SHORT).show();
                            good_img_text.setBackgroundResource(R.mipmap.good_text);
                        } else {
                            praiseFlag = 1;
                            Toast.makeText(Text2_WenZhangInfoActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
                            good_img_text.setBackgroundResource(R.mipmap.good_text_s);
                        }
                    } else {
                        Toast.makeText(Text2_WenZhangInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Assigned once in `onCreate`; each request method declares a local of the same name, so this
     * field is not what the headers use.
     */
    int yyAppTimestamp;

    /**
     * Unregisters the WeChat receiver at most once, since the field is nulled afterwards. It then
     * dismisses the loading dialog so it does not outlive the activity window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wxReceiver != null) {
            unregisterReceiver(wxReceiver);
            wxReceiver = null;
        }
        no_view();
    }

}
