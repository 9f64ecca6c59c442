/*
 * Shows a paged list of blessing entries and lets a signed-in user post one of four fixed choices.
 * onCreate wires the views and fetches page 1. Tapping more_text raises page and fetches again,
 * and each response is parsed on the UI thread and appended to a list that the adapter shares by
 * reference. Posting goes through btn_add_circte, which checks login, input and network before
 * calling addBlessingWords; a successful post waits one second, resets paging, clears the lists
 * and fetches page 1 again. The page counter is rolled back on a transport failure or a non-zero
 * code, so the next tap asks for the same page.
 */
package com.example.text_pk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingParent;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ConsecutiveScrollerLayout;
import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.crcle.DialogPicUtil;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.utils.CircleTransform;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.f69952604.sje.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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

import org.json.JSONObject;

/**
 * Screen that lists blessing entries page by page from user/getBlessingWords and posts new ones to
 * user/addBlessingWords. Both requests are signed the same way, so a change to one signing step
 * must be made in both loadBlessingWords and addBlessingWords.
 */
public class Speak_Good_Activity extends AppCompatActivity implements View.OnClickListener, NestedScrollingParent, NestedScrollingChild {

    /**
     * Holds only the most recently parsed page. It is replaced on each successful response, so it
     * cannot count the items already shown.
     */
    private List<Pk_Text_Comment_Ben> data_list_all = new ArrayList<>();
    /**
     * Accumulates every page loaded so far. The adapter is built over this very list, so clearing
     * or appending here changes what the adapter shows once it is notified.
     */
    private List<Pk_Text_Comment_Ben> data_list_allS = new ArrayList<>();
    LoadingDialog loadingDialog;
    String test_data;
    /**
     * Filled in onResume from the stored userId; it stays 0 when no id is stored.
     */
    int userIds;
    TextView more_text, get_text;
    String getBlessingWordsUrl = OkhttpUrl.url + "user/getBlessingWords";
    String addBlessingWordsUrl = OkhttpUrl.url + "user/addBlessingWords";
    /**
     * page starts at 1 and is moved up by onClick and down by the failure paths, never below 1.
     * pageSize is sent to the server and also decides whether another page may exist.
     */
    int page = 1, pageSize = 10;
    /**
     * Seconds since the epoch, captured once in onCreate. Every request this instance makes reuses
     * it in the trace id, the timestamp header and the signature.
     */
    int yyAppTimestamp;
    RecyclerView recyclerView;
    Text_Comment_Adapter text_comment_adapter;
    LinearLayoutManager layoutManager;
    EditText text_content;
    TextView no_text;
    /**
     * Rejects any inserted text that contains a character from the listed ranges. Returning null
     * keeps the input as typed; returning an empty string drops the whole insertion and shows a
     * toast instead.
     */
    InputFilter inputFilter = new InputFilter() {
        //Don't allow for Emoji
        Pattern pattern = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // find() scans the whole source sequence, so one matching character anywhere rejects
            // the entire insertion.
            Matcher matcher = pattern.matcher(source);
            if (!matcher.find()) {
                return null;
            } else {
                Toast.makeText(Speak_Good_Activity.this, "不支持系统表情！", Toast.LENGTH_SHORT).show();
                return "";
            }
        }
    };
    ConsecutiveScrollerLayout scrollerLayout;

    /**
     * Binds views, installs the input filters and starts the first page load. Everything except
     * the sticky listener runs inside a try whose exceptions are dropped silently, so a missing
     * view stops setup without any message.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speak_good);

        scrollerLayout = (ConsecutiveScrollerLayout) findViewById(R.id.scrollerLayout);
        try {
            OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
            yyAppTimestamp = (int) (System.currentTimeMillis() / 1000L);
            loadingDialog = new LoadingDialog(this);
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            text_content = (EditText) findViewById(R.id.text_content);

            more_text = (TextView) findViewById(R.id.more_text);

            no_text = (TextView) findViewById(R.id.no_text);

            more_text.setOnClickListener(this);
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            // The emoji filter runs first, then LengthFilter(1) caps the field at a single
            // character, which matches the one-character codes "1" to "4" that btn_add_circte
            // accepts.
            text_content.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(1)});
            OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
            // Both values are copied from SPUtils into static fields before loadBlessingWords
            // reads OkhttpUrl.token.
            OkhttpUrl.userId_String = SPUtils.get(this, "userId", "").toString();
            // Without a network only a toast appears: no request is made and no retry is
            // scheduled.
            if (UIUtils.isNetworkAvailable(this)) {
                loadBlessingWords();
            } else {
                Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
        scrollerLayout.setOnStickyChangeListener(new ConsecutiveScrollerLayout.OnStickyChangeListener() {
            @Override
            public void onStickyChange(View child, View sticky) {
                Log.e("eee", child + " " + sticky);
            }
        });
    }

    protected void onResume() {
        super.onResume();
        // The empty check only guards a missing id; Integer.parseInt still throws
        // NumberFormatException if the stored value is not numeric.
        if (!TextUtils.isEmpty(SPUtils.get(this, "userId", "").toString())) {
            userIds = Integer.parseInt(SPUtils.get(this, "userId", "").toString());
        }

    }

    protected void onStop() {
        super.onStop();

    }

    public void back(View view) {
        finish();
    }


    /**
     * Builds the signed request for the current page and posts it asynchronously. onClick and the
     * reload after a post show loadingDialog first, and both outcomes below dismiss it.
     */
    private void loadBlessingWords() {
        final String token = OkhttpUrl.token;
        final String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time11111", "" + yyAppTimestamp);
        // The trace id is "android-<timestamp>-0-" followed by the MD5 of the API path, so the two
        // endpoints differ only in its last part.
        String yyAppTraceId = Http_tools.md5Decode("/api/user/getBlessingWords");
        final String yyAppTraceid = "android" + "-" + yyAppTimestamp + "-" + "0" + "-" + yyAppTraceId;
        String zTraceIdReinforce2 = Http_tools.enccriptData3(yyAppTraceid);
        // The regex "\\n" strips line breaks from the encrypted value, because OkHttp rejects
        // header values that contain them. The same stripped value goes into both the signature
        // source and a header.
        String zTraceIdReinforce3 = zTraceIdReinforce2.replaceAll("\\n", "");
        final String yyType = "android";
        final String yyAppVersionType = "alpha";
        String versionStr = "&";
        // Fields are joined with "&" in a fixed order: token, timestamp, trace id, reinforce
        // value, type, version, version type. Changing the order or any value changes the digest.
        final String signatureSource = token + versionStr +
                yyAppTimestamp + versionStr +
                yyAppTraceid + versionStr +
                zTraceIdReinforce3 + versionStr +
                yyType + versionStr +
                yyAppVersion + versionStr +
                yyAppVersionType;
        // A fresh client is built for each call, with 10 s connect and write timeouts and a 20 s
        // read timeout.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("pinglunsss", jsonObject + "");


        // Signed form of the parameters, in the same order as the JSON body; for page 2 it is
        // "page=2&pageSize=10&". Because it ends in "&" and the signature appends "&" again, the
        // signed string has "&&" before the suffix.
        String paramStr = "page" + "=" + page + "&" + "pageSize" + "=" + pageSize + "&";

        Log.e("parmstr", paramStr);
        Log.e("pinglunwww", "/api/user/getBlessingWords" + "&" + paramStr);

        // The body carries the same values as JSON, but only paramStr, not the body text, enters
        // the signature.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        Request request = new Request.Builder()
                .url(getBlessingWordsUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signatureSource + versionStr + "/api/user/getBlessingWords" + "&" + paramStr + "&SIGNING_KEY_PLACEHOLDER"))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", yyAppTraceid)
                .header("YYAPP-TRACEID-REINFORCE", zTraceIdReinforce3)
                .header("YYAPP-TYPE", yyType)
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", yyAppVersionType)
                .post(body)
                .build();
        Log.e("ffff", body.toString());
        // enqueue runs its callbacks on an OkHttp background thread, which is why both paths
        // switch to the UI thread before touching views.
        okHttpClient
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        //错误
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Undoes the increment made by onClick, so tapping more again asks
                                // for the same page; page 1 is never decremented.
                                if (page > 1) {
                                    page--;
                                }
                                no_view();
                                // Both footer views are hidden after a failure, so no more button
                                // remains on screen.
                                more_text.setVisibility(View.GONE);
                                no_text.setVisibility(View.GONE);
                            }
                        });

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // body().string() reads the whole body on this background thread; parsing
                        // and view updates happen in parseResponseStrhader on the UI thread.
                        parseResponseStrhader(response.body().string());
                    }
                });
    }

    /**
     * Called on every completion path. Dismissing a dialog that is not showing does nothing, so
     * callers need not check whether it was shown.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    /**
     * Expects an object with code, msg and data.list. "data" is read before code is checked, so a
     * response without it throws even for an error code. Any JSONException is caught and only
     * printed, which leaves page and the footer views unchanged.
     */
    private void parseResponseStrhader(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    JSONObject jsonObject = new JSONObject(json);
                    Log.e("pinglun_list", json + "");
                    String datas = jsonObject.getString("data");
                    String msg = jsonObject.getString("msg");

                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        JSONObject jsonObject1 = new JSONObject(datas);
                        String list = jsonObject1.getString("list");
                        Log.e("pinglun_list", list + "");
                        // Only the literal text "[]" counts as empty here. Execution continues
                        // below either way: Gson yields an empty list, and the size check then
                        // sets no_text again.
                        if (list.equals("[]")) {
                            if (page == 1) {
                                no_text.setVisibility(View.VISIBLE);
                                no_text.setText("暂无数据");
                                more_text.setVisibility(View.GONE);
                            } else {
                                no_text.setVisibility(View.VISIBLE);
                                no_text.setText("暂无更多祝福语");
                                more_text.setVisibility(View.GONE);
                            }

                        }
                        // The TypeToken keeps the generic element type, so Gson builds
                        // Pk_Text_Comment_Ben objects rather than maps.
                        data_list_all = new Gson().fromJson(list, new TypeToken<List<Pk_Text_Comment_Ben>>() {
                        }.getType());
                        // Pages accumulate in data_list_allS. The adapter is built once over the
                        // whole accumulated list and then notified, so the view shows every page loaded so far. The
                        // list must be cleared before reloading from page 1.
                        data_list_allS.addAll(data_list_all);
                        // The adapter is created on the first successful page only. Later pages
                        // and reloads reuse it, which works because it holds data_list_allS by
                        // reference.
                        if (text_comment_adapter == null) {
                            text_comment_adapter = new Text_Comment_Adapter(Speak_Good_Activity.this, data_list_allS);
                            recyclerView.setAdapter(text_comment_adapter);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                        } else {
                            text_comment_adapter.notifyDataSetChanged();
                        }
                        // A short page marks the end. With pageSize 10, a page of 10 items shows
                        // the more button, while a page of 7 or 0 hides it and shows the end
                        // message. A full last page therefore needs one more request, which comes
                        // back empty.
                        if (data_list_all.size() < pageSize) {
                            no_text.setVisibility(View.VISIBLE);
                            no_text.setText("暂无更多祝福语");
                            more_text.setVisibility(View.GONE);
                        } else {
                            no_text.setVisibility(View.GONE);
                            more_text.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A server-side error rolls page back in the same way as a transport
                        // failure, then shows the server's msg.
                        if (page > 1) {
                            page--;
                        }
                        Toast.makeText(Speak_Good_Activity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Checks run in this order: a stored token (otherwise LoginActivity opens), non-empty text,
     * network, then text that is exactly one of "1" to "4". Only when all pass is the dialog shown
     * and addBlessingWords called.
     */
    public void btn_add_circte(View view) {
        OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
        if (TextUtils.isEmpty(OkhttpUrl.token)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            if (text_content.getText().toString().isEmpty()) {
                Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
            } else {
                test_data = text_content.getText().toString();
                // The keyboard is hidden as soon as the text is non-empty, even if the network or
                // value check later rejects the input.
                hideKeyboard(this, view);
                if (!UIUtils.isNetworkAvailable(this)) {
                    Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                } else {
                    if (test_data.equals("1") || test_data.equals("2") || test_data.equals("3") || test_data.equals("4")) {
                       loadingDialog.show();
                        addBlessingWords(test_data);
                    } else {
                        Toast.makeText(this, "请按规范输入", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    }

    /**
     * Does nothing when either argument is null. Otherwise it hides the soft keyboard for the
     * window that holds the given view.
     */
    public static void hideKeyboard(Activity activity, View view) {
        if (activity != null && view != null) {
            InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            input.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Follows loadBlessingWords step for step. Only the path, the hashed part of the trace id and
     * the single content parameter differ.
     */
    private void addBlessingWords(final String content) {
        final String token = OkhttpUrl.token;
        final String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", yyAppTimestamp + "");
        String yyAppTraceId = Http_tools.md5Decode("/api/user/addBlessingWords");
        final String yyAppTraceid = "android" + "-" + yyAppTimestamp + "-" + "0" + "-" + yyAppTraceId;
        String zTraceIdReinforce2 = Http_tools.enccriptData3(yyAppTraceid);
        String zTraceIdReinforce3 = zTraceIdReinforce2.replaceAll("\\n", "");
        final String yyType = "android";
        final String yyAppVersionType = "alpha";
        String versionStr = "&";
        final String signatureSource = token + versionStr +
                yyAppTimestamp + versionStr +
                yyAppTraceid + versionStr +
                zTraceIdReinforce3 + versionStr +
                yyType + versionStr +
                yyAppVersion + versionStr +
                yyAppVersionType;
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Content "3" gives "content=3&", so the signed string runs
        // ".../api/user/addBlessingWords&content=3&&" followed by the fixed suffix.
        String paramStr = "content" + "=" + content + "&";

        Log.e("parmstr", paramStr);
        Log.e("pinglun2222", "/api/user/addBlessingWords" + "&" + paramStr);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        Request request = new Request.Builder()
                .url(addBlessingWordsUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signatureSource + versionStr + "/api/user/addBlessingWords" + "&" + paramStr + "&SIGNING_KEY_PLACEHOLDER"))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", yyAppTraceid)
                .header("YYAPP-TRACEID-REINFORCE", zTraceIdReinforce3)
                .header("YYAPP-TYPE", yyType)
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", yyAppVersionType)
                .post(body)
                .build();
        Log.e("ffff", body.toString());
        okHttpClient
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        //错误
                        Log.e("AllCirc2", e.toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On a transport failure the typed text is discarded and nothing
                                // is retried.
                                text_content.setText("");
                                loadingDialog.dismiss();
                                loadingDialog.cancel();

                            }
                        });

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        parseResponseStrhader2(response.body().string());
                    }
                });

    }

    /**
     * Clears the input and dismisses the dialog before parsing, so both happen even when the JSON
     * is malformed.
     */
    private void parseResponseStrhader2(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadingDialog.dismiss();
                    loadingDialog.cancel();
                    text_content.setText("");
                    Log.e("ooooo", json + "");
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // Code 40004 opens LoginActivity. Because 40004 is not 0, the else branch
                    // below also shows msg as a toast.
                    if (code == 40004) {
                        Intent intent = new Intent(Speak_Good_Activity.this, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(Speak_Good_Activity.this, "登录过期，请重新登录", Toast.LENGTH_SHORT).show();
                    }
                    if (code == 0) {
                        // Handler() binds to the current thread's looper, which is the main thread
                        // here because this code runs inside runOnUiThread.
                        Handler handler=new Handler();
                        // After one second paging restarts: page goes back to 1 and both lists are
                        // emptied before loadBlessingWords runs. The reloaded first page therefore
                        // replaces what the adapter shows instead of extending it. The adapter is
                        // notified only when that response arrives.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                page=1;
                                data_list_all.clear();
                                data_list_allS.clear();
                                loadingDialog.show();
                                loadBlessingWords();
                            }
                        },1000);

                    } else {
                        Toast.makeText(Speak_Good_Activity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Each NestedScrollingParent and NestedScrollingChild method below does nothing and returns
     * false or 0, so this activity never accepts, starts or dispatches a nested scroll.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return false;
    }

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

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return 0;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {

    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return false;
    }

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
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        return false;
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        return false;
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return false;
    }

    /**
     * Binds each Pk_Text_Comment_Ben to a speak_good_item row: name, time, a content label with
     * its icon, and a round avatar. It reads imgList directly, so the owner must call
     * notifyDataSetChanged after changing that list.
     */
    public class Text_Comment_Adapter extends RecyclerView.Adapter<Text_Comment_Adapter.MyViewHolder1> {
        private Context mContext;
        private List<Pk_Text_Comment_Ben> imgList;
        JSONObject jsonObject;
        private SimpleDateFormat sf = null;
        int moduleId;
        AsyncImageLoader_Circle asyncImageLoader;


        public Text_Comment_Adapter(Context mContext, List<Pk_Text_Comment_Ben> imgList) {
            this.mContext = mContext;

            this.imgList = imgList;
            asyncImageLoader = new AsyncImageLoader_Circle();
        }


        @Override
        public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.speak_good_item, parent, false);
            return new MyViewHolder1(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder1 holder, int position) {
            // An empty or null user name is shown as a fixed placeholder string; createTime is
            // shown exactly as received.
            String userName = imgList.get(position).getUserName();
            String createTime = imgList.get(position).getCreateTime();
            if (TextUtils.isEmpty(userName)) {
                holder.fruit_name.setText("吃瓜群众");
            } else {
                holder.fruit_name.setText(userName);
            }
            holder.fruit_time.setText(createTime);
            String content = imgList.get(position).getContent();
            // All four icons are hidden first because holders are recycled. Without this, a row
            // could keep the icon of an earlier item.
            holder.img1.setVisibility(View.GONE);
            holder.img2.setVisibility(View.GONE);
            holder.img3.setVisibility(View.GONE);
            holder.img4.setVisibility(View.GONE);
            // Codes "1" to "4" map to four labels, each paired with img1 to img4; any other
            // content is shown as-is with no icon.
            if (content.equals("1")) {
                holder.frult_content.setText("掌声");
                holder.img1.setVisibility(View.VISIBLE);
            } else if (content.equals("2")) {
                holder.frult_content.setText("鲜花");
                holder.img2.setVisibility(View.VISIBLE);
            } else if (content.equals("3")) {
                holder.frult_content.setText("礼花");
                holder.img3.setVisibility(View.VISIBLE);
            } else if (content.equals("4")) {
                holder.frult_content.setText("点赞");
                holder.img4.setVisibility(View.VISIBLE);
            } else {
                holder.frult_content.setText(content);
            }
            final String url2 = imgList.get(position).getUserIcon();

            if (!TextUtils.isEmpty(url2)) {
                if (url2.substring(0, 1).equals("h")) {
                    String url = url2.replaceAll("\\\\", "");
                    Picasso.with(mContext).load(url)
                            .transform(new CircleTransform())
                            .into(holder.fruit_image_ss);

                } else {
                    // Otherwise only the last path segment is kept and appended to
                    // OkhttpUrl.text_img_url, so "upload/u/7.png" becomes text_img_url + "7.png".
                    // A value with no "/" is used whole, since lastIndexOf returns -1.
                    String picture_name = url2.substring(url2.lastIndexOf("/") + 1, url2.length());
                    Log.e("llll",picture_name);
                    Picasso.with(mContext).load(OkhttpUrl.text_img_url+picture_name)
                            .transform(new CircleTransform())
                            .into(holder.fruit_image_ss);
                }
            } else {
                // Cancelling matters for recycled holders: a load started for an earlier item
                // could otherwise finish into this view after it was cleared.
                Picasso.with(mContext).cancelRequest(holder.fruit_image_ss);
                holder.fruit_image_ss.setImageDrawable(null);
            }
        }

        @Override
        public int getItemCount() {
            return imgList.size();
        }

        /**
         * Caches one row's child views so onBindViewHolder does not look them up on every bind.
         */
        public class MyViewHolder1 extends RecyclerView.ViewHolder {
            public TextView fruit_time;
            public TextView fruit_name;
            public TextView frult_content;
            RecyclerView rvItemItem;

            public ImageView fruit_image_ss, img1, img2, img3, img4;

            public MyViewHolder1(View view) {
                super(view);
                fruit_time = (TextView) view.findViewById(R.id.fruit_time);
                fruit_name = (TextView) view.findViewById(R.id.fruit_name);
                frult_content = (TextView) view.findViewById(R.id.frult_content);
                rvItemItem = (RecyclerView) view.findViewById(R.id.rv_item);

                fruit_image_ss = (ImageView) view.findViewById(R.id.fruit_image_ss);

                img1 = (ImageView) view.findViewById(R.id.img1);
                img2 = (ImageView) view.findViewById(R.id.img2);
                img3 = (ImageView) view.findViewById(R.id.img3);
                img4 = (ImageView) view.findViewById(R.id.img4);

            }
        }
    }

    /**
     * Only more_text is handled. page is incremented before the request, and the failure paths
     * decrement it again.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more_text:
                loadingDialog.show();
                page++;
                loadBlessingWords();
                break;
        }
    }

    /**
     * Splits a comma-separated URL string into a list, so "a,b" becomes [a, b] and "a" becomes
     * [a], then passes it to DialogPicUtil.showPic together with "1".
     */
    public void image(String urlList) {
        List<String> page_list = new ArrayList<>();
        if (urlList.indexOf(",") >= 0) {
            String[] imgList = urlList.split(",");
            page_list = Arrays.asList(imgList);
        } else {
            page_list.add(urlList);
        }
        Log.e("page_list", page_list + "");
        int posi = 0;
        for (int i = 0; i < page_list.size(); i++) {
            String point = page_list.get(i);
            if (point.equals(1)) {
                posi = i;
                break;
            }
        }
        // Arrays.asList returns a fixed-size list, which still permits the swap because swap only
        // sets elements.
        Collections.swap(page_list, posi, 0);


        DialogPicUtil.showPic(this, page_list, "1");
    }
}
