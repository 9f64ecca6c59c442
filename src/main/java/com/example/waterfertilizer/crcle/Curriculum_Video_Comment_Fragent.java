/*
 * Shows the comment list for one course video and lets the signed-in user post comments and
 * replies. onResume asks courseDetail for the video's record, keeps its "id" in video_id and loads
 * pages of replyList for it into a RecyclerView through the inner Video_Comment_Adapter. Posting
 * goes to addReply, then the list or one row's reply list is fetched again. Each request is a POST
 * of a JSON body with YYAPP-* headers that carry a timestamp, trace id and signature built the
 * same way. Events from the EventBus while the fragment is registered open the reply dialog or
 * send a reply.
 */
package com.example.waterfertilizer.crcle;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.adapter.Video_Comment_Adapter2;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.CircleTransform;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ShowCommentDialog;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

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

/**
 * Network results come back on OkHttp worker threads and are always moved to the main thread
 * before views or lists are touched. State is shared between the fragment, its adapter and the
 * EventBus handler through fields, several of them static, so their values outlive a single
 * instance.
 */
public class Curriculum_Video_Comment_Fragent extends Fragment {
    //生成调用视频评论接口
    Button send_info;
    //生成没有数据界面
    LinearLayout data_view;
    //没有更多了
    TextView no_more;
    //分页用户界面
    TextView more;
    //评论布局管理器
    LinearLayoutManager layoutManager;
    //评论列表控件的初始化
    RecyclerView recyclerView;
    //弹窗评论使用
    private ShowCommentDialog showBottomDialog;
    //查看视频章节的接口id
    static String videoID;
    //评论回复使用
    public static String SourceId;
    //回复列表的父评论id
    public static String Id;
    //评论输入框
    EditText text_content;
    //评论内容
    String test_data;
    /**
     * Video record id taken from the courseDetail response; used as sourceId when loading and
     * posting comments. Static, so every instance sees the value written last.
     */
    static String video_id;
    /**
     * Created in onCreateView; shown before each post or reply request and closed through no_view
     * when a result or failure comes back.
     */
    LoadingDialog loadingDialog;
    //数据实体类
    private List<Video_Comment_Ben> data_list = new ArrayList<>();
    /**
     * Every comment row loaded so far across pages; the adapter is built over this list, while
     * data_list holds only the last page parsed.
     */
    private List<Video_Comment_Ben> data_list_all = new ArrayList<>();
    //视频评论接口
    String replyListUrl = OkhttpUrl.url + "home/content/replyList";

    /**
     * Endpoint used both for new top-level comments (pid "0") and for replies to a comment (pid
     * set to that comment's id).
     */
    String addReplyUrl = OkhttpUrl.url + "home/content/addReply";
    /**
     * One-based page sent to replyList; onResume and a successful post reset it to 1, and the
     * "more" footer increments it.
     */
    int page = 1;
    /**
     * Page size sent to replyList; a page with fewer rows than this is read as the last one.
     */
    int pageSize = 30;
    /**
     * Set in onCreateView to the current time in whole seconds.
     */
    int yyAppTimestamp;

    /**
     * Used when the framework re-creates the fragment; onCreateView then reads the videoId from
     * the arguments bundle that the other constructor stored and the framework restores.
     */
    public Curriculum_Video_Comment_Fragent() {
    }
    /**
     * Stores the id both in the static field and in the arguments bundle, so onCreateView can
     * recover it from the bundle even after re-creation.
     */
    public Curriculum_Video_Comment_Fragent(String videoId) {
        videoID = videoId;
        Log.e("video_id_pl", videoId);
        Bundle args = new Bundle();
        args.putString("videoId", videoId);
        setArguments(args);
    }

