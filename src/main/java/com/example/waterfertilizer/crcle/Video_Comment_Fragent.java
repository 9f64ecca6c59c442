/*
 * Shows the comment thread of one video inside a fragment. It pages top-level comments from the
 * replyList endpoint into a RecyclerView, posts new comments and replies to addReply, and expands
 * a row's replies into a nested list on demand. Every request is an OkHttp POST with a JSON body,
 * signed through headers built from the current second, a trace id, the token and a flat key=value
 * copy of the same fields. Results arrive on OkHttp worker threads and are moved to the main
 * thread before any view is touched. page and data_list_all drive paging, the static Id and
 * SourceId name the comment whose replies are reloaded after a reply, and EventBus messages arrive
 * only between onResume and onStop.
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
 * 视频评论
 */

public class Video_Comment_Fragent extends Fragment {
    /**
     * Top-level comment list. Each successful page load gives it a new Video_Comment_Adapter over
     * data_list_all, and parseResponseContent2 looks up its visible rows by adapter position.
     */
    RecyclerView recyclerView;
    /**
     * Rows parsed from the latest replyList response only. Its size compared with pageSize decides
     * whether the "more" footer or the "no more" footer is shown.
     */
    private List<Video_Comment_Ben> data_list = new ArrayList<>();
    /**
     * Every top-level comment loaded so far, in page order. It is cleared when a non-empty page 1
     * arrives and appended to for later pages. The adapter reads this same list object, and
     * parseResponseContent2 matches comment ids against it by position.
     */
    private List<Video_Comment_Ben> data_list_all = new ArrayList<>();
    /**
     * Created in onCreateView; type 1 EventBus messages pass their id and replyUserId to its
     * BottomDialog.
     */
    private ShowCommentDialog showBottomDialog;
    LinearLayoutManager layoutManager;
    Button send_info;
    EditText text_content;
    /**
     * Text of the last top-level comment handed to send_content.
     */
    String test_data;
    /**
     * Both endpoints share the OkhttpUrl.url prefix, while each signature uses the matching
     * "/api/home/content/..." path held in the local endpoint variable of the method that sends
     * it.
     */
    String replyListUrl = OkhttpUrl.url + "home/content/replyList";
    String addReplyUrl = OkhttpUrl.url + "home/content/addReply";
    int yyAppTimestamp;

