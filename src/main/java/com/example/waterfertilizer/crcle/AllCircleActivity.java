/*
 * Shows one circle's detail page. It takes the circle id from the launching intent, builds three
 * tabbed fragment pages, and on every resume fetches the circle detail with a signed POST, filling
 * the header, the share card and the join or member controls from the reply. Join, share-reward
 * and report calls use the same header signing, and each hands its reply to a parser that runs on
 * the UI thread. Share and report actions arrive as EventBus messages, which are received only
 * between onResume and onStop. A draggable floating button opens a discussion or question menu for
 * logged-in members.
 */
package com.example.waterfertilizer.crcle;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.CompatStatusBarActivity;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.cs.LoginBen;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ScreenUtils;
import com.example.waterfertilizer.utils.ShowShareCircle_no_share_Dialog;
import com.example.waterfertilizer.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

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

/**
 * Acts as the click handler for the tab buttons, setting, share and join, and as the page-change
 * listener of the pager, so tab highlighting follows swipes as well as taps.
 */
public class AllCircleActivity extends CompatStatusBarActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Extras of the latest intent delivered through onNewIntent, read by getTransaction; it stays
     * null until onNewIntent runs.
     */
    private Bundle bundle;
    ViewPager viewPager;
    ImageView share_img, img, imsge_code;
    TextView teamName, teamAreaName, userName, count_txt, share_to, share_teamAreaName, share_teamName, share_username, setting, circle_info, tv_teamDescription, num;
    private Button btn_add_circte;
    Button btn_main, btn_main2, btn_message;
    View btn_main_view, btn_main2_view, btn_message_view;
    private ColorStateList colorStateList;
    private ColorStateList colorStateLists;
    public IWXAPI mWxApi;
    private BroadcastReceiver wxReceiver;
    private static final int THUMB_SIZE = 150;
    private ShowShareCircle_no_share_Dialog showBottomDialog;
    LinearLayout table;
    /**
     * id comes from the "id" intent extra and goes into every request; the other strings are
     * filled by the detail response and reused by the share card, the QR code and the join dialog.
     */
    String id, userIds, teamName_data, teamAreaName_data, user_Name, downloadAddr, teamImage, teamDescription;
    LinearLayout share, share_view, circle_view;
    /**
     * Owner id from the last detail response. Before any response it is "", so onResume's
     * comparison matches a device whose stored "userId" is also "".
     */
    String userId = "";
    String detailUrl = OkhttpUrl.url + "article/tourists/team/detail";
    String joinUrl = OkhttpUrl.url + "article/team/join";
    String addIntegralUrl = OkhttpUrl.url + "user/addIntegral";
    /**
     * Timestamp from the launching intent, 0 when absent, used by the detail and join requests;
     * the share-reward and report requests compute their own from the clock instead.
     */
    int yyAppTimestamp;

    private String permissionInfo;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult does not check it.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    private Button movebtn;
    private PopupWindow popupWindow;
    private Button discuss;
    private Button problem;
    private View content;
    private int screenWidth;
    private int screenHeight;
    /**
     * Raw screen position of the last ACTION_DOWN on the floating button, compared on ACTION_UP to
     * tell a tap from a drag.
     */
    private int downX;
    private int downY;
    /**
     * Set on ACTION_UP and read by the button's click listener, which runs after ACTION_UP because
     * onTouch returns false.
     */
    private boolean clickormove = true;
    /**
     * Makes the pre-draw listener take the content height only once.
     */
    private boolean hasMeasured = false;
    private int totalMembers;
    RadioGroup rg_customerManagement;
    RadioButton rb_cooperation;
    RadioButton rb_message;
    RadioButton rb_work;
    FrameLayout frame_customermanage;
    LoadingDialog loadingDialog;
    /**
     * Active count from the detail response, shown as "活跃数" plus the number.
     */
    int count;


    /*
     * 获取消息数据处理
     *
     * */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient messageClient) {
        // Receives on the main thread. The payload is JSON; only type 16 is handled, and its id
        // picks the action: {"type":16,"id":1} shares to a WeChat chat, id 2 to the timeline, id 3
        // sends a report. Other types and ids are ignored.
        Log.e("success", messageClient.getMsg());
        try {
            // A non-JSON message or a missing "type" or "id" key throws and is caught at the end,
            // so the message is dropped.
            JSONObject jsonObject = new JSONObject(messageClient.getMsg());
            int type = jsonObject.getInt("type");
            if (type == 16) {
                int optionId = jsonObject.getInt("id");
                if (optionId == 1) {//微信
                    // The share card is made visible and the circle view hidden before the delay,
                    // so the screenshot taken later shows the card rather than the page.
                    share_view.setVisibility(View.VISIBLE);
                    circle_view.setVisibility(View.GONE);
                    // A one-shot Timer waits 100 ms, giving the visibility change time to be drawn
                    // before capture; the task cancels its own timer so the timer thread ends
                    // after this single run.
                    final Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            // The reward-points request is sent from the Timer thread before the
                            // picture. The screen is captured and shared on the UI thread, which
                            // alone may draw the views.
                            share_mth();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sharePicture(capture(AllCircleActivity.this), 0);//场景参数，可以是SendMessageToWX.Req.WXSceneSession（会话）, SendMessageToWX.Req.WXSceneTimeline（朋友圈）, SendMessageToWX.Req.WXSceneFavorite（收藏）
                                }
                            });
                            timer.cancel();
                        }
                    };
                    // Delay in milliseconds before the capture task runs.
                    timer.schedule(task, 100);
                } else if (optionId == 2) {//朋友圈
                    share_view.setVisibility(View.VISIBLE);
                    circle_view.setVisibility(View.GONE);
                    final Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            share_mth();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sharePicture(capture(AllCircleActivity.this), 1);//场景参数，可以是SendMessageToWX.Req.WXSceneSession（会话）, SendMessageToWX.Req.WXSceneTimeline（朋友圈）, SendMessageToWX.Req.WXSceneFavorite（收藏）
                                }
                            });
                            timer.cancel();
                        }
                    };
                    // Same 100 ms delay as the chat branch; only the scene passed to sharePicture
                    // differs (1 here, 0 there).
                    timer.schedule(task, 100);
                } else if (optionId == 3) {//举报
                    // The loading dialog shown here is closed by no_view, which both the failure
                    // and the response paths of report() call.
                    loadingDialog.show();
                    report();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns at once when WeChat is not installed. Otherwise it sends an auth request with the
     * userinfo scope, then a GetMessageFromWX response carrying a text message and the transaction
     * taken from the saved bundle, and finally closes the activity.
     */
    private void requestPermission() {
        //微信是否在本机安装判断
        if (!mWxApi.isWXAppInstalled()) {
            return;
        }
        //微信好友授权登录请求
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        mWxApi.sendReq(req);
        //向微信发送文字
        WXTextObject textObj = new WXTextObject();
        textObj.text = "1111";
        WXMediaMessage msg = new WXMediaMessage(textObj);
        msg.description = "111";
        //将需要返回给微信的内容进行封装
        GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
        resp.transaction = getTransaction();
        resp.message = msg;
        //调用api接口发送数据到微信
        mWxApi.sendResp(resp);
        // Closes this screen right after both requests are handed to WeChat.
        finish();
    }


    private String getTransaction() {
        //取出微信请求中的transaction，失败时返回空串
        try {
            // Rebuilds the incoming WeChat request from the bundle saved in onNewIntent; any
            // exception while doing so falls through to the empty-string return.
            final GetMessageFromWX.Req req = new GetMessageFromWX.Req(bundle);
            return req.transaction;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * msgWhat 0 targets a chat session and any other value the timeline. The transaction is the
     * current millisecond clock, and nothing is sent when WeChat is missing.
     */
    private void weiChat(int msgWhat) {
        //微信是否在本机安装判断
        if (!mWxApi.isWXAppInstalled()) {
            return;
        }

        //网页分享：
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://www.baidu.com/";

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "测试";//文章标题
        msg.description = "ceshi ";//文章简介

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = msgWhat == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        mWxApi.sendReq(req);
    }

    /**
     * Turns on the decor view's drawing cache and returns the cached bitmap, so the picture is
     * whatever the whole window currently shows, status area included; the cache is left enabled
     * afterwards.
     */
    public static Bitmap capture(Activity activity) {
        View dView = activity.getWindow().getDecorView();
        dView.setDrawingCacheEnabled(true);
        return dView.getDrawingCache();
    }

    /**
     * msgWhat is used directly as the WeChat scene, so the callers pass 0 for a chat and 1 for the
     * timeline; without WeChat installed the method returns and the screen stays open.
     */
    private void sharePicture(Bitmap bmp, int msgWhat) {
        if (!mWxApi.isWXAppInstalled()) {
            return;
        }
//        截图分享
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // The capture is the decor view's own drawing cache, so it is not recycled here. The
        // thumbnail is always 150x150, so a 1080x1920 capture is squeezed rather than cropped.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        // The thumbnail travels as PNG bytes alongside the full image object.
        msg.thumbData = bmpToByteArray(thumbBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is "imgshareappdata" followed by the millisecond clock, so two shares in
        // the same millisecond would carry the same id.
        req.transaction = buildTransaction("imgshareappdata");
        req.message = msg;
        req.scene = msgWhat;
        mWxApi.sendReq(req);
        // The activity closes once the share request is handed over, so the share card never stays
        // on screen afterwards.
        finish();
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect; the result is the complete encoded
     * image held in memory.
     */
    public static byte[] bmpToByteArray(Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        byte[] result = output.toByteArray();
        return result;
    }

    //获取分享的唯一标识
    private String buildTransaction(final String type) {
        // A null type yields the bare millisecond clock; otherwise the clock digits follow the
        // type string directly, with no separator.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_circle);
        try {
            Log.e("ALLCirc", "onCreate");
            Intent intent = getIntent();
            id = intent.getStringExtra("id");
            Log.e("ALLCirc", "onCreate" + id);
            // The circle id is also stored in the shared static OkhttpUrl.id as an int. A missing
            // or non-numeric extra throws here, and the outer catch then skips all remaining
            // setup.
            OkhttpUrl.id = Integer.parseInt(id);
            yyAppTimestamp = intent.getIntExtra("yyAppTimestamp", 0);
            // Order matters: initButton binds the pager and tab views that initListener and
            // initFragment use next.
            initButton();
            registToWX();
            initListener();
            initFragment();
            loadingDialog = new LoadingDialog(AllCircleActivity.this);
            // With three pages and a limit of 3, every page stays attached once created, so
            // switching tabs does not rebuild the fragments.
            viewPager.setOffscreenPageLimit(3);
            showBottomDialog = new ShowShareCircle_no_share_Dialog();
            colorStateList = getResources().getColorStateList(R.color.bottom_font_blue);
            colorStateLists = getResources().getColorStateList(R.color.color_060c13);
            img = (ImageView) findViewById(R.id.img);
            share_img = (ImageView) findViewById(R.id.share_img);
            share = (LinearLayout) findViewById(R.id.share);
            table = (LinearLayout) findViewById(R.id.table);
            table = (LinearLayout) findViewById(R.id.table);
            circle_info = (TextView) findViewById(R.id.circle_info);
            share_view = (LinearLayout) findViewById(R.id.share_view);
            circle_view = (LinearLayout) findViewById(R.id.circle_view);
            teamName = (TextView) findViewById(R.id.teamName);
            share_teamName = (TextView) findViewById(R.id.share_teamName);
            userName = (TextView) findViewById(R.id.userName);
            share_username = (TextView) findViewById(R.id.share_username);
            btn_add_circte = (Button) findViewById(R.id.btn_add_circte);
            tv_teamDescription = (TextView) findViewById(R.id.tv_teamDescription);
            teamAreaName = (TextView) findViewById(R.id.teamAreaName);
            share_teamAreaName = (TextView) findViewById(R.id.share_teamAreaName);
            setting = (TextView) findViewById(R.id.setting);
            count_txt = (TextView) findViewById(R.id.count_txt);
            share_to = (TextView) findViewById(R.id.share_to);
            num = (TextView) findViewById(R.id.num);
            imsge_code = (ImageView) findViewById(R.id.imsge_code);
            setting.setOnClickListener(this);
            btn_add_circte.setOnClickListener(this);
            share.setOnClickListener(this);

            // The menu layout is inflated once and reused each time the popup opens. The focusable
            // popup closes on an outside touch, and its dismiss listener restores the button icon.
            View inflate = getLayoutInflater().inflate(R.layout.menu, null, false);
            popupWindow = new PopupWindow(inflate, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOnDismissListener(mDismissListener);
            try {
                frame_customermanage = (FrameLayout) findViewById(R.id.frame_customermanage);
                rb_message = (RadioButton) findViewById(R.id.rb_message);
                rb_work = (RadioButton) findViewById(R.id.rb_work);
                rg_customerManagement = (RadioGroup) findViewById(R.id.rg_customerManagement);
                rb_cooperation = (RadioButton) findViewById(R.id.rb_cooperation);
                // Wrapped in its own try so that a failure here does not stop the rest of
                // onCreate.
                getPersimmions();
            } catch (Exception e) {

            }

            // Bounds for the drag clamp: the width comes from the display metrics, and the height
            // is replaced by the content view's measured height at the first pre-draw, which
            // excludes the status bar.
            content = getWindow().findViewById(android.R.id.content);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            content.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Only the first pre-draw records the height. Returning true lets
                            // every frame draw.
                            if (!hasMeasured) {
                                screenHeight = content.getMeasuredHeight();
                                hasMeasured = true;
                            }
                            return true;
                        }
                    });


            movebtn = (Button) findViewById(R.id.movebtn);
            movebtn.setOnTouchListener(new View.OnTouchListener() {
                // Raw pointer position from the previous event, so each move is applied as an
                // increment.
                int lastX, lastY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            lastX = (int) event.getRawX();
                            lastY = (int) event.getRawY();
                            downX = lastX;
                            downY = lastY;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Raw coordinates are used so the delta is unaffected by the button
                            // moving under the finger.
                            int dx = (int) event.getRawX() - lastX;
                            int dy = (int) event.getRawY() - lastY;

                            int left = v.getLeft() + dx;
                            int top = v.getTop() + dy;
                            int right = v.getRight() + dx;
                            int bottom = v.getBottom() + dy;

                            // Each edge is clamped and the opposite edge recomputed from the view
                            // size. Example: width 100, left 10, dx -30 gives left -20, which
                            // becomes left 0 and right 100.
                            if (left < 0) {
                                left = 0;
                                right = left + v.getWidth();
                            }
                            if (right > screenWidth) {
                                right = screenWidth;
                                left = right - v.getWidth();
                            }
                            if (top < 0) {
                                top = 0;
                                bottom = top + v.getHeight();
                            }
                            // The bottom limit is the content height measured at the first
                            // pre-draw, so the button cannot be dragged under the content area's
                            // bottom edge.
                            if (bottom > screenHeight) {
                                bottom = screenHeight;
                                top = bottom - v.getHeight();
                            }

                            // Positions the button directly with layout rather than through layout
                            // params.
                            v.layout(left, top, right, bottom);

                            lastX = (int) event.getRawX();
                            lastY = (int) event.getRawY();
                            break;
                        case MotionEvent.ACTION_UP:
                            // A release within 5 px of the press on both axes counts as a tap.
                            // Example: a press at (200,300) and a release at (203,304) is a tap; a
                            // release at (210,300) is a drag.
                            if (Math.abs((int) (event.getRawX() - downX)) <= 5 && Math.abs((int) (event.getRawY() - downY)) <= 5) {
                                clickormove = true;
                            } else {
                                clickormove = false;
                            }
                            Log.e("gggg", clickormove + "333");
                            break;
                    }
                    // Not consuming the event lets the click listener fire after ACTION_UP, with
                    // clickormove already set.
                    return false;
                }
            });
            movebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The token is re-read on each tap, so a login finished on another screen is
                    // seen without reopening this one.
                    OkhttpUrl.token = SPUtils.get(AllCircleActivity.this, "token", "").toString();
                    if (OkhttpUrl.token.isEmpty()) {
                        Toast.makeText(AllCircleActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                        Intent intent1 = new Intent(AllCircleActivity.this, LoginActivity.class);
                        startActivity(intent1);
                    } else {
                        // hasJoin is the shared static value set by the detail response and by a
                        // successful join.
                        if (OkhttpUrl.hasJoin == 0) {
                            Toast.makeText(AllCircleActivity.this, "请先加入圈子", Toast.LENGTH_SHORT).show();
                        } else {
                            // A drag also ends in a click, and this check keeps a drag from
                            // opening the menu.
                            if (clickormove) {
                                movebtn.setBackgroundResource(R.mipmap.rm_circle);
                                Log.e("gggg", clickormove + "mmmmm");
                                popupWindow.showAsDropDown(movebtn, 0, 0);
                                // Both menu buttons are looked up again and their listeners
                                // replaced on every opening, because the popup reuses the same
                                // inflated view.
                                discuss = (Button) inflate.findViewById(R.id.discuss);
                                problem = (Button) inflate.findViewById(R.id.problem);

                                discuss.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        //讨论
                                        Intent intent = new Intent(AllCircleActivity.this, LssueQuestionsActivity.class);
                                        // type 1 opens the discussion editor and type 0 the
                                        // question editor; both pass the circle id as the string
                                        // extra "team_id".
                                        intent.putExtra("type", 1);
                                        intent.putExtra("team_id", id);
                                        startActivity(intent);
                                    }
                                });
                                problem.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        //提问
                                        Intent intent = new Intent(AllCircleActivity.this, LssueQuestionsActivity.class);
                                        intent.putExtra("type", 0);
                                        intent.putExtra("team_id", id);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                Log.e("gggg", clickormove + "ssssss");
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Creates the WeChat API for the app id with signature checking and registers it. The receiver
     * registers again whenever WeChat broadcasts its refresh action, and onDestroy removes it.
     */
    private void registToWX() {
        //微信注册
        mWxApi = WXAPIFactory.createWXAPI(this, OkhttpUrl.APP_ID, true);
        mWxApi.registerApp(OkhttpUrl.APP_ID);
        //微信后台回调接收
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //将该app注册到微信
                mWxApi.registerApp(OkhttpUrl.APP_ID);
            }
        };
        // The receiver is kept in wxReceiver so onDestroy can unregister it.
        registerReceiver(wxReceiver = broadcastReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    //保存新 Intent 的附加数据
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the extras are kept; onCreate's id and timestamp are not re-read from the new
        // intent.
        this.bundle = intent.getExtras();
    }


    /**
     * The pager and the three tab buttons with their underline views are bound here;
     * onPageScrolled and onClick both depend on them.
     */
    public void initButton() {
        viewPager = (ViewPager) findViewById(R.id.fragment);
        btn_main = (Button) findViewById(R.id.btn_main);
        btn_main2 = (Button) findViewById(R.id.btn_main2);
        btn_message = (Button) findViewById(R.id.btn_message);
        btn_main_view = findViewById(R.id.btn_main_view);
        btn_main2_view = findViewById(R.id.btn_main2_view);
        btn_message_view = findViewById(R.id.btn_message_view);
    }

    public void initListener() {
        // The activity itself handles the tab taps in onClick.
        btn_message.setOnClickListener(this);
        btn_main.setOnClickListener(this);
        btn_main2.setOnClickListener(this);
    }


    public void initFragment() {
        // Pages 0, 1 and 2 map to CooperationFragment2, CooperationFragment1 and
        // CooperationFragment3, matching the btn_main, btn_main2 and btn_message taps in onClick.
        // getItem returns null for other indices, which getCount of 3 keeps from being asked for.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                Fragment fragment = null;
                switch (i) {
                    case 0:
                        fragment = new CooperationFragment2();
                        Log.e("TAG", "1111");
                        break;
                    case 1:
                        fragment = new CooperationFragment1();
                        Log.e("TAG", "222");
                        break;
                    case 2:
                        fragment = new CooperationFragment3();
                        Log.e("TAG", "333");
                        break;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return 3;
            }
        };
        // Looks up the same pager view that initButton already bound.
        viewPager = (ViewPager) findViewById(R.id.fragment);
        viewPager.setAdapter(fragmentPagerAdapter);
        // Page changes drive the tab colouring in onPageScrolled.
        viewPager.setOnPageChangeListener(this);
    }


    @Override
    protected void onResume() {
        // Registers for EventBus only when not already registered, since onResume runs again after
        // every return to this screen. The detail request is then refreshed so join state and
        // counts are current after returning from login or settings.
        super.onResume();
        Log.e("ALLCirc", "onResume");
        // 判断是否已经注册过
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        first_ui();


        OkhttpUrl.token = SPUtils.get(AllCircleActivity.this, "token", "").toString();
        // Without a token, setting and share are hidden; a later detail response with a nonzero
        // hasJoin shows them again.
        if (OkhttpUrl.token.isEmpty()) {
            setting.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
        }
        userIds = SPUtils.get(AllCircleActivity.this, "userId", "").toString();
        // userId here is the owner id from the previous detail response, so on the first resume
        // this compares against "".
        if (userId.equals(userIds)) {
            table.setVisibility(View.VISIBLE);
            btn_add_circte.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("ALLCirc", "onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("ALLCirc", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onResume, so share and report messages are handled only
        // while the screen is visible.
        EventBus.getDefault().unregister(this);
        Log.e("ALLCirc", "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset keep the receiver from being unregistered twice.
        if (wxReceiver != null) {
            unregisterReceiver(wxReceiver);
            wxReceiver = null;
        }
    }



    /**
     * Builds the request signature shared with the other calls. The API path is hashed with md5,
     * and the trace id becomes "android-<timestamp>-0-<md5>", so timestamp 0 gives
     * "android-0-0-<md5>". That trace id is passed through Http_tools.enccriptData3 with newlines
     * removed, and the signature joins token, timestamp, trace id, the reinforced value,
     * "android", version and "alpha" with "&".
     */
    private void first_ui() {
        //获取token
        OkhttpUrl.token = SPUtils.get(AllCircleActivity.this, "token", "").toString();
        // An empty token is sent as an empty header; the request is made logged in or not.
        String accessToken = OkhttpUrl.token;
        //版本
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        //时间戳
        String timestamp = yyAppTimestamp + "";
        Log.e("time", timestamp);
        //加密数据
        String str = "/api/article/tourists/team/detail";
        String md5 = Http_tools.md5Decode(str);
        // The 0 in the third field stands where add_circte puts the stored user id.
        String traceId = "android" + "-" + timestamp + "-" + 0 + "-" + md5;
        String data3 = Http_tools.enccriptData3(traceId);
        String traceIdReinforce = data3.replaceAll("\\n", "");//加密后的值
        String signature = accessToken + "&" + timestamp + "&" + traceId + "&" + traceIdReinforce + "&android" + "&" + yyAppVersion + "&alpha";

        // A new client is built for each call, with 10 s connect and write timeouts and a 20 s
        // read timeout.
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        LoginBen loginBen = new LoginBen();
        loginBen.setId(id);
        Gson gson = new Gson();
        String gsonstr = gson.toJson(loginBen);
        Log.e("sssss", gsonstr);
        // The form-style string covered by the signature. For id "42" it is "id=42&", and the
        // server is sent the same value as the JSON body built from LoginBen.
        String parmstr = "id=" + id + "&";
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), gsonstr);
        Request request = new Request.Builder()
                .url(detailUrl)
                .header("YYAPP-ACCESSTOKEN", accessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signature + "&" + str + "&" + parmstr + "&YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", timestamp)
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        Log.e("ffff", body.toString());
        // OkHttp calls back on a background thread, so the parser moves its work to the UI thread.
        // A failure is only logged, and the views keep what they showed before.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully on the OkHttp thread before the UI work is posted.
                parseResponseStrhader(response.body().string());
            }
        });


    }

    /**
     * Code 0 fills the page and any other code shows the server's msg as a toast. Keys are read in
     * order, so a missing or badly typed key throws partway and leaves the views set before it
     * updated.
     */
    private void parseResponseStrhader(final String responseText) {
        AllCircleActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(responseText);
                    String data = jsonObject.getString("data");
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        Log.e("AllCirc111", "" + jsonObject);
                        JSONObject da = new JSONObject(data);
                        teamImage = da.getString("teamImage");//圈子图片
                        // The same image URL is loaded into the page header and into the share
                        // card, so a screenshot shows the circle picture.
                        Picasso.with(AllCircleActivity.this).load(teamImage).into(img);
                        Picasso.with(AllCircleActivity.this).load(teamImage).into(share_img);
                        user_Name = da.getString("userName");//用户名称
                        teamAreaName_data = da.getString("teamAreaName");//地区
                        teamDescription = da.getString("teamDescription");//简介
                        teamName_data = da.getString("teamName");//圈子名字
                        userId = da.getString("userId");//圈主id
                        count = da.getInt("count");
                        downloadAddr = da.getString("downloadAddr");//下载地址
                        // Encodes the download address as a 1600x1600 QR code with UTF-8, the H
                        // error-correction level and a margin of "1", black on white, and sets it
                        // as the background of imsge_code.
                        imsge_code.setBackground(new BitmapDrawable(createQRCodeBitmap(downloadAddr,
                                1600, 1600,
                                "UTF-8", "H", "1", //二维码四周白边宽度
                                Color.BLACK, Color.WHITE, 0.2F)));
                        count_txt.setText("活跃数" +count);
                        totalMembers = da.getInt("totalMembers");//人数
                        num.setText(totalMembers + "个成员");

                        // Persists the owner id under "userId_all" and reloads this device's
                        // stored "userId" for the owner check below.
                        SPUtils.put(AllCircleActivity.this, "userId_all", userId);
                        userIds = SPUtils.get(AllCircleActivity.this, "userId", "").toString();
                        // Newlines in the description become " , ", so "a\nb" is shown as "a , b"
                        // on a single line.
                        tv_teamDescription.setText(teamDescription.replace("\n", " , "));
                        circle_info.setText("简介：" + teamDescription.replace("\n", " , "));

                        // Marks the owner layout, but the hasJoin branch below runs afterwards and
                        // sets the same views, so it decides the final state.
                        if (userId.equals(userIds)) {
                            btn_add_circte.setVisibility(View.GONE);
                            table.setVisibility(View.VISIBLE);
                        }
                        // Both values go into shared static fields: hasJoin gates the floating
                        // menu and is passed to settings, and userId is read again here as an int.
                        OkhttpUrl.hasJoin = da.getInt("hasJoin");
                        OkhttpUrl.userId = da.getInt("userId");
                        // Not joined: show the join button and hide the member table, settings and
                        // share. Joined: the reverse.
                        if (OkhttpUrl.hasJoin == 0) {
                            Log.e("hasJoin", OkhttpUrl.hasJoin + "/");
                            btn_add_circte.setVisibility(View.VISIBLE);
                            table.setVisibility(View.GONE);
                            setting.setVisibility(View.GONE);
                            share.setVisibility(View.GONE);
                        } else {
                            Log.e("hasJoin", OkhttpUrl.hasJoin + "//");
                            btn_add_circte.setVisibility(View.GONE);
                            table.setVisibility(View.VISIBLE);
                            setting.setVisibility(View.VISIBLE);
                            share.setVisibility(View.VISIBLE);
                        }
                        // org.json's getString turns a JSON null into the text "null", so these
                        // checks keep such values from being shown literally.
                        if (!teamName_data.equals("null")) {
                            teamName.setText(teamName_data);
                            share_teamName.setText(teamName_data);
                        }
                        if (!teamAreaName_data.equals("null")) {
                            teamAreaName.setText(teamAreaName_data);
                            share_teamAreaName.setText(teamAreaName_data);
                        }
                        if (!user_Name.equals("null")) {
                            userName.setText(user_Name);
                            share_to.setText("来自@" + user_Name + "的分享");
                            share_username.setText(user_Name);
                        }
                    } else {
                        ToastUtils.showToast(AllCircleActivity.this, msg, 1).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /*
     *
     * 加入圈子结果处理
     * */
    private void parseResponseStrhader2(final String responseText) {
        // The server's msg is shown as a toast whatever the code. 40004 opens the login screen; 0
        // marks the circle as joined in the shared hasJoin and shows all member controls; any
        // other code hides the join button and shows only the member table.
        AllCircleActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(responseText);
                    Log.e("jiaru", jsonObject + "");
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    ToastUtils.showToast(AllCircleActivity.this, msg, 1).show();
                    if (code == 40004) {
                        Intent intent = new Intent(AllCircleActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else if (code == 0) {
                        OkhttpUrl.hasJoin = 1;
                        btn_add_circte.setVisibility(View.GONE);
                        table.setVisibility(View.VISIBLE);
                        setting.setVisibility(View.VISIBLE);
                        share.setVisibility(View.VISIBLE);
                    } else {
                        btn_add_circte.setVisibility(View.GONE);
                        table.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs only on API 23 and later. Camera is added when not granted, and storage is added by
     * addPermission when not granted and no rationale is due. A request is sent only when the list
     * holds more than one entry; with only camera missing the list has size 1 and nothing is
     * requested.
     */
    private void getPersimmions() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            // 相机权限
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // addPermission returns true when storage is already granted or when a rationale
                // should be shown, and each such call appends a line to permissionInfo.
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            if (permissions.size() > 1) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }

        } else {
            return true;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant results are not examined beyond the superclass call.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen and reports the key as unhandled; other keys take the default
        // path.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    //申请弹出框
    private void showDialog() {
        // Builds the join confirmation. Only the confirm button calls add_circte; cancel and the
        // close icon just dismiss.
        View inflate = LayoutInflater.from(this).inflate(R.layout.high_opinion_dialog_send, null, false);
        //创建对话框
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(inflate)
                .create();
        //获取控件
        final Button btn_cancel_high_opion = (Button) inflate.findViewById(R.id.btn_cancel_high_opion);    //取消
        final Button btn_cancel_high_close = (Button) inflate.findViewById(R.id.btn_cancel_high_close);    //确定
        TextView team_name = (TextView) inflate.findViewById(R.id.team_name);
        TextView people_num = (TextView) inflate.findViewById(R.id.people_num);
        team_name.setText(teamName_data);
        // The position shown is one past the member count from the last detail response: 27
        // members reads as "你是第28位…".
        people_num.setText("你是第" + (totalMembers + 1) + "位加入该圈子的成员");
        ImageView closeImg = (ImageView) inflate.findViewById(R.id.close);    //关闭

        btn_cancel_high_opion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_cancel_high_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                add_circte();
            }
        });
        dialog.show();
        // Set after show, so back presses and outside taps no longer close the dialog; only its
        // buttons do.
        dialog.setCancelable(false);
        // Width is seven eighths of the screen, with integer division first: a 1080 px screen
        // gives 1080/8*7 = 945 px.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) / 8 * 7, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows a fixed toast and does nothing else.
     */
    public void btn_adds_circte(View view) {
        Toast.makeText(this, "dasdasdasd", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id: tab buttons move the pager, join asks for login or shows the
        // confirmation, setting opens settings, and share opens the bottom share dialog.
        switch (view.getId()) {
            case R.id.btn_add_circte:
                // The token and the stored user id are refreshed here because add_circte reads
                // both from the shared static fields rather than from storage.
                OkhttpUrl.token = SPUtils.get(AllCircleActivity.this, "token", "").toString();
                OkhttpUrl.userId_String = SPUtils.get(AllCircleActivity.this, "userId", "").toString();
                if (OkhttpUrl.token.isEmpty()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showDialog();
                }
                break;
            case R.id.btn_main:
                viewPager.setCurrentItem(0);
                break;
            case R.id.btn_main2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.btn_message:
                viewPager.setCurrentItem(2);
                break;
            case R.id.setting:
                Intent intent = new Intent(AllCircleActivity.this, SettingActivity.class);
                // Settings receives the current shared join state as the "hasJoin" extra.
                intent.putExtra("hasJoin", OkhttpUrl.hasJoin);
                startActivity(intent);
                break;
            case R.id.share:
                showBottomDialog.BottomDialog(this);
                break;
        }
    }

    /*
     * 加入圈子
     * */
    private void add_circte() {

        //获取token
        String accessToken = OkhttpUrl.token;
        //版本
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        //时间戳
        String timestamp = yyAppTimestamp + "";
        // Uses the intent timestamp like the detail call, but the trace id carries the stored user
        // id: user "7" with timestamp 0 gives "android-0-7-<md5>". The signed parameter string is
        // "id=<circle id>&" and the body is the LoginBen JSON.
        Log.e("time", timestamp);
        //加密数据
        String str = "/api/article/team/join";
        String md5 = Http_tools.md5Decode(str);
        String traceId = "android" + "-" + timestamp + "-" + OkhttpUrl.userId_String + "-" + md5;
        String data3 = Http_tools.enccriptData3(traceId);
        String traceIdReinforce = data3.replaceAll("\\n", "");//加密后的值
        String signature = accessToken + "&" + timestamp + "&" + traceId + "&" + traceIdReinforce + "&android" + "&" + yyAppVersion + "&alpha";

        OkHttpClient mOkHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        LoginBen loginBen = new LoginBen();
        loginBen.setId(id);
        Gson gson = new Gson();
        String gsonstr = gson.toJson(loginBen);
        Log.e("sssss", gsonstr);
        String parmstr = "id=" + id + "&";
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), gsonstr);
        Request request = new Request.Builder()
                .url(joinUrl)
                .header("YYAPP-ACCESSTOKEN", accessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signature + "&" + str + "&" + parmstr + "&YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", timestamp)
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        // A network failure is only logged; the join dialog is already gone and the buttons stay
        // as they were.
        Log.e("ffff", body.toString());
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // parseResponseStrhader2 applies the join result on the UI thread.
                parseResponseStrhader2(response.body().string());
            }
        });


    }

    @Override
    public void back(View view) {
        // Closes the screen without any other cleanup.
        this.finish();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // i is the leftmost visible page, so during a swipe from page 0 to 1 the highlight stays
        // on the first tab until page 1 fully settles. Page 0 highlights btn_main, page 1
        // btn_main2 and page 2 btn_message, each with its underline view.
        if (i == 0) {
            btn_main.setTextColor(colorStateList);
            btn_message.setTextColor(colorStateLists);
            btn_main2.setTextColor(colorStateLists);
            btn_main_view.setBackgroundResource(R.color.bottom_font_blue);
            btn_message_view.setBackgroundResource(R.color.white);
            btn_main2_view.setBackgroundResource(R.color.white);
        }
        if (i == 1) {
            btn_main.setTextColor(colorStateLists);
            btn_message.setTextColor(colorStateLists);
            btn_main2.setTextColor(colorStateList);
            btn_main_view.setBackgroundResource(R.color.white);
            btn_message_view.setBackgroundResource(R.color.white);
            btn_main2_view.setBackgroundResource(R.color.bottom_font_blue);
        }
        if (i == 2) {
            btn_main.setTextColor(colorStateLists);
            btn_message.setTextColor(colorStateList);
            btn_main2.setTextColor(colorStateLists);
            btn_main_view.setBackgroundResource(R.color.white);
            btn_message_view.setBackgroundResource(R.color.bottom_font_blue);
            btn_main2_view.setBackgroundResource(R.color.white);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int i) {
    }

    /**
     * 创建二维码位图
     *
     * @param content                字符串内容
     * @param width                  位图宽度,要求>=0(单位:px)
     * @param height                 位图高度,要求>=0(单位:px)
     * @param character_set          字符集/字符转码格式,为空时不设置
     * @param error_correction_level 容错级别,为空时不设置
     * @param margin                 空白边距,为空时不设置
     * @param color_black            黑色色块的颜色值
     * @param color_white            白色色块的颜色值
     * @param logoPercent            未使用
     * @return 位图,内容为空、尺寸非法或编码失败时为null
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String character_set, String error_correction_level,
                                            String margin, int color_black, int color_white, float logoPercent) {
        /** 1.参数合法性判断 */
        if (TextUtils.isEmpty(content)) { // 字符串内容判空
            return null;
        }

        // A zero width or height passes this check and is handed to the encoder as it is.
        if (width < 0 || height < 0) { // 宽和高都需>=0
            return null;
        }

        // Only WriterException is caught and turned into a null result; other exceptions reach the
        // caller.
        try {
            /** 2.设置二维码相关配置 */
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();

            // Each hint is added only when non-empty, so an empty string leaves the encoder
            // default in place.
            if (!TextUtils.isEmpty(character_set)) {
                hints.put(EncodeHintType.CHARACTER_SET, character_set); // 字符转码格式设置
            }

            if (!TextUtils.isEmpty(error_correction_level)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, error_correction_level); // 容错级别设置
            }

            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin); // 空白边距设置
            }

            /** 3.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象 */
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);

            /** 4.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            int[] pixels = new int[width * height];

            // Row-major fill: pixel (x, y) lands at y*width+x, so with width 1600, x=3 and y=2 is
            // index 3203.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = color_black; // 黑色色块像素设置
                    } else {
                        pixels[y * width + x] = color_white; // 白色色块像素设置
                    }
                }
            }

            /** 5.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,并返回Bitmap对象 */
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            // The stride equals the width because the array holds whole rows with no padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            return bitmap;

        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 分享后增加积分
     */
    private void share_mth() {
        /* 获取时间戳 */
        long time = System.currentTimeMillis() / 1000;
        // Seconds since the epoch cast to int. This call is made from the share Timer thread and
        // enqueues its request, so it does not block that thread.
        int yyAppTimestamp2 = (int) time;
        //获取token
        String accessToken = OkhttpUrl.token;
        //版本
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        //时间戳
        String timestamp = yyAppTimestamp2 + "";
        Log.e("time", timestamp);
        //加密数据
        String str = "/api/user/addIntegral";
        String md5 = Http_tools.md5Decode(str);
        String traceId = "android" + "-" + timestamp + "-" + 0 + "-" + md5;
        String data3 = Http_tools.enccriptData3(traceId);
        String traceIdReinforce = data3.replaceAll("\\n", "");//加密后的值
        // Same signature layout as the other calls, with trace id "android-<seconds>-0-<md5 of the
        // path>".
        String signature = accessToken + "&" + timestamp + "&" + traceId + "&" + traceIdReinforce + "&android" + "&" + yyAppVersion + "&alpha";

        OkHttpClient mOkHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // Reward request body: module 20, the circle id as source, the same seconds value,
            // zone "GMT" and type 1.
            jsonObject.put("moduleId", 20);
            jsonObject.put("sourceId", id);
            jsonObject.put("timeStamp", yyAppTimestamp2);
            jsonObject.put("timeZone", "GMT");
            jsonObject.put("type", 1);
        } catch (Exception e) {

        }

        // Must list the body fields as key=value& in the same order and with the same values,
        // since the server is sent both the signature and the body. For id 42:
        // "moduleId=20&sourceId=42&timeStamp=<seconds>&timeZone=GMT&type=1&".
        String parmstr = "moduleId=20&sourceId=" + id + "&timeStamp=" + yyAppTimestamp2 + "&timeZone=GMT&type=1&";
        // jsonObject is serialised by its toString.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        Request request = new Request.Builder()
                .url(addIntegralUrl)
                .header("YYAPP-ACCESSTOKEN", accessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signature + "&" + str + "&" + parmstr + "&YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", timestamp)
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        Log.e("ffff", body.toString());
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The failure toast is posted to the UI thread because this callback runs on an
                // OkHttp thread.
                AllCircleActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(AllCircleActivity.this, "请求失败", 1).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The reply is only logged; the share has already gone ahead regardless.
                parseResponseStrhader_sheare(response.body().string());
            }
        });
    }



    private void parseResponseStrhader_sheare(final String responseText) {
        // No field of the reward response is used.
        Log.e("share", responseText + "");
    }


    /**
     * Runs whenever the menu popup closes, including outside touches, and restores the icon that
     * the click listener swapped for rm_circle.
     */
    private PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            Log.e("rrr", popupWindow.isShowing() + "rrrrrr");
            movebtn.setBackgroundResource(R.mipmap.add_circle);
        }
    };

    private void report() {
        /* 获取时间戳 */
        long time = System.currentTimeMillis() / 1000;
        // Seconds since the epoch as int; the token is then reloaded from storage rather than
        // taken from the shared field.
        int yyAppTimestamp2 = (int) time;
        //获取token
        OkhttpUrl.token = SPUtils.get(AllCircleActivity.this, "token", "").toString();
        String accessToken = OkhttpUrl.token;
        //版本
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        //时间戳
        String timestamp = yyAppTimestamp2 + "";
        Log.e("time", timestamp);
        //加密数据
        String str = "/api/home/content/addReport";
        String md5 = Http_tools.md5Decode(str);
        // The trace id carries 0 for the user, matching the detail and reward calls, and the
        // signed path is "/api/home/content/addReport".
        String traceId = "android" + "-" + timestamp + "-" + 0 + "-" + md5;
        String data3 = Http_tools.enccriptData3(traceId);
        String traceIdReinforce = data3.replaceAll("\\n", "");//加密后的值
        String signature = accessToken + "&" + timestamp + "&" + traceId + "&" + traceIdReinforce + "&android" + "&" + yyAppVersion + "&alpha";

        OkHttpClient mOkHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("moduleId", 20);
            jsonObject.put("sourceId", id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must match the body's moduleId and sourceId. For id 42 it is "moduleId=20&sourceId=42&".
        String parmstr = "moduleId=20&sourceId=" + id + "&";
        Log.e("parmstr", parmstr);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        Request request = new Request.Builder()
                .url(OkhttpUrl.REPORTS)
                .header("YYAPP-ACCESSTOKEN", accessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signature + "&" + str + "&" + parmstr + "&YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", timestamp)
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        Log.e("ffff", body.toString());
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
                // A main-looper Handler has the same effect as runOnUiThread: the loading dialog
                // is closed and the failure toast shown on the UI thread.
                Handler handler = new Handler(Looper.getMainLooper());
                //将UI操作投递到主线程执行
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Closes the loading dialog opened in MessageServer before the failure
                        // toast.
                        no_view();
                        Toast.makeText(AllCircleActivity.this, "举报请求失败！", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                parseResponseStrhader_report(response.body().string());
            }
        });
    }

    private void parseResponseStrhader_report(final String responseText) {
        AllCircleActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loading dialog is closed before parsing, so it goes away even when the reply
                // is not valid JSON.
                no_view();
                try {
                    JSONObject jsonObject = new JSONObject(responseText);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // 40004 opens the login screen with an expired-session toast; 0 confirms the
                    // report; any other code shows the server's msg.
                    if (code == 40004) {
                        Intent intent = new Intent(AllCircleActivity.this, LoginActivity.class);
                        startActivity(intent);
                        ToastUtils.showToast(AllCircleActivity.this, "登录过期，请重新登录", 1).show();
                    } else if (code == 0) {
                        ToastUtils.showToast(AllCircleActivity.this, "举报成功", 1).show();
                    } else {
                        ToastUtils.showToast(AllCircleActivity.this, msg, 1).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void no_view() {
        // Dismisses the loading dialog and then cancels it as well.
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }


}
