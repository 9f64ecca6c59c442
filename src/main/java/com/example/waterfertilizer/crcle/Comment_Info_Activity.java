/*
 * Shows one circle post whose author icon, name, date, text and up to nine comma-separated image
 * URLs arrive as Intent extras. It loads the post's replies page by page and lets a logged-in user
 * post a new reply. Both requests build the same signed YYAPP headers from the stored token, a
 * timestamp fixed in onCreate and a trace derived from the endpoint path, then post a JSON body
 * with OkHttp and parse the response on the UI thread. A successful post does not refresh the list
 * itself: its parser posts MessageClient("0") through EventBus one second later, and
 * MessageServer, registered in onResume, resets paging and reloads from page 1. page, pageSize and
 * fruitlist_all are shared state between the more_text click, the list request and its parser.
 */
package com.example.waterfertilizer.crcle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingParent;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ConsecutiveScrollerLayout;
import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.Banna_Cs_rActivity;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.adapter.CooperationBen2;
import com.example.waterfertilizer.adapter.FruitAdapter3;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.cs.LoginBen2;
import com.example.waterfertilizer.cs.LoginBen3;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.CircleTransform;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements the nested scrolling parent and child interfaces, but every one of those callbacks at
 * the end of the class declines, reports nothing or does nothing.
 */
public class Comment_Info_Activity extends AppCompatActivity implements View.OnClickListener, NestedScrollingParent, NestedScrollingChild {
    /**
     * Reply input; onCreate gives it the emoji filter plus a 3000-character cap.
     */
    EditText text_content;
    /**
     * Logged-in user id, parsed in onResume from the stored "userId" value. It stays 0 when
     * nothing is stored and is handed to each FruitAdapter3 the list parser creates.
     */
    int userIds;

    /**
     * Rebuilt on every successful list response over the whole fruitlist_all.
     */
    FruitAdapter3 fruitAdapter1;
    /**
     * Holds only the page most recently parsed; it is replaced by each Gson result.
     */
    List<CooperationBen2> fruitlist = new ArrayList<>();
    /**
     * Accumulates every page loaded since the last reset and is the list the adapter shows;
     * MessageServer clears it before reloading page 1.
     */
    List<CooperationBen2> fruitlist_all = new ArrayList<>();
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    ImageView fruit_image, img1, img2, img3, img4, img5, img6, img7, img8, img9;
    TextView fruit_name, fruit_price, te_content, get_text, te_content2;
    NestedScrollView scrollView;

    /**
     * Post id from the "id" extra, 0 when absent; sent as pageId in both request bodies and in
     * their signed parameter strings.
     */
    int pageId;
    String userName;
    Long praiseNums, replyNums;
    int praiseFlag;
    String pageImage, favoriteFlag;
    Long createTime;
    String content;
    int published, typeId;
    String userId, userIcon;

    LinearLayout linear1, linear2, linear3;
    TextView more_text, no_text;

    /**
     * Seconds since the epoch, captured once in onCreate. Every request from this screen reuses it
     * for the timestamp header, the trace and the signature, and it is also passed to the adapter.
     */
    int yyAppTimestamp;
    /**
     * Shown by btn_add_circte just before addReply runs.
     */
    LoadingDialog loadingDialog;
    /**
     * Reply-list endpoint (under the tourists path) and reply-posting endpoint. The path strings
     * hashed into the trace and signature in loadReplyList and addReply must match these paths.
     */
    String replyListUrl = OkhttpUrl.url + "article/tourists/team/replyList";
    String replyTeamPageUrl = OkhttpUrl.url + "article/team/replyTeamPage";
    /**
     * 1-based reply page. more_text increments it, a short page decrements it again, and a
     * successful reply resets it to 1.
     */
    int page = 1;
    /**
     * Page size sent to the server and also the threshold that marks the last page: a response
     * with fewer items counts as the end.
     */
    int pageSize = 20;
    /**
     * Text of the reply being sent; cleared when the request finishes, on success and on failure.
     */
    String test_data;