    /**
     * Runs on the main thread for each MessageClient posted while the fragment is registered
     * (between onResume and onStop). The message is JSON with an integer "type"; a missing key or
     * malformed JSON is caught and only printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient msg) {
        String json = msg.getMsg();
        Log.e("video_comment", json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int type = jsonObject.getInt("type");
            // Type 1 opens the comment dialog for the given comment id and the user being replied
            // to.
            if (type == 1) {
                String replyUserId = jsonObject.getString("replyUserId");
                String id = jsonObject.getString("id");
                Log.e("replyUserId", replyUserId);
                Log.e("id", id);
                showBottomDialog.BottomDialog(getContext(), id, replyUserId);
            }
            // Type 2 carries the reply text too and sends it straight to addReply through
            // send_content2.
            if (type == 2) {
                String replyUserId = jsonObject.getString("replyUserId");
                String id = jsonObject.getString("id");
                String content = jsonObject.getString("content");
                Log.e("replyUserId", replyUserId);
                Log.e("id", id);
                send_content2(id, replyUserId, content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The id comes from the arguments, so the value in the static field is replaced by this
        // instance's own id.
        videoID = getArguments().getString("videoId");
        View view = inflater.inflate(R.layout.fragment_comment_fragent, container, false);
        showBottomDialog = new ShowCommentDialog();
        send_info = view.findViewById(R.id.send_info);
        data_view = view.findViewById(R.id.data_view);
        text_content = view.findViewById(R.id.text_content);
        more = view.findViewById(R.id.more);
        no_more = view.findViewById(R.id.no_more);
        // One dialog per view creation, reused for every request this fragment starts.
        loadingDialog = new LoadingDialog(getActivity());
        try {
            yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
            // Both filters run on each edit: the emoji filter below and a cap of 3000 characters.
            text_content.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(3000)});
            //评论列表控件的初始化
            recyclerView = view.findViewById(R.id.recycler_view);
            //评论布局管理器
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
        } catch (Exception e) {
        }
        //分页的用户视图
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否有网络
                if (UIUtils.isNetworkAvailable(getContext())) {
                    // The page is raised before the request; parseResponseStrhader steps it back
                    // when that page comes back empty.
                    page++;
                    View_info("0", video_id);
                } else {
                    ToastUtils.showToast(getContext(), "请检查网络连接", 2).show();
                }
            }
        });
        //发送评论信息
        send_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断评论内容是否为空
                if (text_content.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), "请先输入想要评论的内容", Toast.LENGTH_SHORT).show();
                } else {
                    //本地的user 的id（用户id信息）
                    String SPUtils_userId = SPUtils.get(getContext(), "userId", "").toString();
                    //判断是否登录
                    if (TextUtils.isEmpty(SPUtils_userId)) {
                        //登录页面的跳转
                        getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                        Toast.makeText(getContext(), "请先登录，才能评论", Toast.LENGTH_SHORT).show();
                    } else {
                        // Same test again after the login check; with the outer check already
                        // passed it only differs if the text changes in between.
                        if (text_content.getText().toString().isEmpty()) {
                            Toast.makeText(getContext(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            //发送用户评论信息的内容
                            test_data = text_content.getText().toString();
                            //隐藏键盘
                            hideKeyboard(getContext(), view);
                            //判断是否有网络
                            if (UIUtils.isNetworkAvailable(getContext())) {
                                // The dialog stays up until parseResponseContent or the failure
                                // callback of send_content calls no_view.
                                loadingDialog.show();
                                //发送后台的接口
                                send_content("0", SPUtils_userId, test_data);
                            } else {
                                ToastUtils.showToast(getContext(), "请检查网络连接", 2).show();
                            }
                        }
                    }

                }

            }
        });
        return view;
    }


    //过滤系统表情输入
    InputFilter inputFilter = new InputFilter() {
        // Matches characters from two ranges written as surrogate-pair halves and one range of
        // Basic Multilingual Plane symbols; the case flags have no effect on these ranges.
        Pattern pattern = Pattern.compile(
                "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|" +
                        "[\u2600-\u27FF]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // Only the inserted text (source) is scanned, not what is already in the field.
            Matcher matcher = pattern.matcher(source);
            if (matcher.find()) {
                Toast.makeText(getContext(), "不支持系统表情！", Toast.LENGTH_SHORT).show();
                // Returning "" drops the whole insertion, so pasting "ab" plus one matched symbol
                // inserts nothing, not just "ab".
                return "";
            }
            // Null tells the framework to keep the inserted text as it is.
            return null;
        }
    };

    //回复评论接口，成功后刷新回复列表
    private void send_content2(String id, String replyUserId, String test_data) {
        // Request time in whole seconds; the same value goes into the trace id, the signature and
        // the YYAPP-TIMESTAMP header, so they must all be built from this one reading.
        int time = (int) (System.currentTimeMillis() / 1000);
        String yyAppAccessToken = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", time + "");

        // Trace id joins the platform, the time, a literal "0" and the md5Decode result of the API
        // path; with time 12345 it starts "android-12345-0-".
        String traceId = "android-" + time + "-0-" + Http_tools.md5Decode("/api/home/content/addReply");
        //特殊编码处理
        String traceIdReinforce = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
        // Base of the signature: token, time, trace id, reinforced trace id, platform, version and
        // version type joined by "&", in this fixed order.
        String signature = yyAppAccessToken + "&" + time + "&" + traceId + "&" + traceIdReinforce + "&android&" + yyAppVersion + "&alpha";
        // A new client is built for each request, with 10 s to connect, 10 s to write and 20 s to
        // read.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        // The fields are put one by one; a failing put is only printed and the request still goes
        // out with whatever was put.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", test_data);
            jsonObject.put("moduleId", 2);
            jsonObject.put("pid", id);
            jsonObject.put("replyUserId", replyUserId);
            jsonObject.put("sourceId", video_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The signed text lists the same fields as the body in alphabetical key order, each
        // "key=value&"; with text "hi", id 5, user 7 and video 9 it is
        // "content=hi&moduleId=2&pid=5&replyUserId=7&sourceId=9&".
        String SignContent = "content=" +test_data+"&moduleId=2&pid="+id+"&replyUserId="+replyUserId+"&sourceId="+video_id+"&";
        // The body is the JSON text sent with media type application/json.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        // The signature header applies md5Decode to the base, the API path, SignContent and a
        // fixed trailing text joined by "&"; SignContent already ends in "&", so two ampersands
        // stand before the trailing text.
        Request request = new Request.Builder()
                .url(addReplyUrl)
                .header("YYAPP-ACCESSTOKEN", yyAppAccessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signature + "&" + "/api/home/content/addReply&" + SignContent + "&SIGN_SECRET_PLACEHOLDER"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        // enqueue runs the call off the main thread; both callbacks also run off it.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("qqqq", e.toString());
                // A fragment no longer attached has no activity, so nothing is updated.
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        text_content.setText("");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the worker thread; parsing and view updates happen in
                // parseResponseContent2 on the main thread.
                parseResponseContent2(response.body().string());
            }
        });
    }

    //发送评论接口
    private void send_content(String pId, String SPUtils_userId, String test_data) {
        // Same signing steps as send_content2; here pId is always "0" from the send button, so the
        // post is a top-level comment.
        int time = (int) (System.currentTimeMillis() / 1000);
        String yyAppAccessToken = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", time + "");

        String traceId = "android-" + time + "-0-" + Http_tools.md5Decode("/api/home/content/addReply");
        //特殊编码处理
        String traceIdReinforce = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
        String signature = yyAppAccessToken + "&" + time + "&" + traceId + "&" + traceIdReinforce + "&android&" + yyAppVersion + "&alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", test_data);
            jsonObject.put("moduleId", 2);
            jsonObject.put("pid", pId);
            jsonObject.put("replyUserId", SPUtils_userId);
            jsonObject.put("sourceId", video_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // replyUserId is the signed-in user's own id here, not the id of another commenter.
        String SignContent = "content=" + test_data + "&moduleId=2&pid=" + pId + "&replyUserId=" + SPUtils_userId + "&sourceId=" + video_id + "&";
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        Request request = new Request.Builder()
                .url(addReplyUrl)
                .header("YYAPP-ACCESSTOKEN", yyAppAccessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signature + "&" + "/api/home/content/addReply&" + SignContent + "&SIGN_SECRET_PLACEHOLDER"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        // Result and failure both lead to no_view, which closes the loading dialog shown by the
        // send button.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("qqqq", e.toString());
                // Without an attached activity the method returns, so the loading dialog and the
                // input text stay as they are.
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Closes the loading dialog, clears the input and reports the failure.
                        no_view();
                        text_content.setText("");
                        ToastUtils.showToast(activity, "请求失败",1).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading the body can throw IOException, which OkHttp treats as a failed
                // callback.
                parseResponseContent(response.body().string());
            }
        });
    }

    /**
     * Handles the addReply answer for a reply sent through an EventBus message: clears the input
     * and, on code 0, fetches up to 100 replies of the comment whose id is in the static Id and
     * shows them under that row.
     */
    private void parseResponseContent2(String string) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The input is cleared before parsing, so it is emptied whatever the server
                    // answered.
                    text_content.setText("");
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.getInt("code");
                    Log.e("send_content", jsonObject + "");
                    // Only code 0 starts the reload; any other code is ignored here without a
                    // message.
                    if (code == 0) {
                        int time = (int) (System.currentTimeMillis() / 1000);
                        String yyAppAccessToken = OkhttpUrl.token;
                        String yyAppVersion = OkhttpUrl.yyAppVersion;
                        Log.e("time", time + "");

                        String traceId = "android-" + time + "-0-" + Http_tools.md5Decode("/api/home/content/replyList");
                        //特殊编码处理
                        String traceIdReinforce = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
                        String signature = yyAppAccessToken + "&" + time + "&" + traceId + "&" + traceIdReinforce + "&android&" + yyAppVersion + "&alpha";
                        OkHttpClient client = new OkHttpClient.Builder()
                                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                                .build();
                        JSONObject jsonObject_0 = new JSONObject();
                        try {
                            jsonObject_0.put("moduleId", 2);
                            // Always page 1 of size 100, so a comment with more than 100 replies
                            // shows only the first 100.
                            jsonObject_0.put("page", 1);
                            jsonObject_0.put("pageSize", 100);
                            // Id and SourceId were last written by the adapter when a row's
                            // replies were expanded or replied to; if neither has happened they
                            // are still null.
                            jsonObject_0.put("pid", Id);
                            jsonObject_0.put("sourceId", SourceId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Built from the same values as the body, in key order, so the server's
                        // check matches what was sent.
                        String SignContent = "moduleId=2&page=" + 1 + "&pageSize=" + 100 + "&pid=" + Id + "&sourceId=" + SourceId + "&";
                        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject_0 + "");
                        Request request = new Request.Builder()
                                .url(replyListUrl)
                                .header("YYAPP-ACCESSTOKEN", yyAppAccessToken)
                                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signature + "&" + "/api/home/content/replyList&" + SignContent + "&SIGN_SECRET_PLACEHOLDER"))
                                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                                .header("YYAPP-TRACEID", traceId)
                                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                                .header("YYAPP-TYPE", "android")
                                .header("YYAPP-VERSION", yyAppVersion)
                                .header("YYAPP-VERSIONTYPE", "alpha")
                                .post(requestBody)
                                .build();
                        // No UI change on failure; the row keeps its earlier state.
                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.e("qqqq", e.toString());

                            }

                            @Override
                            public void onResponse(Call call, Response response) {
                                try {
                                    // This parse runs on the worker thread; errors are caught
                                    // below and printed.
                                    JSONObject jsonObject_0 = new JSONObject(response.body().string());
                                    Log.e("jjjj_2222", jsonObject_0 + "");
                                    String data = jsonObject_0.getString("data");
                                    // Only the literal text "[]" counts as no replies; the toast
                                    // is posted to the main thread.
                                    if (data.equals("[]")) {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getContext(), "没有更多了", Toast.LENGTH_SHORT).show();

                                            }
                                        });
                                        return;
                                    }
                                    // Parsed off the main thread; the finished list is handed to
                                    // the main-thread block.
                                    final List<Video_Comment_Ben> replies = new Gson().fromJson(data, new TypeToken<List<Video_Comment_Ben>>() {
                                    }.getType());
                                    // The replies go to the shown row of the comment they were fetched for (Id).
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Walks all loaded comments and looks for the one
                                            // whose id equals Id.
                                            for (int i = 0; i < data_list_all.size(); i++) {
                                                RecyclerView.ViewHolder row = recyclerView.findViewHolderForAdapterPosition(i);
                                                // findViewHolderForAdapterPosition returns only a
                                                // row that is on screen, so a matching comment
                                                // scrolled out of view is left unchanged.
                                                if ((data_list_all.get(i).getId() + "").equals(Id) && row instanceof Video_Comment_Adapter.MyViewHolder1) {
                                                    Video_Comment_Adapter.MyViewHolder1 holder = (Video_Comment_Adapter.MyViewHolder1) row;
                                                    // The holder gets a fresh nested adapter and
                                                    // switches to the expanded state.
                                                    holder.list = replies;
                                                    holder.mRvAdapter = new Video_Comment_Adapter2(getContext(), holder.list, data_list_all.get(i).getReplyUserName());
                                                    holder.more_view.setText("收起");
                                                    holder.more_imsge.setBackgroundResource(R.mipmap.top_img);
                                                    holder.rvItemItem.setVisibility(View.VISIBLE);
                                                    holder.rvItemItem.setLayoutManager(new LinearLayoutManager(getContext()));
                                                    holder.rvItemItem.setAdapter(holder.mRvAdapter);
                                                }
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Handles the answer to a new top-level comment: 40004 sends the user to login, 0 reloads page
     * 1 of the list, any other code shows the server's msg.
     */
    private void parseResponseContent(String string) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The loading dialog and the input are cleared before the code is read, so
                    // both happen even when the JSON fails to parse.
                    no_view();
                    text_content.setText("");
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.getInt("code");
                    Log.e("send_content", jsonObject + "");
                    // 40004 is the code this file treats as an expired login.
                    if (code == 40004) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        ToastUtils.showToast(activity, "登录过期，请重新登录", 1).show();
                    } else {
                        if (code == 0) {
                            // Going back to page 1 makes parseResponseStrhader clear
                            // data_list_all, so the new comment appears in a list rebuilt from the
                            // first page.
                            page = 1;
                            View_info("0", video_id);
                        } else {
                            // Any other code: the server's msg text is shown as given.
                            String msg = jsonObject.getString("msg");
                            ToastUtils.showToast(getContext(), msg, 1).show();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Each time the fragment is resumed it registers for events once and reloads from scratch;
     * onStop removes the registration again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // register throws if the subscriber is already registered, so the check avoids registering
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The list is loaded again from page 1, which replaces the rows shown before.
        page = 1;
        // The chain is courseDetail, then video_id, then replyList; comments are loaded only after
        // the courseDetail answer.
        Get_vide_Chapter(videoID);
        Log.e("time11111", videoID);
    }

    //查看视频章节列表
    String COURSEDEATIL = OkhttpUrl.url + "home/tourists/courseDetail";

    //获取视频id信息
    private void Get_vide_Chapter(String videoID) {
        // Same signing steps as the other requests, for the path /api/home/tourists/courseDetail,
        // with only videoId in the body.
        int time = (int) (System.currentTimeMillis() / 1000);
        String yyAppAccessToken = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", time + "");
        String traceId = "android-" + time + "-0-" + Http_tools.md5Decode("/api/home/tourists/courseDetail");
        //特殊编码处理
        String traceIdReinforce = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
        String signature = yyAppAccessToken + "&" + time + "&" + traceId + "&" + traceIdReinforce + "&android&" + yyAppVersion + "&alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("videoId", videoID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A single field, so SignContent is just "videoId=<id>&".
        String SignContent = "videoId=" + videoID + "&";
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        Request request = new Request.Builder()
                .url(COURSEDEATIL)
                .header("YYAPP-ACCESSTOKEN", yyAppAccessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signature + "&" + "/api/home/tourists/courseDetail&" + SignContent + "&SIGN_SECRET_PLACEHOLDER"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        // On failure only a log line is written and the list stays as it was.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the worker thread and parsed on the main thread.
                parseResponseStrhader_getVide_id(response.body().string());
            }
        });
    }

    /**
     * Reads "data" as a JSON object, keeps its "id" as video_id and starts loading the comments
     * for it.
     */
    private void parseResponseStrhader_getVide_id(String str) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    String data = jsonObject.getString("data");
                    Log.e("chapterId_list", data + "/////");
                    // "data" must be an object; a list or a missing key throws and is only
                    // printed, and then no comment list is loaded.
                    JSONObject jsonObject0 = new JSONObject(data);
                    video_id = jsonObject0.getString("id");
                    // pid "0" asks for top-level comments, on the page currently held in page.
                    View_info("0", video_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Paired with the registration in onResume, so events reach the fragment only while it is
     * started and resumed.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    //请求评论列表
    private void View_info(String id, String video_id) {
        // Loads one page of comments whose parent is id, for the given video record id; the answer
        // goes to parseResponseStrhader.
        int time = (int) (System.currentTimeMillis() / 1000);
        String yyAppAccessToken = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", time + "");
        String traceId = "android-" + time + "-0-" + Http_tools.md5Decode("/api/home/content/replyList");
        //特殊编码处理
        String traceIdReinforce = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
        String signature = yyAppAccessToken + "&" + time + "&" + traceId + "&" + traceIdReinforce + "&android&" + yyAppVersion + "&alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("moduleId", 2);
            // Page and pageSize are read from the fields at call time, so the "more" handler must
            // raise page before calling.
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("pid", id);
            jsonObject.put("sourceId", video_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Keys in alphabetical order; with page 2 and video 9 it reads
        // "moduleId=2&page=2&pageSize=30&pid=0&sourceId=9&".
        String SignContent = "moduleId=2&page=" + page + "&pageSize=" + pageSize + "&pid=" + id + "&sourceId=" + video_id + "&";
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        Request request = new Request.Builder()
                .url(replyListUrl)
                .header("YYAPP-ACCESSTOKEN", yyAppAccessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signature + "&" + "/api/home/content/replyList&" + SignContent + "&SIGN_SECRET_PLACEHOLDER"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        // A failure is only logged, and a page raised by the "more" footer is not stepped back.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("qqqq", e.toString());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here; parseResponseStrhader moves to the main thread.
                parseResponseStrhader(response.body().string());
            }
        });
    }

    /**
     * Merges one page into data_list_all and sets the footer state: the empty-state view, a "more"
     * link or a "no more" label.
     */
    private void parseResponseStrhader(String str) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Log.e("jjjj_2", jsonObject + "");
                    String data = jsonObject.getString("data");
                    // An empty page ("[]") adds nothing to the list.
                    if (data.equals("[]")) {
                        // A page above 1 is stepped back by one, so the next tap on "more" asks
                        // for the same page again.
                        if (page > 1) {
                            page--;
                        }
                        // At page 1 the empty-state view is shown and both footers are hidden.
                        if (page == 1) {
                            // Already on the main thread here, so runOnUiThread runs this block at
                            // once.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    data_view.setVisibility(View.VISIBLE);
                                    more.setVisibility(View.GONE);
                                    no_more.setVisibility(View.GONE);
                                }
                            });
                        }
                    } else {
                        // Page 1 replaces everything loaded before; later pages are appended.
                        if (page == 1) {
                            data_list_all.clear();
                        }
                        // data_list keeps only this page; its size decides which footer is shown.
                        data_list = (List<Video_Comment_Ben>) new Gson().fromJson(data, new TypeToken<List<Video_Comment_Ben>>() {
                        }.getType());
                        // With 30 rows on page 1 and 12 on page 2 the list holds 42 rows.
                        data_list_all.addAll(data_list);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A short page (for example 12 of 30) shows "no more"; a full page
                                // of 30 shows "more".
                                if (data_list.size() < pageSize) {
                                    data_view.setVisibility(View.GONE);
                                    more.setVisibility(View.GONE);
                                    no_more.setVisibility(View.VISIBLE);
                                } else {
                                    data_view.setVisibility(View.GONE);
                                    more.setVisibility(View.VISIBLE);
                                    no_more.setVisibility(View.GONE);
                                }
                                // A new adapter over the whole list replaces the old one, so all
                                // rows are rebound, not just the new page.
                                Video_Comment_Adapter mRvAdapter = new Video_Comment_Adapter(getContext(), data_list_all);

                                recyclerView.setAdapter(mRvAdapter);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                            }
                        });

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    //关闭loading 框
    private void no_view() {
        // Both dismiss and cancel are called on the same dialog.
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    //隐藏键盘
    public static void hideKeyboard(Context context, View view) {
        // Nothing happens when either is null, e.g. when getContext() is called after the fragment
        // is detached.
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token of the given view is used to close the soft keyboard.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //适配器内容
    public class Video_Comment_Adapter extends RecyclerView.Adapter<Video_Comment_Adapter.MyViewHolder1> {
        /**
         * Used for Picasso, toasts, starting the login activity and building nested adapters.
         */
        private Context mContext;
        private List<Video_Comment_Ben> imgList;
        /**
         * These copies are built the same way as the fragment's URL fields.
         */
        String replyListUrl = OkhttpUrl.url + "home/content/replyList";
        String addReplyUrl = OkhttpUrl.url + "home/content/addReply";
        /**
         * Created in the constructor.
         */
        AsyncImageLoader_Circle asyncImageLoader;
        private SimpleDateFormat sf = null;

        /**
         * Holds the list it is given, not a copy, so later changes to data_list_all show through
         * it once the view is refreshed.
         */
        public Video_Comment_Adapter(Context mContext, List<Video_Comment_Ben> imgList) {
            this.mContext = mContext;
            this.imgList = imgList;
            Log.e("video111", imgList + "");
            asyncImageLoader = new AsyncImageLoader_Circle();
        }

        @Override
        public Video_Comment_Adapter.MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is built from the video_comment_item layout.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_comment_item, parent, false);
            return new Video_Comment_Adapter.MyViewHolder1(view);
        }

        @Override
        public void onBindViewHolder(Video_Comment_Adapter.MyViewHolder1 holder, int position) {
            // Each bind starts the row collapsed, so a recycled holder never keeps another
            // comment's open reply list.
            holder.fruit_name.setText(imgList.get(position).getReplyUserName());
            holder.more_view.setText("更多回复");
            holder.more_imsge.setBackgroundResource(R.mipmap.down_img);
            holder.rvItemItem.setVisibility(View.GONE);
            String imageUrl = imgList.get(position).getUserIcon();
            //评论内容
            holder.frult_content.setText(imgList.get(position).getContent());
            //评论用户头像
            if (!TextUtils.isEmpty(imageUrl)) {
                // Avatars are loaded through Picasso and cut to a circle by CircleTransform.
                Picasso.with(mContext).load(imageUrl).transform(new CircleTransform()).into(holder.fruit_image);
            } else {
                // With no URL, any pending load into this recycled view is cancelled first, so an
                // older avatar can't arrive later and fill it.
                Picasso.with(mContext).cancelRequest(holder.fruit_image);
                holder.fruit_image.setImageDrawable(null);
            }
            /**********************************更多回复************************************************/
            holder.more_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link's own text holds the state: the collapse label means the list is
                    // open, so this tap closes it without a request.
                    if (holder.more_view.getText().equals("收起")) {
                        holder.more_view.setText("更多回复");
                        holder.more_imsge.setBackgroundResource(R.mipmap.down_img);
                        holder.rvItemItem.setVisibility(View.GONE);
                    } else {
                        //判断是否有网络
                        if (UIUtils.isNetworkAvailable(mContext)) {
                            //本地的自己的token
                            OkhttpUrl.token = SPUtils.get(mContext, "token", "").toString();
                            // The token is reloaded from SPUtils into the shared OkhttpUrl.token
                            // before every request; an empty one leads to login instead.
                            if (TextUtils.isEmpty(OkhttpUrl.token)) {
                                Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(mContext, LoginActivity.class));
                            } else {
                                // Closed by no_view in either callback.
                                loadingDialog.show();
                                Log.e("replyUserId", imgList.get(position).getSourceId() + "");
                                Log.e("replyUserId", imgList.get(position).getId() + "//");
                                // Written to the static fields so parseResponseContent2 later
                                // knows which comment a reply list belongs to.
                                SourceId = imgList.get(position).getSourceId() + "";
                                Id = imgList.get(position).getId() + "";
                                int time = (int) (System.currentTimeMillis() / 1000);
                                String yyAppAccessToken = OkhttpUrl.token;
                                String yyAppVersion = OkhttpUrl.yyAppVersion;
                                Log.e("time", time + "");
                                String traceId = "android-" + time + "-0-" + Http_tools.md5Decode("/api/home/content/replyList");
                                //特殊编码处理
                                String traceIdReinforce = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
                                String signature = yyAppAccessToken + "&" + time + "&" + traceId + "&" + traceIdReinforce + "&android&" + yyAppVersion + "&alpha";
                                OkHttpClient client = new OkHttpClient.Builder()
                                        .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                                        .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                                        .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                                        .build();
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("moduleId", 2);
                                    // Up to 100 replies of this comment from page 1.
                                    jsonObject.put("page", 1);
                                    jsonObject.put("pageSize", 100);
                                    jsonObject.put("pid", Id);
                                    jsonObject.put("sourceId", SourceId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String SignContent = "moduleId=2&page=" + 1 + "&pageSize=" + 100 + "&pid=" + Id + "&sourceId=" + SourceId + "&";
                                RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
                                Request request = new Request.Builder()
                                        .url(replyListUrl)
                                        .header("YYAPP-ACCESSTOKEN", yyAppAccessToken)
                                        .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signature + "&" + "/api/home/content/replyList&" + SignContent + "&SIGN_SECRET_PLACEHOLDER"))
                                        .header("YYAPP-TIMESTAMP", String.valueOf(time))
                                        .header("YYAPP-TRACEID", traceId)
                                        .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                                        .header("YYAPP-TYPE", "android")
                                        .header("YYAPP-VERSION", yyAppVersion)
                                        .header("YYAPP-VERSIONTYPE", "alpha")
                                        .post(requestBody)
                                        .build();
                                // Both callbacks post their UI work to the main looper through a
                                // new Handler.
                                client.newCall(request).enqueue(new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        Log.e("qqqq", e.toString());
                                        // A failure closes the loading dialog and shows a toast.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                no_view();
                                                Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) {
                                        // The body is read on the worker thread through readBody,
                                        // which gives "" if the read fails.
                                        final String body = readBody(response);
                                        // Parsing runs on the main thread; an empty or broken body
                                        // throws inside the try and is only printed.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // Closed first, so every result below leaves the
                                                    // dialog closed.
                                                    no_view();
                                                    JSONObject jsonObject = new JSONObject(body);
                                                    Log.e("jjjj_2eeee", jsonObject + "");
                                                    String data = jsonObject.getString("data");
                                                    String msg = jsonObject.getString("msg");
                                                    int code = jsonObject.getInt("code");
                                                    // 40004 only shows a toast here; no login screen is
                                                    // started.
                                                    if (code == 40004) {
                                                        no_view();
                                                        Toast.makeText(mContext, "登录过期，请退出该账号重新登录", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        if (code == 0) {
                                                            // An empty list only shows a toast and leaves the
                                                            // row collapsed.
                                                            if (data.equals("[]")) {
                                                                no_view();
                                                                Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
                                                            } else if (holder.getAdapterPosition() == position) {
                                                                // Filled only if the holder still shows the same
                                                                // position it was bound with; a holder recycled for
                                                                // another row while the request ran is left alone.
                                                                holder.list = (List<Video_Comment_Ben>) new Gson().fromJson(data, new TypeToken<List<Video_Comment_Ben>>() {
                                                                }.getType());
                                                                holder.mRvAdapter = new Video_Comment_Adapter2(mContext, holder.list, imgList.get(position).getReplyUserName());
                                                                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                                                                holder.more_view.setText("收起");
                                                                holder.more_imsge.setBackgroundResource(R.mipmap.top_img);
                                                                holder.rvItemItem.setVisibility(View.VISIBLE);
                                                                holder.rvItemItem.setLayoutManager(layoutManager);
                                                                holder.rvItemItem.setAdapter(holder.mRvAdapter);
                                                            }
                                                        } else {
                                                            no_view();
                                                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });


                                    }
                                });
                            }
                        } else {
                            ToastUtils.showToast(mContext, "请检查网络连接", 2).show();
                        }
                    }


                }
            });

            // Tapping the row's comment area opens a bottom dialog for replying to that comment.
            holder.line_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        //本地的自己的token
                        OkhttpUrl.token = SPUtils.get(mContext, "token", "").toString();
                        // Both a token and a user id must be stored; either one missing leads to
                        // the login screen.
                        if (TextUtils.isEmpty(OkhttpUrl.token)) {
                            Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(mContext, LoginActivity.class));
                        } else {
                            //本地的user 的id（用户id信息）
                            String SPUtils_userId = SPUtils.get(mContext, "userId", "").toString();
                            //判断是否登陆
                            if (TextUtils.isEmpty(SPUtils_userId)) {
                                //登录页面的跳转
                                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                Toast.makeText(mContext, "请先登录，才能评论", Toast.LENGTH_SHORT).show();
                            } else {
                                // A plain Dialog styled as a bottom sheet, built fresh on each
                                // tap.
                                Dialog bottomSheetDialog = new Dialog(v.getContext(), R.style.DialogTheme);
                                View view = View.inflate(v.getContext(), R.layout.comment_dialog, null);
                                bottomSheetDialog.setContentView(view);
                                Window window = bottomSheetDialog.getWindow();
                                // Set after setContentView so the window is attached to the bottom
                                // edge and spans the full width.
                                window.setGravity(Gravity.BOTTOM);
                                //设置弹出的动画效果
                                window.setWindowAnimations(R.style.main_menu_animStyle);
                                // Full width and as tall as the content, applied before show.
                                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                bottomSheetDialog.show();
                                // Views are looked up in the dialog after show, once its content
                                // view is in place.
                                EditText text_content_comment = bottomSheetDialog.findViewById(R.id.text_content_comment);

                                // Focus is requested so the delayed showSoftInput below has a
                                // target.
                                text_content_comment.setFocusable(true);
                                text_content_comment.setFocusableInTouchMode(true);
                                text_content_comment.requestFocus();
                                Button send_info_comment = (Button) bottomSheetDialog.findViewById(R.id.send_info_comment);
                                // Sends the reply typed in the dialog, then re-fetches this
                                // comment's replies.
                                send_info_comment.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Empty text keeps the dialog open with a toast.
                                        if (TextUtils.isEmpty(text_content_comment.getText().toString())) {
                                            Toast.makeText(v.getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
                                        } else {
                                            //隐藏键盘
                                            hideKeyboard(mContext, view);
                                            //关掉弹窗
                                            bottomSheetDialog.dismiss();
                                            //判断是否有网络
                                            if (UIUtils.isNetworkAvailable(mContext)) {
                                                // The dialog is dismissed first and then the loading
                                                // dialog is shown; no_view closes it on failure or
                                                // once a response arrives.
                                                loadingDialog.show();
                                                try {
                                                    int time = (int) (System.currentTimeMillis() / 1000);
                                                    String yyAppAccessToken = OkhttpUrl.token;
                                                    String yyAppVersion = OkhttpUrl.yyAppVersion;
                                                    Log.e("time", time + "");
                                                    String traceId = "android-" + time + "-0-" + Http_tools.md5Decode("/api/home/content/addReply");
                                                    //特殊编码处理
                                                    String traceIdReinforce = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
                                                    String signature = yyAppAccessToken + "&" + time + "&" + traceId + "&" + traceIdReinforce + "&android&" + yyAppVersion + "&alpha";
                                                    OkHttpClient client = new OkHttpClient.Builder()
                                                            .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                                                            .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                                                            .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                                                            .build();
                                                    JSONObject jsonObject = new JSONObject();
                                                    try {
                                                        jsonObject.put("content", text_content_comment.getText().toString());
                                                        jsonObject.put("moduleId", 2);
                                                        // pid is the tapped comment's id; replyUserId is
                                                        // that comment's creator, taken from getCreateUser.
                                                        jsonObject.put("pid", imgList.get(position).getId());
                                                        jsonObject.put("replyUserId", imgList.get(position).getCreateUser());
                                                        // sourceId is the fragment's video_id, not the row's
                                                        // own getSourceId used for the reload.
                                                        jsonObject.put("sourceId", video_id);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    String SignContent = "content=" + text_content_comment.getText().toString() + "&moduleId=2&pid=" + imgList.get(position).getId() + "&replyUserId=" + imgList.get(position).getCreateUser() + "&sourceId=" + video_id + "&";
                                                    RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
                                                    Request request = new Request.Builder()
                                                            .url(addReplyUrl)
                                                            .header("YYAPP-ACCESSTOKEN", yyAppAccessToken)
                                                            .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signature + "&" + "/api/home/content/addReply&" + SignContent + "&SIGN_SECRET_PLACEHOLDER"))
                                                            .header("YYAPP-TIMESTAMP", String.valueOf(time))
                                                            .header("YYAPP-TRACEID", traceId)
                                                            .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                                                            .header("YYAPP-TYPE", "android")
                                                            .header("YYAPP-VERSION", yyAppVersion)
                                                            .header("YYAPP-VERSIONTYPE", "alpha")
                                                            .post(requestBody)
                                                            .build();
                                                    // Sends the reply; on success the same callback goes
                                                    // on to request the reply list again.
                                                    client.newCall(request).enqueue(new Callback() {
                                                        @Override
                                                        public void onFailure(Call call, IOException e) {
                                                            Log.e("qqqq", e.toString());
                                                            // On failure with no attached activity nothing is
                                                            // done, so the loading dialog stays open.
                                                            final FragmentActivity activity = getActivity();
                                                            if (activity == null) {
                                                                return;
                                                            }
                                                            activity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    no_view();
                                                                    text_content_comment.setText("");
                                                                }
                                                            });
                                                        }

                                                        @Override
                                                        public void onResponse(Call call, Response response) throws IOException {
                                                            // Read before checking the activity, so the body is
                                                            // consumed even when the fragment is gone.
                                                            String responseBody = response.body().string();
                                                            Log.e("opopopop", responseBody);
                                                            final FragmentActivity activity = getActivity();
                                                            if (activity == null) {
                                                                return;
                                                            }
                                                            // Loading is closed as soon as any answer arrives,
                                                            // whatever the code.
                                                            activity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    no_view();
                                                                }
                                                            });
                                                            // A parse error here is printed and the reload below
                                                            // still runs.
                                                            try {
                                                                JSONObject jsonObject = new JSONObject(responseBody);
                                                                int code = jsonObject.getInt("code");
                                                                String msg = jsonObject.getString("msg");
                                                                // code and msg are read on the worker thread and
                                                                // shown on the main thread.
                                                                activity.runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        // Code 0 shows nothing; the reload below then
                                                                        // updates the row.
                                                                        if (code == 40004) {
                                                                            //没有登录或者没有登录权限的处理
                                                                            ToastUtils.showToast(activity, "登录过期，请退出该账号重新登录", 1).show();
                                                                        } else if (code == 0) {

                                                                        } else {
                                                                            ToastUtils.showToast(activity, msg, 1).show();
                                                                        }
                                                                    }
                                                                });
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            //提交回复后重新获取回复评论的内容
                                                            SourceId = imgList.get(position).getSourceId() + "";
                                                            // The static fields are written again here, so a
                                                            // later EventBus reply refreshes this same comment.
                                                            Id = imgList.get(position).getId() + "";
                                                            // The reload runs after any answer that was read,
                                                            // even one with an error code; its signature uses a
                                                            // new timestamp.
                                                            int time = (int) (System.currentTimeMillis() / 1000);
                                                            String yyAppAccessToken = OkhttpUrl.token;
                                                            String yyAppVersion = OkhttpUrl.yyAppVersion;
                                                            Log.e("time", time + "");
                                                            String traceId = "android-" + time + "-0-" + Http_tools.md5Decode("/api/home/content/replyList");
                                                            //特殊编码处理
                                                            String traceIdReinforce = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
                                                            String signature = yyAppAccessToken + "&" + time + "&" + traceId + "&" + traceIdReinforce + "&android&" + yyAppVersion + "&alpha";
                                                            OkHttpClient client = new OkHttpClient.Builder()
                                                                    .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                                                                    .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                                                                    .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                                                                    .build();
                                                            JSONObject jsonObject_0 = new JSONObject();
                                                            try {
                                                                jsonObject_0.put("moduleId", 2);
                                                                jsonObject_0.put("page", 1);
                                                                jsonObject_0.put("pageSize", 100);
                                                                jsonObject_0.put("pid", Id);
                                                                jsonObject_0.put("sourceId", SourceId);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            String SignContent = "moduleId=2&page=" + 1 + "&pageSize=" + 100 + "&pid=" + Id + "&sourceId=" + SourceId + "&";
                                                            RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject_0 + "");
                                                            Request request = new Request.Builder()
                                                                    .url(replyListUrl)
                                                                    .header("YYAPP-ACCESSTOKEN", yyAppAccessToken)
                                                                    .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signature + "&" + "/api/home/content/replyList&" + SignContent + "&SIGN_SECRET_PLACEHOLDER"))
                                                                    .header("YYAPP-TIMESTAMP", String.valueOf(time))
                                                                    .header("YYAPP-TRACEID", traceId)
                                                                    .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                                                                    .header("YYAPP-TYPE", "android")
                                                                    .header("YYAPP-VERSION", yyAppVersion)
                                                                    .header("YYAPP-VERSIONTYPE", "alpha")
                                                                    .post(requestBody)
                                                                    .build();
                                                            // The reload's failure is only logged.
                                                            client.newCall(request).enqueue(new Callback() {
                                                                @Override
                                                                public void onFailure(Call call, IOException e) {
                                                                    Log.e("qqqq", e.toString());

                                                                }

                                                                @Override
                                                                public void onResponse(Call call, Response response) {
                                                                    // Read on the worker thread; "" if the read fails,
                                                                    // which then makes the JSON parse throw and be
                                                                    // caught.
                                                                    final String body = readBody(response);
                                                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            try {
                                                                                JSONObject jsonObject = new JSONObject(body);
                                                                                Log.e("jjjj_2eeee", jsonObject + "");
                                                                                String data = jsonObject.getString("data");
                                                                                String msg = jsonObject.getString("msg");
                                                                                int code = jsonObject.getInt("code");
                                                                                // Same handling of codes as the expand request,
                                                                                // except that the loading dialog was already closed.
                                                                                if (code == 40004) {
                                                                                    ToastUtils.showToast(getActivity(), "登录过期，请退出该账号重新登录", 1).show();
                                                                                } else {
                                                                                    if (code == 0) {
                                                                                        if (data.equals("[]")) {
                                                                                            Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
                                                                                        } else if (holder.getAdapterPosition() == position) {
                                                                                            // Updated only if the holder still shows this row's
                                                                                            // position, as in the expand handler.
                                                                                            holder.list = (List<Video_Comment_Ben>) new Gson().fromJson(data, new TypeToken<List<Video_Comment_Ben>>() {
                                                                                            }.getType());
                                                                                            holder.mRvAdapter = new Video_Comment_Adapter2(mContext, holder.list, imgList.get(position).getReplyUserName());
                                                                                            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                                                                                            holder.more_view.setText("收起");
                                                                                            holder.more_imsge.setBackgroundResource(R.mipmap.top_img);
                                                                                            holder.rvItemItem.setVisibility(View.VISIBLE);
                                                                                            holder.rvItemItem.setLayoutManager(layoutManager);
                                                                                            holder.rvItemItem.setAdapter(holder.mRvAdapter);
                                                                                        }
                                                                                    } else {
                                                                                        ToastUtils.showToast(getActivity(), msg, 1).show();
                                                                                    }

                                                                                }
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                ToastUtils.showToast(mContext, "请检查网络连接", 2).show();
                                            }

                                        }
                                    }
                                });
                                // A one-shot Timer opens the keyboard 100 ms after the dialog is
                                // shown and cancels itself.
                                final Timer timer = new Timer();
                                TimerTask timerTask = new TimerTask() {
                                    // Runs on the Timer's own thread, not the main thread.
                                    public void run() {
                                        InputMethodManager inputManager = (InputMethodManager) text_content_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                        inputManager.showSoftInput(text_content_comment, 0);
                                        // Cancelling ends the Timer's thread after this single
                                        // run.
                                        timer.cancel();
                                    }
                                };
                                //通过Timer延时弹出键盘
                                timer.schedule(timerTask, 100);
                            }
                        }
                    } catch (Exception e) {

                    }

                }
            });

        }


        /**
         * Counts the shared list, so it grows as pages are appended to data_list_all.
         */
        @Override
        public int getItemCount() {
            return imgList.size();
        }

        /**
         * Besides the views, each holder keeps its nested reply list and adapter so the fragment
         * can fill them from outside the adapter.
         */
        public class MyViewHolder1 extends RecyclerView.ViewHolder {
            /**
             * Replaced with a new Video_Comment_Adapter2 every time replies are loaded for this
             * row.
             */
            Video_Comment_Adapter2 mRvAdapter;
            /**
             * Replies last loaded for this row; replaced, not appended, by each load.
             */
            private List<Video_Comment_Ben> list = new ArrayList<>();
            //头像信息
            public ImageView fruit_image;
            //用户名称
            public TextView fruit_name;
            //评论内容
            public TextView frult_content;
            //更多回复
            public TextView more_view;
            //更多回复的图片
            public ImageView more_imsge;
            //评论回复使用
            LinearLayout line_view;
            /**
             * Nested list of replies; hidden while the row is collapsed.
             */
            RecyclerView rvItemItem;

            /**
             * All child views are looked up once here; video_comment_item must contain each of
             * these ids.
             */
            public MyViewHolder1(View view) {
                super(view);
                line_view = view.findViewById(R.id.line_view);
                fruit_name = (TextView) view.findViewById(R.id.fruit_name);
                fruit_image = (ImageView) view.findViewById(R.id.fruit_image);
                frult_content = (TextView) view.findViewById(R.id.frult_content);
                rvItemItem = view.findViewById(R.id.rv_item);
                more_view = view.findViewById(R.id.more_view);
                more_imsge = view.findViewById(R.id.more_imsge);
            }
        }
    }

    /** Reads the response body on the calling worker thread; "" if the read fails. */
    private static String readBody(Response response) {
        try {
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            // Callers parse this "" as JSON, which throws and ends in their catch.
            return "";
        }
    }
}