    /**
     * Current page of top-level comments, starting at 1. The "more" button increments it before
     * loading, onResume and a successful send reset it to 1, and an empty page above 1 steps it
     * back.
     */
    int page = 1;
    /**
     * Rows asked per page; a page shorter than this is taken as the last one. Example: 30 rows
     * back shows "more", 29 shows "no more".
     */
    int pageSize = 30;
    /**
     * Id of the video whose comments are shown; sent as sourceId by the list request and by both
     * kinds of add request.
     */
    String  video_id;
    /**
     * Shown before a send or a reply fetch and closed through no_view from the result handlers.
     */
    LoadingDialog loadingDialog;
    /**
     * Static, so shared by every instance of this fragment. It is set from a row's sourceId each
     * time that row's replies are fetched or a reply is posted from its dialog, and read by
     * parseResponseContent2 after an EventBus reply succeeds.
     */
    public static String  SourceId;
    /**
     * Static id of the top-level comment whose replies were last fetched. parseResponseContent2
     * sends it as pid and compares it, as a string, with the ids in data_list_all to find the row
     * on screen.
     */
    public static String  Id;
    /**
     * Empty-state view, made visible only by the empty-result branch of parseResponseStrhader when
     * page is 1.
     */
    LinearLayout data_view;
    /**
     * Footers of the list: more loads the next page and no_more marks the end. After each
     * non-empty load exactly one of the two is visible; after an empty first page both are hidden.
     */
    TextView more,no_more;
    /**
     * No-argument constructor, which the system uses when it recreates the fragment. onCreateView
     * still finds video_id only if arguments holding "video_id" were set, because it reads
     * getArguments() without a null check.
     */
    public Video_Comment_Fragent() {
    }
    /**
     * Keeps the id both in the field and in the arguments Bundle. onCreateView reads it back from
     * the Bundle, so the value also survives the fragment being recreated from saved state.
     */
    public Video_Comment_Fragent(String recommendation_id) {
    video_id=recommendation_id;
    Log.e("video_id_pl",recommendation_id);
    Bundle args = new Bundle();
    args.putString("video_id", recommendation_id);
    setArguments(args);
    }
    //接收服务器端发来的数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient message) {
        // Handles EventBus messages on the main thread. The message text is parsed as JSON: type 1
        // opens the reply dialog for a comment id and user, type 2 posts the given content at once
        // through send_content2, and any other type does nothing. A missing key or malformed JSON
        // throws inside the try and is only printed, so the user sees nothing.
        Log.e("video_comment" ,message.getMsg());
        try {
            JSONObject jsonObject = new JSONObject(message.getMsg());
            int type = jsonObject.getInt("type");
            if (type == 1) {
                String replyUserId = jsonObject.getString("replyUserId");
                String id = jsonObject.getString("id");
                Log.e("replyUserId", replyUserId);
                Log.e("id", id);
                showBottomDialog.BottomDialog(getContext(),id,replyUserId);

            }
            if (type == 2) {
                String replyUserId = jsonObject.getString("replyUserId");
                String id = jsonObject.getString("id");
                String content = jsonObject.getString("content");
                Log.e("replyUserId", replyUserId);
                Log.e("id", id);
                // The message fields map straight onto the request: id becomes pid, and
                // replyUserId and content are sent under their own names.
                send_content2(id,replyUserId,content);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }



    }
    /**
     * Inflates the layout, wires the input box, the list and the footers, and attaches the click
     * handlers. The first page is not requested here but in onResume, which runs after this and
     * again on every return to the foreground.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the id stored by the one-argument constructor; getArguments() must not be null
        // here.
        video_id = getArguments().getString("video_id");
        View inflate = inflater.inflate(R.layout.fragment_comment_fragent, container, false);
         showBottomDialog = new ShowCommentDialog();
        send_info=inflate.findViewById(R.id.send_info);
        text_content=inflate.findViewById(R.id.text_content);
        data_view=inflate.findViewById(R.id.data_view);
        more=inflate.findViewById(R.id.more);
        no_more=inflate.findViewById(R.id.no_more);
        // One loading dialog per view, reused by every send and reply fetch and closed through
        // no_view.
        loadingDialog= new LoadingDialog(getActivity());
        try {
            long currentTimestamp = System.currentTimeMillis();
            yyAppTimestamp = (int) (currentTimestamp / 1000);
            // Filters run in array order, so emoji rejection is applied before the 3000-character
            // length cap.
            text_content.setFilters(new InputFilter[]{inputFilter,new InputFilter.LengthFilter(3000)});
            recyclerView = inflate.findViewById(R.id.recycler_view);
            // Vertical list; no adapter is set until the first page of comments arrives.
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
        } catch (Exception e) {


        }


        // Loads the next page. page is incremented before the request, and if the server returns
        // an empty array parseResponseStrhader steps it back, so a later click asks for the same
        // page again. Example: with page 2 shown a click asks for page 3, and an empty result sets
        // page back to 2.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked before touching page, so an offline click leaves the page count
                // unchanged.
                if (!UIUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.showToast(getContext(), "请检查网络连接", 2).show();
                    return;
                }
                page++;
                View_info("0",video_id);
            }
        });

        // Posts a new top-level comment. Checks run in order: non-empty text, a stored userId
        // (otherwise LoginActivity opens), then network. The keyboard is hidden before the network
        // check, and the loading dialog is shown only when the request will really go out.
        send_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (text_content.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), "请先输入想要评论的内容", Toast.LENGTH_SHORT).show();
                    return;

                }
                // userId is read with "" as the default; an empty result is treated as not logged
                // in.
                String userId = SPUtils.get(getContext(), "userId", "").toString();
                if (TextUtils.isEmpty(userId)) {
                    getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                    Toast.makeText(getContext(), "请先登录，才能评论", Toast.LENGTH_SHORT).show();
                    return;
                }


                if (text_content.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
                    return;

                }

                // The text is captured here, but the box is cleared only by the response or
                // failure handler, so when the network check fails the box keeps what the user
                // typed.
                test_data = text_content.getText().toString();
                hideKeyboard(getContext(), inflate);
                if (!UIUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.showToast(getContext(), "请检查网络连接", 2).show();
                    return;
                }
                // Closed again by no_view, either in parseResponseContent or in send_content's
                // failure callback.
                loadingDialog.show();
                // pid "0" is sent for a top-level comment, and the sender's own userId goes out as
                // replyUserId.
                send_content("0", userId, test_data);

            }
        });

        return inflate;

    }

    /**
     * Rejects any inserted text that contains a character from the listed ranges. The first two
     * classes match surrogate pairs whose high half is D83C or D83D, and the third covers U+2600
     * to U+27FF. The whole source sequence is searched, not only the part from start to end.
     */
    InputFilter inputFilter = new InputFilter() {
        Pattern pattern = null;

        {
            // Each alternative is one character class; the first two each match a high surrogate
            // followed by a low surrogate in DC00 to DFFF.
            String regx = "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]";
            pattern = Pattern.compile(regx, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            Matcher matcher = pattern.matcher(source);
            // Returning "" drops the whole insertion, so a paste that holds a single emoji among
            // other text inserts nothing at all. Returning null keeps the input as typed.
            if (matcher.find()) {
                Toast.makeText(getContext(), "不支持系统表情！", Toast.LENGTH_SHORT).show();
                return "";
            }
            return null;
        }
    };

    /**
     * Hides the soft keyboard of the window that holds the given view; any view in that window
     * works, since only its window token is used. If either argument is null it does nothing.
     */
    public static void hideKeyboard(Context mctx, View mview) {
        if (null != mctx && null != mview) {
            // 得到InputMethodManager的实例
            InputMethodManager imm = (InputMethodManager) mctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mview.getWindowToken(), 0);
        }
    }






//发送评论服务器端
    private void send_content2(String id,String userId,String content) {
        // Posts a reply coming from an EventBus message: pid is the id of the comment being
        // answered and sourceId is this fragment's video_id. No loading dialog is shown. A failure
        // only clears the input box, and a response goes to parseResponseContent2, which reloads
        // replies.
        long currentTimestamp2 = System.currentTimeMillis();
        // Seconds since the epoch, narrowed to int; the value stays exact while it is below
        // 2147483647. Example: 1700000000123 ms gives 1700000000.
        int yyAppTimestamp2 = (int) (currentTimestamp2 / 1000);
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", yyAppTimestamp2 + "");
        String endpoint = "/api/home/content/addReply";
        // The trace id has the form "android-<seconds>-0-" followed by Http_tools.md5Decode of the
        // endpoint path, so two requests to the same endpoint within the same second share a trace
        // id.
        String yyAppTraceId = "android" + "-" + yyAppTimestamp2 + "-0-" + Http_tools.md5Decode(endpoint);
        // Newlines are stripped from the second form so that it fits in a single header value.
        String yyAppTraceIdReinforce = Http_tools.enccriptData3(yyAppTraceId).replaceAll("\\n", "");
        // First half of the signing input: token, seconds, trace id, reinforced trace id,
        // platform, app version and version type, joined with "&". The request adds the endpoint,
        // paramStr and a fixed trailing string before hashing.
        String yyAppSignature = token + "&" + yyAppTimestamp2 + "&" + yyAppTraceId + "&" + yyAppTraceIdReinforce + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
        // A new client for each call, with 10 s connect and write timeouts and a 20 s read
        // timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content",content);
            jsonObject.put("moduleId",2);
            jsonObject.put("pid",id);
            jsonObject.put("replyUserId",userId);
            jsonObject.put("sourceId",video_id);//视频id

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same fields as the JSON body, in the same order, flattened to key=value pairs with a
        // trailing "&"; this string feeds only the signature. Example: content "hi", pid 5,
        // replyUserId 9 and video 7 give "content=hi&moduleId=2&pid=5&replyUserId=9&sourceId=7&",
        // and the signing input joins it to the next part with another "&", giving
        // "...sourceId=7&&".
        String paramStr = "content=" + content
                + "&" + "moduleId=2"
                + "&" + "pid=" + id
                + "&" + "replyUserId=" + userId
                + "&" + "sourceId=" + video_id+
                "&";

        // What is sent is the JSON text, with a JSON media type; paramStr itself is never sent.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");


        // Each piece of the signing input goes out as its own header (token, seconds, both trace
        // ids, platform, version and version type), along with the MD5 of the whole joined string.
        Request request = new Request.Builder()
                .url(addReplyUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(yyAppSignature + "&" + endpoint + "&" + paramStr + "&" + "YOUR_SIGNATURE_SECRET"))   //md5加密
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp2))
                .header("YYAPP-TRACEID", yyAppTraceId)
                .header("YYAPP-TRACEID-REINFORCE", yyAppTraceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        // Callbacks run on an OkHttp worker thread, so view changes are posted to the UI thread. A
        // null getActivity() means the fragment is detached, and then nothing is done.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("qqqq", e.toString());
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
                // The body is read here, on the worker thread; parseResponseContent2 switches to
                // the UI thread itself.
                String respon = response.body().string();
               parseResponseContent2(respon);

            }
        });
    }

    //发送评论
    private void send_content(String id,String userId,String content) {
            // Posts a new top-level comment for video_id; the send button passes pid "0" and the
            // signed-in user's id. The failure callback and parseResponseContent both close the
            // loading dialog and clear the input box before anything else.
            long currentTimestamp2 = System.currentTimeMillis();
            int yyAppTimestamp2 = (int) (currentTimestamp2 / 1000);
            String token = OkhttpUrl.token;
            String yyAppVersion = OkhttpUrl.yyAppVersion;
            Log.e("time", yyAppTimestamp2 + "");
            String endpoint = "/api/home/content/addReply";
            String yyAppTraceId = "android" + "-" + yyAppTimestamp2 + "-0-" + Http_tools.md5Decode(endpoint);
            String yyAppTraceIdReinforce = Http_tools.enccriptData3(yyAppTraceId).replaceAll("\\n", "");
            String yyAppSignature = token + "&" + yyAppTimestamp2 + "&" + yyAppTraceId + "&" + yyAppTraceIdReinforce + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("content",content);
                jsonObject.put("moduleId",2);
                jsonObject.put("pid",id);
                jsonObject.put("replyUserId",userId);
                jsonObject.put("sourceId",video_id);//视频id

            } catch (Exception e) {
                e.printStackTrace();
            }

            String paramStr = "content=" + content
                    + "&" + "moduleId=2"
                    + "&" + "pid=" + id
                    + "&" + "replyUserId=" + userId
                    + "&" + "sourceId=" + video_id+
                    "&";

        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");


        Request request = new Request.Builder()
                    .url(addReplyUrl)
                    .header("YYAPP-ACCESSTOKEN", token)
                    .header("YYAPP-SIGNATURE", Http_tools.md5Decode(yyAppSignature + "&" + endpoint + "&" + paramStr + "&" + "YOUR_SIGNATURE_SECRET"))   //md5加密
                    .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp2))
                    .header("YYAPP-TRACEID", yyAppTraceId)
                    .header("YYAPP-TRACEID-REINFORCE", yyAppTraceIdReinforce)
                    .header("YYAPP-TYPE", "android")
                    .header("YYAPP-VERSION", yyAppVersion)
                    .header("YYAPP-VERSIONTYPE", "alpha")
                    .post(requestBody)
                    .build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("qqqq", e.toString());
                    final FragmentActivity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Closed here as well, since no response handler runs after a failure.
                            no_view();
                            text_content.setText("");
                            ToastUtils.showToast(activity, "请求失败", 1).show();

                        }
                    });

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // string() can throw IOException, which onResponse declares;
                    // parseResponseContent then switches to the UI thread on its own.
                    String respon = response.body().string();
                    parseResponseContent(respon);

                }
            });
        }

