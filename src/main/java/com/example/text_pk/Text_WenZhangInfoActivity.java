/*
 * Displays one article, loaded by the integer id passed in the launching Intent, and lets the user
 * like it and share it as a WeChat mini-program card. onResume re-reads the stored token and user
 * id into static OkhttpUrl fields. When a token exists, it starts two OkHttp calls: Body_List
 * fetches the article, and is_Goog fetches the current like state. Every server response is
 * AES-decrypted with OkhttpUrl.aesKey on the OkHttp worker thread and parsed into a JSONObject,
 * and the view updates are then posted to the UI thread. Tapping the like icon calls Goog, whose
 * response toggles the icon between two mipmap backgrounds according to stateCode.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.utils.CircleTransform;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.TextShowBottomDialog;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.example.waterfertilizer.utils.Util;
import com.example.waterfertilizer.utils.WxLoginUtil;
import com.f69952604.sje.R;
import com.shehuan.niv.NiceImageView;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zzhoujay.richtext.RichText;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Text_WenZhangInfoActivity extends AppCompatActivity implements View.OnClickListener {
    private ClipboardManager mClipboard = null;

    /**
     * The article id is appended to this base at request time, e.g. id 12 gives
     * "...api/cmsArticle/single?id=12".
     */
    String  singleUrl=OkhttpUrl.text_url+"api/cmsArticle/single?id=";
    /**
     * Falls back to 0 when the Intent has no "id" extra, and every request is then built with 0.
     */
    int id;
    Button send_info;
    EditText  text_content;
    TextView  get_text,follow_type,user_name,ctreat_time,Preview_Amount,commont_num,webview,title;
    ImageView good_img,collection_img;
    TextShowBottomDialog textShowBottomDialog;
    LinearLayout  share;
    NestedScrollView  scrollView;
    /**
     * Both endpoints take the same encrypted body of userId and cmsId; GOODE changes the like,
     * while ISGOODE only reports it.
     */
    String GOODE=OkhttpUrl.text_url+"api/cmsArticle/addLike";
    String ISGOODE=OkhttpUrl.text_url+"api/cmsArticle/queryIsLike";
    private ShowTextShareCircleDialog showBottomDialog;
    String shareUri;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_wen_zhang_info);

        id = getIntent().getIntExtra("id", 0);
        Log.e("text_id", "" + id);
        // The static field is shared with the other request builders; Goog and is_Goog read it
        // when they build their bodies.
        OkhttpUrl.text_userid= SPUtils.get(this,"text_userId","").toString();
        if (!UIUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, "请检查网络连接", 2).show();
        }
        // Registration must run before the share button can be used, and onDestroy releases the
        // receiver it installs.
        registToWX();
        textShowBottomDialog=new TextShowBottomDialog();
        good_img=findViewById(R.id.good_img);
        get_text=findViewById(R.id.get_text);
        webview=findViewById(R.id.webview);
        share=findViewById(R.id.share);
        text_content=findViewById(R.id.text_content);
        commont_num=findViewById(R.id.commont_num);
        creat_user_icon=findViewById(R.id.creat_user_icon);
        user_name=findViewById(R.id.user_name);
        title=findViewById(R.id.title);
        ctreat_time=findViewById(R.id.ctreat_time);
        Preview_Amount=findViewById(R.id.Preview_Amount);
        follow_type=findViewById(R.id.follow_type);
        send_info = findViewById(R.id.send_info);
        good_img=findViewById(R.id.good_img);
        collection_img = findViewById(R.id.collection_img);
        scrollView=findViewById(R.id.scrollView);
        share.setOnClickListener(this);
        send_info.setOnClickListener(this);
        good_img.setOnClickListener(this);
        showBottomDialog = new ShowTextShareCircleDialog();
        loadingDialog=new LoadingDialog(this);
        // RichText needs its cache directory before parseResponseStrhader renders content into the
        // webview TextView.
        RichText.initCacheDir(this);
        String token = OkhttpUrl.token;
        if (UIUtils.isNetworkAvailable(this)) {
            if (!TextUtils.isEmpty(token)) {

            }
        } else {
            ToastUtils.showToast(this, "请检查网络连接", 2).show();
        }
        // Show the send button only while the soft keyboard is open
        text_content.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // The visible frame shrinks when the soft keyboard opens, so the part of
                        // the root view below rect.bottom is taken as the keyboard height.
                        Rect rect = new Rect();
                        text_content.getWindowVisibleDisplayFrame(rect);

                        int screenHeight = text_content.getRootView().getHeight();
                        int heightDifference = screenHeight - rect.bottom;
                        // Example: a root height of 2340 with rect.bottom at 1500 gives 840, which
                        // shows send_info; rect.bottom at 2214 gives 126, which hides it. The
                        // 200-pixel margin keeps a navigation bar from counting as a keyboard.
                        boolean isKeyboardShown = heightDifference > 200;
                        if (isKeyboardShown) {
                            send_info.setVisibility(View.VISIBLE);
                            Log.e("TAG", "mIsSoftKeyboardShowing 显示");
                        } else {
                            send_info.setVisibility(View.GONE);
                            Log.e("TAG", " mIsSoftKeyboardShowing 隐藏");
                        }
                    }

                });
    }

    /**
     * The message is built on the UI thread because it reads the current text of the title view.
     * Sharing before the article arrives therefore sends whatever title the view shows at that
     * moment.
     */
    private void weiChat(int flag){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //初始化一个WXMiniProgramObject对象
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();

                miniProgramObj.webpageUrl = "http://www.qq.com";
                miniProgramObj.userName = "gh_000000000000";     // 小程序原始id
                // The article id goes into the mini-program page path, so the card opens the same
                // article that is shown here.
                miniProgramObj.path = "/pages/article/article?id="+id;            //小程序页面路径

                //用WXMiniProgramObject对象初始化一个WXMediaMessage对象
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = title.getText().toString();                    // 小程序消息title
                msg.description = "征文比赛";               // 小程序消息desc

                // The source bitmap is recycled only after createScaledBitmap has produced the
                // 200x200 thumbnail, so thumbData is taken from the scaled copy.
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.text_pk);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
                bmp.recycle();
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

                //构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "";  //唯一标识一个请求
                // WXSceneSession sends the card to a chat session rather than to the moments
                // timeline.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                req.message = msg;
                //调用api接口，发送数据到微信
                WxLoginUtil.api.sendReq(req);

            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The token and user id are re-read on every resume, so a login made in LoginActivity takes
        // effect on return. Without a token, nothing is loaded and the like icon keeps its layout default.
        OkhttpUrl.text_token= SPUtils.get(this,"text_token","").toString();
        OkhttpUrl.text_userid= SPUtils.get(this,"text_userId","").toString();
        // Body_List and is_Goog run in parallel and write to different views, so the order in
        // which their responses arrive does not matter.
        if(TextUtils.isEmpty(OkhttpUrl.text_token)){
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
        }else {
            Body_List();
            is_Goog();


        }

    }
    /**
     * Creates mWxApi and registers the app id once. It then installs a receiver that registers the
     * id again whenever WeChat broadcasts its refresh action. The receiver is kept in wxReceiver
     * so that onDestroy can unregister it.
     */
    private void registToWX() {
        mWxApi = WXAPIFactory.createWXAPI(this, OkhttpUrl.APP_ID, true);

        // 将应用的appId注册到微信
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
     * Bound from the layout XML, which is why it takes a View and is not routed through onClick.
     */
    public void back(View view) {
        finish();
    }
    /**
     * Used only for registration here; weiChat sends through WxLoginUtil.api instead.
     */
    public IWXAPI mWxApi;
    private BroadcastReceiver wxReceiver;
    NiceImageView  creat_user_icon;
    LoadingDialog  loadingDialog;
    /**
     * Only share and good_img are handled. send_info is registered as a listener but has no case,
     * so its taps do nothing here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.share:

                // The token is read again at tap time, since it may have changed after onResume.
                // With no token the user is sent to LoginActivity and nothing is shared.
                OkhttpUrl.text_token= SPUtils.get(this,"text_token","").toString();
                if (OkhttpUrl.text_token.isEmpty()){
                    Intent intent = new Intent(Text_WenZhangInfoActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }else {
                 weiChat(0);
                }
                break;

            // Goog runs without a token check, so a logged-out tap sends an empty Authorization
            // header.
            case R.id.good_img:
                Goog();
                break;
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset keep a second onDestroy pass from unregistering the receiver
        // twice, which would throw.
        if (wxReceiver != null) {
            unregisterReceiver(wxReceiver);
            wxReceiver = null;
        }
    }

    private void Body_List() {
        // Each call builds its own client with a 10 s connect and write timeout and a 20 s read
        // timeout; Goog and is_Goog repeat the same settings.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(singleUrl+id)
                .header("Authorization", OkhttpUrl.text_token)
                .get()
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Log.e("TAG",e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(Text_WenZhangInfoActivity.this, "请检查网络连接", 2).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onResponse runs on an OkHttp worker thread. The body is read here as the
                // encrypted text and passed on whole; the HTTP status is not checked.
                String headerStr = response.body().string();
                parseResponseStrhader(headerStr);
            }
        });
    }

    /**
     * Decryption and the top-level JSON parse happen on the calling worker thread. Either failure
     * lands in the outer catch, which prints the error and toasts "请求失败" on the UI thread. Only
     * the view updates are posted through runOnUiThread.
     */
    private  void  parseResponseStrhader(final  String json){
        try {
            Log.e("wwwwwwwwwwwww",json);
            String decrypt = AesEncryptUtils.aesDecrypt(json, OkhttpUrl.aesKey);
            Log.e("wwwwwwwwwwwww",decrypt);

            JSONObject jsonObject = new JSONObject(decrypt);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        // Any missing key throws before the later setters run, so the title can be
                        // filled while the other views keep their old text. The error is printed
                        // and "请求失败" is shown.
                        title.setText(jsonObject.getString("title"));
                        String path = jsonObject.getString("path");
                        String nickname = jsonObject.getString("nickname");
                        String content = jsonObject.getString("content");
                        Log.e("contentsssss",content);
                        int readnumber = jsonObject.getInt("readnumber");
                        Long createTime = jsonObject.getLong("createTime");
                        user_name.setText(nickname);
                        // The "" prefix turns the count into a String; setText(int) would read the
                        // number as a string resource id and could throw.
                        Preview_Amount.setText(""+readnumber);
                        ctreat_time.setText(Http_tools.getDates(createTime));
                        // Keeps only the file name after the last slash, e.g. "/upload/img/a.png"
                        // gives "a.png". A path with no slash gives lastIndexOf -1, so the whole
                        // string is kept.
                        String file_path = path.substring(path.lastIndexOf("/") + 1, path.length());
                        Picasso.with(Text_WenZhangInfoActivity.this).
                                load(OkhttpUrl.text_img_url+file_path).
                                transform(new CircleTransform()).into(creat_user_icon);


                       // The HTML content is rendered by RichText into a TextView that happens to
                       // be named webview.
                       RichText.from(content).into(webview);
                   }
                    catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Text_WenZhangInfoActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                   }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Text_WenZhangInfoActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /*------------------------------点赞--------------------------------------------*/
    private void Goog(){
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // cmsId is sent as a String, e.g. "12", while userId is whatever string SPUtils returned.
        JSONObject object=new JSONObject();
        try {
            object.put("userId",OkhttpUrl.text_userid);
            object.put("cmsId",""+id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = null;
        try {
            // The JSON is turned into text with object+"", and the encrypted string becomes the
            // entire body, labelled as JSON.
            body = FormBody.create(MediaType.parse("application/json; charset=utf-8"),
                    AesEncryptUtils.aesEncrypt(object+"", OkhttpUrl.aesKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = new Request.Builder()
                .url(GOODE)
                .header("Authorization",OkhttpUrl.text_token)
                .post(body)
                .build();
        // Network failure only logs; the icon and the user get no feedback.
        client.newCall(request).enqueue(new Callback() {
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
            public void onResponse(Call call, Response response) throws IOException {
                String headerStr = response.body().string();
                parseResponseStrhader_good(headerStr);

            }
        });
    }

    /**
     * Errors are printed and the user sees nothing, unlike the article parser, which toasts on
     * failure.
     */
    private  void  parseResponseStrhader_good(final String json) {
        try {
            Log.e("wwwwwwwwwwwww",json);
            String decrypt = AesEncryptUtils.aesDecrypt(json, OkhttpUrl.aesKey);
            Log.e("good_tttttt",decrypt);
            JSONObject jsonObject = new JSONObject(decrypt);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        int stateCode = jsonObject.getInt("stateCode");
                        String msg = jsonObject.getString("msg");

                        // 200 sets the good_text_s background and 500 sets good_text, each with
                        // the server msg as a toast. Any other code leaves the icon and shows
                        // nothing.
                        if (stateCode == 200) {
                            good_img.setBackgroundResource(R.mipmap.good_text_s);
                            Toast.makeText(Text_WenZhangInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                        } else if (stateCode == 500) {
                            good_img.setBackgroundResource(R.mipmap.good_text);
                            Toast.makeText(Text_WenZhangInfoActivity.this, msg, Toast.LENGTH_SHORT).show();

                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /*----------------------------------------              判断是否点赞----------------------------------------------------------------*/
    private void is_Goog(){
        // Same request shape as Goog, sent to ISGOODE, so that the icon state is set when the
        // screen opens.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject object=new JSONObject();
        try {
            object.put("userId",OkhttpUrl.text_userid);
            object.put("cmsId",""+id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = null;
        try {
            body = FormBody.create(MediaType.parse("application/json; charset=utf-8"),
                    AesEncryptUtils.aesEncrypt(object+"", OkhttpUrl.aesKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = new Request.Builder()
                .url(ISGOODE)
                .header("Authorization",OkhttpUrl.text_token)
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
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
            public void onResponse(Call call, Response response) throws IOException {
                String headerStr = response.body().string();
                parseResponseStrhader_is_good(headerStr);

            }
        });
    }

    /**
     * Reads only stateCode to set the icon, using the same 200 and 500 mapping as the like
     * response but without a toast.
     */
    private  void  parseResponseStrhader_is_good(final String json) {
        try {
            Log.e("wwwwwwwwwwwww",json);
            String decrypt = AesEncryptUtils.aesDecrypt(json, OkhttpUrl.aesKey);
            Log.e("good_22222",decrypt);
            JSONObject jsonObject = new JSONObject(decrypt);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        int stateCode = jsonObject.getInt("stateCode");
                        // The value is discarded, but getString throws when "msg" is missing, so
                        // such a response skips the icon update.
                        jsonObject.getString("msg");
                        if (stateCode == 200) {
                            good_img.setBackgroundResource(R.mipmap.good_text_s);
                        } else if (stateCode == 500) {
                            good_img.setBackgroundResource(R.mipmap.good_text);

                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