    /**
     * list holds the image URLs split from pageImage; lists is a fresh ArrayList copy of it,
     * needed for the Intent extra when a thumbnail is tapped.
     */
    List<String> list = new ArrayList<>();
    List<String> lists = new ArrayList<>();

    ConsecutiveScrollerLayout scrollerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout);
        scrollerLayout = (ConsecutiveScrollerLayout) findViewById(R.id.scrollerLayout);
        // All setup up to the image grid runs inside one try block with an empty catch. An
        // exception at any step ends the remaining setup, while the sticky listener after the
        // block is still attached.
        try {
            // Copies the saved token into the shared OkhttpUrl.token that both request builders
            // read.
            OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
            yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);

            text_content = (EditText) findViewById(R.id.text_content);
            te_content2 = (TextView) findViewById(R.id.te_content2);
            fruit_image = (ImageView) findViewById(R.id.fruit_image);
            fruit_name = (TextView) findViewById(R.id.fruit_name);
            fruit_price = (TextView) findViewById(R.id.fruit_price);
            te_content = (TextView) findViewById(R.id.te_content);

            scrollView = (NestedScrollView) findViewById(R.id.scrollView);

            linear1 = (LinearLayout) findViewById(R.id.linear1);
            linear2 = (LinearLayout) findViewById(R.id.linear2);
            linear3 = (LinearLayout) findViewById(R.id.linear3);
            more_text = (TextView) findViewById(R.id.more_text);
            no_text = (TextView) findViewById(R.id.no_text);
            get_text = (TextView) findViewById(R.id.get_text);

            img1 = (ImageView) findViewById(R.id.img1);
            img2 = (ImageView) findViewById(R.id.img2);
            img3 = (ImageView) findViewById(R.id.img3);
            img4 = (ImageView) findViewById(R.id.img4);
            img5 = (ImageView) findViewById(R.id.img5);
            img6 = (ImageView) findViewById(R.id.img6);
            img7 = (ImageView) findViewById(R.id.img7);
            img8 = (ImageView) findViewById(R.id.img8);
            img9 = (ImageView) findViewById(R.id.img9);
            // All nine thumbnails go to onClick, which opens the full image list whichever one is
            // tapped.
            img1.setOnClickListener(this);
            img2.setOnClickListener(this);
            img3.setOnClickListener(this);
            img4.setOnClickListener(this);
            img5.setOnClickListener(this);
            img6.setOnClickListener(this);
            img7.setOnClickListener(this);
            img8.setOnClickListener(this);
            img9.setOnClickListener(this);
            more_text.setOnClickListener(this);
            no_text.setOnClickListener(this);

            // Numeric extras fall back to 0 when absent; string extras come back null.
            Intent z_intent = getIntent();
            pageId = z_intent.getIntExtra("id", 0);
            userName = z_intent.getStringExtra("userName");
            praiseNums = z_intent.getLongExtra("praiseNums", 0);
            replyNums = z_intent.getLongExtra("replyNums", 0);
            praiseFlag = z_intent.getIntExtra("praiseFlag", 0);
            favoriteFlag = z_intent.getStringExtra("favoriteFlag");
            published = z_intent.getIntExtra("published", 0);
            pageImage = z_intent.getStringExtra("pageImage");
            Log.e("pageImage", pageImage);
            createTime = z_intent.getLongExtra("createTime", 0);
            content = z_intent.getStringExtra("content");
            typeId = z_intent.getIntExtra("typeId", 0);
            userId = z_intent.getStringExtra("userId");
            userIcon = z_intent.getStringExtra("userIcon");


            // Loads the author icon and crops it round through CircleTransform.
            Picasso.with(this)
                    .load(userIcon)
                    .transform(new CircleTransform())
                    .into(fruit_image);//加载图片
            fruit_name.setText(userName);
            // createTime is in seconds; getDate scales it to milliseconds.
            fruit_price.setText(getDate(createTime));
            te_content.setText(content);
            // The same post text is put into two views.
            te_content2.setText(content);

            loadingDialog = new LoadingDialog(this);
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);

            // Filters run in array order, so emoji are rejected before the 3000-character cap is
            // applied.
            text_content.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(3000)});

            OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
            // Stores the saved user id on OkhttpUrl as a string, next to the token.
            OkhttpUrl.userId_String = SPUtils.get(Comment_Info_Activity.this, "userId", "").toString();
            // The first page is requested only when a network is available; otherwise a toast
            // appears, and the images below are still set up.
            if (UIUtils.isNetworkAvailable(Comment_Info_Activity.this)) {
                loadReplyList();
            } else {
                ToastUtils.showToast(this, "请检查网络连接", Toast.LENGTH_LONG).show();
            }

            //显示图片
            list = new ArrayList<>();
            // With no image string, setup ends here and the image rows keep their layout
            // visibility.
            if (pageImage.isEmpty()) {
                return;
            } else {
                // Arrays.asList gives a fixed-size list backed by the split array. split drops
                // trailing empty strings, so "a,b," gives two entries and ",," gives none.
                list = Arrays.asList(pageImage.split(","));
                Log.e("result", list + "");
                // Happens only when pageImage holds nothing but commas; all three rows are hidden.
                if (list.size() == 0) {
                    linear3.setVisibility(View.GONE);
                    linear2.setVisibility(View.GONE);
                    linear1.setVisibility(View.GONE);
                    return;
                } else {
                    // Row visibility is recomputed on each pass with the same result. More than
                    // six URLs shows three rows, four to six shows two, one to three shows one;
                    // for example, 5 URLs shows linear1 and linear2. Rows not switched on here
                    // keep their layout visibility.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.size() > 6) {
                            linear3.setVisibility(View.VISIBLE);
                            linear2.setVisibility(View.VISIBLE);
                            linear1.setVisibility(View.VISIBLE);
                        } else if (list.size() <= 6 && list.size() > 3) {
                            linear2.setVisibility(View.VISIBLE);
                            linear1.setVisibility(View.VISIBLE);
                        } else if (list.size() <= 3) {
                            linear1.setVisibility(View.VISIBLE);
                        }
                        // Index i fills img(i+1). Entries after the ninth have no branch and are
                        // ignored, and empty entries leave their thumbnail unset.
                        if (i == 0) {
                            if (list.get(0) != null && !list.get(0).equals("")) {
                                Picasso.with(Comment_Info_Activity.this).load(list.get(0) + "").into(img1);
                            }
                        }
                        if (i == 1) {
                            if (list.get(1) != null && !list.get(1).equals("")) {
                                Picasso.with(Comment_Info_Activity.this).load(list.get(1) + "").into(img2);
                            }
                        }
                        if (i == 2) {
                            if (list.get(2) != null && !list.get(2).equals("")) {
                                Picasso.with(Comment_Info_Activity.this).load(list.get(2) + "").into(img3);
                            }
                        }
                        if (i == 3) {
                            if (list.get(3) != null && !list.get(3).equals("")) {
                                Picasso.with(Comment_Info_Activity.this).load(list.get(3) + "").into(img4);
                            }
                        }
                        if (i == 4) {
                            if (list.get(4) != null && !list.get(4).equals("")) {
                                Picasso.with(Comment_Info_Activity.this).load(list.get(4) + "").into(img5);
                            }
                        }
                        if (i == 5) {
                            if (list.get(5) != null && !list.get(5).equals("")) {
                                Picasso.with(Comment_Info_Activity.this).load(list.get(5) + "").into(img6);
                            }
                        }
                        if (i == 6) {
                            if (list.get(6) != null && !list.get(6).equals("")) {
                                Picasso.with(Comment_Info_Activity.this).load(list.get(6) + "").into(img7);
                            }
                        }
                        if (i == 7) {
                            if (list.get(7) != null && !list.get(7).equals("")) {
                                Picasso.with(Comment_Info_Activity.this).load(list.get(7) + "").into(img8);
                            }
                        }

                        if (i == 8) {
                            if (list.get(8) != null && !list.get(8).equals("")) {
                                Picasso.with(Comment_Info_Activity.this).load(list.get(8) + "").into(img9);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        // The sticky-change callback only logs the two views.
        scrollerLayout.setOnStickyChangeListener(new ConsecutiveScrollerLayout.OnStickyChangeListener() {
            @Override
            public void onStickyChange(View childView, View stickyView) {
                Log.e("eee", childView + " " + stickyView);
            }

        });


    }

    //接收消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient message) {
        // Runs on the main thread for each MessageClient posted while registered; "0" is what
        // parseResponseStrhader2 posts after a successful reply.
        Log.e("success_dddd", message.getMsg());
        if (message.getMsg().equals("0")) {
            try {
                Toast.makeText(Comment_Info_Activity.this, "评论成功", Toast.LENGTH_SHORT).show();
                // Returns to the first page and empties the accumulated list so the reload
                // replaces the replies rather than appending to them.
                page = 1;
                pageSize = 20;
                fruitlist_all.clear();
                if (UIUtils.isNetworkAvailable(Comment_Info_Activity.this)) {
                    loadReplyList();
                } else {
                    ToastUtils.showToast(this, "请检查网络连接", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Any other message only shows the failure toast.
            try {
                Toast.makeText(Comment_Info_Activity.this, "评论失败", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {

            }
        }
    }

    //注册，接收消息
    @Override
    protected void onResume() {
        super.onResume();
        // The guard avoids a double registration, since onResume can run again while still
        // registered; onStop unregisters, so each return to the screen registers anew.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // userIds is updated only when a user id is saved; otherwise it keeps its previous value.
        if (!TextUtils.isEmpty(SPUtils.get(Comment_Info_Activity.this, "userId", "").toString())) {
            userIds = Integer.parseInt(SPUtils.get(Comment_Info_Activity.this, "userId", "").toString());
        }

    }

    //解绑
    @Override
    protected void onStop() {
        super.onStop();
        // After this, a delayed MessageClient posted by parseResponseStrhader2 no longer reaches
        // this activity until onResume registers it again.
        EventBus.getDefault().unregister(this);
    }

    //防止输入表情
    InputFilter inputFilter = new InputFilter() {
        // Matches characters in the listed emoji ranges and in the U+2600 to U+27FF symbol block.
        Pattern emoji = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning "" drops the whole inserted chunk when any character in it matches, and
            // null accepts the input unchanged. Pasting "ok☀" therefore inserts nothing, not just
            // "ok".
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                Toast.makeText(Comment_Info_Activity.this, "不支持系统表情！", Toast.LENGTH_SHORT).show();
                return "";
            }
            return null;
        }
    };

    /**
     * Target of a layout onClick; closes the screen.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Turns a seconds timestamp into yyyy-MM-dd using the device time zone; for example, 86400
     * gives 1970-01-02 in a UTC zone.
     */
    private String getDate(long time) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(time * 1000);
        String data = DateFormat.format("yyyy-MM-dd", calendar).toString();
        return data;
    }

    //网络请求数据
    private void loadReplyList() {
        // Builds the signed header set for the reply-list endpoint. addReply repeats the same
        // scheme with its own path and parameters.
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", yyAppTimestamp + "");

        String parmUrl6 = "/api/article/tourists/team/replyList";
        String factPlatform6 = "android";
        // Trace is "android-", the timestamp, "-0-" and md5Decode of the API path; for a timestamp
        // of 1000 it starts "android-1000-0-".
        String trace6 = "android-" + yyAppTimestamp + "-0-" + Http_tools.md5Decode(parmUrl6);
        // The enccriptData3 result, with newlines removed, is sent as the reinforce header and is
        // also part of the signed string.
        String traceALL6 = Http_tools.enccriptData3(trace6);
        String profix6 = traceALL6.replaceAll("\\n", "");

        // Joins token, timestamp, trace, reinforce value, platform, version and "alpha" with "&".
        // These are the same values sent as headers, so the signature covers them.
        String stringBuilder6 =
                new StringBuilder()
                        .append(token).append("&")
                        .append(yyAppTimestamp).append("&") //将int 转换为string
                        .append(trace6).append("&")
                        .append(profix6).append("&")
                        .append(factPlatform6).append("&")
                        .append(yyAppVersion).append("&").append("alpha").toString();

        // A new client with 10 s connect/write and 20 s read timeouts is built for each call.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写入时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取时间
                .build();//创建OkHttpClient对象。

        // JSON body for the list request; replyId is fixed at 0.
        LoginBen2 loginbean = new LoginBen2();
        loginbean.setPage(page);
        loginbean.setPageId(pageId);
        loginbean.setPageSize(pageSize);
        loginbean.setReplyId(0);
        loginbean.setTeamId(OkhttpUrl.id);

        Gson gson = new Gson();
        String json = gson.toJson(loginbean);
        Log.e("pinglunsss", json);

        // The signature is computed over this string, not the JSON, so it must carry the same
        // values as the body. With page 2, pageId 15 and teamId 3 it is
        // "page=2&pageId=15&pageSize=20&replyId=0&teamId=3&".
        String parmStr = "page=" + page + "&pageId=" + pageId + "&pageSize=" + pageSize + "&replyId=0&teamId=" + OkhttpUrl.id + "&";
        Log.e("parmstr", parmStr);
        String stringBuilder = "/api/article/tourists/team/replyList";
        Log.e("pinglunwww", stringBuilder + "&" + parmStr);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        final Request request = new Request.Builder()
                .url(replyListUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(stringBuilder6 + "&" + stringBuilder + "&" + parmStr + "&" + "YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", trace6)
                .header("YYAPP-TRACEID-REINFORCE", profix6)
                .header("YYAPP-TYPE", factPlatform6)
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)//传递请求体
                .build();
        Log.e("ffff", body.toString());
        // enqueue is asynchronous and its callbacks run on an OkHttp worker thread, so every view
        // change goes through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure all three footer texts are hidden.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        more_text.setVisibility(View.GONE);
                        no_text.setVisibility(View.GONE);
                        get_text.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the worker thread; only the finished string is passed to the
                // parser.
                String responseStr = response.body().string();
                parseResponseStrhader(responseStr);
            }
        });
    }

    private void parseResponseStrhader(final String responseStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Hides the loading footer that the more_text click showed.
                    get_text.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(responseStr);//json
                    Log.e("pinglun_list", "" + responseStr);
                    // getString and getInt throw when a key is missing, which lands in the catch
                    // below.
                    String data = jsonObject.getString("data");//key String
                    String errorMessage = jsonObject.getString("msg");
                    int errorCode = jsonObject.getInt("code");
                    // Only code 0 is treated as success; any other code shows the server's msg.
                    if (errorCode == 0) {
                        if (fruitlist != null) {
                            fruitlist.clear();
                        }
                        fruitlist = new Gson().fromJson(data, new TypeToken<List<CooperationBen2>>() {
                        }.getType());
                        fruitlist_all.addAll(fruitlist);
                        // A short or empty page marks the end of the list. page is stepped back,
                        // so after page 2 returns 7 of 20 items page is 1 again. more_text is
                        // hidden, and no_text has no case in onClick.
                        if (fruitlist.size() < pageSize) {
                            page--;
                            no_text.setVisibility(View.VISIBLE);
                            more_text.setVisibility(View.GONE);
                        } else {
                            no_text.setVisibility(View.GONE);
                            more_text.setVisibility(View.VISIBLE);
                        }

                        // A new adapter over the whole accumulated list is set on each success, so
                        // the list rebinds all loaded replies.
                        fruitAdapter1 = new FruitAdapter3(fruitlist_all, Comment_Info_Activity.this, yyAppTimestamp, userIds);
                        recyclerView.setAdapter(fruitAdapter1);
                    } else {
                        Toast.makeText(Comment_Info_Activity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public void btn_add_circte(View view) {
        // The token is read again at tap time; with none saved, the login screen opens and nothing
        // is sent.
        OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
        if (TextUtils.isEmpty(OkhttpUrl.token)) {
            Intent intent = new Intent(Comment_Info_Activity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        // Only a completely empty input is rejected; whitespace-only text is sent.
        if (text_content.getText().toString().isEmpty()) {
            Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        test_data = text_content.getText().toString();

        // The keyboard is hidden before the request starts.
        hideKeyboard(this, view);//隐藏软件盘
        if (UIUtils.isNetworkAvailable(this)) {
            // The loading dialog is dismissed in both request callbacks of addReply.
            loadingDialog.show();
            addReply(test_data);
        } else {
            ToastUtils.showToast(this, "请检查网络连接", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Static helper; it does nothing if either argument is null.
     */
    public static void hideKeyboard(Activity activity, View view) {
        if (activity != null && view != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //发表评论
    private void addReply(String str) {
        // Same signing scheme as loadReplyList, but over the reply-posting path and parameters.
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", yyAppTimestamp + "");

        String parmUrl6 = "/api/article/team/replyTeamPage";
        String factPlatform6 = "android";
        String trace6 = "android-" + yyAppTimestamp + "-0-" + Http_tools.md5Decode(parmUrl6);
        String traceALL6 = Http_tools.enccriptData3(trace6);
        String profix6 = traceALL6.replaceAll("\\n", "");

        String stringBuilder6 =
                new StringBuilder()
                        .append(token).append("&")
                        .append(yyAppTimestamp).append("&") //将int 转换为string
                        .append(trace6).append("&")
                        .append(profix6).append("&")
                        .append(factPlatform6).append("&")
                        .append(yyAppVersion).append("&").append("alpha").toString();

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写入时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取时间
                .build();//创建OkHttpClient对象。

        // Reply body; replyId and replyUserId are fixed at 0 and "0".
        LoginBen3 loginbean = new LoginBen3();
        loginbean.setContent(str);
        loginbean.setPageId(pageId);
        loginbean.setReplyId(0);
        loginbean.setReplyUserId("0");
        loginbean.setTeamId(OkhttpUrl.id);

        Gson gson = new Gson();
        String json = gson.toJson(loginbean);
        Log.e("pinglun1111", json);

        // The content enters the signed string exactly as typed, with no escaping, while Gson
        // encodes it separately in the JSON body.
        String parmStr = "content=" + str + "&pageId=" + pageId + "&replyId=0&replyUserId=0&teamId=" + OkhttpUrl.id + "&";
        Log.e("parmstr", parmStr);
        String stringBuilder = "/api/article/team/replyTeamPage";
        Log.e("pinglun2222", stringBuilder + "&" + parmStr);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        final Request request = new Request.Builder()
                .url(replyTeamPageUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(stringBuilder6 + "&" + stringBuilder + "&" + parmStr + "&" + "YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", trace6)
                .header("YYAPP-TRACEID-REINFORCE", profix6)
                .header("YYAPP-TYPE", factPlatform6)
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)//传递请求体
                .build();
        Log.e("ffff", body.toString());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the input and dialog are cleared and the error is only logged.
                Log.e("AllCirc2", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        text_content.setText("");
                        test_data = "";
                        loadingDialog.dismiss();
                        loadingDialog.cancel();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                parseResponseStrhader2(responseStr);
            }
        });
    }

    private void parseResponseStrhader2(final String responseStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The dialog is closed and the input cleared before the response is checked,
                    // so this happens for every response code.
                    loadingDialog.dismiss();
                    loadingDialog.cancel();

                    text_content.setText("");
                    test_data = "";

                    Log.e("ooooo", responseStr + "");
                    JSONObject jsonObject = new JSONObject(responseStr);//json
                    int errorCode = jsonObject.getInt("code");
                    String errorMessage = jsonObject.getString("msg");
                    // 40004 opens the login screen with a toast. Because it is not 0, the else
                    // branch below also shows the server's msg.
                    if (errorCode == 40004) {
                        Intent intent = new Intent(Comment_Info_Activity.this, LoginActivity.class);
                        startActivity(intent);

                        ToastUtils.showToast(Comment_Info_Activity.this, "登录过期，请重新登录", Toast.LENGTH_LONG).show();
                    }

                    if (errorCode == 0) {
                        // The Handler is created on the UI thread, so the MessageClient is posted
                        // there after 1000 ms, and MessageServer then reloads page 1.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                //execute the task
                                EventBus.getDefault().post(new MessageClient("0"));
                            }
                        }, 1000);
                    } else {
                        ToastUtils.showToast(Comment_Info_Activity.this, errorMessage, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img1:
            case R.id.img2:
            case R.id.img3:
            case R.id.img4:
            case R.id.img5:
            case R.id.img6:
            case R.id.img7:
            case R.id.img8:
            case R.id.img9:
                // lists is rebuilt from list on each tap, because list comes from Arrays.asList
                // and cannot be cast to ArrayList for the Intent extra.
                lists.clear();
                Log.e("list_rest", list + "");
                for (int i = 0; i < list.size(); i++) {
                    lists.add(list.get(i));
                }
                Intent intent1 = new Intent(Comment_Info_Activity.this, Banna_Cs_rActivity.class);
                intent1.putStringArrayListExtra("list", (ArrayList<String>) lists);
                startActivity(intent1);
                break;
            case R.id.more_text:
                // Requests the next page, then swaps the footer to the loading text get_text until
                // the parser hides it.
                page++;
                loadReplyList();
                more_text.setVisibility(View.GONE);
                no_text.setVisibility(View.GONE);
                get_text.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Splits a comma list (or takes a single value) and moves the first entry equal to "1" to the
     * front before passing the list and "1" to DialogPicUtil.showPic. With no match, index stays 0
     * and the swap changes nothing; for example, "3,1,2" becomes "1,3,2".
     */
    public void image(String str) {
        List<String> controlnumList1 = new ArrayList<>();
        if (str.indexOf(",") >= 0) {
            controlnumList1 = Arrays.asList(str.split(","));
        } else {
            controlnumList1.add(str);
        }
        Log.e("page_list", controlnumList1 + "");
        //交换List中的位置
        String swap = "1";
        int index = 0;
        for (int i = 0; i < controlnumList1.size(); i++) {
            if (controlnumList1.get(i).equals(swap)) {
                index = i;
                break;
            }
        }
        // swap works on the Arrays.asList result because that list supports set, even though it
        // cannot change size.
        Collections.swap(controlnumList1, index, 0);
        DialogPicUtil.showPic(Comment_Info_Activity.this, controlnumList1, swap);
    }


    /**
     * Declines every nested scroll, so this activity takes no part as a nested scrolling parent.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return false;
    }

    /**
     * Parent-side callbacks that do nothing.
     */
    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {

    }

    @Override
    public void onStopNestedScroll(View target) {

    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {

    }

    /**
     * Ignores the argument, so isNestedScrollingEnabled still returns false.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {

    }

    /**
     * Child-side methods report no parent and dispatch nothing, always returning false.
     */
    @Override
    public boolean startNestedScroll(int axes) {
        return false;
    }

    @Override
    public void stopNestedScroll() {

    }

    @Override
    public boolean hasNestedScrollingParent() {
        return false;
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return false;
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return false;
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    /**
     * Returns 0, meaning no scroll axis.
     */
    @Override
    public int getNestedScrollAxes() {
        return 0;
    }
}