//发送评论

    private void parseResponseContent2(String rsp) {
        // Handles the addReply response for an EventBus reply on the UI thread. The input box is
        // cleared first. On code 0 it fetches page 1 with up to 100 replies of the comment named
        // by the static Id and SourceId, and shows them under that comment's row if the row is on
        // screen. Other codes, and any failure of the reply fetch, are not shown to the user.
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    text_content.setText("");
                    JSONObject jsonObject = new JSONObject(rsp);
                    int code = jsonObject.getInt("code");
                    Log.e("send_content", jsonObject + "");
                    // The follow-up fetch uses the static Id and SourceId, which the adapter last
                    // set when a row was expanded or replied to.
                    if (code==0){
                        long currentTimestamp2 = System.currentTimeMillis();
                        int yyAppTimestamp2 = (int) (currentTimestamp2 / 1000);
                        String token = OkhttpUrl.token;
                        String yyAppVersion = OkhttpUrl.yyAppVersion;
                        Log.e("time", yyAppTimestamp2 + "");
                        String endpoint = "/api/home/content/replyList";
                        String yyAppTraceId = "android" + "-" + yyAppTimestamp2 + "-0-" + Http_tools.md5Decode(endpoint);
                        String yyAppTraceIdReinforce = Http_tools.enccriptData3(yyAppTraceId).replaceAll("\\n", "");
                        String yyAppSignature = token + "&" + yyAppTimestamp2 + "&" + yyAppTraceId + "&" + yyAppTraceIdReinforce + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
                        OkHttpClient client = new OkHttpClient.Builder()
                                .connectTimeout(10, TimeUnit.SECONDS)
                                .writeTimeout(10, TimeUnit.SECONDS)
                                .readTimeout(20, TimeUnit.SECONDS)
                                .build();
                        JSONObject jsonObject2 = new JSONObject();
                        try {
                            jsonObject2.put("moduleId", 2);
                            jsonObject2.put("page", 1);
                            jsonObject2.put("pageSize", 100);
                            jsonObject2.put("pid",Id);
                            jsonObject2.put("sourceId",SourceId);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // With Id "12" and SourceId "7" this gives
                        // "moduleId=2&page=1&pageSize=100&pid=12&sourceId=7&".
                        String paramStr = "moduleId=2"
                                + "&" + "page=" + 1
                                + "&" + "pageSize=" + 100
                                + "&" + "pid="+Id
                                + "&" + "sourceId=" +SourceId+
                                "&";

                        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject2 + "");


                        Request request = new Request.Builder()
                                .url(replyListUrl)
                                .header("YYAPP-ACCESSTOKEN", token)
                                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(yyAppSignature + "&" + endpoint + "&" + paramStr + "&" + "YOUR_SIGNATURE_SECRET"))   //md5加密
                                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp2))
                                .header("YYAPP-TRACEID", yyAppTraceId)
                                .header("YYAPP-TRACEID-REINFORCE", yyAppTraceIdReinforce)
                                .header("YYAPP-TYPE", "android")
                                .header("YYAPP-VERSION", yyAppVersion)
                                .header("YYAPP-VERSIONTYPE", "alpha")
                                .post(requestBody)
                                .build();
                        Call call = client.newCall(request);
                        call.enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.e("qqqq", e.toString());

                            }

                            @Override
                            public void onResponse(Call call, Response response) {
                                try {
                                    JSONObject jsonObjectss = new JSONObject(response.body().string());
                                    Log.e("jjjj_2222", jsonObjectss + "");
                                    String data = jsonObjectss.getString("data");
                                    // An empty array shows a "no more" toast and leaves the row
                                    // unchanged.
                                    if (data.equals("[]")) {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getContext(), "没有更多了", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        return;
                                    }
                                    // Parsed on the worker thread; only the view update is posted
                                    // to the main looper.
                                    final List<Video_Comment_Ben> replies = new Gson().fromJson(data, new TypeToken<List<Video_Comment_Ben>>() {
                                    }.getType());
                                    // The replies go to the shown row of the comment they were fetched for (Id).
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // findViewHolderForAdapterPosition returns null for
                                            // rows that are not laid out, and instanceof is false
                                            // for null, so off-screen rows are skipped. Ids are
                                            // compared as strings because Id is stored as a
                                            // string.
                                            for (int i = 0; i < data_list_all.size(); i++) {
                                                RecyclerView.ViewHolder row = recyclerView.findViewHolderForAdapterPosition(i);
                                                if ((data_list_all.get(i).getId() + "").equals(Id) && row instanceof Video_Comment_Adapter.MyViewHolder1) {
                                                    Video_Comment_Adapter.MyViewHolder1 holder = (Video_Comment_Adapter.MyViewHolder1) row;
                                                    holder.list = replies;
                                                    // The nested adapter gets the parent comment's
                                                    // replyUserName as its third argument, just as the
                                                    // adapter's own expand path does.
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

//发送评论
    private void parseResponseContent(String rsp) {
        // Handles the addReply response of a top-level comment on the UI thread. It closes the
        // loading dialog and clears the box, then branches on the code: 40004 opens LoginActivity
        // with an expired-login toast, 0 reloads the list from page 1 so the new comment shows,
        // and any other code shows the server's msg. Unparseable JSON is only printed, after the
        // dialog and box have already been reset.
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    text_content.setText("");
                    JSONObject jsonObject = new JSONObject(rsp);
                    int code = jsonObject.getInt("code");
                    Log.e("send_content", jsonObject + "");
                    if (code == 40004) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        ToastUtils.showToast(activity, "登录过期，请重新登录", 1).show();
                        return;
                    }
                    if (code == 0) {
                        // Resetting page makes parseResponseStrhader clear data_list_all before
                        // adding the fresh first page, instead of appending it again after the
                        // rows already shown.
                        page = 1;
                        View_info("0",video_id);
                    } else {
                        String msg = jsonObject.getString("msg");
                        ToastUtils.showToast(getContext(), msg, 1).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * A pause that ends without onStop leads to onResume again while the fragment is still
     * registered, and EventBus throws when the same subscriber registers twice; the check avoids
     * that.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        // The list is loaded again from page 1, which replaces the rows shown before.
        page = 1;
        // Each return to the foreground, including coming back from LoginActivity, triggers this
        // reload.
        View_info("0",video_id);
        Log.e("time11111",video_id);
    }


    /**
     * Unregisters so MessageServer stops receiving once the fragment is stopped; onResume
     * registers it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Requests one page of comments for the video given as id (sent as sourceId), with page and
     * pageSize taken from the fields at call time. Every caller in this class passes pid "0",
     * while the reply fetches elsewhere pass a comment id. The response goes to
     * parseResponseStrhader; a network failure is only logged, so the list stays as it was.
     */
    private void View_info(String pid,String id) {
        long currentTimestamp2 = System.currentTimeMillis();
        int yyAppTimestamp2 = (int) (currentTimestamp2 / 1000);
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", yyAppTimestamp2 + "");
        String endpoint = "/api/home/content/replyList";
        String yyAppTraceId = "android" + "-" + yyAppTimestamp2 + "-0-" + Http_tools.md5Decode(endpoint);
        String yyAppTraceIdReinforce = Http_tools.enccriptData3(yyAppTraceId).replaceAll("\\n", "");
        String yyAppSignature = token + "&" + yyAppTimestamp2 + "&" + yyAppTraceId + "&" + yyAppTraceIdReinforce + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("moduleId", 2);
            // page is read here, so callers must set it before calling.
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("pid",pid);
            jsonObject.put("sourceId",id);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // With page 2 and video 7 this gives "moduleId=2&page=2&pageSize=30&pid=0&sourceId=7&".
        String paramStr = "moduleId=2"
                + "&" + "page=" + page
                + "&" + "pageSize=" + pageSize
                + "&" + "pid="+pid
                + "&" + "sourceId=" +id+
                "&";

        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");


        Request request = new Request.Builder()
                .url(replyListUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(yyAppSignature + "&" + endpoint + "&" + paramStr + "&" + "YOUR_SIGNATURE_SECRET"))   //md5加密
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp2))
                .header("YYAPP-TRACEID", yyAppTraceId)
                .header("YYAPP-TRACEID-REINFORCE", yyAppTraceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("qqqq", e.toString());


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String respon = response.body().string();
                parseResponseStrhader(respon);

            }
        });
    }

    /**
     * Applies one page of comments on the UI thread. An empty array steps page back when it is
     * above 1 and, when page is 1, shows the empty view. Otherwise page 1 replaces data_list_all
     * and later pages are appended, the footer depends on whether a full page came back, and a new
     * adapter is set over the whole list. The code is not checked: data that is neither "[]" nor a
     * list of comments fails in Gson and is only printed.
     */
    private void parseResponseStrhader(String rsp) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(rsp);
                    Log.e("jjjj_2", jsonObject + "");
                    String data = jsonObject.getString("data");
                    if (data.equals("[]")) {
                        if (page > 1) {
                            page--;
                        }
                        if (page == 1) {
                            // Already on the UI thread at this point, so runOnUiThread runs its
                            // body at once.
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
                        if (page == 1) {
                            // Cleared only once a non-empty first page has arrived, so an empty or
                            // failed reload keeps the old rows.
                            data_list_all.clear();
                        }
                        //将json解析成对象
                        data_list = new Gson().fromJson(data, new TypeToken<List<Video_Comment_Ben>>() {
                        }.getType());
                        data_list_all.addAll(data_list);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Example with pageSize 30: a page of 30 shows "more", since
                                // another page may exist, and a page of 12 shows "no more". A last
                                // page of exactly 30 still shows "more"; the next click then gets
                                // [] and steps page back.
                                if (data_list.size()<pageSize){
                                    data_view.setVisibility(View.GONE);
                                    more.setVisibility(View.GONE);
                                    no_more.setVisibility(View.VISIBLE);
                                }else{
                                    data_view.setVisibility(View.GONE);
                                    more.setVisibility(View.VISIBLE);
                                    no_more.setVisibility(View.GONE);
                                }
                                //设置适配，重新加载数据
                                recyclerView.setAdapter(new Video_Comment_Adapter(getContext(), data_list_all));
                                recyclerView.setItemAnimator(new DefaultItemAnimator());//设置他的动画效果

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
     * Closes the loading dialog; called on the UI thread from the result handlers of send_content
     * and of the adapter's fetches and replies.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }


    /**
     * Binds top-level comments to rows and gives each row two actions: toggling its replies in a
     * nested RecyclerView, fetched on demand, and replying to the comment from a bottom dialog. As
     * an inner class it uses the fragment's loadingDialog, video_id, static Id and SourceId, and
     * startActivity.
     */
    public class Video_Comment_Adapter extends RecyclerView.Adapter<Video_Comment_Adapter.MyViewHolder1> {
        /**
         * Same endpoints as the fragment's fields, which these shadow inside the adapter.
         */
        String replyListUrl = OkhttpUrl.url + "home/content/replyList";
        String addReplyUrl = OkhttpUrl.url + "home/content/addReply";
        private Context mContext;
        /**
         * The fragment passes data_list_all itself, so this adapter reads the same list that the
         * fragment clears and appends to.
         */
        private List<Video_Comment_Ben> imgList;
        AsyncImageLoader_Circle asyncImageLoader;
        private SimpleDateFormat sf = null;


        public Video_Comment_Adapter(Context mContext, List<Video_Comment_Ben> imgList) {
            this.mContext = mContext;
            this.imgList = imgList;
            Log.e("video111", imgList + "");
            asyncImageLoader = new AsyncImageLoader_Circle();
        }


        /**
         * Every row uses video_comment_item; there is a single view type.
         */
        @Override
        public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_comment_item, parent, false);
            MyViewHolder1 viewHolder1 = new MyViewHolder1(view);

            return viewHolder1;
        }


        /**
         * Rows are recycled, so every bind first resets the reply area to collapsed, with the
         * "more replies" label and the down arrow. Replies are not kept across binds and are
         * fetched again on the next expand.
         */
        @Override
        public void onBindViewHolder(MyViewHolder1 holder, int position) {
            holder.fruit_name.setText(imgList.get(position).getReplyUserName());
            holder.more_view.setText("更多回复");
            holder.more_imsge.setBackgroundResource(R.mipmap.down_img);
            holder.rvItemItem.setVisibility(View.GONE);
            String userIcon = imgList.get(position).getUserIcon();
            holder.frult_content.setText(imgList.get(position).getContent());


            // Without an icon the pending Picasso load is cancelled and the image cleared, so a
            // recycled row neither keeps nor later receives the previous user's avatar.
            if (!TextUtils.isEmpty(userIcon)) {
                Picasso.with(mContext).load(userIcon).transform(new CircleTransform())
                        .into(holder.fruit_image);
            } else {
                Picasso.with(mContext).cancelRequest(holder.fruit_image);
                holder.fruit_image.setImageDrawable(null);
            }

            // The label doubles as the state: the collapse text means the replies are open, so a
            // click closes them; any other text starts a fetch.
            holder.more_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.more_view.getText().equals("收起")) {
                        holder.more_view.setText("更多回复");
                        holder.more_imsge.setBackgroundResource(R.mipmap.down_img);
                        holder.rvItemItem.setVisibility(View.GONE);
                    } else {
                        if (!UIUtils.isNetworkAvailable(mContext)) {
                            ToastUtils.showToast(mContext, "请检查网络连接", 2).show();
                            return;
                        }


                        // The token is reloaded from storage into the static OkhttpUrl.token
                        // first, so the request carries the latest stored login.
                        OkhttpUrl.token = SPUtils.get(mContext, "token", "").toString();
                        if (TextUtils.isEmpty(OkhttpUrl.token)) {
                            Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(mContext, LoginActivity.class));
                            return;
                        }

                        loadingDialog.show();

                        Log.e("replyUserId", imgList.get(position).getSourceId() + "");
                        Log.e("replyUserId", imgList.get(position).getId() + "//");
                        // Stored statically so that a later EventBus reply handled by
                        // parseResponseContent2 reloads the replies of this same comment.
                        SourceId = imgList.get(position).getSourceId() + "";
                        Id = imgList.get(position).getId() + "";
                        long currentTimestamp2 = System.currentTimeMillis();
                        int yyAppTimestamp2 = (int) (currentTimestamp2 / 1000);
                        String token = OkhttpUrl.token;
                        String yyAppVersion = OkhttpUrl.yyAppVersion;
                        Log.e("time", yyAppTimestamp2 + "");
                        String endpoint = "/api/home/content/replyList";
                        String yyAppTraceId = "android" + "-" + yyAppTimestamp2 + "-0-" + Http_tools.md5Decode(endpoint);
                        String yyAppTraceIdReinforce = Http_tools.enccriptData3(yyAppTraceId).replaceAll("\\n", "");
                        String yyAppSignature = token + "&" + yyAppTimestamp2 + "&" + yyAppTraceId + "&" + yyAppTraceIdReinforce + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
                        OkHttpClient client = new OkHttpClient.Builder()
                                .connectTimeout(10, TimeUnit.SECONDS)
                                .writeTimeout(10, TimeUnit.SECONDS)
                                .readTimeout(20, TimeUnit.SECONDS)
                                .build();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("moduleId", 2);
                            jsonObject.put("page", 1);
                            // Replies are fetched as a single page of at most 100; there is no
                            // paging for replies.
                            jsonObject.put("pageSize", 100);
                            jsonObject.put("pid", Id);
                            jsonObject.put("sourceId", SourceId);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String paramStr = "moduleId=2"
                                + "&" + "page=" + 1
                                + "&" + "pageSize=" + 100
                                + "&" + "pid=" + Id
                                + "&" + "sourceId=" + SourceId +
                                "&";

                        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");


                        Request request = new Request.Builder()
                                .url(replyListUrl)
                                .header("YYAPP-ACCESSTOKEN", token)
                                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(yyAppSignature + "&" + endpoint + "&" + paramStr + "&" + "YOUR_SIGNATURE_SECRET"))   //md5加密
                                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp2))
                                .header("YYAPP-TRACEID", yyAppTraceId)
                                .header("YYAPP-TRACEID-REINFORCE", yyAppTraceIdReinforce)
                                .header("YYAPP-TYPE", "android")
                                .header("YYAPP-VERSION", yyAppVersion)
                                .header("YYAPP-VERSIONTYPE", "alpha")
                                .post(requestBody)
                                .build();
                        Call call = client.newCall(request);
                        call.enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.e("qqqq", e.toString());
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
                                // Read on the worker thread; readBody gives "" on an I/O error,
                                // which then fails JSON parsing and is only printed.
                                final String body = readBody(response);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {

                                            // Closed before any branch, so every outcome,
                                            // including a parse failure, closes the loading
                                            // dialog.
                                            no_view();
                                            JSONObject jsonObjectss = new JSONObject(body);
                                            Log.e("jjjj_2eeee", jsonObjectss + "");
                                            String data = jsonObjectss.getString("data");
                                            String msg = jsonObjectss.getString("msg");
                                            int code = jsonObjectss.getInt("code");
                                            if (code == 40004) {
                                                no_view();
                                                Toast.makeText(mContext, "登录过期，请退出该账号重新登录", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            if (code != 0) {
                                                no_view();
                                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            if (data.equals("[]")) {
                                                no_view();
                                                Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            // position was captured at bind time. If the holder
                                            // has since been rebound to another row, the result is
                                            // dropped instead of being shown under the wrong
                                            // comment. Example: a fetch for row 3 returns after
                                            // the holder was rebound to row 8; getAdapterPosition
                                            // gives 8, not 3, so nothing changes.
                                            if (holder.getAdapterPosition() != position) {
                                                return;
                                            }
                                            holder.list = new Gson().fromJson(data, new TypeToken<List<Video_Comment_Ben>>() {
                                            }.getType());
                                            holder.mRvAdapter = new Video_Comment_Adapter2(mContext, holder.list, imgList.get(position).getReplyUserName());
                                            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                                            holder.more_view.setText("收起");
                                            holder.more_imsge.setBackgroundResource(R.mipmap.top_img);
                                            holder.rvItemItem.setVisibility(View.VISIBLE);
                                            holder.rvItemItem.setLayoutManager(layoutManager);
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


            // Opens a bottom reply dialog for this comment after two login checks, first a stored
            // token and then a stored userId. Its send button posts a reply whose pid is the row's
            // id and whose replyUserId is the row's creator, then reloads and expands this row's
            // replies.
            holder.line_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        OkhttpUrl.token = SPUtils.get(mContext, "token", "").toString();
                        if (TextUtils.isEmpty(OkhttpUrl.token)) {
                            Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(mContext, LoginActivity.class));
                            return;
                        }
                        String userId = SPUtils.get(mContext, "userId", "").toString();
                        if (TextUtils.isEmpty(userId)) {
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                            Toast.makeText(mContext, "请先登录，才能评论", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Full-width dialog pinned to the bottom of the screen, with its own
                        // window animation.
                        Dialog dialog = new Dialog(view.getContext(), R.style.DialogTheme);
                        View inflate = View.inflate(view.getContext(), R.layout.comment_dialog, null);
                        dialog.setContentView(inflate);
                        Window window = dialog.getWindow();
                        window.setGravity(Gravity.BOTTOM);
                        window.setWindowAnimations(R.style.main_menu_animStyle);
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.show();


//抓取编辑输入框的内容
                        EditText text_content_comment = dialog.findViewById(R.id.text_content_comment);
                        // The field is made focusable and asked for focus so that the delayed
                        // showSoftInput below has a focused target.
                        text_content_comment.setFocusable(true);
                        text_content_comment.setFocusableInTouchMode(true);
                        text_content_comment.requestFocus();
                        //点击弹框
                        Button taskSearchBtn = dialog.findViewById(R.id.send_info_comment);
                        taskSearchBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Empty text keeps the dialog open so the user can type; the later
                                // steps close it first.
                                if (TextUtils.isEmpty(text_content_comment.getText().toString())) {
                                    Toast.makeText(view.getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // The keyboard is hidden and the dialog closed before the network
                                // check, so an offline send discards the typed text.
                                hideKeyboard(mContext, inflate);
                                dialog.dismiss();
                                if (!UIUtils.isNetworkAvailable(mContext)) {
                                    ToastUtils.showToast(mContext, "请检查网络连接", 2).show();
                                    return;
                                }
                                loadingDialog.show();
                                try {
                                    long currentTimestamp2 = System.currentTimeMillis();
                                    int yyAppTimestamp2 = (int) (currentTimestamp2 / 1000);
                                    String token = OkhttpUrl.token;
                                    String yyAppVersion = OkhttpUrl.yyAppVersion;
                                    Log.e("time", yyAppTimestamp2 + "");
                                    String endpoint = "/api/home/content/addReply";
                                    String yyAppTraceId = "android" + "-" + yyAppTimestamp2 + "-0-" + Http_tools.md5Decode(endpoint);
                                    String yyAppTraceIdReinforce = Http_tools.enccriptData3(yyAppTraceId).replaceAll("\\n", "");
                                    String yyAppSignature = token + "&" + yyAppTimestamp2 + "&" + yyAppTraceId + "&" + yyAppTraceIdReinforce + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
                                    OkHttpClient client = new OkHttpClient.Builder()
                                            .connectTimeout(10, TimeUnit.SECONDS)
                                            .writeTimeout(10, TimeUnit.SECONDS)
                                            .readTimeout(20, TimeUnit.SECONDS)
                                            .build();
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("content", text_content_comment.getText().toString());
                                        jsonObject.put("moduleId", 2);
                                        // pid is the commented row's id and replyUserId is the
                                        // row's creator, so the reply is addressed to that
                                        // comment's author.
                                        jsonObject.put("pid", imgList.get(position).getId());
                                        jsonObject.put("replyUserId", imgList.get(position).getCreateUser());
                                        jsonObject.put("sourceId", video_id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    String paramStr = "content=" + text_content_comment.getText().toString()
                                            + "&" + "moduleId=2"
                                            + "&" + "pid=" + imgList.get(position).getId()
                                            + "&" + "replyUserId=" + imgList.get(position).getCreateUser()
                                            + "&" + "sourceId=" + video_id +
                                            "&";

                                    RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");


                                    Request request = new Request.Builder()
                                            .url(addReplyUrl)
                                            .header("YYAPP-ACCESSTOKEN", token)
                                            .header("YYAPP-SIGNATURE", Http_tools.md5Decode(yyAppSignature + "&" + endpoint + "&" + paramStr + "&" + "YOUR_SIGNATURE_SECRET"))   //md5加密
                                            .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp2))
                                            .header("YYAPP-TRACEID", yyAppTraceId)
                                            .header("YYAPP-TRACEID-REINFORCE", yyAppTraceIdReinforce)
                                            .header("YYAPP-TYPE", "android")
                                            .header("YYAPP-VERSION", yyAppVersion)
                                            .header("YYAPP-VERSIONTYPE", "alpha")
                                            .post(requestBody)
                                            .build();
                                    Call call = client.newCall(request);
                                    call.enqueue(new Callback() {
                                        @Override
                                        public void onFailure(Call call, IOException e) {
                                            Log.e("qqqq", e.toString());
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
                                            // This runs on the worker thread. View work is posted
                                            // through the activity, while the follow-up reply
                                            // fetch is started directly from here.
                                            String respon = response.body().string();
                                            Log.e("opopopop",respon);
                                            final FragmentActivity activity = getActivity();
                                            if (activity == null) {
                                                return;
                                            }
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    no_view();

                                                }
                                            });
                                            try {
                                                JSONObject jsonObject2 = new JSONObject(respon);
                                                int code = jsonObject2.getInt("code");
                                                String msg = jsonObject2.getString("msg");
                                                // code and msg are read on the worker thread and
                                                // captured for the UI post.
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (code == 40004) {
                                                            ToastUtils.showToast(activity, "登录过期，请退出该账号重新登录", 1).show();
                                                            return;
                                                        }
                                                        if (code != 0) {
                                                            ToastUtils.showToast(activity, msg, 1).show();
                                                        }
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // Set again from the row before the reload, so that a
                                            // later EventBus reply reloads the same comment.
                                            SourceId = imgList.get(position).getSourceId() + "";
                                            Id = imgList.get(position).getId() + "";


                                            // The reload runs whatever code came back, and also
                                            // after a parse failure. It is the same fetch as the
                                            // expand path, signed anew with its own timestamp.
                                            long currentTimestamp2 = System.currentTimeMillis();
                                            int yyAppTimestamp2 = (int) (currentTimestamp2 / 1000);
                                            String token = OkhttpUrl.token;
                                            String yyAppVersion = OkhttpUrl.yyAppVersion;
                                            Log.e("time", yyAppTimestamp2 + "");
                                            String endpoint = "/api/home/content/replyList";
                                            String yyAppTraceId = "android" + "-" + yyAppTimestamp2 + "-0-" + Http_tools.md5Decode(endpoint);
                                            String yyAppTraceIdReinforce = Http_tools.enccriptData3(yyAppTraceId).replaceAll("\\n", "");
                                            String yyAppSignature = token + "&" + yyAppTimestamp2 + "&" + yyAppTraceId + "&" + yyAppTraceIdReinforce + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
                                            OkHttpClient client = new OkHttpClient.Builder()
                                                    .connectTimeout(10, TimeUnit.SECONDS)
                                                    .writeTimeout(10, TimeUnit.SECONDS)
                                                    .readTimeout(20, TimeUnit.SECONDS)
                                                    .build();
                                            JSONObject jsonObject = new JSONObject();
                                            try {
                                                jsonObject.put("moduleId", 2);
                                                jsonObject.put("page", 1);
                                                jsonObject.put("pageSize", 100);
                                                jsonObject.put("pid", Id);
                                                jsonObject.put("sourceId", SourceId);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            String paramStr = "moduleId=2"
                                                    + "&" + "page=" + 1
                                                    + "&" + "pageSize=" + 100
                                                    + "&" + "pid=" + Id
                                                    + "&" + "sourceId=" + SourceId +
                                                    "&";

                                            RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");


                                            Request request = new Request.Builder()
                                                    .url(replyListUrl)
                                                    .header("YYAPP-ACCESSTOKEN", token)
                                                    .header("YYAPP-SIGNATURE", Http_tools.md5Decode(yyAppSignature + "&" + endpoint + "&" + paramStr + "&" + "YOUR_SIGNATURE_SECRET"))   //md5加密
                                                    .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp2))
                                                    .header("YYAPP-TRACEID", yyAppTraceId)
                                                    .header("YYAPP-TRACEID-REINFORCE", yyAppTraceIdReinforce)
                                                    .header("YYAPP-TYPE", "android")
                                                    .header("YYAPP-VERSION", yyAppVersion)
                                                    .header("YYAPP-VERSIONTYPE", "alpha")
                                                    .post(requestBody)
                                                    .build();
                                            Call replyListCall = client.newCall(request);
                                            replyListCall.enqueue(new Callback() {
                                                @Override
                                                public void onFailure(Call call, IOException e) {
                                                    Log.e("qqqq", e.toString());


                                                }

                                                @Override
                                                public void onResponse(Call call, Response response) {
                                                    // Read before posting, so the blocking body read
                                                    // stays off the main thread.
                                                    final String body = readBody(response);
                                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                JSONObject jsonObjectss = new JSONObject(body);
                                                                Log.e("jjjj_2eeee", jsonObjectss + "");
                                                                String data = jsonObjectss.getString("data");
                                                                String msg = jsonObjectss.getString("msg");
                                                                int code = jsonObjectss.getInt("code");
                                                                if (code == 40004) {
                                                                    ToastUtils.showToast(getActivity(), "登录过期，请退出该账号重新登录", 1).show();

                                                                    return;
                                                                }
                                                                if (code != 0) {
                                                                    ToastUtils.showToast(getActivity(), msg, 1).show();
                                                                    return;
                                                                }
                                                                // An empty array leaves the row as it is and shows
                                                                // the "no more" toast.
                                                                if (data.equals("[]")) {
                                                                    Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
                                                                    return;
                                                                }
                                                                // Same guard as in the expand path: the result is
                                                                // dropped if the holder now shows another row.
                                                                if (holder.getAdapterPosition() != position) {
                                                                    return;
                                                                }
                                                                holder.list = new Gson().fromJson(data, new TypeToken<List<Video_Comment_Ben>>() {
                                                                }.getType());
                                                                holder.mRvAdapter = new Video_Comment_Adapter2(mContext, holder.list, imgList.get(position).getReplyUserName());
                                                                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                                                                holder.more_view.setText("收起");
                                                                holder.more_imsge.setBackgroundResource(R.mipmap.top_img);
                                                                holder.rvItemItem.setVisibility(View.VISIBLE);
                                                                holder.rvItemItem.setLayoutManager(layoutManager);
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

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });


                        // 延时弹出软键盘
                        final Timer timer = new Timer();
                        // Shows the keyboard 100 ms after the dialog has been shown and the field
                        // has asked for focus. The task runs on the Timer's own thread and cancels
                        // its Timer, so that thread ends after one run.
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                InputMethodManager inputManager = (InputMethodManager) text_content_comment.getContext()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.showSoftInput(text_content_comment, 0);
                                timer.cancel();

                            }
                        };
                        timer.schedule(timerTask, 100);
                    } catch (Exception e) {

                    }
                }
            });


        }

        /**
         * Counts the shared list at call time, so it follows rows added to data_list_all.
         */
        @Override
        public int getItemCount() {
            return imgList.size();
        }

        /**
         * Holds one row's views plus its reply state. list and mRvAdapter are replaced on each
         * successful fetch, and rvItemItem is the nested list they fill; both the adapter and the
         * fragment's parseResponseContent2 write these fields.
         */
        public class MyViewHolder1 extends RecyclerView.ViewHolder {

            public TextView fruit_name;
            public TextView frult_content;
            public ImageView fruit_image;
            Video_Comment_Adapter2 mRvAdapter;
            /**
             * Starts empty; each fetch assigns the parsed replies, and the nested adapter is built
             * over that list.
             */
            private List<Video_Comment_Ben> list = new ArrayList<>();
            RecyclerView rvItemItem;
            public TextView more_view;
            public ImageView more_imsge;
            LinearLayout line_view;


            public MyViewHolder1(View itemView) {
                super(itemView);
                line_view = itemView.findViewById(R.id.line_view);
                fruit_name = (TextView) itemView.findViewById(R.id.fruit_name);
                fruit_image = itemView.findViewById(R.id.fruit_image);
                frult_content = itemView.findViewById(R.id.frult_content);
                rvItemItem = itemView.findViewById(R.id.rv_item);
                more_view = itemView.findViewById(R.id.more_view);
                more_imsge = itemView.findViewById(R.id.more_imsge);


            }
        }
    }

    /** Reads the response body on the calling worker thread; "" if the read fails. */
    private static String readBody(Response response) {
        // Used by the adapter's callbacks so the body is read on the worker thread and only the
        // parsed result is posted to the main looper; the empty-string fallback then fails in the
        // caller's JSON parse.
        try {
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
