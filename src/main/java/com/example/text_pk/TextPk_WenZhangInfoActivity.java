/*
 * Shows one article with its comment thread, and lets the user like, favourite, follow the author,
 * comment, reply, report and share. onCreate reads the article id from the Intent and starts two
 * requests: Body_List loads the article body and View_info loads the first page of comments. Every
 * server call uses the same signed OkHttp POST recipe. Each callback hops back to the UI thread
 * before it touches views. Shared fields such as praiseFlag, followType, favoriteFlag, page and
 * data_list_all hold the state that the click handlers, the response parsers and the EventBus
 * handler MessageServer read and flip. Rows of the inner Text_Comment_Adapter use the same scheme
 * to load nested replies, post replies and toggle likes.
 */
package com.example.text_pk;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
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
import com.example.waterfertilizer.adapter.Text_Comment_Adapter2;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.crcle.Text_Comment_Ben;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.okhttp.MessageClient;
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
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity behind the article screen. It is also the click listener for its own buttons, and it
 * subscribes to MessageClient events only between onResume and onStop.
 */
public class TextPk_WenZhangInfoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Comment id and source id of the row whose replies were last requested. Both are static, so
     * every instance shares them. The adapter writes them just before it builds a replyList
     * request and reads them back inside the nested reply refresh.
     */
    public static String Id;
    public static String SourceId;
    /**
     * One loading dialog shared by every request. Click handlers show it before a call, and
     * no_view() closes it on each response or failure path that calls no_view.
     */
    LoadingDialog loadingDialog;
    TextShowBottomDialog textShowBottomDialog;
    /**
     * The endpoint URLs are joined from OkhttpUrl.url when the activity is constructed. A change
     * to OkhttpUrl.url after that point does not reach an instance that already exists.
     */
    String essayDetailsUrl = OkhttpUrl.url + "home/essayDetails";
    String GOODE = OkhttpUrl.url + "home/content/praise";
    String COLLECTION = OkhttpUrl.url + "home/content/collect";
    String MAIDIAN = OkhttpUrl.url + "thirdparty/tourists/dot/directSendDotMsg";
    String SEND_SPEAK_LIST = OkhttpUrl.url + "home/content/replyList";
    /**
     * Set once in onCreate to the current epoch seconds. Each request method computes its own
     * fresh timestamp and does not read this field.
     */
    int yyAppTimestamp;
    int maidian;
    TextView webview;
    TextView get_text, title, commont_num, more, no_more;
    TextView user_name;
    TextView ctreat_time, Preview_Amount;
    //分享
    LinearLayout share;
    ImageView good_img, collection_img;
    /**
     * Holds 1 when the article is liked. Body_List sets it from the server, and
     * parseResponseStrhader_good flips it after a successful toggle. The click handler sends
     * operate 0 when it is 1 and operate 1 otherwise.
     */
    int praiseFlag;//=1点过赞
    int favoriteFlag;//=1收藏
    /**
     * Article id, module id and author id, all read from Intent extras in onCreate. Any extra that
     * is missing arrives as 0.
     */
    int id, moduleId, createUser;
    Bitmap bitmap;
    String img_path;
    NiceImageView creat_user_icon;
    //创建互动对象，一个应用只需要创建一次即可
    //创建api接口实例对象
    public IWXAPI mWxApi;
    private BroadcastReceiver wxReceiver;
    private ClipboardManager mClipboard = null;
    String addFollowUrl = OkhttpUrl.url + "user/addFollow";
    TextView follow_type;
    /**
     * Follow state of the author: 1 means followed, 0 means not. The follow click sends the
     * opposite operate, and parseResponseStrhaders inverts the value only after the server returns
     * code 0.
     */
    int followType;//关注状态1=关注0=未关注
    String replyListUrl = OkhttpUrl.url + "home/content/replyList";
    String addReplyUrl = OkhttpUrl.url + "home/content/addReply";
    //内容编辑框
    EditText text_content;
    RecyclerView recyclerView;
    /**
     * Rebuilt each time a page of comments arrives. MessageServer calls notifyDataSetChanged on it
     * after a delete, so it must exist before a delete event comes in.
     */
    Text_Comment_Adapter text_comment_adapter;
    int id_text;
    String titleInfo;
    LinearLayoutManager layoutManager;
    //发送
    Button send_info;
    private static SimpleDateFormat sf = null;
    int userIds;
    /**
     * data_list holds only the page that was just parsed. data_list_all collects every page loaded
     * so far and is the list the adapter displays.
     */
    private List<Text_Comment_Ben> data_list = new ArrayList<>();
    private List<Text_Comment_Ben> data_list_all = new ArrayList<>();
    NestedScrollView scrollView;
    /**
     * The index of the row a delete removes, -1 before any. MessageServer sets it from the event it receives.
     */
    int mposition = -1;
    private static final int THUMB_SIZE = 150;
    private ShowShareCircleDialog showBottomDialog;
    String shareUri;
    String addIntegralUrl = OkhttpUrl.url + "user/addIntegral";
    /**
     * Comment paging state. page starts at 1, the "more" button raises it, and the request and
     * response paths lower it again when a fetch fails or returns an empty page. pageSize also
     * sets the threshold for showing "no more".
     */
    int page = 1;
    int pageSize = 30;
    /**
     * Rejects the whole typed or pasted chunk if any character in it falls in the supplementary
     * ranges D83C DC00–DFFF or D83D DC00–DFFF, or in U+2600–U+27FF. For example, pasting "ab☀"
     * inserts nothing, because ☀ is U+2600.
     */
    InputFilter inputFilter = new InputFilter() {
        Pattern pattern = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = pattern.matcher(source);
            if (emojiMatcher.find()) {
                Toast.makeText(TextPk_WenZhangInfoActivity.this, "不支持系统表情！", Toast.LENGTH_SHORT).show();
                return "";
            }
            return null;
        }
    };

    /**
     * EventBus subscriber run on the main thread. The message is a JSON string. Type 16 carries a
     * share-sheet action in "id". Any other type must also carry "code", "msg" and "mposition", or
     * getInt throws and the catch only logs the error.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient event) {
        Log.e("allsuccessss", event.getMsg());
        try {
            JSONObject jsonObject = new JSONObject(event.getMsg());
            int types = jsonObject.getInt("type");
            // Action ids 1 and 2 first credit the share through share_mth and then build the
            // mini-program share. Action 3 shows the loading dialog and files a report. Action 4
            // copies shareUri only when it is non-empty. Any other id does nothing.
            if (types == 16) {
                int actionId = jsonObject.getInt("id");
                if (actionId == 1) {
                    // 分享到微信
                    share_mth();
                    weiChat(0);
                } else if (actionId == 2) {
                    share_mth();
                    weiChat(1);
                } else if (actionId == 3) {
                    loadingDialog.show();
                    report();
                } else if (actionId == 4) {
                    if (!TextUtils.isEmpty(shareUri)) {
                        copyFromEditText1();
                        ToastUtils.showToast(TextPk_WenZhangInfoActivity.this, "复制成功", 1).show();
                    }
                }
                // Type 16 events end here, so they never reach the code, msg or mposition reads
                // below, which they may not contain.
                return;
            }
            // mposition is stored before the code check, so even a failed delete leaves it set to
            // the index from the event.
            int codes = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            mposition = jsonObject.getInt("mposition");
            Log.e("MSG", msg);
            if (codes == 0) {
                // Type 2 with code 0 is a confirmed delete. Any other type or a non-zero code just
                // shows the server's msg.
                if (types == 2) {
                    if (data_list_all.size() > 0) {
                        // The count shown is the list size minus one, written before the removal.
                        // For example, 5 rows display "4" once the delete is applied.
                        commont_num.setText("" + (data_list_all.size() - 1));
                    }
                    // Removes at most one row, the one at index mposition. After the removal the
                    // indices shift and i moves on, so i never equals mposition again. If
                    // mposition is -1 or past the end, nothing is removed.
                    for (int i = 0; i < data_list_all.size(); i++) {
                        if (mposition == i) {
                            data_list_all.remove(i);
                        }
                    }
                    text_comment_adapter.notifyDataSetChanged();
                    Toast.makeText(TextPk_WenZhangInfoActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wen_zhang_pk_info);
        // These extras identify the article for every request. With 0 defaults, a launch without
        // extras sends id 0 to the server.
        id = getIntent().getIntExtra("id", 0);
        moduleId = getIntent().getIntExtra("moduleId", 0);
        createUser = getIntent().getIntExtra("createUser", 0);
        Log.e("img_path", img_path + "");
        Log.e("moduleId", moduleId + "");
        if (!TextUtils.isEmpty(img_path)) {
            getNetOrBitmap(img_path);
        }
        //微信相关
        registToWX();
        if (!TextUtils.isEmpty(SPUtils.get(this, "userId", "").toString())) {
            userIds = Integer.parseInt(SPUtils.get(this, "userId", "").toString());
        }
        // The article request starts before the views are looked up. This works because its
        // response is handed to runOnUiThread, and that runnable cannot run until onCreate has
        // returned on the same UI thread.
        if (UIUtils.isNetworkAvailable(this)) {
            Body_List();

        } else {
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
        }
        Log.e("userIds", userIds + "///");
        Log.e("wenzhangid", id + "//" + moduleId);
        textShowBottomDialog = new TextShowBottomDialog();
        good_img = findViewById(R.id.good_img);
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
        good_img = findViewById(R.id.good_img);
        collection_img = findViewById(R.id.collection_img);
        scrollView = findViewById(R.id.scrollView);
        // The follow and favourite buttons start hidden. Their click cases only run if something
        // makes them visible.
        follow_type.setVisibility(View.GONE);
        collection_img.setVisibility(View.GONE);

        showBottomDialog = new ShowShareCircleDialog();
        //注册点击事件、
        follow_type.setOnClickListener(this);
        send_info.setOnClickListener(this);
        good_img.setOnClickListener(this);
        collection_img.setOnClickListener(this);
        share.setOnClickListener(this);

        loadingDialog = new LoadingDialog(this);
        RichText.initCacheDir(this);
        String token = OkhttpUrl.token;
        //内容编辑框
        text_content = findViewById(R.id.text_content);
        more = findViewById(R.id.more);
        no_more = findViewById(R.id.no_more);
        more.setOnClickListener(this);
        try {
            yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
            // The emoji filter runs first and the 3000-character LengthFilter runs second. An
            // insertion that the emoji filter rejects never reaches the length check.
            text_content.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(3000)});
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            layoutManager = new LinearLayoutManager(this);
            // 垂直布局，这是默认的
            recyclerView.setLayoutManager(layoutManager);

        } catch (Exception e) {

        }
        // Detects the soft keyboard by comparing the root view height with the bottom of the
        // visible window frame. The send button is shown only while the keyboard seems to be open.
        text_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                text_content.getWindowVisibleDisplayFrame(r);
                int screenHeight = text_content.getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                // The 200 px threshold separates a keyboard from small insets. For example, a 2000
                // px root with a visible bottom at 1200 gives a difference of 800, so the send
                // button shows. A bottom at 1950 gives 50, so it hides.
                if (heightDifference > 200) {
                    send_info.setVisibility(View.VISIBLE);
                    Log.e("TAG", "mIsSoftKeyboardShowing 显示");
                } else {
                    send_info.setVisibility(View.GONE);
                    Log.e("TAG", " mIsSoftKeyboardShowing 隐藏");
                }
            }
        });
        // Loads comment page 1. Unlike Body_List, this call is not gated by the network check.
        View_info();
        if (!TextUtils.isEmpty(shareUri)) {
            copyFromEditText1();
        }
    }

    //文本复制
    private void copyFromEditText1() {

        if (mClipboard == null) {
            mClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        }
        //CLIPBOARD_SERVICE，复制，粘贴板用的系统服务
        //文字
        ClipData clip = ClipData.newPlainText("simple text", shareUri);
        mClipboard.setPrimaryClip(clip);
    }

    //改变图片成Bitmap
    private void getNetOrBitmap(final String imgUrl) {
        //在线程里加载网络图片
        try {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    bitmap = Util.netToLoacalBitmap(imgUrl);
                    Log.e("bitmao", String.valueOf(bitmap));
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a WeChat mini-program message whose page path carries this article's id. The message
     * uses the on-screen title and a 200×200 thumbnail, and it is sent through WxLoginUtil.api.
     * The work is posted to the UI thread because it reads the title TextView.
     */
    private void weiChat(int flag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                miniProgramObj.webpageUrl = "http://www.qq.com";// 兼容低版本的网页链接
                miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
                // For example, article id 42 gives the path "/pages/article/article?id=42".
                miniProgramObj.path = "/pages/article/article?id=" + id;            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = title.getText().toString();                    // 小程序消息title
                msg.description = "征文比赛";               // 小程序消息desc
                // The bundled image is decoded, scaled to 200×200 with filtering, and then the
                // source bitmap is recycled. Only scaleBitmap is passed on to bmpToByteArray.
                Bitmap b = BitmapFactory.decodeResource(getResources(), R.mipmap.text_pk);
                Bitmap scaleBitmap = Bitmap.createScaledBitmap(b, 200, 200, true);
                b.recycle();
                msg.thumbData = Util.bmpToByteArray(scaleBitmap, true);

                //2.创建请求对象
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                //3.填充请求对象
                req.transaction = "";
                req.scene = 0;// 0分享好友、1分享朋友圈、2收藏
                //请求对象关联消息对象
                req.message = msg;
                //4.通过api对象将数据发送到微信
                WxLoginUtil.api.sendReq(req);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The token is held in the shared static OkhttpUrl.token, so a login on another screen
        // takes effect here on resume.
        OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
        if (OkhttpUrl.token.isEmpty()) {
            share.setVisibility(View.GONE);
        } else {
            share.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(SPUtils.get(this, "userId", "").toString())) {
                userIds = Integer.parseInt(SPUtils.get(this, "userId", "").toString());
            }
            if (!TextUtils.isEmpty(SPUtils.get(this, "token", "").toString())) {
                OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
            }
        }
    }

    /**
     * 微信
     */
    private void registToWX() {
        //1.初始化微信api
        mWxApi = WXAPIFactory.createWXAPI(this, OkhttpUrl.APP_ID, true);
        //2.注册应用
        mWxApi.registerApp(OkhttpUrl.APP_ID);
        // The receiver registers the app again whenever the refresh broadcast arrives. It is kept
        // in wxReceiver so that onDestroy can unregister it.
        registerReceiver(wxReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                mWxApi.registerApp(OkhttpUrl.APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        RichText.recycle();
    }

    public void back(View view) {
        finish();
    }

    /**
     * Fetches the article detail. The request body is {"id": id}, and the response is handled in
     * parseResponseStrhader. On a network failure it closes the loading dialog and shows a toast.
     */
    private void Body_List() {
        // Epoch seconds cast to int. For example, 12,345,678 ms becomes 12,345. The cast holds
        // while seconds stay at or below 2,147,483,647.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        String accessToken = OkhttpUrl.token;
        String yyappversion = OkhttpUrl.yyAppVersion;
        Log.e("time", timestamp + "");
        // The trace id has the form "android-<seconds>-0-<md5 of the api path>". The same path
        // string appears again in the signature below, so both must change together if the
        // endpoint moves.
        String tracedId = "android-" + timestamp + "-" + 0 + "-" + Http_tools.md5Decode("/api" + "/home/essayDetails");
        // The reinforced trace id is the trace id passed through Http_tools.enccriptData3, with
        // newlines removed so that it is a legal header value.
        String tracedId_conf = Http_tools.enccriptData3(tracedId).replaceAll("\\n", "");
        // Base string for the signature: token, timestamp, trace id, reinforced trace id,
        // platform, app version and version type, joined with "&". Every request method builds it
        // the same way.
        String con = accessToken + "&" + timestamp + "&" + tracedId + "&" + tracedId_conf + "&" + "android" + "&" + yyappversion + "&" + "alpha";
        //校验算法
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each parameter is written as key=value and each pair ends with "&". For id 7 this is
        // "id=7&". The fields must match the JSON body, or the signature will not match what is
        // sent.
        String value = "id" + "=" + id + "&";
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json + "");
        // The signature is the md5 of base + "&" + api path + "&" + parameter string + "&" + sign
        // secret. The other headers repeat the values that went into it, which lets the server
        // rebuild the same string.
        Request requestq = new Request.Builder().url(essayDetailsUrl)
                .header("YYAPP-ACCESSTOKEN", accessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(con + "&" + "/api/home/essayDetails" + "&" + value + "&" + "YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID", tracedId)
                .header("YYAPP-TRACEID-REINFORCE", tracedId_conf)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyappversion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body).build();
        // OkHttp calls these callbacks on its worker thread. That is why both branches pass view
        // work to the UI thread, onFailure directly and onResponse through the parser.
        client.newCall(requestq).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        Toast.makeText(TextPk_WenZhangInfoActivity.this, "获取文章失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                parseResponseStrhader(data);
            }
        });
    }

    /**
     * Reads code, msg and data on the worker thread, then fills the views on the UI thread. If the
     * JSON is malformed or a key is missing, the outer or inner catch logs the error and leaves
     * the screen unchanged.
     */
    private void parseResponseStrhader(final String responseText) {
        try {

            Log.e("text2_info", responseText);
            JSONObject jsonObject = new JSONObject(responseText);
            String data = jsonObject.getString("data");
            String msg = jsonObject.getString("msg");
            int codes = jsonObject.getInt("code");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {

                        // A non-zero code shows only the server message. The title, icon and
                        // counters keep their layout defaults.
                        if (codes != 0) {
                            Toast.makeText(TextPk_WenZhangInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                            return;
                        }


                        JSONObject json = new JSONObject(data);
                        title.setText(json.getString("title"));
                        String userIcon = json.getString("userIcon");
                        String userName = json.getString("userName");
                        String content = json.getString("content");
                        int atrticleBrowse = json.getInt("atrticleBrowse");

                        Long time = json.getLong("createTime");
                        int comments = json.getInt("comments");
                        praiseFlag = json.getInt("praiseFlag");
                        // Only the values 1 and 0 change the like icon. Any other value leaves the
                        // layout's background.
                        if (praiseFlag == 1) {
                            good_img.setBackgroundResource(R.mipmap.good_text_s);
                        } else if (praiseFlag == 0) {
                            good_img.setBackgroundResource(R.mipmap.good_text);
                        }
                        commont_num.setText(comments + "");
                        Log.e("time_sssssss", time + "");
                        user_name.setText(userName);
                        Preview_Amount.setText(atrticleBrowse + "");
                        ctreat_time.setText(Http_tools.getDate(time));
                        // The article HTML is rendered into a TextView through RichText, not into
                        // a WebView, despite the field name.
                        RichText.from(content).into(webview);

                        // A blank icon ends the update here. Everything above it has already been
                        // filled in.
                        if (TextUtils.isEmpty(userIcon)) {
                            return;
                        }
                        if (userIcon.substring(0, 1).equals("h")) {
                            if (userIcon.substring(0, 5).equals("https")) {
                                String images = userIcon.replaceAll("\\\\", "");
                                Picasso.with(TextPk_WenZhangInfoActivity.this).load(images).transform(new CircleTransform()).into(creat_user_icon);
                            } else {
                                String title_img = "https" + userIcon.substring(4, userIcon.length());
                                Picasso.with(TextPk_WenZhangInfoActivity.this).load(title_img).transform(new CircleTransform()).into(creat_user_icon);
                            }
                        } else {
                            // Any icon that does not start with "h" is treated as a path. Only its
                            // last segment is kept and appended to OkhttpUrl.text_img_url, so
                            // "img/2/x.png" loads text_img_url + "x.png".
                            String images = userIcon.substring(userIcon.lastIndexOf("/") + 1, userIcon.length());
                            Log.e("mmmmm", images);
                            Picasso.with(TextPk_WenZhangInfoActivity.this).load(OkhttpUrl.text_img_url + images).transform(new CircleTransform()).into(creat_user_icon);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id_view = v.getId();
        switch (id_view) {
            case R.id.more:
                // Raises page before the request. View_info's failure and empty-page paths lower
                // it again, so a tap that fails does not skip a page.
                page = page + 1;
                get_text.setVisibility(View.VISIBLE);
                more.setVisibility(View.GONE);
                no_more.setVisibility(View.GONE);
                View_info();
                break;
            case R.id.follow_type:
                if (!UIUtils.isNetworkAvailable(this)) {
                    Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                    return;
                }
                OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
                if (TextUtils.isEmpty(OkhttpUrl.token)) {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                String userId = SPUtils.get(this, "userId", "").toString();
                Log.e("userID", userId + "////" + createUser);
                // Compares the stored userId string with the author id. For example, "15" equals
                // String.valueOf(15), and then no follow request is sent.
                if (userId.equals(String.valueOf(createUser))) {
                    Toast.makeText(this, "您是作者本人", Toast.LENGTH_SHORT).show();
                    return;
                }
                loadingDialog.show();
                // The two ifs are sequential, but only one can match because followType is read
                // before any response changes it. A value other than 0 or 1 sends nothing and
                // leaves the loading dialog open.
                if (followType == 0) {
                    //所要去关注人的id
                    follow(1, createUser);
                }
                if (followType == 1) {
                    //所要去关注人的id
                    follow(0, createUser);
                }
                break;
            case R.id.share:
                //分享
                OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
                if (OkhttpUrl.token.isEmpty()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // The share button needs a token. Tapping it builds the mini-program share
                // directly and, unlike share-sheet actions 1 and 2, does not call share_mth.
                weiChat(0);
                break;
            case R.id.collection_img:
                if (!UIUtils.isNetworkAvailable(this)) {
                    Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                    return;
                }
                loadingDialog.show();
                // Sends operate 0 to remove the favourite when favoriteFlag is 1, and operate 1 to
                // add it otherwise.
                if (favoriteFlag == 1) {
                    collection_text(0);
                } else {
                    collection_text(1);
                }
                break;
            case R.id.good_img:
                if (!UIUtils.isNetworkAvailable(this)) {
                    Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                    return;
                }
                OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
                if (TextUtils.isEmpty(OkhttpUrl.token)) {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                loadingDialog.show();
                // Sends operate 0 to remove a like when praiseFlag is 1, and operate 1 for any
                // other value.
                if (praiseFlag == 1) {
                    good_text(0);
                } else {
                    good_text(1);
                }
                break;
            case R.id.send_info:
                if (!UIUtils.isNetworkAvailable(this)) {
                    Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(SPUtils.get(this, "userId", "").toString())) {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // Only a zero-length field is rejected here. Whitespace-only text is sent.
                if (TextUtils.isEmpty(text_content.getText().toString())) {
                    Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The keyboard is hidden before the loading dialog appears. The global-layout
                // listener then hides the send button as the keyboard closes.
                hideKeyboard(this, text_content);
                loadingDialog.show();
                send_qutry();
                break;
        }
    }

    /**
     * Likes (operate 1) or unlikes (operate 0) the article in moduleId through the praise
     * endpoint. The result is handled in parseResponseStrhader_good.
     */
    private void good_text(int operate) {
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        String accessToken = OkhttpUrl.token;
        String yyappversion = OkhttpUrl.yyAppVersion;
        Log.e("time", timestamp + "");
        String tracedId = "android-" + timestamp + "-" + 0 + "-" + Http_tools.md5Decode("/api" + "/home/content/praise");
        String tracedId_conf = Http_tools.enccriptData3(tracedId).replaceAll("\\n", "");
        String con = accessToken + "&" + timestamp + "&" + tracedId + "&" + tracedId_conf + "&" + "android" + "&" + yyappversion + "&" + "alpha";
        //校验算法
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
//        operate=（类型：integer类型参数必传0、取消点赞，1、添加点赞）operate=0&
//        sourceId=（类型：long类型参数必传）sourceId=123&
        JSONObject json = new JSONObject();
        try {
            json.put("moduleId", moduleId);
            json.put("operate", operate);
            json.put("sourceId", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For moduleId 3, operate 1 and id 42, this gives "moduleId=3&operate=1&sourceId=42&".
        String value = "moduleId" + "=" + moduleId + "&" + "operate" + "=" + operate + "&" + "sourceId" + "=" + id + "&";
        Log.e("parmstr", value);
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json + "");
        Request requestq = new Request.Builder().url(GOODE)
                .header("YYAPP-ACCESSTOKEN", accessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(con + "&" + "/api/home/content/praise" + "&" + value + "&" + "YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID", tracedId)
                .header("YYAPP-TRACEID-REINFORCE", tracedId_conf)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyappversion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body).build();
        Log.e("ffff", body.toString());
        client.newCall(requestq).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        Toast.makeText(TextPk_WenZhangInfoActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                parseResponseStrhader_good(data);
            }
        });
    }

    //点赞
    private void parseResponseStrhader_good(final String data) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    Log.e("GOODE", data);
                    JSONObject jsObjec = new JSONObject(data);
                    int code = jsObjec.getInt("code");
                    String msg = jsObjec.getString("msg");
                    jsObjec.getString("data");
                    if (code == 0) {
                        // The local flag and icon flip only after code 0. The new state is
                        // inferred from the old flag, not read from the response.
                        if (praiseFlag == 1) {
                            praiseFlag = 0;
                            Toast.makeText(TextPk_WenZhangInfoActivity.this, "取消点赞成功", Toast.LENGTH_SHORT).show();
                            good_img.setBackgroundResource(R.mipmap.good_text);
                        } else {
                            praiseFlag = 1;
                            Toast.makeText(TextPk_WenZhangInfoActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
                            good_img.setBackgroundResource(R.mipmap.good_text_s);
                        }
                    } else {
                        Toast.makeText(TextPk_WenZhangInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Adds or removes a favourite. id_text is sent as the sourceId. The response path flips
     * favoriteFlag and the icon only when the code is 0.
     */
    private void collection_text(int operate) {
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        String accessToken = OkhttpUrl.token;
        String yyappversion = OkhttpUrl.yyAppVersion;
        Log.e("time", timestamp + "");
        String tracedId = "android-" + timestamp + "-" + 0 + "-" + Http_tools.md5Decode("/api" + "/home/content/collect");
        String tracedId_conf = Http_tools.enccriptData3(tracedId).replaceAll("\\n", "");
        String con = accessToken + "&" + timestamp + "&" + tracedId + "&" + tracedId_conf + "&" + "android" + "&" + yyappversion + "&" + "alpha";
        //校验算法
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
//        operate=（类型：integer类型参数必传0、取消收藏，1、添加收藏）operate=0&
//        sourceId=（类型：long类型参数必传）sourceId=123&
        JSONObject json = new JSONObject();
        try {
            json.put("moduleId", moduleId);
            json.put("operate", operate);
            json.put("sourceId", id_text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String value = "moduleId" + "=" + moduleId + "&" + "operate" + "=" + operate + "&" + "sourceId" + "=" + id_text + "&";
        Log.e("parmstr", value);
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json + "");
        Request requestq = new Request.Builder().url(COLLECTION)
                .header("YYAPP-ACCESSTOKEN", accessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(con + "&" + "/api/home/content/collect" + "&" + value + "&" + "YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID", tracedId)
                .header("YYAPP-TRACEID-REINFORCE", tracedId_conf)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyappversion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body).build();
        Log.e("ffff", body.toString());
        client.newCall(requestq).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        Toast.makeText(TextPk_WenZhangInfoActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the worker thread, and only parsing and view updates are
                // posted to the main looper. If the read fails, the result is "" and the JSON
                // parse in the runnable throws into the catch.
                final String body = readBody(response);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            no_view();
                            JSONObject json = new JSONObject(body);
                            Log.e("fff", json + "");
                            int code = json.getInt("code");
                            String msg = json.getString("msg");

                            //判断账号是否过期需要重新登录,是则提示重新登录
                            if (code == 40004) {
                                favoriteFlag = 0;
                                startActivity(new Intent(TextPk_WenZhangInfoActivity.this, LoginActivity.class));
                                Toast.makeText(TextPk_WenZhangInfoActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (code == 0) {
                                if (favoriteFlag==1) {
                                    favoriteFlag = 0;
                                    collection_img.setBackgroundResource(R.mipmap.collection_text);
                                    Toast.makeText(TextPk_WenZhangInfoActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                                } else {
                                    favoriteFlag = 1;
                                    collection_img.setBackgroundResource(R.mipmap.conllections);
                                    Toast.makeText(TextPk_WenZhangInfoActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(TextPk_WenZhangInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    //文章评论
    private void send_qutry() {
        // Posts a top-level comment from text_content. pid 0 marks it as a direct reply to the
        // article. replyUserId is the logged-in user's id.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        //文章评论
        String accessToken = OkhttpUrl.token;
        String yyappversion = OkhttpUrl.yyAppVersion;
        Log.e("time", timestamp + "");
        String tracedId = "android-" + timestamp + "-" + 0 + "-" + Http_tools.md5Decode("/api" + "/home/content/addReply");
        String tracedId_conf = Http_tools.enccriptData3(tracedId).replaceAll("\\n", "");
        String con = accessToken + "&" + timestamp + "&" + tracedId + "&" + tracedId_conf + "&" + "android" + "&" + yyappversion + "&" + "alpha";
        //校验算法
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("content", text_content.getText());
            json.put("moduleId", moduleId);
            json.put("pid", 0);
            json.put("replyUserId", userIds);
            json.put("sourceId", id);
        } catch (Exception e) {
        }
        // The content goes into the signature string exactly as typed, with no escaping. Text that
        // contains "&" or "=" therefore becomes part of the string as it is.
        String value = "content" + "=" + text_content.getText() + "&" + "moduleId" + "=" + moduleId + "&" + "pid" + "=" + 0 + "&" + "replyUserId" + "=" + userIds + "&" + "sourceId" + "=" + id + "&";
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json + "");
        Request requestq = new Request.Builder().url(addReplyUrl)
                .header("YYAPP-ACCESSTOKEN", accessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(con + "&" + "/api/home/content/addReply" + "&" + value + "&" + "YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID", tracedId)
                .header("YYAPP-TRACEID-REINFORCE", tracedId_conf)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyappversion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body).build();
        Log.e("ffff", body.toString());
        client.newCall(requestq).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("1111111", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        Toast.makeText(TextPk_WenZhangInfoActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                parseResponseStrhaders_query(data);
            }
        });

    }

    //文章评论
    private void parseResponseStrhaders_query(final String responseText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("query", responseText);

                try {
                    no_view();
                    JSONObject jsObjec = new JSONObject(responseText);
                    Log.e("dfg1111", jsObjec + "");
                    int code = jsObjec.getInt("code");
                    String msg = jsObjec.getString("msg");
                    if (code == 40004) {
                        Toast.makeText(TextPk_WenZhangInfoActivity.this, "登录过期，请退出该账号重新登录", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (code != 0) {
                        Toast.makeText(TextPk_WenZhangInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(TextPk_WenZhangInfoActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    // Scrolling to the height of the article view puts the comment list near the
                    // top, where the new comment will show.
                    int articleHeight = webview.getHeight();
                    Log.e("intht", "22222");
                    scrollView.scrollTo(0, articleHeight);
                    text_content.setText("");
                    text_content.clearFocus();
                    // Resetting page to 1 makes the reload clear data_list_all, so the new comment
                    // is not appended to old pages.
                    page = 1;
                    if (!UIUtils.isNetworkAvailable(TextPk_WenZhangInfoActivity.this)) {
                        Toast.makeText(TextPk_WenZhangInfoActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    View_info();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    /**
     * Follows (operate 1) or unfollows (operate 0) the user whose id is passed as followedId.
     */
    private void follow(int operate, int followedId) {
        // Sends {"followedId", "operate"} to addFollow. The follow click chooses operate from
        // followType, and parseResponseStrhaders flips followType on success.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        //关注
        String accessToken = OkhttpUrl.token;
        String yyappversion = OkhttpUrl.yyAppVersion;
        Log.e("time", timestamp + "");
        String tracedId = "android-" + timestamp + "-" + 0 + "-" + Http_tools.md5Decode("/api" + "/user/addFollow");
        String tracedId_conf = Http_tools.enccriptData3(tracedId).replaceAll("\\n", "");
        String con = accessToken + "&" + timestamp + "&" + tracedId + "&" + tracedId_conf + "&" + "android" + "&" + yyappversion + "&" + "alpha";
        //校验算法
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("followedId", followedId);
            json.put("operate", operate);
        } catch (Exception e) {
        }
        String value = "followedId" + "=" + followedId + "&" + "operate" + "=" + operate + "&";
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json + "");
        Request requestq = new Request.Builder().url(addFollowUrl)
                .header("YYAPP-ACCESSTOKEN", accessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(con + "&" + "/api/user/addFollow" + "&" + value + "&" + "YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID", tracedId)
                .header("YYAPP-TRACEID-REINFORCE", tracedId_conf)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyappversion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body).build();
        Log.e("ffff", body.toString());
        client.newCall(requestq).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("1111111", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        Toast.makeText(TextPk_WenZhangInfoActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                parseResponseStrhaders(data);
            }
        });
    }

    /**
     * Closes the dialog after parsing. Code 40004 only shows a toast. Code 0 inverts followType
     * and the button label. Any other code shows msg.
     */
    private void parseResponseStrhaders(final String responseText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("FirstData", responseText);
                    JSONObject jsObjec = new JSONObject(responseText);
                    Log.e("dfg1111", jsObjec + "");
                    int code = jsObjec.getInt("code");
                    String msg = jsObjec.getString("msg");


                    no_view();
                    //判断账号是否过期需要重新登录,是则提示重新登录
                    if (code == 40004) {
                        Toast.makeText(TextPk_WenZhangInfoActivity.this, "登录过期，请退出该账号重新登录", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (code == 0) {
                        if (followType == 0) {
                            followType = 1;
                            follow_type.setText("已关注");
                            Toast.makeText(TextPk_WenZhangInfoActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                        } else {
                            followType = 0;
                            follow_type.setText("关注");
                            Toast.makeText(TextPk_WenZhangInfoActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(TextPk_WenZhangInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }


    /**
     * Requests one page of top-level comments (pid 0) for this article, using the current page and
     * pageSize. The result goes to parseResponseStrhader_query_list1.
     */
    private void View_info() {
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        //文章评论
        String accessToken = OkhttpUrl.token;
        String yyappversion = OkhttpUrl.yyAppVersion;
        Log.e("time", timestamp + "");
        String tracedId = "android-" + timestamp + "-" + 0 + "-" + Http_tools.md5Decode("/api" + "/home/content/replyList");
        String tracedId_conf = Http_tools.enccriptData3(tracedId).replaceAll("\\n", "");
        String con = accessToken + "&" + timestamp + "&" + tracedId + "&" + tracedId_conf + "&" + "android" + "&" + yyappversion + "&" + "alpha";
        //校验算法
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject json = new JSONObject();
        try {
            // The module id here is the constant 60, not the moduleId field. The same 60 must
            // appear in the signature string below.
            json.put("moduleId", 60);
            json.put("page", page);
            json.put("pageSize", pageSize);
            json.put("pid", 0);
            json.put("sourceId", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String value = "moduleId" + "=" + 60 + "&" + "page" + "=" + page + "&" + "pageSize" + "=" + pageSize + "&" + "pid" + "=" + 0 + "&" + "sourceId" + "=" + id + "&";
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json + "");
        Request requestq = new Request.Builder().url(SEND_SPEAK_LIST)
                .header("YYAPP-ACCESSTOKEN", accessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(con + "&" + "/api/home/content/replyList" + "&" + value + "&" + "YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID", tracedId)
                .header("YYAPP-TRACEID-REINFORCE", tracedId_conf)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyappversion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body).build();
        client.newCall(requestq).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        get_text.setVisibility(View.GONE);
                        // A failed "more" tap undoes its increment and offers "more" again.
                        if (page > 1) {
                            page = page - 1;
                            more.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                parseResponseStrhader_query_list1(data);
            }
        });
    }

    /**
     * Merges one page into data_list_all and shows the "more" or "no more" controls. It then
     * builds a new adapter over the whole list.
     */
    private void parseResponseStrhader_query_list1(final String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    get_text.setVisibility(View.GONE);
                    JSONObject jsObjec = new JSONObject(data);
                    Log.e("jjjj_2", jsObjec + "");
                    String listData_type = jsObjec.getString("data");
                    // The data is compared as raw text, so only the exact string "[]" counts as an
                    // empty page. A non-first empty page lowers page again, so the next tap asks
                    // for the same page.
                    if (listData_type.equals("[]")) {
                        no_more.setVisibility(View.VISIBLE);
                        more.setVisibility(View.GONE);
                        if (page > 1) {
                            page = page - 1;
                        }
                        return;
                    }
                    // Page 1 replaces the list and later pages add to it. For example, 30 rows and
                    // then 12 rows give 42 rows.
                    if (page == 1) {
                        data_list_all.clear();
                    }
                    data_list = new Gson().fromJson(listData_type, new TypeToken<List<Text_Comment_Ben>>() {
                    }.getType());
                    data_list_all.addAll(data_list);
                    // A page shorter than pageSize is taken as the last one. A full page of
                    // exactly 30 shows "more", even if the next request returns "[]".
                    if (data_list.size() < pageSize) {
                        more.setVisibility(View.GONE);
                        no_more.setVisibility(View.VISIBLE);
                    } else {
                        more.setVisibility(View.VISIBLE);
                        no_more.setVisibility(View.GONE);
                    }
                    // A new adapter is created on every page, so the scroll position of the
                    // RecyclerView may reset on each load.
                    text_comment_adapter = new Text_Comment_Adapter(TextPk_WenZhangInfoActivity.this, data_list_all, moduleId);
                    recyclerView.setAdapter(text_comment_adapter);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(Context context, View view) {
        // A null context or view does nothing. Otherwise the keyboard attached to the view's
        // window is closed.
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Reports a share to addIntegral with type 1, the article ids and the current epoch seconds.
     * The response is only logged.
     */
    private void share_mth() {
        int yyAppTimestamps = (int) (System.currentTimeMillis() / 1000);
        String accessToken = OkhttpUrl.token;
        String yyappversion = OkhttpUrl.yyAppVersion;
        Log.e("time", yyAppTimestamps + "");
        String tracedId = "android-" + yyAppTimestamps + "-" + 0 + "-" + Http_tools.md5Decode("/api" + "/user/addIntegral");
        String tracedId_conf = Http_tools.enccriptData3(tracedId).replaceAll("\\n", "");
        String con = accessToken + "&" + yyAppTimestamps + "&" + tracedId + "&" + tracedId_conf + "&" + "android" + "&" + yyappversion + "&" + "alpha";
        //校验算法
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("moduleId", moduleId);
            json.put("sourceId", id);
            // timeStamp is sent both in the JSON and in the signature string as the same int, and
            // it matches the YYAPP-TIMESTAMP header value.
            json.put("timeStamp", yyAppTimestamps);
            json.put("timeZone", "GMT");
            json.put("type", 1);//分享增加积分
        } catch (Exception e) {

        }
        String value = "moduleId" + "=" + moduleId + "&" + "sourceId" + "=" + id + "&" + "timeStamp" + "=" + yyAppTimestamps + "&" + "timeZone" + "=" + "GMT" + "&" + "type" + "=" + 1 + "&";
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json + "");
        Request requestq = new Request.Builder().url(addIntegralUrl)
                .header("YYAPP-ACCESSTOKEN", accessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(con + "&" + "/api/user/addIntegral" + "&" + value + "&" + "YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamps))
                .header("YYAPP-TRACEID", tracedId)
                .header("YYAPP-TRACEID-REINFORCE", tracedId_conf)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyappversion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body).build();
        Log.e("ffff", body.toString());
        client.newCall(requestq).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TextPk_WenZhangInfoActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                parseResponseStrhader_sheare(data);
            }
        });

    }


    /**
     * Logs the share-credit response and does nothing else with it.
     */
    private void parseResponseStrhader_sheare(final String data) {
        Log.e("share", data);
    }

    /**
     * 评论适配器
     */
    public class Text_Comment_Adapter extends RecyclerView.Adapter<Text_Comment_Adapter.MyViewHolder1> {
        /**
         * Holds the list passed in, data_list_all from the activity, without copying it. Removals
         * that MessageServer makes are therefore visible here after notifyDataSetChanged.
         */
        private Context mContext;
        private List<Text_Comment_Ben> imgList;
        AsyncImageLoader_Circle asyncImageLoader;
        private SimpleDateFormat sf = null;
        String contentReplyListUrl = OkhttpUrl.url + "home/content/replyList";
        String contentAddReplyUrl = OkhttpUrl.url + "home/content/addReply";
        int moduleId;

        /**
         * moduleId is kept for dialogs opened from a row. Reply and like requests take the module
         * id from each comment instead, or use the constant 40.
         */
        public Text_Comment_Adapter(Context mContext, List<Text_Comment_Ben> imgList, int moduleId) {
            this.mContext = mContext;
            this.imgList = imgList;
            this.moduleId = moduleId;
            Log.e("video111", imgList + "");
            asyncImageLoader = new AsyncImageLoader_Circle();
        }

        @Override
        public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.text_comment_item, parent, false);
            return new MyViewHolder1(view);
        }

        /**
         * Fills a row and attaches its listeners. Each listener captures position at bind time, so
         * a later insert or delete above the row can shift which comment it acts on until the row
         * is bound again.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder1 holder, final int position) {

            holder.fruit_name.setText(imgList.get(position).getReplyUserName());
            String fruit_image = imgList.get(position).getUserIcon();
            holder.frult_content.setText(imgList.get(position).getContent());
            if (!TextUtils.isEmpty(fruit_image)) {
                Picasso.with(mContext).load(fruit_image).transform(new CircleTransform()).into(holder.fruit_image);
            }

            // Each bind collapses the nested reply list, because a recycled holder might still
            // show the replies of another comment.
            holder.rvItemItem.setVisibility(View.GONE);
            holder.more_view.setText("更多回复");
            holder.more_imsge.setBackgroundResource(R.mipmap.down_img);
            //判断是否点赞
            if (!TextUtils.isEmpty(imgList.get(position).getPraiseFlag())) {
                if (imgList.get(position).getPraiseFlag().equals("1")) {
                    holder.good_type.setText("1");
                    holder.good_img.setImageResource(R.mipmap.good_success);
                } else {
                    holder.good_type.setText("0");
                    holder.good_img.setImageResource(R.mipmap.good);
                    holder.good_img.setBackgroundResource(R.mipmap.good_text);
                }
            }
            // The text of the "more replies" label doubles as the expand state. If it reads "收起",
            // the replies are open and a tap collapses them. Otherwise the tap fetches up to 100
            // replies under this comment.
            holder.more_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.more_view.getText().equals("收起")) {
                        holder.more_view.setText("更多回复");
                        holder.more_imsge.setBackgroundResource(R.mipmap.down_img);
                        holder.rvItemItem.setVisibility(View.GONE);
                    } else {
                        if (!UIUtils.isNetworkAvailable(TextPk_WenZhangInfoActivity.this)) {
                            Toast.makeText(TextPk_WenZhangInfoActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Log.e("replyUserId", imgList.get(position).getSourceId() + "");
                        Log.e("replyUserId", imgList.get(position).getId() + "//");
                        // The static fields record which thread is being opened. The reply
                        // dialog's refresh reuses them as pid and sourceId.
                        SourceId = imgList.get(position).getSourceId() + "";
                        Id = imgList.get(position).getId() + "";
                        loadingDialog.show();
                        int timestamp = (int) (System.currentTimeMillis() / 1000);
                        //文章评论
                        String accessToken = OkhttpUrl.token;
                        String yyappversion = OkhttpUrl.yyAppVersion;
                        Log.e("time", timestamp + "");
                        String tracedId = "android-" + timestamp + "-" + 0 + "-" + Http_tools.md5Decode("/api" + "/home/content/replyList");
                        String tracedId_conf = Http_tools.enccriptData3(tracedId).replaceAll("\\n", "");
                        String con = accessToken + "&" + timestamp + "&" + tracedId + "&" + tracedId_conf + "&" + "android" + "&" + yyappversion + "&" + "alpha";
                        //校验算法
                        OkHttpClient client = new OkHttpClient.Builder()
                                .connectTimeout(10, TimeUnit.SECONDS)
                                .writeTimeout(10, TimeUnit.SECONDS)
                                .readTimeout(20, TimeUnit.SECONDS)
                                .build();
                        // Replies are requested with pid set to the comment's id, page 1 and
                        // pageSize 100, so at most 100 nested replies are shown.
                        JSONObject json = new JSONObject();
                        try {
                            json.put("moduleId", imgList.get(position).getModuleId());
                            json.put("page", 1);
                            json.put("pageSize", 100);
                            json.put("pid", imgList.get(position).getId());
                            json.put("sourceId", imgList.get(position).getSourceId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String value = "moduleId" + "=" + imgList.get(position).getModuleId() + "&" + "page" + "=" + 1 + "&" + "pageSize" + "=" + 100 + "&" + "pid" + "=" + imgList.get(position).getId() + "&" + "sourceId" + "=" + imgList.get(position).getSourceId() + "&";
                        RequestBody body = RequestBody.create(
                                MediaType.parse("application/json; charset=utf-8"), json + "");
                        Request requestq = new Request.Builder().url(contentReplyListUrl)
                                .header("YYAPP-ACCESSTOKEN", accessToken)
                                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(con + "&" + "/api/home/content/replyList" + "&" + value + "&" + "YOUR_SIGN_SECRET"))
                                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                                .header("YYAPP-TRACEID", tracedId)
                                .header("YYAPP-TRACEID-REINFORCE", tracedId_conf)
                                .header("YYAPP-TYPE", "android")
                                .header("YYAPP-VERSION", yyappversion)
                                .header("YYAPP-VERSIONTYPE", "alpha")
                                .post(body).build();
                        client.newCall(requestq).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.e("qqqq", e.toString());
                                //在ui线程中调用
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        no_view();
                                        Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) {
                                final String body = readBody(response);
                                //在ui线程中调用
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            no_view();
                                            JSONObject json = new JSONObject(body);
                                            Log.e("jjjj_2eeee", json + "");
                                            String listData_type = json.getString("data");
                                            String msg = json.getString("msg");
                                            int code = json.getInt("code");
                                            //判断账号是否过期需要重新登录,是则提示重新登录
                                            if (code == 40004) {
                                                Toast.makeText(TextPk_WenZhangInfoActivity.this, "登录过期，请退出该账号重新登录", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            if (code != 0) {
                                                Toast.makeText(TextPk_WenZhangInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                                            }
                                            // An empty reply list shows a toast and leaves the row
                                            // collapsed.
                                            if (listData_type.equals("[]")) {
                                                Toast.makeText(mContext, "暂无更多回复", Toast.LENGTH_SHORT).show();
                                                return;
                                            }

                                            // The replies go into a new Text_Comment_Adapter2 on
                                            // the holder, together with the parent commenter's
                                            // name. The label then switches to "收起", which marks
                                            // the row as expanded.
                                            holder.list = new Gson().fromJson(listData_type, new TypeToken<List<Text_Comment_Ben>>() {
                                            }.getType());
                                            holder.mRvAdapter = new Text_Comment_Adapter2(mContext, holder.list, imgList.get(position).getReplyUserName());
                                            LinearLayoutManager manager = new LinearLayoutManager(mContext);
                                            holder.more_view.setText("收起");
                                            holder.more_imsge.setBackgroundResource(R.mipmap.top_img);
                                            holder.rvItemItem.setVisibility(View.VISIBLE);
                                            holder.rvItemItem.setLayoutManager(manager);
                                            holder.rvItemItem.setAdapter(holder.mRvAdapter);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            });
            //评论
            holder.line_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (TextUtils.isEmpty(SPUtils.get(TextPk_WenZhangInfoActivity.this, "userId", "").toString())) {
                            Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(TextPk_WenZhangInfoActivity.this, LoginActivity.class));
                            return;
                        }
                        // The dialog sits at the bottom with full width, and its height wraps the
                        // layout.
                        final Dialog dialog = new Dialog(v.getContext(), R.style.DialogTheme);
                        //加载Dialog需要的布局
                        final View view_dialog = View.inflate(v.getContext(), R.layout.comment_dialog, null);
                        //将布局设置给Dialog
                        dialog.setContentView(view_dialog);
                        Window dialogWindow = dialog.getWindow();
                        dialogWindow.setGravity(Gravity.BOTTOM);
                        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
                        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        dialog.show();
                        final EditText text_content_comment = dialog.findViewById(R.id.text_content_comment);
                        text_content_comment.setFocusable(true);
                        text_content_comment.setFocusableInTouchMode(true);
                        text_content_comment.requestFocus();
                        Button send_info_comment = dialog.findViewById(R.id.send_info_comment);
                        send_info_comment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //回复
                                if (TextUtils.isEmpty(text_content_comment.getText().toString())) {
                                    Toast.makeText(v.getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                hideKeyboard(mContext, view_dialog);
                                dialog.dismiss();
                                if (!UIUtils.isNetworkAvailable(TextPk_WenZhangInfoActivity.this)) {
                                    Toast.makeText(TextPk_WenZhangInfoActivity.this, "检查网络连接", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                try {

                                    int timestamp = (int) (System.currentTimeMillis() / 1000);
                                    //文章评论
                                    String accessToken = OkhttpUrl.token;
                                    String yyappversion = OkhttpUrl.yyAppVersion;
                                    Log.e("time", timestamp + "");
                                    String tracedId = "android-" + timestamp + "-" + 0 + "-" + Http_tools.md5Decode("/api" + "/home/content/addReply");
                                    String tracedId_conf = Http_tools.enccriptData3(tracedId).replaceAll("\\n", "");
                                    String con = accessToken + "&" + timestamp + "&" + tracedId + "&" + tracedId_conf + "&" + "android" + "&" + yyappversion + "&" + "alpha";
                                    //校验算法
                                    OkHttpClient client = new OkHttpClient.Builder()
                                            .connectTimeout(10, TimeUnit.SECONDS)
                                            .writeTimeout(10, TimeUnit.SECONDS)
                                            .readTimeout(20, TimeUnit.SECONDS)
                                            .build();
                                    // The reply targets this comment: pid is its id, and
                                    // replyUserId is the comment's reply user id, not the current
                                    // user.
                                    JSONObject json = new JSONObject();
                                    try {
                                        json.put("content", text_content_comment.getText().toString());
                                        json.put("moduleId", imgList.get(position).getModuleId());
                                        json.put("pid", imgList.get(position).getId());
                                        json.put("replyUserId", imgList.get(position).getReplyUserId());
                                        json.put("sourceId", imgList.get(position).getSourceId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String value = "content" + "=" + text_content_comment.getText().toString() + "&" + "moduleId" + "=" + imgList.get(position).getModuleId() + "&" + "pid" + "=" + imgList.get(position).getId() + "&" + "replyUserId" + "=" + imgList.get(position).getReplyUserId() + "&" + "sourceId" + "=" + imgList.get(position).getSourceId() + "&";
                                    RequestBody body = RequestBody.create(
                                            MediaType.parse("application/json; charset=utf-8"), json + "");
                                    Request requestq = new Request.Builder().url(contentAddReplyUrl)
                                            .header("YYAPP-ACCESSTOKEN", accessToken)
                                            .header("YYAPP-SIGNATURE", Http_tools.md5Decode(con + "&" + "/api/home/content/addReply" + "&" + value + "&" + "YOUR_SIGN_SECRET"))
                                            .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                                            .header("YYAPP-TRACEID", tracedId)
                                            .header("YYAPP-TRACEID-REINFORCE", tracedId_conf)
                                            .header("YYAPP-TYPE", "android")
                                            .header("YYAPP-VERSION", yyappversion)
                                            .header("YYAPP-VERSIONTYPE", "alpha")
                                            .post(body).build();
                                    client.newCall(requestq).enqueue(new Callback() {
                                        @Override
                                        public void onFailure(Call call, IOException e) {
                                            Log.e("qqqq", e.toString());
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    text_content_comment.setText("");
                                                    Toast.makeText(TextPk_WenZhangInfoActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {
                                            String responseStr = response.body().string();
                                            Log.e("opopopop", responseStr);
                                            Log.e("replyUserId", imgList.get(position).getSourceId() + "");
                                            Log.e("replyUserId", imgList.get(position).getId() + "//");
                                            try {
                                                JSONObject jsObjec = new JSONObject(responseStr);
                                                int code = jsObjec.getInt("code");
                                                String msg = jsObjec.getString("msg");
                                                if (code == 40004) {
                                                    startActivity(new Intent(TextPk_WenZhangInfoActivity.this, LoginActivity.class));
                                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(TextPk_WenZhangInfoActivity.this, "登录过期，请重新登录", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                    return;
                                                }
                                                if (code != 0) {
                                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(TextPk_WenZhangInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                    return;
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            // Id and SourceId are refreshed from this row just
                                            // before they are used as pid and sourceId, so they
                                            // match the comment that was answered.
                                            SourceId = imgList.get(position).getSourceId() + "";
                                            Id = imgList.get(position).getId() + "";
                                            int timestamp = (int) (System.currentTimeMillis() / 1000);
                                            //文章评论
                                            String accessToken = OkhttpUrl.token;
                                            String yyappversion = OkhttpUrl.yyAppVersion;
                                            Log.e("time", timestamp + "");
                                            String tracedId = "android-" + timestamp + "-" + 0 + "-" + Http_tools.md5Decode("/api" + "/home/content/replyList");
                                            String tracedId_conf = Http_tools.enccriptData3(tracedId).replaceAll("\\n", "");
                                            String con = accessToken + "&" + timestamp + "&" + tracedId + "&" + tracedId_conf + "&" + "android" + "&" + yyappversion + "&" + "alpha";
                                            //校验算法
                                            OkHttpClient client = new OkHttpClient.Builder()
                                                    .connectTimeout(10, TimeUnit.SECONDS)
                                                    .writeTimeout(10, TimeUnit.SECONDS)
                                                    .readTimeout(20, TimeUnit.SECONDS)
                                                    .build();
                                            JSONObject json = new JSONObject();
                                            try {
                                                json.put("moduleId", imgList.get(position).getModuleId());
                                                json.put("page", 1);
                                                json.put("pageSize", 100);
                                                json.put("pid", Id);
                                                json.put("sourceId", SourceId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            String value = "moduleId" + "=" + imgList.get(position).getModuleId() + "&" + "page" + "=" + 1 + "&" + "pageSize" + "=" + 100 + "&" + "pid" + "=" + Id + "&" + "sourceId" + "=" + SourceId + "&";
                                            RequestBody body = RequestBody.create(
                                                    MediaType.parse("application/json; charset=utf-8"), json + "");
                                            Request requestq = new Request.Builder().url(contentReplyListUrl)
                                                    .header("YYAPP-ACCESSTOKEN", accessToken)
                                                    .header("YYAPP-SIGNATURE", Http_tools.md5Decode(con + "&" + "/api/home/content/replyList" + "&" + value + "&" + "YOUR_SIGN_SECRET"))
                                                    .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                                                    .header("YYAPP-TRACEID", tracedId)
                                                    .header("YYAPP-TRACEID-REINFORCE", tracedId_conf)
                                                    .header("YYAPP-TYPE", "android")
                                                    .header("YYAPP-VERSION", yyappversion)
                                                    .header("YYAPP-VERSIONTYPE", "alpha")
                                                    .post(body).build();
                                            client.newCall(requestq).enqueue(new Callback() {
                                                @Override
                                                public void onFailure(Call call, IOException e) {
                                                    Log.e("qqqq", e.toString());
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(TextPk_WenZhangInfoActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onResponse(Call call, Response response) {
                                                    final String body = readBody(response);
                                                    //在ui线程中调用
                                                    Handler handler = new Handler(Looper.getMainLooper());
                                                    handler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                JSONObject json = new JSONObject(body);
                                                                Log.e("jjjj_2eeee", json + "");
                                                                String listData_type = json.getString("data");
                                                                String msg = json.getString("msg");
                                                                int code = json.getInt("code");

                                                                //判断账号是否过期需要重新登录,是则提示重新登录
                                                                if (code == 40004) {
                                                                    startActivity(new Intent(TextPk_WenZhangInfoActivity.this, LoginActivity.class));
                                                                    Toast.makeText(TextPk_WenZhangInfoActivity.this, "登录过期，请重新登录", Toast.LENGTH_SHORT).show();
                                                                    return;
                                                                }
                                                                if (code != 0) {
                                                                    Toast.makeText(TextPk_WenZhangInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                                    return;
                                                                }
                                                                // An empty result shows a toast and leaves the reply
                                                                // list as it was.
                                                                if (listData_type.equals("[]")) {
                                                                    Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
                                                                    return;
                                                                }

                                                                holder.list = new Gson().fromJson(listData_type, new TypeToken<List<Text_Comment_Ben>>() {
                                                                }.getType());
                                                                holder.mRvAdapter = new Text_Comment_Adapter2(mContext, holder.list, imgList.get(position).getReplyUserName());
                                                                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                                                                holder.more_view.setText("收起");
                                                                holder.more_imsge.setBackgroundResource(R.mipmap.top_img);
                                                                holder.rvItemItem.setVisibility(View.VISIBLE);
                                                                holder.rvItemItem.setLayoutManager(manager);
                                                                holder.rvItemItem.setAdapter(holder.mRvAdapter);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });

                                                }
                                            });

                                        }
                                    });
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                        //延时弹出软键盘
                        final Timer timer = new Timer();
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                InputMethodManager inputManager = (InputMethodManager) text_content_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.showSoftInput(text_content_comment, 0);
                                timer.cancel();
                            }
                        };
                        timer.schedule(timerTask, 100);
                    } catch (Exception e) {

                    }
                }
            });
            // Toggles the like on a single comment. holder.good_type's text ("1" or "0") says
            // which operate to send, and on success the text, the model's praiseFlag and the icon
            // are all updated.
            holder.good_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UIUtils.isNetworkAvailable(TextPk_WenZhangInfoActivity.this)) {
                        Toast.makeText(TextPk_WenZhangInfoActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    OkhttpUrl.token = SPUtils.get(mContext, "token", "").toString();
                    if (OkhttpUrl.token.isEmpty()) {
                        Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        return;
                    }
                    //点赞
                    int id_text = imgList.get(position).getId();
                    Log.e("dfdfdf", id_text + "点赞按钮" + imgList.get(position).getModuleId());
                    loadingDialog.show();
                    int timestamp = (int) (System.currentTimeMillis() / 1000);
                    // Text "1" means liked, so the first branch sends operate 0. Any other text
                    // sends operate 1.
                    if (holder.good_type.getText().equals("1")) {
                        String accessToken = OkhttpUrl.token;
                        String yyappversion = OkhttpUrl.yyAppVersion;
                        Log.e("time_type", timestamp + "");
                        String tracedId = "android-" + timestamp + "-" + 0 + "-" + Http_tools.md5Decode("/api" + "/home/content/praise");
                        String tracedId_conf = Http_tools.enccriptData3(tracedId).replaceAll("\\n", "");
                        String con = accessToken + "&" + timestamp + "&" + tracedId + "&" + tracedId_conf + "&" + "android" + "&" + yyappversion + "&" + "alpha";
                        //校验算法
                        OkHttpClient client = new OkHttpClient.Builder()
                                .connectTimeout(10, TimeUnit.SECONDS)
                                .writeTimeout(10, TimeUnit.SECONDS)
                                .readTimeout(20, TimeUnit.SECONDS)
                                .build();
//        operate=（类型：integer类型参数必传0、取消点赞，1、添加点赞）operate=0&
//        sourceId=（类型：long类型参数必传）sourceId=123&
                        JSONObject json = new JSONObject();
                        try {
                            // Comment likes always use module id 40. The signature string repeats
                            // it.
                            json.put("moduleId", 40);
                            json.put("operate", 0);
                            json.put("sourceId", id_text);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String value =
                                "moduleId" + "=" + 40 + "&" + "operate" + "=" + 0 + "&" + "sourceId" + "=" + id_text + "&";
                        Log.e("parmstr", value);
                        RequestBody body = RequestBody.create(
                                MediaType.parse("application/json; charset=utf-8"), json + "");
                        Request requestq = new Request.Builder().url(GOODE)
                                .header("YYAPP-ACCESSTOKEN", accessToken)
                                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(con + "&" + "/api/home/content/praise" + "&" + value + "&" + "YOUR_SIGN_SECRET"))
                                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                                .header("YYAPP-TRACEID", tracedId)
                                .header("YYAPP-TRACEID-REINFORCE", tracedId_conf)
                                .header("YYAPP-TYPE", "android")
                                .header("YYAPP-VERSION", yyappversion)
                                .header("YYAPP-VERSIONTYPE", "alpha")
                                .post(body).build();
                        Log.e("ffff", body.toString());
                        client.newCall(requestq).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.e("AllCirc2", e.toString());
                                //在ui线程中调用
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        no_view();
                                        Toast.makeText(TextPk_WenZhangInfoActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                final String body = readBody(response);
                                //在ui线程中调用
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            no_view();
                                            JSONObject json = new JSONObject(body);
                                            Log.e("fff", json + "");
                                            int code = json.getInt("code");
                                            String msg = json.getString("msg");
                                            //判断账号是否过期需要重新登录,是则提示重新登录
                                            if (code == 40004) {
                                                startActivity(new Intent(TextPk_WenZhangInfoActivity.this, LoginActivity.class));
                                                Toast.makeText(TextPk_WenZhangInfoActivity.this, "登录过期，请重新登录", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            // Code 0 writes "0" to both the holder and the model.
                                            // A later bind then reads the new flag and shows the
                                            // same state.
                                            if (code == 0) {
                                                holder.good_type.setText("0");
                                                imgList.get(position).setPraiseFlag("0");
                                                holder.good_img.setImageResource(R.mipmap.good_text);
                                                Toast.makeText(TextPk_WenZhangInfoActivity.this, "取消点赞", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(TextPk_WenZhangInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            }
                        });
                    } else {
                        String accessToken = OkhttpUrl.token;
                        String yyappversion = OkhttpUrl.yyAppVersion;
                        Log.e("time_type", timestamp + "//");
                        String tracedId = "android-" + timestamp + "-" + 0 + "-" + Http_tools.md5Decode("/api" + "/home/content/praise");
                        String tracedId_conf = Http_tools.enccriptData3(tracedId).replaceAll("\\n", "");
                        String con = accessToken + "&" + timestamp + "&" + tracedId + "&" + tracedId_conf + "&" + "android" + "&" + yyappversion + "&" + "alpha";
                        //校验算法
                        OkHttpClient client = new OkHttpClient.Builder()
                                .connectTimeout(10, TimeUnit.SECONDS)
                                .writeTimeout(10, TimeUnit.SECONDS)
                                .readTimeout(20, TimeUnit.SECONDS)
                                .build();
//        operate=（类型：integer类型参数必传0、取消点赞，1、添加点赞）operate=0&
//        sourceId=（类型：long类型参数必传）sourceId=123&
                        JSONObject json = new JSONObject();
                        try {
                            json.put("moduleId", 40);
                            json.put("operate", 1);
                            json.put("sourceId", id_text);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String value =
                                "moduleId" + "=" + 40 + "&" + "operate" + "=" + 1 + "&" + "sourceId" + "=" + id_text + "&";
                        Log.e("parmstr", value);
                        RequestBody body = RequestBody.create(
                                MediaType.parse("application/json; charset=utf-8"), json + "");
                        Request requestq = new Request.Builder().url(GOODE)
                                .header("YYAPP-ACCESSTOKEN", accessToken)
                                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(con + "&" + "/api/home/content/praise" + "&" + value + "&" + "YOUR_SIGN_SECRET"))
                                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                                .header("YYAPP-TRACEID", tracedId)
                                .header("YYAPP-TRACEID-REINFORCE", tracedId_conf)
                                .header("YYAPP-TYPE", "android")
                                .header("YYAPP-VERSION", yyappversion)
                                .header("YYAPP-VERSIONTYPE", "alpha")
                                .post(body).build();
                        Log.e("ffff", body.toString());
                        client.newCall(requestq).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.e("AllCirc2", e.toString());
                                //在ui线程中调用
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        no_view();
                                        Toast.makeText(TextPk_WenZhangInfoActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                final String body = readBody(response);
                                //在ui线程中调用
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            no_view();
                                            JSONObject json = new JSONObject(body);
                                            Log.e("fff", json + "");
                                            int code = json.getInt("code");
                                            String msg = json.getString("msg");
                                            //判断账号是否过期需要重新登录,是则提示重新登录
                                            if (code == 40004) {
                                                startActivity(new Intent(TextPk_WenZhangInfoActivity.this, LoginActivity.class));
                                                Toast.makeText(TextPk_WenZhangInfoActivity.this, "登录过期，请重新登录", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            // Sets "1" on the holder and the model and switches to
                                            // the liked icon.
                                            if (code == 0) {
                                                holder.good_type.setText("1");
                                                imgList.get(position).setPraiseFlag("1");
                                                holder.good_img.setImageResource(R.mipmap.good_success);
                                                Toast.makeText(TextPk_WenZhangInfoActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();

                                            } else {
                                                Toast.makeText(TextPk_WenZhangInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        });

                    }
                }
            });
            // Opens the row's action sheet. The last argument is 1 when the comment's creator is
            // the logged-in user and 0 otherwise. The sheet also gets moduleId, sourceId, comment
            // id and the row's position.
            holder.rm_ts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(SPUtils.get(TextPk_WenZhangInfoActivity.this, "userId", "").toString())) {
                        Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(TextPk_WenZhangInfoActivity.this, LoginActivity.class));
                        return;
                    }
                    int sourceId = imgList.get(position).getSourceId();

                    int Id = imgList.get(position).getId();


                    // getAdapterPosition gives the row's current place in the adapter. This can
                    // differ from the position captured at bind time.
                    int postion = holder.getAdapterPosition();
                    if (imgList.get(position).getCreateUser() == userIds) {
                        textShowBottomDialog.BottomDialog(TextPk_WenZhangInfoActivity.this, moduleId, sourceId, Id, postion, 1);
                    } else {
                        textShowBottomDialog.BottomDialog(TextPk_WenZhangInfoActivity.this, moduleId, sourceId, Id, postion, 0);

                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            return imgList.size();
        }

        public class MyViewHolder1 extends RecyclerView.ViewHolder {
            public TextView fruit_name;
            public ImageView fruit_image;
            public TextView frult_content;
            RecyclerView rvItemItem;
            Text_Comment_Adapter2 mRvAdapter;
            LinearLayout line_view, line_view_public;
            public TextView more_view;
            public ImageView more_imsge;
            public ImageView good_img;
            LinearLayout rm_ts;
            public TextView good_type, remove;
            /**
             * Holds the nested replies last loaded for this row. The expand and reply-refresh
             * paths replace it.
             */
            private List<Text_Comment_Ben> list = new ArrayList<>();

            public MyViewHolder1(View view) {
                super(view);
                line_view = view.findViewById(R.id.line_view);
                fruit_name = view.findViewById(R.id.fruit_name);
                fruit_image = view.findViewById(R.id.fruit_image);
                frult_content = view.findViewById(R.id.frult_content);
                rvItemItem = view.findViewById(R.id.rv_item);
                more_view = view.findViewById(R.id.more_view);
                more_imsge = view.findViewById(R.id.more_imsge);
                good_img = view.findViewById(R.id.good_img);
                good_type = view.findViewById(R.id.good_type);
                remove = view.findViewById(R.id.remove);
                rm_ts = view.findViewById(R.id.rm_ts);
                line_view_public = view.findViewById(R.id.line_view_public);
            }
        }
    }
    /**
     * 举报
     */
    private void report() {
        // Reads the token from preferences again before signing, so a login made elsewhere is used
        // right away.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
        String accessToken = OkhttpUrl.token;
        String yyappversion = OkhttpUrl.yyAppVersion;
        Log.e("time", timestamp + "");
        String tracedId = "android-" + timestamp + "-" + 0 + "-" + Http_tools.md5Decode("/api" + "/home/content/addReport");
        String tracedId_conf = Http_tools.enccriptData3(tracedId).replaceAll("\\n", "");
        String con = accessToken + "&" + timestamp + "&" + tracedId + "&" + tracedId_conf + "&" + "android" + "&" + yyappversion + "&" + "alpha";
        //校验算法
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject json = new JSONObject();
        try {
            json.put("moduleId", moduleId);
            json.put("sourceId", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String value = "moduleId" + "=" + moduleId + "&" + "sourceId" + "=" + id + "&";
        Log.e("parmstr", value);
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json + "");
        // The request goes to OkhttpUrl.REPORTS, while the signature path is
        // "/api/home/content/addReport". Both must refer to the same endpoint.
        Request requestq = new Request.Builder().url(OkhttpUrl.REPORTS)
                .header("YYAPP-ACCESSTOKEN", accessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(con + "&" + "/api/home/content/addReport" + "&" + value + "&" + "YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID", tracedId)
                .header("YYAPP-TRACEID-REINFORCE", tracedId_conf)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyappversion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body).build();
        Log.e("ffff", body.toString());
        client.newCall(requestq).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        Toast.makeText(TextPk_WenZhangInfoActivity.this, "举报请求失败！", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                parseResponseStrhader_report(response.body().string());
            }
        });
    }

    /**
     * Closes the dialog, then parses. Code 40004 opens the login screen, any other non-zero code
     * shows msg, and code 0 confirms the report.
     */
    private void parseResponseStrhader_report(final String data) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                no_view();
                try {
                    JSONObject jsObjec = new JSONObject(data);
                    int code = jsObjec.getInt("code");
                    String msg = jsObjec.getString("msg");

                    //判断账号是否过期需要重新登录,是则提示重新登录
                    if (code == 40004) {
                        startActivity(new Intent(TextPk_WenZhangInfoActivity.this, LoginActivity.class));
                        Toast.makeText(TextPk_WenZhangInfoActivity.this, "登录过期，请重新登录", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (code != 0) {
                        Toast.makeText(TextPk_WenZhangInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(TextPk_WenZhangInfoActivity.this, "举报成功", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wxReceiver != null) {
            unregisterReceiver(wxReceiver);
            wxReceiver = null;
        }
        no_view();
    }
    /**
     * Dismisses and cancels the shared loading dialog. Every request's result or failure path
     * calls this to close the dialog shown by the click.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    /** Reads the response body on the calling worker thread; "" if the read fails. */
    private static String readBody(Response response) {
        try {
            // string() reads the whole body into memory and can be consumed only once per
            // response.
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
