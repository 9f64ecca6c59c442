/*
 * Shows one article with its author, counters and a paged comment list, and lets the user praise,
 * collect, follow the author, comment, reply to comments, share to WeChat, copy the share link and
 * report the article. onCreate reads the article id and module from the Intent. Body_List then
 * loads the detail and View_info loads page 1 of the comments. Both post their results to the main
 * thread, where they fill the views and the state fields that the click handlers later read to
 * choose an operate value. Each OkHttp request here is signed as described at maidian_send. Dialog
 * choices arrive through EventBus in MessageServer, and the inner Text_Comment_Adapter runs its
 * own per-row requests.
 */
package com.example.waterfertilizer.main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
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
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.adapter.Text_Comment_Adapter2;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.crcle.Text_Comment_Ben;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.CircleTransform;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ShowShareCircleDialog;
import com.example.waterfertilizer.utils.TextShowBottomDialog;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.example.waterfertilizer.utils.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shehuan.niv.NiceImageView;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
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
import org.json.JSONObject;

public class WenZhangInfoActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Text form of the id of the comment whose replies were last requested. The adapter sets it
     * before expanding a row and again before the reload that follows a posted reply, and that
     * reload reads it back as pid. Because it is static, every instance of this activity shares
     * the same value.
     */
    public static String Id;

    /**
     * Text form of the sourceId of the comment whose replies were last requested. It is set
     * together with Id and read as sourceId in the reply reload that follows a posted reply. Like
     * Id, it is static and shared across instances.
     */
    public static String SourceId;

    /**
     * Written on a background thread by getNetOrBitmap and read on the main thread by weiChat to
     * build the share thumbnail. It stays null when no img_path was passed or when the download
     * has not finished yet.
     */
    Bitmap bitmap;

    NiceImageView creat_user_icon;

    TextView user_name,title,ctreat_time,Preview_Amount,follow_type;

    ImageView good_img,collection_img;

    TextView webview;

    Button send_info;

    /**
     * Article id from the Intent extra "id", or 0 when the extra is absent. It is sent as the
     * source id with the detail, comment list, new comment, view event, report and share-points
     * requests.
     */
    int id;
    /**
     * Module from the Intent extra "moduleId", or 0 when absent. The detail request sends it under
     * the key "module". Most other requests send it under "moduleId".
     */
    int moduleId;

    /**
     * Parsed from the stored "userId" in onCreate and onResume, and left at 0 when nothing is
     * stored. It is sent as replyUserId on a new top-level comment and compared with a comment's
     * creator to choose the flag for the action dialog.
     */
    int userIds;

    /**
     * The request goes to OkhttpUrl.url plus this tail. The signature instead covers a separate
     * literal path written inside Body_List, so editing one of the two strings does not update the
     * other.
     */
    String articleDetailUrl = OkhttpUrl.url+"home/tourists/security/articleDetail";

    ShowShareCircleDialog showBottomDialog;

    TextShowBottomDialog textShowBottomDialog;

    /**
     * Follow state from the detail response. 0 shows the follow label and any other value shows
     * the followed label. onClick sends operate 1 when it is 0 and operate 0 when it is 1.
     * parseResponseStrhaders flips it after a code-0 reply.
     */
    int followType;

    /**
     * 1 when the article is already collected, according to the detail response. onClick sends
     * operate 0 when it is 1 and operate 1 otherwise. The value flips only after a code-0 reply,
     * and a 40004 reply resets it to 0.
     */
    int favoriteFlag;

    /**
     * 1 when the user has already praised the article. It drives the icon and the operate value
     * just like favoriteFlag. good_text flips it only after a code-0 reply and resets it to 0 when
     * the reply carries code 40004.
     */
    int praiseFlag;

    /**
     * The "id" field of the detail response. Praise and collect send it as sourceId, while the
     * report, comment and view-event requests send the Intent id instead.
     */
    int id_text;

    /**
     * Author id from the detail response, kept as text. It is compared character by character with
     * the stored userId to stop users following themselves, and it is sent as followedId.
     */
    String createUser;

    String GOODS = OkhttpUrl.url+"home/content/praise";

    String COLLECTION = OkhttpUrl.url+"home/content/collect";

    /**
     * From the Intent extra "maidian", 0 when absent. maidian_send sends it as dotModule.
     */
    int maidian;

    String MAIDIAN = OkhttpUrl.url+"thirdparty/tourists/dot/directSendDotMsg";

    TextView get_text;

    /**
     * Optional image URL from the Intent. A non-empty value starts the thumbnail download in
     * onCreate.
     */
    String img_path;

    LoadingDialog loadingDialog;

    /**
     * Looked up on the first copy and then reused by later copies.
     */
    private  ClipboardManager mClipboard = null;

    /**
     * Link from the detail response. It is the page URL of the WeChat share and the text placed on
     * the clipboard. It stays null until the detail loads, so the copy choice in MessageServer
     * does nothing before then.
     */
    String shareUri;

    String addFollowUrl = OkhttpUrl.url+"user/addFollow";

    String replyListUrl = OkhttpUrl.url+"home/content/replyList";

    RecyclerView recyclerView;

    /**
     * The most recently parsed page only. Each successful list parse replaces it with a new list.
     */
    private List<Text_Comment_Ben> data_list = new ArrayList<>();

    /**
     * Recreated after each successful list page. MessageServer calls notifyDataSetChanged on it
     * after removing a row.
     */
    Text_Comment_Adapter text_comment_adapter;

    /**
     * All loaded pages, in order. Loading page 1 clears it first. The adapter reads this same list
     * object, and the comment counter shows its size, which is the number of loaded comments.
     */
    private List<Text_Comment_Ben> data_list_all = new ArrayList<>();

    LinearLayoutManager layoutManager;

    /**
     * 1-based page index. The "more" tap increments it before fetching. It is rolled back by one
     * when that fetch fails or returns "[]", and it is reset to 1 after a comment is posted.
     */
    int page  = 1;

    /**
     * A page that returns fewer rows than this hides the "more" label and shows the no-more label.
     */
    int pageSize = 30;

    EditText text_content;

    TextView more,no_more;

    NestedScrollView scrollView;

    /**
     * Row index from the latest EventBus message outside type 16. It is -1 until such a message
     * arrives.
     */
    int mposition = -1;

    /**
     * Article title from the detail response, used as the title of the WeChat message.
     */
    String titleInfo;

    LinearLayout share;

    String addReplyUrl = OkhttpUrl.url+"home/content/addReply";

    int yyAppTimestamp;

    TextView commont_num;

    String addIntegralUrl = OkhttpUrl.url+"user/addIntegral";

    /**
     * Handles EventBus messages on the main thread; the text of each message is JSON. Type 16 is a
     * share-dialog choice keyed by id: 1 and 2 send share points and then share to WeChat session
     * or timeline, 3 shows the loading dialog and reports, and 4 copies shareUri when it is set.
     * Any other type must carry code, msg and mposition. Code 0 with type 2 deletes the row at
     * mposition. Every other outcome toasts msg. Malformed JSON or a missing key is caught and
     * printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient msg){//发送过来的消息
        Log.e("allsuccessss",msg.getMsg());
        try {
            JSONObject jsonObject = new JSONObject(msg.getMsg());
            int type = jsonObject.getInt("type");
            if (type==16){
                int id = jsonObject.getInt("id");
                if (id==1){
                    // share_mth is sent before weiChat, so the points request goes out even when
                    // weiChat returns early because WeChat is not installed.
                    share_mth();
                    weiChat(0);
                }else if (id==2){
                    share_mth();
                    weiChat(1);
                }else if (id==3){
                    loadingDialog.show();
                    report();
                }else if (id==4){
                    if (!TextUtils.isEmpty(shareUri)){
                        copyFromEditText1();
                        ToastUtils.showToast(this,"复制成功",1).show();
                    }
                }
            }else {
                int code = jsonObject.getInt("code");
                String msgg = jsonObject.getString("msg");
                // mposition is read before code is checked, so it updates even when the operation
                // failed.
                mposition = jsonObject.getInt("mposition");
                Log.e("MSG",msgg);
                if (code==0){
                    if (type==2){//删除回复
                        if (data_list_all.size()>0){
                          commont_num.setText(""+(data_list_all.size()-1));
                        }
                        // Removes the single element whose index equals mposition. For mposition 2
                        // in a five-item list, index 2 is removed and the later rows each shift
                        // down one place.
                        for (int i = 0; i < data_list_all.size(); i++) {
                            if (mposition==i){
                                data_list_all.remove(i);
                            }
                        }
                        // A full refresh is enough here because the adapter holds the same list
                        // object as data_list_all, which was just edited.
                        text_comment_adapter.notifyDataSetChanged();
                        ToastUtils.showToast(this,"删除成功",1);
                    }else {
                        ToastUtils.showToast(this,msgg,1);
                    }

                }else {
                    ToastUtils.showToast(this,msgg,1);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Filter for the main comment box. Returning null accepts the typed or pasted text unchanged,
     * and returning "" drops all of it. The pattern is searched across the whole source, so a
     * single matching character inside a paste discards the entire paste and shows a toast. The
     * pattern matches surrogate pairs under two high-surrogate values plus one BMP range.
     */
    InputFilter inputFilter = new InputFilter() {
        Pattern pattern = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher matcher = pattern.matcher(source);
            if(!matcher.find()){
                return null;
            }
            Toast.makeText(WenZhangInfoActivity.this, "不支持系统表情！", Toast.LENGTH_SHORT).show();
            return "";
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wen_zhang_info);
        Intent intent = getIntent();
        // Extras default to 0, so an article opened without an "id" extra requests id 0.
        id = intent.getIntExtra("id",0);
        moduleId = intent.getIntExtra("moduleId",0);
        maidian = intent.getIntExtra("maidian",0);
        img_path = intent.getStringExtra("img_path");
        Log.e("img_path",""+img_path);
        Log.e("moduleId",""+moduleId);
        if (!TextUtils.isEmpty(img_path)){
            getNetOrBitmap(img_path);
        }
        registToWX();
        // userIds is parsed only when a userId is stored. Integer.parseInt throws
        // NumberFormatException on non-numeric text.
        if (!TextUtils.isEmpty(SPUtils.get(WenZhangInfoActivity.this, "userId", "").toString())){
            userIds = Integer.parseInt(SPUtils.get(WenZhangInfoActivity.this,"userId","").toString());
        }
        // Body_List starts before the views below are looked up. Its callbacks reach the UI
        // through runOnUiThread, called from an OkHttp worker thread. That posts the work to the
        // main queue, so it runs only after onCreate has returned and the view fields and
        // loadingDialog are assigned.
        if (UIUtils.isNetworkAvailable(WenZhangInfoActivity.this)){
            Body_List();
        }else {
            ToastUtils.showToast(WenZhangInfoActivity.this,"请检查网络连接",2).show();
        }
        Log.e("userIds",userIds+"///");
        Log.e("wenzhangid",id+"//"+moduleId);
        textShowBottomDialog = new TextShowBottomDialog();
        good_img = (ImageView)findViewById(R.id.good_img);
        get_text = (TextView)findViewById(R.id.get_text);
        webview = (TextView)findViewById(R.id.webview);
        share = (LinearLayout)findViewById(R.id.share);
        commont_num = (TextView)findViewById(R.id.commont_num);
        creat_user_icon = (NiceImageView) findViewById(R.id.creat_user_icon);
        user_name = (TextView)findViewById(R.id.user_name);
        title = (TextView)findViewById(R.id.title);
        ctreat_time = (TextView)findViewById(R.id.ctreat_time);
        Preview_Amount = (TextView)findViewById(R.id.Preview_Amount);
        follow_type = (TextView)findViewById(R.id.follow_type);
        send_info = (Button)findViewById(R.id.send_info);
        good_img = (ImageView)findViewById(R.id.good_img);
        collection_img = (ImageView)findViewById(R.id.collection_img);
        scrollView = (NestedScrollView)findViewById(R.id.scrollView);
        showBottomDialog = new ShowShareCircleDialog();
        follow_type.setOnClickListener(this);
        send_info.setOnClickListener(this);
        good_img.setOnClickListener(this);
        collection_img.setOnClickListener(this);
        share.setOnClickListener(this);

        loadingDialog = new LoadingDialog(this);
        // 记得调用初始化方法。
        RichText.initCacheDir(this);
        // The view event is sent only when a network is available and the token is non-empty. At
        // this point OkhttpUrl.token still holds whatever an earlier screen left in it, because
        // onResume, which re-reads the token, runs after onCreate.
        if (UIUtils.isNetworkAvailable(WenZhangInfoActivity.this)){
            if (!TextUtils.isEmpty(OkhttpUrl.token)){
                maidian_send();
            }
        }else {
            ToastUtils.showToast(WenZhangInfoActivity.this,"请检查网络连接",2).show();
        }
        text_content = (EditText)findViewById(R.id.text_content);
        more = (TextView) findViewById(R.id.more);
        no_more = (TextView) findViewById(R.id.no_more);
        more.setOnClickListener(this);
        try {
            yyAppTimestamp = (int)(System.currentTimeMillis() / 1000);
            // The filters run in array order: the symbol filter first, then a cap of 3000
            // characters.
            text_content.setFilters(new InputFilter[]{inputFilter,new InputFilter.LengthFilter(3000)});
            recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
        }catch (Exception e){

        }
        text_content.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        //r will be populated with the coordinates of your view that area still visible.
                        text_content.getWindowVisibleDisplayFrame(r);

                        // The difference between the root view height and the bottom of the
                        // visible frame is taken as the keyboard height. For example, a root of
                        // 2000 px with a frame bottom of 1200 px gives 800, so the send button is
                        // shown. A frame bottom of 1950 px gives 50, so the button is hidden. This
                        // listener runs on every layout pass, and it is the only place send_info
                        // visibility changes.
                        final int heightDiff = text_content.getRootView().getHeight() - r.bottom;
                        if (heightDiff > 200) { // if more than 200 pixels, its probably a keyboard...
                            send_info.setVisibility(View.VISIBLE);
                            Log.e("TAG", "mIsSoftKeyboardShowing 显示");
                        }else{
                            send_info.setVisibility(View.GONE);
                            Log.e("TAG", " mIsSoftKeyboardShowing 隐藏");
                        }
                    }
                });
        // Loads comment page 1. Its result is also applied through a post to the main thread.
        View_info();//获取评论列表
        if (!TextUtils.isEmpty(shareUri)){
            copyFromEditText1();
        }
    }


    /**
     * 分享链接 复制到粘贴板
     */
    private void  copyFromEditText1 (){
        // The ClipboardManager is fetched once and cached in mClipboard. Each call replaces the
        // primary clip with the current shareUri, which is why the callers first check that
        // shareUri is non-empty.
        if (mClipboard == null)
            mClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("simple text", shareUri);
        mClipboard.setPrimaryClip(clipData);
    }

    /**
     * Starts a plain thread that downloads the image with Util.netToLoacalBitmap and stores the
     * result in bitmap. weiChat can run before that write happens; it then sees null and sends no
     * thumbnail. The surrounding try covers only creating and starting the thread, not the work
     * inside run.
     */
    private void getNetOrBitmap(final String imgUrl) {
        try {
            // 启动线程来完成图片下载的动作
            Thread mThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    bitmap = Util.netToLoacalBitmap(imgUrl);
                    Log.e("bitmao", String.valueOf(bitmap));
                }
            };
            mThread.start();  //启动线程
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Edge length of the thumbnail in pixels. The bitmap is scaled to exactly 150 by 150 whatever
     * its aspect ratio.
     */
    private static final int THUMB_SIZE = 150;
    // IWXAPI 是第三方app和微信通信的openapi接口
    public IWXAPI mWxApi;
    /**
     * Kept so that onDestroy can unregister the receiver that registToWX registered.
     */
    private BroadcastReceiver wxReceiver;

    /**
     * Returns silently when WeChat is not installed, so the user sees nothing. Otherwise it builds
     * a webpage message from shareUri and titleInfo on the main thread and hands it to mWxApi.
     * flag picks the scene.
     */
    private void weiChat(final int flag){
        if (!mWxApi.isWXAppInstalled()) {// 检查微信是否被安装
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareUri;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                // The thumbnail is built from the downloaded bitmap once img_path has been passed
                // in and fully loaded; until then the page goes without one. The bitmap is kept
                // for the next share.
                if (bitmap != null) {
                    Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
                    msg.thumbData = Util.bmpToByteArray(thumb, true);
                }
                msg.title = titleInfo;
                msg.description = "";

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Current milliseconds give each share request its own transaction string.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;    //0 发送到朋友会话，否则发送到朋友圈
                mWxApi.sendReq(req);    //发送到微信终端程序
            }
        });

    }


    /**
     * Registers with EventBus, and onStop unregisters, so share and delete messages are handled
     * only while the screen sits between these two callbacks. The isRegistered check prevents
     * registering twice. Re-reading the token on every resume picks up a login made on another
     * screen. With an empty token the share entry is hidden and the method returns before
     * refreshing userIds.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            //创建事件
            EventBus.getDefault().register(this);
        }
        OkhttpUrl.token = SPUtils.get(this,"token","").toString();
        if (OkhttpUrl.token.isEmpty()){
            share.setVisibility(View.GONE);
            return;
        }else {
            share.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(SPUtils.get(WenZhangInfoActivity.this, "userId", "").toString())){
            userIds = Integer.parseInt(SPUtils.get(WenZhangInfoActivity.this,"userId","").toString());
        }
        if (!TextUtils.isEmpty(SPUtils.get(WenZhangInfoActivity.this,"token","").toString())){
            OkhttpUrl.token = SPUtils.get(WenZhangInfoActivity.this,"token","").toString();
        }
    }

    /**
     * Creates the WeChat API object for OkhttpUrl.APP_ID and registers the app right away. A
     * broadcast receiver registers it again whenever the refresh action arrives. The receiver is
     * stored in wxReceiver so that onDestroy can unregister it.
     */
    private void registToWX() {
        //微信分享注册
        mWxApi = WXAPIFactory.createWXAPI(this,OkhttpUrl.APP_ID,true);
        //将应用的appId注册到微信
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
     * Unregisters from EventBus, closing the window that onResume opened, and calls
     * RichText.recycle.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        RichText.recycle();
    }

    /**
     * Sends a view event for this article and only logs the reply. Every request here is signed
     * the same way. apptrackId is "android-", the seconds, "-0-" and md5Decode of the literal API
     * path. apptrackId2 is enccriptData3 of that id with newlines removed. token_sign joins the
     * token, seconds, both ids, "android", the version and "alpha" with "&". The signature header
     * is md5Decode of token_sign, the path, the parameter string and a fixed suffix, also joined
     * with "&".
     */
    private void maidian_send() {
        //获取时间戳
        int timeStamp = (int)(System.currentTimeMillis() / 1000);

        String acceToken = OkhttpUrl.token;

        String yyAppVersion  = OkhttpUrl.yyAppVersion;

        Log.e("time",""+timeStamp);

        String url = "/api/thirdparty/tourists/dot/directSendDotMsg";

        //获取TrackId
        String apptrackId = "android-"+timeStamp+"-0-"+Http_tools.md5Decode(url);//安卓-当前时间-0-urlMD5
        //获取加密的算法TrackId
        String apptrackId2  = Http_tools.enccriptData3(apptrackId).replaceAll("\\n","");

        // With token "t" and seconds 1000, this gives "t&1000&android-1000-0-<md5Decode of
        // path>&<apptrackId2>&android&<version>&alpha".
        String token_sign = acceToken+"&"+timeStamp+"&"+apptrackId+"&"+apptrackId2+"&"+"android"+"&"+yyAppVersion+"&"+"alpha";

        // Each call builds its own client with 10 s connect and write timeouts and a 20 s read
        // timeout. Nothing is shared between requests.
        final okhttp3.OkHttpClient okHttpClient = new okhttp3.OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject = null;
        try {
            //创建数据
            jsonObject = new JSONObject();
            jsonObject.put("dotModule", maidian);//模块(视频、文章、酒店、代言人等)
            jsonObject.put("dotOperate","view");//行为(浏览、点赞、cart（添加购物车）、收藏、报名、购买等)
            jsonObject.put("dotService", "home");//业务(视频、文章、酒店、代言人等)
            jsonObject.put("dotSourceId", id);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Mirrors the JSON body as key=value pairs in ascending key order, each followed by "&".
        // This string is never sent; it only feeds the signature, so a field changed in the body
        // must be changed here as well. With maidian 3 and id 7 it reads
        // "dotModule=3&dotOperate=view&dotService=home&dotSourceId=7&". The trailing "&" then puts
        // "&&" before the suffix in the signed text.
        String str = "dotModule="+maidian+"&"+"dotOperate=view"+"&"+"dotService="+"home"+"&"+"dotSourceId="+id+"&";
        // FormBody.create here is the inherited RequestBody.create. The body is therefore the JSON
        // text of jsonObject sent with a JSON media type, not a form encoding.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), ""+jsonObject);
        // The request URL comes from MAIDIAN, while the signed path is the separate literal url
        // string.
        Request request = new Request.Builder()
                .url(MAIDIAN)
                .header("YYAPP-ACCESSTOKEN", acceToken)
                .header("YYAPP-SIGNATURE",  Http_tools.md5Decode(token_sign+"&"+url+"&"+str+"&"+"your_sign_secret"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
                .header("YYAPP-TRACEID",  apptrackId)
                .header("YYAPP-TRACEID-REINFORCE", apptrackId2)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG",e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response)  throws IOException {
                // The body is read on OkHttp's worker thread, and the text is only logged.
                parseResponseStrhader_maidian(response.body().string());
            }
        });
    }

    private void parseResponseStrhader_maidian(String s) {
        Log.e("maidian",""+s);
    }

    public void back(View view){
        finish();
    }

    /**
     * Loads the article detail and hands the text to parseResponseStrhader. It is signed as in
     * maidian_send, with the articleDetail path. Unlike the other requests, the body key here is
     * "module" rather than "moduleId". On failure the loading dialog is hidden and a failure toast
     * is shown on the main thread.
     */
    private void Body_List() {
        //获取时间戳
        int timeStamp = (int)(System.currentTimeMillis() / 1000);

        String acceToken = OkhttpUrl.token;

        String yyAppVersion  = OkhttpUrl.yyAppVersion;

        Log.e("time",""+timeStamp);

        String url = "/api/home/tourists/security/articleDetail";

        //获取TrackId
        String apptrackId = "android-"+timeStamp+"-0-"+Http_tools.md5Decode(url);//安卓-当前时间-0-urlMD5
        //获取加密的算法TrackId
        String apptrackId2  = Http_tools.enccriptData3(apptrackId).replaceAll("\\n","");

        String token_sign = acceToken+"&"+timeStamp+"&"+apptrackId+"&"+apptrackId2+"&"+"android"+"&"+yyAppVersion+"&"+"alpha";

        final okhttp3.OkHttpClient okHttpClient = new okhttp3.OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject = null;
        try {
            //创建数据
            jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("module",moduleId);

        }catch (Exception e){
            e.printStackTrace();
        }
        // With id 7 and moduleId 2 this gives "id=7&module=2&".
        String  s = "id="+id+"&"+"module="+moduleId+"&";
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), ""+jsonObject);
        Request request = new Request.Builder()
                .url(articleDetailUrl)
                .header("YYAPP-ACCESSTOKEN", acceToken)
                .header("YYAPP-SIGNATURE",  Http_tools.md5Decode(token_sign+"&"+url+"&"+s+"&"+"your_sign_secret"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
                .header("YYAPP-TRACEID",  apptrackId)
                .header("YYAPP-TRACEID-REINFORCE", apptrackId2)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG",e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                       no_view();
                        ToastUtils.showToast(WenZhangInfoActivity.this,"获取文章失败",2).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response)  throws IOException {
                parseResponseStrhader(response.body().string());
            }
        });
    }

    /**
     * Called on the worker thread. All JSON work and view updates run inside the posted runnable,
     * which first hides the loading dialog. Code 40004 shows the login-expired toast, code 0 fills
     * the header and the state fields, and any other code toasts msg. A missing key throws inside
     * the runnable and is printed. The update stops at that point, so fields assigned before it
     * keep their new values.
     */
    private void parseResponseStrhader(String string) {
        if (string==null&&string.equals("")){
            no_view();
            ToastUtils.showToast(WenZhangInfoActivity.this,"获取文章失败",2).show();
            return;
        }
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        no_view();
                        Log.e("wen",""+string);
                        JSONObject jsonObject = new JSONObject(string);
                        // data is read as text and parsed again below, so on code 0 it must hold a
                        // JSON object.
                        String data = jsonObject.getString("data");
                        String msg = jsonObject.getString("msg");
                        int code = jsonObject.getInt("code");
                        if (code==40004){
                            ToastUtils.showToast(WenZhangInfoActivity.this,"登录过期，请退出该账号重新登录",0).show();
                        }else if (code==0){
                            JSONObject jsonObject1 = new JSONObject(data);
                            String userIcon = jsonObject1.getString("userIcon");
                            // The values read here drive later actions. titleInfo and shareUri
                            // feed sharing and copying. The three flags decide toggle directions.
                            // id_text becomes the sourceId for praise and collect. createUser is
                            // the followedId.
                            titleInfo = jsonObject1.getString("titleInfo");
                            String userName = jsonObject1.getString("userName");
                            Long createTime = jsonObject1.getLong("createTime");
                            shareUri = jsonObject1.getString("shareUri");
                            Log.e("shareUri",shareUri);
                            String articleBrowse = jsonObject1.getString("articleBrowse");
                            followType = jsonObject1.getInt("followType");
                            favoriteFlag = jsonObject1.getInt("favoriteFlag");
                            praiseFlag = jsonObject1.getInt("praiseFlag");
                            id_text = jsonObject1.getInt("id");
                            createUser = jsonObject1.getString("createUser");
                            String content = jsonObject1.getString("contentInfo");
                            Log.e("wen",""+content);
                            Log.e("praiseFlag",""+praiseFlag);
                            Picasso.with(WenZhangInfoActivity.this).load(userIcon).transform(new CircleTransform()).into(creat_user_icon);
                            title.setText(titleInfo);
                            user_name.setText(userName);
                            ctreat_time.setText(Http_tools.getDates(createTime));
                            // getString turns a JSON null into the text "null", and that case
                            // shows 0 views.
                            if (!articleBrowse.equals("null")){
                                Preview_Amount.setText(articleBrowse);
                            }else {
                                Preview_Amount.setText("0");

                            }
                            if (followType==0){
                                follow_type.setText("关注");
                            }else {
                                follow_type.setText("已关注");
                            }
                            // 1 shows the selected praise icon, and any other value shows the
                            // plain one. collection_img follows the same rule with favoriteFlag.
                            if (praiseFlag==1){
                                good_img.setBackgroundResource(R.mipmap.good_text_s);
                            }else {
                                good_img.setBackgroundResource(R.mipmap.good_text);
                            }
                            if (favoriteFlag==1){
                                collection_img.setBackgroundResource(R.mipmap.conllections);
                            }else {
                                collection_img.setBackgroundResource(R.mipmap.collection_text);
                            }
                            // Renders the contentInfo markup into the webview TextView.
                            // RichText.initCacheDir in onCreate runs before this call.
                            RichText.from(content)
                                    .into(webview);

                        }else {
                            ToastUtils.showToast(WenZhangInfoActivity.this,msg,0).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){}
    }

    /**
     * Dispatches on the clicked view's id. Each action checks the network and login in its own
     * way. share, good_img and follow_type copy the stored token into the static OkhttpUrl.token
     * before deciding, and the request methods then sign with that value.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.share:
                OkhttpUrl.token = SPUtils.get(WenZhangInfoActivity.this,"token","").toString();
                if (OkhttpUrl.token.isEmpty()){
                    ///先登录
                    Intent intent = new Intent(WenZhangInfoActivity.this, LoginActivity.class);
                    startActivity(intent);
                }else {
                    showBottomDialog.BottomDialog(this);
                }
                break;
            case R.id.more:
                // The page advances before the fetch. View_info's failure path and the empty-page
                // branch of the list parse step it back.
                page += 1;
                get_text.setVisibility(View.VISIBLE);
                more.setVisibility(View.GONE);
                no_more.setVisibility(View.GONE);
                View_info();
                break;
            // This path checks only that a userId is stored, not the token. Empty text is refused.
            // The keyboard is hidden and the loading dialog shown, and both callbacks of
            // send_qutry dismiss that dialog again.
            case R.id.send_info://发布回复
                if (UIUtils.isNetworkAvailable(WenZhangInfoActivity.this)){
                    if (TextUtils.isEmpty(SPUtils.get(WenZhangInfoActivity.this,"userId","").toString())){
                        Toast.makeText(WenZhangInfoActivity.this,"请先登录",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(WenZhangInfoActivity.this,LoginActivity.class);
                        startActivity(intent);
                    }else {
                        if (TextUtils.isEmpty(text_content.getText().toString())){
                            Toast.makeText(WenZhangInfoActivity.this,"评论内容不能为空",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        hideKeyboard(WenZhangInfoActivity.this,text_content);
                        loadingDialog.show();
                        send_qutry();
                    }
                }else {
                    ToastUtils.showToast(WenZhangInfoActivity.this,"请检查网络连接",2).show();
                }
                break;
            // No login check is made here. operate is 0 to undo the collection when favoriteFlag
            // is 1, and 1 otherwise. The flag itself changes only after a code-0 reply.
            case R.id.collection_img:
                if (UIUtils.isNetworkAvailable(WenZhangInfoActivity.this)){
                    loadingDialog.show();
                    if (favoriteFlag==1){
                        collection_text(0);//取消收藏
                    }else {
                        collection_text(1);//收藏
                    }
                }else {
                    ToastUtils.showToast(WenZhangInfoActivity.this,"请检查网络连接",2).show();
                }

                break;
            // Both a stored userId and a non-empty token are required before praising.
            case R.id.good_img:
                if (UIUtils.isNetworkAvailable(WenZhangInfoActivity.this)){
                    if (TextUtils.isEmpty(SPUtils.get(WenZhangInfoActivity.this,"userId","").toString())){
                        Toast.makeText(WenZhangInfoActivity.this,"请先登录",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(WenZhangInfoActivity.this,LoginActivity.class);
                        startActivity(intent);
                    }else {
                        OkhttpUrl.token = SPUtils.get(WenZhangInfoActivity.this,"token","").toString();
                        if (TextUtils.isEmpty(OkhttpUrl.token)){
                            Toast.makeText(WenZhangInfoActivity.this,"请先登录",Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(WenZhangInfoActivity.this,LoginActivity.class);
                            startActivity(intent);
                        }else {
                            loadingDialog.show();
                            if (praiseFlag==1){
                                good_text(0);//取消点赞
                            }else {
                                good_text(1);//点赞
                            }
                        }
                    }
                }else {
                    ToastUtils.showToast(WenZhangInfoActivity.this,"请检查网络连接",2).show();
                }
                break;
            // The token and then the author are checked. Following yourself is blocked by an exact
            // text match of the stored userId against createUser. followType 0 sends operate 1,
            // and followType 1 sends operate 0.
            case R.id.follow_type:
                if (UIUtils.isNetworkAvailable(WenZhangInfoActivity.this)){
                    OkhttpUrl.token = SPUtils.get(WenZhangInfoActivity.this,"token","").toString();
                    if (TextUtils.isEmpty(OkhttpUrl.token)){
                        Toast.makeText(WenZhangInfoActivity.this,"请先登录",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(WenZhangInfoActivity.this,LoginActivity.class);
                        startActivity(intent);
                    }else {
                        String userID = SPUtils.get(WenZhangInfoActivity.this,"userId","").toString();
                        Log.e("userID",userID+"////"+createUser);
                        if (userID.equals(createUser)){
                            Toast.makeText(WenZhangInfoActivity.this,"您是作者本人",Toast.LENGTH_SHORT).show();
                        }else {
                            loadingDialog.show();
                            if (followType==0){//关注
                                follow(1,createUser);
                            }
                            if (followType==1){//取消关注
                                follow(0,createUser);
                            }
                        }
                    }
                }else {
                    ToastUtils.showToast(WenZhangInfoActivity.this,"请检查网络连接",1).show();
                }
                break;
        }
    }

    /**
     * 点赞
     */
    private void good_text(int type) {
        //获取时间戳
        int timeStamp = (int)(System.currentTimeMillis() / 1000);

        // Praises the article or undoes a praise. type is the operate value, 1 to praise and 0 to
        // undo, and sourceId is id_text from the detail. On code 0 the icon and praiseFlag flip
        // from their current value, not from type. Code 40004 sets praiseFlag to 0 and opens
        // LoginActivity, and any other code toasts msg. Every outcome hides the loading dialog.
        String acceToken = OkhttpUrl.token;

        String yyAppVersion  = OkhttpUrl.yyAppVersion;

        Log.e("time",""+timeStamp);

        String url = "/api/home/content/praise";

        //获取TrackId
        String apptrackId = "android-"+timeStamp+"-0-"+Http_tools.md5Decode(url);//安卓-当前时间-0-urlMD5
        //获取加密的算法TrackId
        String apptrackId2  = Http_tools.enccriptData3(apptrackId).replaceAll("\\n","");

        String token_sign = acceToken+"&"+timeStamp+"&"+apptrackId+"&"+apptrackId2+"&"+"android"+"&"+yyAppVersion+"&"+"alpha";

        final okhttp3.OkHttpClient okHttpClient = new okhttp3.OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject = new JSONObject();
        try {
            //创建数据
            jsonObject.put("moduleId", moduleId);
            jsonObject.put("operate", type);
            jsonObject.put("sourceId", id_text);
        }catch (Exception e){
            e.printStackTrace();
        }
        // With moduleId 2, type 1 and id_text 9 this gives "moduleId=2&operate=1&sourceId=9&".
        String  s = "moduleId="+moduleId+"&"+"operate="+type+"&"+"sourceId="+id_text+"&";
        Log.e("parmstr",s);
        Log.e("good",url+"&"+s);
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), ""+jsonObject);
        Request request = new Request.Builder()
                .url(GOODS)
                .header("YYAPP-ACCESSTOKEN", acceToken)
                .header("YYAPP-SIGNATURE",  Http_tools.md5Decode(token_sign+"&"+url+"&"+s+"&"+"your_sign_secret"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
                .header("YYAPP-TRACEID",  apptrackId)
                .header("YYAPP-TRACEID-REINFORCE", apptrackId2)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        //创建一个Call
        Log.e("ffff",requestBody.toString());
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2",e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(WenZhangInfoActivity.this,"请求失败！",1).show();
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // readBody reads the body on the worker thread. The parsed result then reaches the
                // main thread through a Handler on the main looper. A failed read yields "", which
                // fails JSON parsing inside the try and is printed after the dialog is hidden.
                final String body = readBody(response);
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        try {
                            JSONObject str=new JSONObject(body);
                            Log.e("fff",""+str);
                            int code = str.getInt("code");
                            String msg = str.getString("msg");
                            if (code==40004){
                                praiseFlag = 0;
                                startActivity(new Intent(WenZhangInfoActivity.this,LoginActivity.class));
                                ToastUtils.showToast(WenZhangInfoActivity.this,"登录过期，请退出该账号重新登录",1).show();
                            }else if (code==0){
                                if (praiseFlag==1){
                                    praiseFlag = 0;
                                    good_img.setBackgroundResource(R.mipmap.good_text);
                                    ToastUtils.showToast(WenZhangInfoActivity.this,"取消点赞",1).show();
                                }else {
                                    praiseFlag = 1;
                                    good_img.setBackgroundResource(R.mipmap.good_text_s);
                                    ToastUtils.showToast(WenZhangInfoActivity.this,"点赞成功",1).show();
                                }
                            }else {
                                Toast.makeText(WenZhangInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    /**
     * 收藏
     */
    private void collection_text(int type) {
        //获取时间戳
        int timeStamp = (int)(System.currentTimeMillis() / 1000);

        // Collects the article or undoes a collection, mirroring good_text with the collect path
        // and favoriteFlag. type is the operate value and sourceId is id_text. Code 40004 resets
        // favoriteFlag to 0, opens LoginActivity and toasts. Code 0 flips the icon and the flag
        // from their current value.
        String acceToken = OkhttpUrl.token;

        String yyAppVersion  = OkhttpUrl.yyAppVersion;

        Log.e("time",""+timeStamp);

        String url = "/api/home/content/collect";

        //获取TrackId
        String apptrackId = "android-"+timeStamp+"-0-"+Http_tools.md5Decode(url);//安卓-当前时间-0-urlMD5
        //获取加密的算法TrackId
        String apptrackId2  = Http_tools.enccriptData3(apptrackId).replaceAll("\\n","");

        String token_sign = acceToken+"&"+timeStamp+"&"+apptrackId+"&"+apptrackId2+"&"+"android"+"&"+yyAppVersion+"&"+"alpha";

        final okhttp3.OkHttpClient okHttpClient = new okhttp3.OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject = new JSONObject();
        try {
            //创建数据
            jsonObject.put("moduleId", moduleId);
            jsonObject.put("operate", type);
            jsonObject.put("sourceId", id_text);
        }catch (Exception e){
            e.printStackTrace();
        }
        String  s = "moduleId="+moduleId+"&"+"operate="+type+"&"+"sourceId="+id_text+"&";
        Log.e("parmstr",s);
        Log.e("good",url+"&"+s);
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), ""+jsonObject);
        Request request = new Request.Builder()
                .url(COLLECTION)
                .header("YYAPP-ACCESSTOKEN", acceToken)
                .header("YYAPP-SIGNATURE",  Http_tools.md5Decode(token_sign+"&"+url+"&"+s+"&"+"your_sign_secret"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
                .header("YYAPP-TRACEID",  apptrackId)
                .header("YYAPP-TRACEID-REINFORCE", apptrackId2)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        //创建一个Call
        Log.e("ffff",requestBody.toString());
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2",e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(WenZhangInfoActivity.this,"请求失败",1).show();
                    }
                });

            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                final String body = readBody(response);
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            no_view();
                            JSONObject str=new JSONObject(body);
                            Log.e("fff",""+str);
                            int code = str.getInt("code");
                            String msg = str.getString("msg");
                            if (code==40004){
                                favoriteFlag = 0;
                                startActivity(new Intent(WenZhangInfoActivity.this,LoginActivity.class));
                                Toast.makeText(WenZhangInfoActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                            }else if (code==0){
                                if (favoriteFlag==1){
                                    favoriteFlag = 0;
                                    collection_img.setBackgroundResource(R.mipmap.collection_text);
                                    ToastUtils.showToast(WenZhangInfoActivity.this,"取消收藏",1).show();
                                }else {
                                    favoriteFlag = 1;
                                    collection_img.setBackgroundResource(R.mipmap.conllections);
                                    ToastUtils.showToast(WenZhangInfoActivity.this,"收藏成功",1).show();
                                }
                            }else {
                                Toast.makeText(WenZhangInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    /**
     * 发表评论
     */
    private void send_qutry() {
        //获取时间戳
        int timeStamp = (int)(System.currentTimeMillis() / 1000);

        // Posts a top-level comment on the article, with pid 0, replyUserId set to userIds and
        // sourceId set to the Intent id. The reply is handled by parseResponseStrhaders_query. The
        // raw text also goes unescaped into the parameter string, so "&" or "=" typed in a comment
        // enters the signed text as typed.
        String acceToken = OkhttpUrl.token;

        String yyAppVersion  = OkhttpUrl.yyAppVersion;

        Log.e("time",""+timeStamp);

        String url = "/api/home/content/addReply";

        //获取TrackId
        String apptrackId = "android-"+timeStamp+"-0-"+Http_tools.md5Decode(url);//安卓-当前时间-0-urlMD5
        //获取加密的算法TrackId
        String apptrackId2  = Http_tools.enccriptData3(apptrackId).replaceAll("\\n","");

        String token_sign = acceToken+"&"+timeStamp+"&"+apptrackId+"&"+apptrackId2+"&"+"android"+"&"+yyAppVersion+"&"+"alpha";

        final okhttp3.OkHttpClient okHttpClient = new okhttp3.OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject = null;
        try {
            //创建数据
            jsonObject = new JSONObject();
            jsonObject.put("content", text_content.getText());
            jsonObject.put("moduleId",moduleId);
            jsonObject.put("pid",0);//评论id
            jsonObject.put("replyUserId",userIds);//用户id
            jsonObject.put("sourceId",id);//视频或文章id
        }catch (Exception e){

        }
        // For text "hi", moduleId 2, userIds 5 and id 7 this gives
        // "content=hi&moduleId=2&pid=0&replyUserId=5&sourceId=7&".
        String  s = "content="+text_content.getText()+"&"+"moduleId="+moduleId+"&"+"pid="+0+"&"+"replyUserId="+userIds+"&"+"sourceId="+id+"&";
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), ""+jsonObject);
        Log.e("my_s1", url+"&"+s);
        Request request = new Request.Builder()
                .url(addReplyUrl)
                .header("YYAPP-ACCESSTOKEN", acceToken)
                .header("YYAPP-SIGNATURE",  Http_tools.md5Decode(token_sign+"&"+url+"&"+s+"&"+"your_sign_secret"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
                .header("YYAPP-TRACEID",  apptrackId)
                .header("YYAPP-TRACEID-REINFORCE", apptrackId2)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        Log.e("ffff",requestBody.toString());
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("1111111",e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(WenZhangInfoActivity.this,"发送失败",1).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response)  throws IOException {
                parseResponseStrhaders_query(response.body().string());
            }
        });
    }

    /**
     * Runs on the main thread. On code 0 it scrolls down by the height of the article body view,
     * clears the input and takes focus away from it, resets page to 1 and reloads the list. That
     * reload clears data_list_all, so the new comment appears without duplicating earlier rows.
     * Code 40004 and other codes only toast.
     */
    private void parseResponseStrhaders_query(final String string) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("query",string);
                try {
                    no_view();
                    JSONObject jsonObject = new JSONObject(string);
                    Log.e("dfg1111",String.valueOf(jsonObject));
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code==40004){
                        ToastUtils.showToast(WenZhangInfoActivity.this,"登录过期，请退出该账号重新登录",1).show();
                    } else if (code==0){
                        ToastUtils.showToast(WenZhangInfoActivity.this,"评论成功",1).show();
                        int webviewHeight= webview.getHeight();
                        Log.e("intht","22222");
                        // The offset equals the rendered article height. An article 3000 px tall
                        // scrolls to y = 3000.
                        scrollView.scrollTo(0,webviewHeight);
                        text_content.setText("");
                        text_content.clearFocus();
                        page = 1;
                        if (UIUtils.isNetworkAvailable(WenZhangInfoActivity.this)){
                            View_info();
                        }else {
                            ToastUtils.showToast(WenZhangInfoActivity.this,"请检查网络连接",2).show();
                        }
                    }else {
                       ToastUtils.showToast(WenZhangInfoActivity.this,msg,1).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 关注/取消关注
     */
    private void follow(int type,String userid) {
        //获取时间戳
        int timeStamp = (int)(System.currentTimeMillis() / 1000);

        // Follows the author when type is 1, or unfollows when type is 0, sending userid as
        // followedId with the addFollow path. parseResponseStrhaders handles the reply: on code 0
        // it flips followType and the label from their current value and toasts the result.
        String acceToken = OkhttpUrl.token;

        String yyAppVersion  = OkhttpUrl.yyAppVersion;

        Log.e("time",""+timeStamp);

        String url = "/api/user/addFollow";

        //获取TrackId
        String apptrackId = "android-"+timeStamp+"-0-"+Http_tools.md5Decode(url);//安卓-当前时间-0-urlMD5
        //获取加密的算法TrackId
        String apptrackId2  = Http_tools.enccriptData3(apptrackId).replaceAll("\\n","");

        String token_sign = acceToken+"&"+timeStamp+"&"+apptrackId+"&"+apptrackId2+"&"+"android"+"&"+yyAppVersion+"&"+"alpha";

        final okhttp3.OkHttpClient okHttpClient = new okhttp3.OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject = null;
        try {
            //创建数据
            jsonObject = new JSONObject();
            jsonObject.put("followedId", userid);
            jsonObject.put("operate",type);
        }catch (Exception e){

        }
        // With userid "12" and type 1 this gives "followedId=12&operate=1&".
        String  s = "followedId="+userid+"&"+"operate="+type+"&";
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), ""+jsonObject);
        Log.e("my_s1", url+"&"+s);
        Request request = new Request.Builder()
                .url(addFollowUrl)
                .header("YYAPP-ACCESSTOKEN", acceToken)
                .header("YYAPP-SIGNATURE",  Http_tools.md5Decode(token_sign+"&"+url+"&"+s+"&"+"your_sign_secret"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
                .header("YYAPP-TRACEID",  apptrackId)
                .header("YYAPP-TRACEID-REINFORCE", apptrackId2)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        Log.e("ffff",requestBody.toString());
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("1111111",e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(WenZhangInfoActivity.this,"操作失败",1).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response)  throws IOException {
                parseResponseStrhaders(response.body().string());
            }
        });
    }

    /**
     * Runs on the main thread. The JSON is parsed and code and msg are read before no_view hides
     * the loading dialog.
     */
    private void parseResponseStrhaders(final String string) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("FirstData",string);
                    JSONObject jsonObject = new JSONObject(string);
                    Log.e("dfg1111",String.valueOf(jsonObject));
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    no_view();
                    if (code==40004){
                        ToastUtils.showToast(WenZhangInfoActivity.this,"登录过期，请退出该账号重新登录",1).show();
                    }else if (code==0){
                        if (followType==0){
                            followType = 1;
                            follow_type.setText("已关注");
                            ToastUtils.showToast(WenZhangInfoActivity.this,"关注成功",1).show();
                        }else {
                            followType = 0;
                            follow_type.setText("关注");
                            ToastUtils.showToast(WenZhangInfoActivity.this,"取消关注成功",1).show();
                        }
                    }else {
                        ToastUtils.showToast(WenZhangInfoActivity.this,msg,1).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Requests comment page `page` of size pageSize with pid 0, which selects top-level comments.
     * The adapter uses the same endpoint with a comment's id as pid to list that comment's
     * replies. The reply body goes to parseResponseStrhader_query_list1.
     */
    private void View_info() {
        //获取时间戳
        int timeStamp = (int)(System.currentTimeMillis() / 1000);

        String acceToken = OkhttpUrl.token;

        String yyAppVersion  = OkhttpUrl.yyAppVersion;

        Log.e("time",""+timeStamp);

        String url = "/api/home/content/replyList";

        //获取TrackId
        String apptrackId = "android-"+timeStamp+"-0-"+Http_tools.md5Decode(url);//安卓-当前时间-0-urlMD5
        //获取加密的算法TrackId
        String apptrackId2  = Http_tools.enccriptData3(apptrackId).replaceAll("\\n","");

        String token_sign = acceToken+"&"+timeStamp+"&"+apptrackId+"&"+apptrackId2+"&"+"android"+"&"+yyAppVersion+"&"+"alpha";

        final okhttp3.OkHttpClient okHttpClient = new okhttp3.OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject = new JSONObject();
        try {
            //创建数据
            jsonObject.put("moduleId",moduleId);
            jsonObject.put("page", page);
            jsonObject.put("pageSize",pageSize);
            jsonObject.put("pid", 0);
            jsonObject.put("sourceId",id);
        }catch (Exception e){
            e.printStackTrace();
        }
        // For page 2, with moduleId 2 and id 7, this gives
        // "moduleId=2&page=2&pageSize=30&pid=0&sourceId=7&".
        String  s = "moduleId="+moduleId+"&"+"page="+page+"&"+"pageSize="+pageSize+"&"+"pid="+0+"&"+"sourceId="+id+"&";
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), ""+jsonObject);
        Request request = new Request.Builder()
                .url(replyListUrl)
                .header("YYAPP-ACCESSTOKEN", acceToken)
                .header("YYAPP-SIGNATURE",  Http_tools.md5Decode(token_sign+"&"+url+"&"+s+"&"+"your_sign_secret"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
                .header("YYAPP-TRACEID",  apptrackId)
                .header("YYAPP-TRACEID-REINFORCE", apptrackId2)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        //创建一个Call
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure hides the loading text. A failed "more" tap is rolled back and shows
                // "more" again; otherwise the more and no-more labels keep their previous state.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        get_text.setVisibility(View.GONE);
                        if (page>1){
                            page = page-1;
                            more.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response)   throws IOException {
                parseResponseStrhader_query_list1(response.body().string());
            }
        });
    }

    /**
     * Applies one page on the main thread. For example, page 1 returns 30 rows, so the count shows
     * 30 and "more" stays visible. Tapping it asks for page 2, which returns 12 rows, so the count
     * reads 42 and the no-more label appears. If a page returns "[]" instead, page steps back so a
     * later tap asks for the same page again.
     */
    private void parseResponseStrhader_query_list1(final String string) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    get_text.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(string);
                    Log.e("jjjj_2",""+jsonObject);
                    String data = jsonObject.getString("data");
                    // The check is an exact text match, so only the literal "[]" counts as empty.
                    // Any other text goes to Gson.
                    if (data.equals("[]")) {
                        no_more.setVisibility(View.VISIBLE);
                        more.setVisibility(View.GONE);
                        if (page>1){
                            page = page-1;
                        }
                        return;
                    }else {
                        // Clearing on page 1 keeps a reload after posting a comment from repeating
                        // rows that were already loaded.
                        if (page==1){
                            data_list_all.clear();
                        }
                        data_list = new Gson().fromJson(data, new TypeToken<List<Text_Comment_Ben>>() {}.getType());
                        data_list_all.addAll(data_list);
                        commont_num.setText(""+data_list_all.size());
                        if (data_list.size()<pageSize){
                            more.setVisibility(View.GONE);
                            no_more.setVisibility(View.VISIBLE);
                        }else {
                            more.setVisibility(View.VISIBLE);
                            no_more.setVisibility(View.GONE);
                        }
                        // A new adapter over the same data_list_all is created and set for every
                        // page. text_comment_adapter then points at it for MessageServer.
                        text_comment_adapter = new Text_Comment_Adapter(WenZhangInfoActivity.this,data_list_all,moduleId);
                        recyclerView.setAdapter(text_comment_adapter);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    //隐藏键盘
    public void hideKeyboard(Context context,View view) {
        // Does nothing when either argument is null. Otherwise it hides the soft keyboard using
        // the view's window token with no flags.
        if (context!=null&&view!=null){
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Adapter for top-level comments. It is an inner class so it can reach the activity's
     * loadingDialog, userIds, textShowBottomDialog and helpers. Each row can expand its
     * replies, post a reply, toggle praise and open the action dialog.
     */
    public class Text_Comment_Adapter extends RecyclerView.Adapter<Text_Comment_Adapter.MyViewHolder1> {
        private Context mContext;
        /**
         * The same list object as data_list_all, so edits made by the activity show up after a
         * notify call.
         */
        private List<Text_Comment_Ben> imgList;
        /**
         * Points at replyList, the same endpoint as the activity's replyListUrl.
         */
        String contentReplyListUrl = OkhttpUrl.url+"home/content/replyList";
        /**
         * Target of the reply posted from a row's dialog. The signature uses the separate literal
         * addReply path.
         */
        String contentAddReplyUrl = OkhttpUrl.url+"home/content/addReply";
        private SimpleDateFormat sf = null;
        /**
         * The activity's module, passed to the action dialog. Reply requests instead use each
         * comment's own getModuleId, and row praise uses a fixed 40.
         */
        int moduleId;
        AsyncImageLoader_Circle asyncImageLoader;
        public Text_Comment_Adapter(Context mContext,List<Text_Comment_Ben> imgList,int moduleId) {
            this.mContext = mContext;
            this.imgList = imgList;
            this.moduleId = moduleId;
            Log.e("video111",""+this.imgList);
            asyncImageLoader = new AsyncImageLoader_Circle();
        }

        @Override
        public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates without attaching, because RecyclerView attaches the row itself.
            View v  = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_comment_item,parent,false);
            return new MyViewHolder1(v);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder1 holder, final int position) {
            holder.fruit_name.setText(imgList.get(position).getReplyUserName());
            String userIcon = imgList.get(position).getUserIcon();
            holder.frult_content.setText(imgList.get(position).getContent());
            if (!TextUtils.isEmpty(userIcon)){
                Picasso.with(mContext).load(userIcon).transform(new CircleTransform()).into(holder.fruit_image);
            }
            holder.rvItemItem.setVisibility(View.GONE);
            holder.more_view.setText("更多回复");
            holder.more_imsge.setBackgroundResource(R.mipmap.down_img);
            // The good_type text, "1" or "0", stores the row's praise state, and the praise click
            // handler reads it to pick the operate value.
            if (!TextUtils.isEmpty(imgList.get(position).getPraiseFlag())){
                if (imgList.get(position).getPraiseFlag().equals("1")){
                    holder.good_type.setText("1");//点赞
                    holder.good_img.setImageResource(R.mipmap.good_success);//点赞成功
                }else {
                    holder.good_type.setText("0");//取消点赞
                    holder.good_img.setImageResource(R.mipmap.good);
                    holder.good_img.setBackgroundResource(R.mipmap.good_text);
                }
            }
            // When the label shows the collapse text, the row collapses locally with no request.
            // Otherwise the comment's replies are fetched and shown.
            holder.more_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.more_view.getText().equals("收起")){
                        holder.more_view.setText("更多回复");
                        holder.more_imsge.setBackgroundResource(R.mipmap.down_img);
                        holder.rvItemItem.setVisibility(View.GONE);
                    }else {
                        //获取回复列表
                        if (UIUtils.isNetworkAvailable(WenZhangInfoActivity.this)){

                            Log.e("replyUserId",""+imgList.get(position).getSourceId());
                            Log.e("replyUserId",imgList.get(position).getId()+"//");

                            // The static SourceId and Id are set to this row before the fetch. The
                            // reload after a posted reply reads them too.
                            SourceId=""+imgList.get(position).getSourceId();
                            Id=""+imgList.get(position).getId();
                            loadingDialog.show();
                            //获取时间戳
                            int timeStamp = (int)(System.currentTimeMillis() / 1000);

                            String acceToken = OkhttpUrl.token;

                            String yyAppVersion  = OkhttpUrl.yyAppVersion;

                            Log.e("time",""+timeStamp);

                            String url = "/api/home/content/replyList";

                            //获取TrackId
                            String apptrackId = "android-"+timeStamp+"-0-"+Http_tools.md5Decode(url);//安卓-当前时间-0-urlMD5
                            //获取加密的算法TrackId
                            String apptrackId2  = Http_tools.enccriptData3(apptrackId).replaceAll("\\n","");

                            String token_sign = acceToken+"&"+timeStamp+"&"+apptrackId+"&"+apptrackId2+"&"+"android"+"&"+yyAppVersion+"&"+"alpha";

                            final okhttp3.OkHttpClient okHttpClient = new okhttp3.OkHttpClient.Builder()
                                    .connectTimeout(10, TimeUnit.SECONDS)
                                    .writeTimeout(10, TimeUnit.SECONDS)
                                    .readTimeout(20, TimeUnit.SECONDS)
                                    .build();
                            JSONObject jsonObject = new JSONObject();
                            try {
                                //创建数据
                                jsonObject.put("moduleId",imgList.get(position).getModuleId());
                                // A single request asks for page 1 with up to 100 replies. Replies
                                // beyond that count are not requested.
                                jsonObject.put("page", 1);
                                jsonObject.put("pageSize",100);
                                jsonObject.put("pid", imgList.get(position).getId());
                                jsonObject.put("sourceId",imgList.get(position).getSourceId());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // For moduleId 2, comment id 15 and sourceId 7 this gives
                            // "moduleId=2&page=1&pageSize=100&pid=15&sourceId=7&".
                            String  s = "moduleId="+imgList.get(position).getModuleId()+"&"+"page="+1+"&"+"pageSize="+100+"&"+"pid="+imgList.get(position).getId()+"&"+"sourceId="+imgList.get(position).getSourceId()+"&";
                            RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), ""+jsonObject);
                            Request request = new Request.Builder()
                                    .url(contentReplyListUrl)
                                    .header("YYAPP-ACCESSTOKEN", acceToken)
                                    .header("YYAPP-SIGNATURE",  Http_tools.md5Decode(token_sign+"&"+url+"&"+s+"&"+"your_sign_secret"))
                                    .header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
                                    .header("YYAPP-TRACEID",  apptrackId)
                                    .header("YYAPP-TRACEID-REINFORCE", apptrackId2)
                                    .header("YYAPP-TYPE", "android")
                                    .header("YYAPP-VERSION", yyAppVersion)
                                    .header("YYAPP-VERSIONTYPE", "alpha")
                                    .post(requestBody)
                                    .build();
                            //创建一个Call
                            okHttpClient.newCall(request).enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    Log.e("qqqq",e.toString());
                                    final Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            no_view();
                                            Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(final Call call, final Response response) {
                                    final String body = readBody(response);
                                    final Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                no_view();
                                                JSONObject str=new JSONObject(body);
                                                Log.e("jjjj_2eeee",""+str);
                                                String data = str.getString("data");
                                                String msg = str.getString("msg");
                                                int code = str.getInt("code");
                                                // Code 40004 only shows a toast. Any other non-zero
                                                // code toasts msg and still goes on to the data
                                                // check. "[]" shows a no-more-replies toast and
                                                // leaves the row collapsed. Otherwise the replies
                                                // are bound to a new Text_Comment_Adapter2, which
                                                // receives the parent's reply user name, and the row
                                                // expands.
                                                if (code==40004){
                                                    ToastUtils.showToast(WenZhangInfoActivity.this,"登录过期，请退出该账号重新登录",1).show();
                                                }else {
                                                    if (code!=0){
                                                        ToastUtils.showToast(WenZhangInfoActivity.this,msg,1).show();
                                                    }
                                                    if (data.equals("[]")) {
                                                        Toast.makeText(mContext, "暂无更多回复", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }else {
                                                        // The row's list and adapter are replaced and a new
                                                        // layout manager is set on each expand, so no state
                                                        // from an earlier expand carries over.
                                                        holder.list= new Gson().fromJson(data, new TypeToken<List<Text_Comment_Ben>>() {}.getType());
                                                        holder.mRvAdapter = new Text_Comment_Adapter2(mContext,holder.list,imgList.get(position).getReplyUserName());
                                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                                                        holder.more_view.setText("收起");
                                                        holder.more_imsge.setBackgroundResource(R.mipmap.top_img);
                                                        holder.rvItemItem.setVisibility(View.VISIBLE);
                                                        holder.rvItemItem.setLayoutManager(linearLayoutManager);
                                                        holder.rvItemItem.setAdapter(holder.mRvAdapter);
                                                    }
                                                }
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            });


                        }else {
                            ToastUtils.showToast(WenZhangInfoActivity.this,"请检查网络连接",1).show();
                        }
                    }
                }
            });

            // Opens a reply box for this comment. A stored userId is required, and without one
            // LoginActivity opens. The dialog sits at the bottom at full width with wrap-content
            // height, and its input takes focus at once. The empty try-catch around the whole
            // block swallows any failure while building the dialog.
            holder.line_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    try {
                        if (TextUtils.isEmpty(SPUtils.get(WenZhangInfoActivity.this, "userId", "").toString())){
                            Toast.makeText(mContext,"请先登录",Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(WenZhangInfoActivity.this,LoginActivity.class);
                            startActivity(intent);
                        }else {
                            final Dialog dialog = new Dialog(view.getContext(),R.style.DialogTheme);
                            final View dialogView = View.inflate(view.getContext(),R.layout.comment_dialog,null);
                            dialog.setContentView(dialogView);
                            Window window = dialog.getWindow();
                            window.setGravity(Gravity.BOTTOM);
                            window.setWindowAnimations(R.style.main_menu_animStyle);
                            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            dialog.show();// 显示对话框
                            // This local text_content refers to the dialog's input and hides the
                            // activity's field of the same name inside this handler.
                            final EditText text_content = (EditText) dialog.findViewById(R.id.text_content_comment);
                            text_content.setFocusable(true);//设置输入框可聚集
                            text_content.setFocusableInTouchMode(true);//设置触摸聚焦
                            text_content.requestFocus();//请求焦点
                            Button send_info = (Button)dialog.findViewById(R.id.send_info_comment);
                            send_info.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //发送回复信息
                                    if (TextUtils.isEmpty(text_content.getText().toString())){
                                        Toast.makeText(v.getContext(),"请输入内容",Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    hideKeyboard(mContext ,dialogView);
                                    dialog.dismiss();
                                    if (UIUtils.isNetworkAvailable(WenZhangInfoActivity.this)){
                                        try {
                                            //获取时间戳
                                            int timeStamp = (int)(System.currentTimeMillis() / 1000);

                                            String acceToken = OkhttpUrl.token;

                                            String yyAppVersion  = OkhttpUrl.yyAppVersion;

                                            Log.e("time",""+timeStamp);

                                            String url = "/api/home/content/addReply";

                                            //获取TrackId
                                            String apptrackId = "android-"+timeStamp+"-0-"+Http_tools.md5Decode(url);//安卓-当前时间-0-urlMD5
                                            //获取加密的算法TrackId
                                            String apptrackId2  = Http_tools.enccriptData3(apptrackId).replaceAll("\\n","");

                                            String token_sign = acceToken+"&"+timeStamp+"&"+apptrackId+"&"+apptrackId2+"&"+"android"+"&"+yyAppVersion+"&"+"alpha";

                                            final okhttp3.OkHttpClient okHttpClient = new okhttp3.OkHttpClient.Builder()
                                                    .connectTimeout(10, TimeUnit.SECONDS)
                                                    .writeTimeout(10, TimeUnit.SECONDS)
                                                    .readTimeout(20, TimeUnit.SECONDS)
                                                    .build();
                                            JSONObject jsonObject = new JSONObject();
                                            try {
                                                //创建数据
                                                jsonObject.put("content",text_content.getText().toString());
                                                jsonObject.put("moduleId",imgList.get(position).getModuleId());
                                                jsonObject.put("pid", imgList.get(position).getId());
                                                jsonObject.put("replyUserId",imgList.get(position).getReplyUserId());
                                                jsonObject.put("sourceId", imgList.get(position).getSourceId());
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                            // For text "ok", moduleId 2, comment id 15, reply user
                                            // 5 and sourceId 7 this gives
                                            // "content=ok&moduleId=2&pid=15&replyUserId=5&sourceId=7&".
                                            String  s = "content="+text_content.getText().toString()+"&"+"moduleId="+imgList.get(position).getModuleId()+"&"+"pid="+imgList.get(position).getId()+"&"+"replyUserId="+imgList.get(position).getReplyUserId()+"&"+"sourceId="+imgList.get(position).getSourceId()+"&";
                                            RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), ""+jsonObject);
                                            Request request = new Request.Builder()
                                                    .url(contentAddReplyUrl)
                                                    .header("YYAPP-ACCESSTOKEN", acceToken)
                                                    .header("YYAPP-SIGNATURE",  Http_tools.md5Decode(token_sign+"&"+url+"&"+s+"&"+"your_sign_secret"))
                                                    .header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
                                                    .header("YYAPP-TRACEID",  apptrackId)
                                                    .header("YYAPP-TRACEID-REINFORCE", apptrackId2)
                                                    .header("YYAPP-TYPE", "android")
                                                    .header("YYAPP-VERSION", yyAppVersion)
                                                    .header("YYAPP-VERSIONTYPE", "alpha")
                                                    .post(requestBody)
                                                    .build();
                                            //创建一个Call
                                            okHttpClient.newCall(request).enqueue(new Callback() {
                                                @Override
                                                public void onFailure(Call call, IOException e) {
                                                    Log.e("qqqq",e.toString());
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            text_content.setText("");
                                                            ToastUtils.showToast(WenZhangInfoActivity.this,"请求失败！",1).show();
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onResponse(Call call, final Response response) throws IOException {
                                                    String responseStr = response.body().string();
                                                    Log.e("opopopop",responseStr);
                                                    Log.e("replyUserId",""+imgList.get(position).getSourceId());
                                                    Log.e("replyUserId",imgList.get(position).getId()+"//");
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(responseStr);
                                                        int code = jsonObject.getInt("code");
                                                        String msg = jsonObject.getString("msg");
                                                        if (code==40004){
                                                            startActivity(new Intent(WenZhangInfoActivity.this,LoginActivity.class));
                                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    ToastUtils.showToast(WenZhangInfoActivity.this,"登录过期，请重新登录",1).show();
                                                                }
                                                            });
                                                            return;
                                                        }else if (code==0){
                                                        }else {
                                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    ToastUtils.showToast(WenZhangInfoActivity.this,msg,1).show();
                                                                }
                                                            });
                                                            return;
                                                        }
                                                    }catch (Exception e){
                                                        e.printStackTrace();
                                                    }

                                                    // Id and SourceId are set to this row again before
                                                    // the reload. They are put into the JSON as text,
                                                    // whereas the expand request sent the row's numbers
                                                    // directly.
                                                    SourceId=""+imgList.get(position).getSourceId();
                                                    Id=""+imgList.get(position).getId();

                                                    //获取时间戳
                                                    int timeStamp = (int)(System.currentTimeMillis() / 1000);

                                                    String acceToken = OkhttpUrl.token;

                                                    String yyAppVersion  = OkhttpUrl.yyAppVersion;

                                                    Log.e("time",""+timeStamp);

                                                    String url = "/api/home/content/replyList";

                                                    //获取TrackId
                                                    String apptrackId = "android-"+timeStamp+"-0-"+Http_tools.md5Decode(url);//安卓-当前时间-0-urlMD5
                                                    //获取加密的算法TrackId
                                                    String apptrackId2  = Http_tools.enccriptData3(apptrackId).replaceAll("\\n","");

                                                    String token_sign = acceToken+"&"+timeStamp+"&"+apptrackId+"&"+apptrackId2+"&"+"android"+"&"+yyAppVersion+"&"+"alpha";

                                                    final okhttp3.OkHttpClient okHttpClient = new okhttp3.OkHttpClient.Builder()
                                                            .connectTimeout(10, TimeUnit.SECONDS)
                                                            .writeTimeout(10, TimeUnit.SECONDS)
                                                            .readTimeout(20, TimeUnit.SECONDS)
                                                            .build();
                                                    JSONObject jsonObject = new JSONObject();
                                                    try {
                                                        //创建数据
                                                        jsonObject.put("moduleId",imgList.get(position).getModuleId());
                                                        jsonObject.put("page", 1);
                                                        jsonObject.put("pageSize",100);
                                                        jsonObject.put("pid", Id);
                                                        jsonObject.put("sourceId",SourceId);
                                                    }catch (Exception e){
                                                        e.printStackTrace();
                                                    }
                                                    // The same parameter layout as the expand request,
                                                    // filled from the static Id and SourceId. For Id
                                                    // "15" and SourceId "7" the tail reads
                                                    // "pid=15&sourceId=7&".
                                                    String  s = "moduleId="+imgList.get(position).getModuleId()+"&"+"page="+1+"&"+"pageSize="+100+"&"+"pid="+Id+"&"+"sourceId="+SourceId+"&";
                                                    RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), ""+jsonObject);
                                                    Request request = new Request.Builder()
                                                            .url(contentReplyListUrl)
                                                            .header("YYAPP-ACCESSTOKEN", acceToken)
                                                            .header("YYAPP-SIGNATURE",  Http_tools.md5Decode(token_sign+"&"+url+"&"+s+"&"+"your_sign_secret"))
                                                            .header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
                                                            .header("YYAPP-TRACEID",  apptrackId)
                                                            .header("YYAPP-TRACEID-REINFORCE", apptrackId2)
                                                            .header("YYAPP-TYPE", "android")
                                                            .header("YYAPP-VERSION", yyAppVersion)
                                                            .header("YYAPP-VERSIONTYPE", "alpha")
                                                            .post(requestBody)
                                                            .build();
                                                    //创建一个Call
                                                    okHttpClient.newCall(request).enqueue(new Callback() {
                                                        @Override
                                                        public void onFailure(Call call, IOException e) {
                                                            Log.e("qqqq",e.toString());
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    ToastUtils.showToast(WenZhangInfoActivity.this,"请求失败",1).show();
                                                                }
                                                            });
                                                        }

                                                        @Override
                                                        public void onResponse(final Call call, final Response response) {
                                                            final String body = readBody(response);
                                                            final Handler handler = new Handler(Looper.getMainLooper());
                                                            handler.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    try {
                                                                        JSONObject str=new JSONObject(body);
                                                                        Log.e("jjjj_2eeee",""+str);
                                                                        String data = str.getString("data");
                                                                        String msg = str.getString("msg");
                                                                        int code = str.getInt("code");
                                                                        // On code 0 the row expands with the fresh replies,
                                                                        // the same way a first expand does. "[]" only
                                                                        // toasts, and other codes toast msg.
                                                                        if (code==40004){
                                                                            startActivity(new Intent(WenZhangInfoActivity.this,LoginActivity.class));
                                                                            ToastUtils.showToast(WenZhangInfoActivity.this,"登录过期，请重新登录",1).show();
                                                                        }else if (code==0){
                                                                            if (data.equals("[]")) {
                                                                                Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
                                                                                return;
                                                                            }else {
                                                                                holder.list= new Gson().fromJson(data, new TypeToken<List<Text_Comment_Ben>>() {}.getType());
                                                                                holder.mRvAdapter = new Text_Comment_Adapter2(mContext,holder.list,imgList.get(position).getReplyUserName());
                                                                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                                                                                holder.more_view.setText("收起");
                                                                                holder.more_imsge.setBackgroundResource(R.mipmap.top_img);
                                                                                holder.rvItemItem.setVisibility(View.VISIBLE);
                                                                                holder.rvItemItem.setLayoutManager(linearLayoutManager);
                                                                                holder.rvItemItem.setAdapter(holder.mRvAdapter);
                                                                            }

                                                                        }else {
                                                                            ToastUtils.showToast(WenZhangInfoActivity.this,msg,1).show();
                                                                        }
                                                                    }catch (Exception e){
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    });

                                                }
                                            });
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }else {
                                        ToastUtils.showToast(WenZhangInfoActivity.this,"检查网络连接",1).show();
                                    }
                                }
                            });

                            //促使软键盘出现
                            final Timer timer = new Timer();
                            TimerTask timerTask = new TimerTask() {
                                public void run() {
                                    InputMethodManager inputManager = (InputMethodManager) text_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputManager.showSoftInput(text_content, 0);
                                    timer.cancel();
                                }
                            };

                            timer.schedule(timerTask, 100);
                        }

                    }catch (Exception e){

                    }
                }
            });

            // Toggles praise on one comment. The token is re-read first. When good_type reads "1"
            // the request sends operate 0 to undo; otherwise it sends operate 1. Both requests use
            // the fixed moduleId 40 and the comment id as sourceId. On code 0 the handler updates
            // good_type, the model's praiseFlag and the icon.
            holder.good_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UIUtils.isNetworkAvailable(WenZhangInfoActivity.this)){
                        OkhttpUrl.token = SPUtils.get(mContext, "token", "").toString();
                        if (OkhttpUrl.token.isEmpty()){
                            Toast.makeText(mContext,"请先登录",Toast.LENGTH_SHORT).show();
                            //先去登录
                            Intent intent = new Intent(mContext,LoginActivity.class);
                            mContext.startActivity(intent);
                        }else {
                            final int sourceId = imgList.get(position).getId();//评论id
                            Log.e("dfdfdf",sourceId+"点赞按钮"+imgList.get(position).getModuleId());
                            loadingDialog.show();
                            if (holder.good_type.getText().equals("1")){
                                //获取时间戳
                                int timeStamp = (int)(System.currentTimeMillis() / 1000);

                                String acceToken = OkhttpUrl.token;

                                String yyAppVersion  = OkhttpUrl.yyAppVersion;

                                Log.e("time_type",""+timeStamp);

                                String url = "/api/home/content/praise";

                                //获取TrackId
                                String apptrackId = "android-"+timeStamp+"-0-"+Http_tools.md5Decode(url);//安卓-当前时间-0-urlMD5
                                //获取加密的算法TrackId
                                String apptrackId2  = Http_tools.enccriptData3(apptrackId).replaceAll("\\n","");

                                String token_sign = acceToken+"&"+timeStamp+"&"+apptrackId+"&"+apptrackId2+"&"+"android"+"&"+yyAppVersion+"&"+"alpha";

                                final okhttp3.OkHttpClient okHttpClient = new okhttp3.OkHttpClient.Builder()
                                        .connectTimeout(10, TimeUnit.SECONDS)
                                        .writeTimeout(10, TimeUnit.SECONDS)
                                        .readTimeout(20, TimeUnit.SECONDS)
                                        .build();
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    //创建数据
                                    jsonObject.put("moduleId", 40);
                                    jsonObject.put("operate", 0);
                                    jsonObject.put("sourceId", sourceId);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                // For comment id 15 this gives
                                // "moduleId=40&operate=0&sourceId=15&".
                                String  s = "moduleId="+40+"&"+"operate="+0+"&"+"sourceId="+sourceId+"&";
                                Log.e("parmstr",s);
                                Log.e("good",url+"&"+s);
                                RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), ""+jsonObject);
                                Request request = new Request.Builder()
                                        .url(GOODS)
                                        .header("YYAPP-ACCESSTOKEN", acceToken)
                                        .header("YYAPP-SIGNATURE",  Http_tools.md5Decode(token_sign+"&"+url+"&"+s+"&"+"your_sign_secret"))
                                        .header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
                                        .header("YYAPP-TRACEID",  apptrackId)
                                        .header("YYAPP-TRACEID-REINFORCE", apptrackId2)
                                        .header("YYAPP-TYPE", "android")
                                        .header("YYAPP-VERSION", yyAppVersion)
                                        .header("YYAPP-VERSIONTYPE", "alpha")
                                        .post(requestBody)
                                        .build();
                                //创建一个Call
                                Log.e("ffff",requestBody.toString());
                                okHttpClient.newCall(request).enqueue(new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        Log.e("AllCirc2",e.toString());
                                        final Handler handler = new Handler(Looper.getMainLooper());
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                no_view();
                                                ToastUtils.showToast(WenZhangInfoActivity.this,"请求失败",1).show();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onResponse(Call call, final Response response) throws IOException {
                                        final String body = readBody(response);
                                        final Handler handler = new Handler(Looper.getMainLooper());
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    no_view();
                                                    JSONObject str=new JSONObject(body);
                                                    Log.e("fff",""+str);
                                                    int code = str.getInt("code");
                                                    String msg = str.getString("msg");
                                                    if (code==40004){
                                                        startActivity(new Intent(WenZhangInfoActivity.this,LoginActivity.class));
                                                        ToastUtils.showToast(WenZhangInfoActivity.this,"登录过期，请重新登录",1).show();
                                                    }else if (code==0){
                                                        holder.good_type.setText("0");
                                                        // Writing the flag back to the model makes the next
                                                        // bind of this comment show the same state.
                                                        imgList.get(position).setPraiseFlag("0");
                                                        holder.good_img.setImageResource(R.mipmap.good);
                                                        ToastUtils.showToast(WenZhangInfoActivity.this,"取消点赞",1).show();
                                                    }else {
                                                        ToastUtils.showToast(WenZhangInfoActivity.this,msg,1).show();
                                                    }
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                    }
                                });
                            }else {
                                //获取时间戳
                                int timeStamp = (int)(System.currentTimeMillis() / 1000);

                                String acceToken = OkhttpUrl.token;

                                String yyAppVersion  = OkhttpUrl.yyAppVersion;

                                Log.e("time_type",timeStamp+"//");

                                String url = "/api/home/content/praise";

                                //获取TrackId
                                String apptrackId = "android-"+timeStamp+"-0-"+Http_tools.md5Decode(url);//安卓-当前时间-0-urlMD5
                                //获取加密的算法TrackId
                                String apptrackId2  = Http_tools.enccriptData3(apptrackId).replaceAll("\\n","");

                                String token_sign = acceToken+"&"+timeStamp+"&"+apptrackId+"&"+apptrackId2+"&"+"android"+"&"+yyAppVersion+"&"+"alpha";

                                final okhttp3.OkHttpClient okHttpClient = new okhttp3.OkHttpClient.Builder()
                                        .connectTimeout(10, TimeUnit.SECONDS)
                                        .writeTimeout(10, TimeUnit.SECONDS)
                                        .readTimeout(20, TimeUnit.SECONDS)
                                        .build();
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    //创建数据
                                    jsonObject.put("moduleId", 40);
                                    jsonObject.put("operate", 1);
                                    jsonObject.put("sourceId", sourceId);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                String  s = "moduleId="+40+"&"+"operate="+1+"&"+"sourceId="+sourceId+"&";
                                Log.e("parmstr",s);
                                Log.e("good",url+"&"+s);
                                RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), ""+jsonObject);
                                Request request = new Request.Builder()
                                        .url(GOODS)
                                        .header("YYAPP-ACCESSTOKEN", acceToken)
                                        .header("YYAPP-SIGNATURE",  Http_tools.md5Decode(token_sign+"&"+url+"&"+s+"&"+"your_sign_secret"))
                                        .header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
                                        .header("YYAPP-TRACEID",  apptrackId)
                                        .header("YYAPP-TRACEID-REINFORCE", apptrackId2)
                                        .header("YYAPP-TYPE", "android")
                                        .header("YYAPP-VERSION", yyAppVersion)
                                        .header("YYAPP-VERSIONTYPE", "alpha")
                                        .post(requestBody)
                                        .build();
                                //创建一个Call
                                Log.e("ffff",requestBody.toString());
                                okHttpClient.newCall(request).enqueue(new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        Log.e("AllCirc2",e.toString());
                                        final Handler handler = new Handler(Looper.getMainLooper());
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                no_view();
                                                ToastUtils.showToast(WenZhangInfoActivity.this,"请求失败",1).show();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onResponse(Call call, final Response response) throws IOException {
                                        final String body = readBody(response);
                                        final Handler handler = new Handler(Looper.getMainLooper());
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    no_view();
                                                    JSONObject str=new JSONObject(body);
                                                    Log.e("fff",""+str);
                                                    int code = str.getInt("code");
                                                    String msg = str.getString("msg");
                                                    if (code==40004){
                                                        startActivity(new Intent(WenZhangInfoActivity.this,LoginActivity.class));
                                                        ToastUtils.showToast(WenZhangInfoActivity.this,"登录过期，请重新登录",1).show();
                                                    }else if (code==0){
                                                        holder.good_type.setText("1");//点赞
                                                        imgList.get(position).setPraiseFlag("1");
                                                        holder.good_img.setImageResource(R.mipmap.good_success);//点赞成功
                                                        ToastUtils.showToast(WenZhangInfoActivity.this,"点赞成功",1).show();
                                                    }else {
                                                        ToastUtils.showToast(WenZhangInfoActivity.this,msg,1).show();
                                                    }
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    }else {
                        ToastUtils.showToast(WenZhangInfoActivity.this,"请检查网络连接",1).show();
                    }

                }
            });

            // Opens the action bottom dialog for this comment. The last argument is 1 when the
            // comment's creator equals userIds and 0 otherwise. replyId is the comment's sourceId
            // and reId is its id. getAdapterPosition gives the row's current index. MessageServer
            // compares the mposition it receives in later messages with data_list_all indices.
            holder.rm_ts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //回复内容
                    if (TextUtils.isEmpty(SPUtils.get(WenZhangInfoActivity.this,"userId","").toString())){
                        Toast.makeText(mContext,"请先登录",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(WenZhangInfoActivity.this,LoginActivity.class);
                        startActivity(intent);
                    }else {
                        int replyId = imgList.get(position).getSourceId();
                        int reId = imgList.get(position).getId();
                        final int adapterPosition = holder.getAdapterPosition();
                        if (imgList.get(position).getCreateUser()==userIds){
                            textShowBottomDialog.BottomDialog(WenZhangInfoActivity.this,moduleId,replyId,reId,adapterPosition,1);
                        }else {
                            textShowBottomDialog.BottomDialog(WenZhangInfoActivity.this,moduleId,replyId,reId,adapterPosition,0);
                        }
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            return imgList.size();
        }
        /**
         * Per-row views and reply state. list and mRvAdapter hold the currently expanded replies,
         * and each expand replaces them.
         */
        public class MyViewHolder1 extends RecyclerView.ViewHolder {
            public TextView fruit_name;
            public ImageView fruit_image;
            Text_Comment_Adapter2 mRvAdapter;
            RecyclerView rvItemItem;
            private List<Text_Comment_Ben> list = new  ArrayList<>();
            public TextView frult_content;
            public TextView more_view;
            public ImageView more_imsge;
            public ImageView good_img;
            public TextView good_type;
            public TextView remove;
            LinearLayout rm_ts;
            LinearLayout line_view_public,line_view;
            public MyViewHolder1(View itemView) {
                super(itemView);
                line_view = (LinearLayout)itemView.findViewById(R.id.line_view);
                fruit_name = (TextView) itemView.findViewById(R.id.fruit_name);
                fruit_image = (ImageView) itemView.findViewById(R.id.fruit_image);
                frult_content = (TextView) itemView.findViewById(R.id.frult_content);
                rvItemItem = (RecyclerView) itemView.findViewById(R.id.rv_item);
                more_view = (TextView) itemView.findViewById(R.id.more_view);
                more_imsge = (ImageView) itemView.findViewById(R.id.more_imsge);
                good_img = (ImageView) itemView.findViewById(R.id.good_img);
                good_type = (TextView) itemView.findViewById(R.id.good_type);
                remove = (TextView)itemView.findViewById(R.id.remove);
                rm_ts = (LinearLayout)itemView.findViewById(R.id.rm_ts);
                line_view_public = (LinearLayout)itemView.findViewById(R.id.line_view_public);
            }
        }
    }

    /**
     * Both dismiss and cancel are called. Every request outcome and onDestroy route through this
     * method, so the loading dialog is hidden on both success and failure.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    /**
     * Reports the article, sending moduleId and the Intent id. The token is re-read from storage
     * first. The URL comes from OkhttpUrl.REPORTS, while the signature uses the literal addReport
     * path. A failure hides the loading dialog and toasts. Otherwise parseResponseStrhader_report
     * toasts success, msg or the login-expired text.
     */
    private void report() {
        //获取时间戳
        int timeStamp = (int)(System.currentTimeMillis() / 1000);
        OkhttpUrl.token = SPUtils.get(WenZhangInfoActivity.this,"token","").toString();
        String acceToken = OkhttpUrl.token;

        String yyAppVersion  = OkhttpUrl.yyAppVersion;

        Log.e("time",""+timeStamp);

        String url = "/api/home/content/addReport";

        //获取TrackId
        String apptrackId = "android-"+timeStamp+"-0-"+Http_tools.md5Decode(url);//安卓-当前时间-0-urlMD5
        //获取加密的算法TrackId
        String apptrackId2  = Http_tools.enccriptData3(apptrackId).replaceAll("\\n","");

        String token_sign = acceToken+"&"+timeStamp+"&"+apptrackId+"&"+apptrackId2+"&"+"android"+"&"+yyAppVersion+"&"+"alpha";

        final okhttp3.OkHttpClient okHttpClient = new okhttp3.OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject = new JSONObject();
        try {
            //创建数据
            jsonObject.put("moduleId", moduleId);
            jsonObject.put("sourceId", id);
        }catch (Exception e){
            e.printStackTrace();
        }
        // With moduleId 2 and id 7 this gives "moduleId=2&sourceId=7&".
        String  s = "moduleId="+moduleId+"&"+"sourceId="+id+"&";
        Log.e("parmstr",s);
        Log.e("wwww",url+"&"+s);
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), ""+jsonObject);
        Request request = new Request.Builder()
                .url(OkhttpUrl.REPORTS)
                .header("YYAPP-ACCESSTOKEN", acceToken)
                .header("YYAPP-SIGNATURE",  Http_tools.md5Decode(token_sign+"&"+url+"&"+s+"&"+"your_sign_secret"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
                .header("YYAPP-TRACEID",  apptrackId)
                .header("YYAPP-TRACEID-REINFORCE", apptrackId2)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        //创建一个Call
        Log.e("ffff",requestBody.toString());
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2",e.toString());
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        Toast.makeText(WenZhangInfoActivity.this, "举报请求失败！", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                parseResponseStrhader_report(response.body().string());
            }
        });
    }

    /**
     * Hides the loading dialog before parsing, so it is gone even when the body is not JSON. Code
     * 40004 also opens LoginActivity.
     */
    private void parseResponseStrhader_report(final String string) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                no_view();
                try {
                    JSONObject str=new JSONObject(string);
                    int code = str.getInt("code");
                    String msg = str.getString("msg");
                    if (code==40004){
                        startActivity(new Intent(WenZhangInfoActivity.this,LoginActivity.class));
                        ToastUtils.showToast(WenZhangInfoActivity.this,"登录过期，请重新登录",1).show();
                    }else if (code==0){
                        ToastUtils.showToast(WenZhangInfoActivity.this,"举报成功",1).show();
                    }else {
                        ToastUtils.showToast(WenZhangInfoActivity.this,msg,1).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unregisters the WeChat receiver and clears the field so the same receiver is not
     * unregistered twice. It then hides the loading dialog.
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

    /**
     * Requests share points for this article with type 1. The same seconds value travels both in
     * the body as timeStamp and in the YYAPP-TIMESTAMP header, with timeZone fixed to "GMT". The
     * reply is only logged, and a failure shows a toast.
     */
    private void share_mth() {
        //获取时间戳
        int timeStamp = (int)(System.currentTimeMillis() / 1000);

        String acceToken = OkhttpUrl.token;

        String yyAppVersion  = OkhttpUrl.yyAppVersion;

        Log.e("time",""+timeStamp);

        String url = "/api/user/addIntegral";

        //获取TrackId
        String apptrackId = "android-"+timeStamp+"-0-"+Http_tools.md5Decode(url);//安卓-当前时间-0-urlMD5
        //获取加密的算法TrackId
        String apptrackId2  = Http_tools.enccriptData3(apptrackId).replaceAll("\\n","");

        String token_sign = acceToken+"&"+timeStamp+"&"+apptrackId+"&"+apptrackId2+"&"+"android"+"&"+yyAppVersion+"&"+"alpha";

        final okhttp3.OkHttpClient okHttpClient = new okhttp3.OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject = null;
        try {
            //创建数据
            jsonObject = new JSONObject();
            jsonObject.put("moduleId", moduleId);
            jsonObject.put("sourceId", id);
            jsonObject.put("timeStamp", timeStamp);
            jsonObject.put("timeZone", "GMT");
            jsonObject.put("type", 1);
        }catch (Exception e){

        }
        // With moduleId 2, id 7 and seconds 1000 this gives
        // "moduleId=2&sourceId=7&timeStamp=1000&timeZone=GMT&type=1&".
        String  s = "moduleId="+moduleId+"&"+"sourceId="+id+"&"+"timeStamp="+timeStamp+"&"+"timeZone="+"GMT"+"&"+"type="+1+"&";
        Log.e("si",url+"&"+s);
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), ""+jsonObject);
        Request request = new Request.Builder()
                .url(addIntegralUrl)
                .header("YYAPP-ACCESSTOKEN", acceToken)
                .header("YYAPP-SIGNATURE",  Http_tools.md5Decode(token_sign+"&"+url+"&"+s+"&"+"your_sign_secret"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
                .header("YYAPP-TRACEID",  apptrackId)
                .header("YYAPP-TRACEID-REINFORCE", apptrackId2)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        //创建一个Call
        Log.e("ffff",requestBody.toString());
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(WenZhangInfoActivity.this,"请求失败",1).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                parseResponseStrhader_sheare(response.body().string());
            }
        });
    }

    private void parseResponseStrhader_sheare(String s) {
        Log.e("share",s);
    }

    /** Reads the response body on the calling worker thread; "" if the read fails. */
    private static String readBody(Response response) {
        try {
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
