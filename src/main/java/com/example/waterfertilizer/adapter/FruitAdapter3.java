/*
 * Shows a list of team replies in a RecyclerView. Each row has the author's name, date, text and
 * round avatar, and lets the user praise or unpraise the reply, delete their own reply, expand the
 * nested replies and post a new reply to it. Every network action signs a POST with the same eight
 * YYAPP-* headers, sends it on a fresh OkHttpClient, reads the body on the worker thread through
 * readBody, and then posts the JSON handling to the main looper before any view is touched. Shared
 * state is mFruitList, which praise and delete change, the single loadingDialog that each request
 * shows and no_view closes, and static OkhttpUrl fields such as token, userId_String, id and
 * hasJoin. Deletion goes through showDialog, which asks for confirmation and then calls rm_data. A
 * successful reply post schedules a reload of the nested list 500 ms later.
 */
package com.example.waterfertilizer.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.GoodBen2;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.crcle.Text_Comment_Ben;
import com.example.waterfertilizer.cs.LoginBen2;
import com.example.waterfertilizer.cs.LoginBen3;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.utils.CircleTransform;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ScreenUtils;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.example.waterfertilizer.utils.WxLogin;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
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

import org.json.JSONObject;

/**
 * Adapter for the reply rows. All row actions are wired in onBindViewHolder as anonymous listeners
 * that capture the bound holder, the row's CooperationBen2 and its position.
 */
public class FruitAdapter3 extends RecyclerView.Adapter<FruitAdapter3.ViewHolder> {
    /**
     * Endpoint for the nested reply list. Both the expand action and the reload after posting a
     * reply use it, and both sign with apiPath "/api/article/tourists/team/replyList".
     */
    String  replyListUrl =  OkhttpUrl.url + "article/tourists/team/replyList";
    /**
     * Endpoint for praising and unpraising a reply. The two branches of the praise listener differ
     * only in operateFlag (0 or 1) and in how they update the row afterwards.
     */
    String praiseReplyUrl= OkhttpUrl.url + "article/team/praiseReply";
    /**
     * Backing list, also read by getItemCount. Praise results write hasPraise back into it, and a
     * successful delete removes an entry from it, so the owner of the list sees those changes.
     */
    private List<CooperationBen2> mFruitList;
    private Context context;
    private int yyAppTimestamp;
    /**
     * Current user's id, given to the constructor. It is compared with each row's getUserId() to
     * decide whether the delete control rm_ts is shown.
     */
    int userIds;
    /**
     * Endpoint for posting a reply under a row. The send button in the reply dialog uses it.
     */
    private String replyTeamPageUrl = OkhttpUrl.url+"article/team/replyTeamPage";
    /**
     * One loading dialog shared by every request from this adapter. It is shown just before a call
     * is enqueued and closed through no_view in the callbacks, so overlapping requests share a
     * single indicator.
     */
    LoadingDialog loadingDialog;

    /**
     * Endpoint for deleting a reply. Only rm_data uses it.
     */
    String RM=OkhttpUrl.url+ "article/team/deleteReply";

    /**
     * Caches the row views. Two views also hold per-row state. The text of good_types ("1" or "0")
     * records whether the row is praised, and the text of more_view tells the expand click whether
     * the nested list is open.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        LinearLayout linear1;
        LinearLayout linear2;
        LinearLayout linear3;
        ImageView fruitImage;
        TextView fruitName;
        TextView fruit_time;
        TextView frult_content;
        TextView te_content;
        ImageView good;
        ImageView img1;
        ImageView img2;
        ImageView img3;
        ImageView img4;
        ImageView img5;
        ImageView img6;
        ImageView img7;
        TextView praiseNums;
        TextView replyNums;
        LinearLayout line_view;
        ImageView img8;
        ImageView img9;
        RecyclerView rvItemItem;
        TextView more_view;
        ImageView more_imsge;
        TextView good_types;
        /**
         * Adapter and data for the nested reply list. Both are replaced each time the replies load
         * successfully and are kept on the holder, so a recycled holder may still carry the
         * previous row's list until the next load.
         */
        Text_Comment_Adapter3 mRvAdapter;
        private List<Text_Comment_Ben> list = new ArrayList<>();
        ImageView commont;
        LinearLayout rm_ts;

        /**
         * Looks up every child view once per inflated row. Binding then only sets values and
         * listeners.
         */
        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            img1=view.findViewById(R.id.img1);
            img2=view.findViewById(R.id.img2);
            img3=view.findViewById(R.id.img3);
            img4=view.findViewById(R.id.img4);
            img5=view.findViewById(R.id.img5);
            img6=view.findViewById(R.id.img6);
            img7=view.findViewById(R.id.img7);
            img8=view.findViewById(R.id.img8);
            img9=view.findViewById(R.id.img9);
            linear1=view.findViewById(R.id.linear1);
            linear2=view.findViewById(R.id.linear2);
            linear3=view.findViewById(R.id.linear3);
            commont=view.findViewById(R.id.commont);
            rm_ts=view.findViewById(R.id.rm_ts);
            fruitImage = view.findViewById(R.id.fruit_image);
            fruitName = view.findViewById(R.id.fruit_name);
            good= view.findViewById(R.id.good);
            fruit_time = view.findViewById(R.id.fruit_time);
            frult_content = view.findViewById(R.id.frult_content);
            te_content = view.findViewById(R.id.te_content);
            praiseNums = view.findViewById(R.id.praiseNums);
            replyNums = view.findViewById(R.id.replyNums);
            line_view = view.findViewById(R.id.line_view);
            rvItemItem = view.findViewById(R.id.rv_item);
            more_view = view.findViewById(R.id.more_view);
            more_imsge = view.findViewById(R.id.more_imsge);
            good_types = view.findViewById(R.id.good_types);
        }
    }

    /**
     * Keeps the list by reference and builds the LoadingDialog from the given context right away.
     * The context must therefore be able to host dialogs, and it is also used to start
     * LoginActivity and to show toasts.
     */
    public FruitAdapter3(List<CooperationBen2> fruitList, Context context, int yyAppTimestamp,int userId) {
        mFruitList = fruitList;
        this.context = context;
        this.yyAppTimestamp = yyAppTimestamp;
        this.userIds = userId;
        loadingDialog =new LoadingDialog(context);
    }

    @Override
    public FruitAdapter3.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false. The RecyclerView attaches the row itself, and the
        // parent is passed only so the layout params of fruit_itemxml resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fruit_itemxml, parent, false);
        FruitAdapter3.ViewHolder holder = new FruitAdapter3.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(FruitAdapter3.ViewHolder holder, int position) {
        try {
            // Everything inside this try is skipped from the first failure onward, for example a
            // createTime that Long.valueOf cannot parse. The failure is swallowed, and binding
            // carries on with the more-replies setup below it.
            CooperationBen2 fruit = mFruitList.get(position);
            holder.fruitName.setText(fruit.getUserName());
            // createTime is parsed to a long and treated as seconds. getDate multiplies it by
            // 1000, so a value of 90 becomes 90000 ms before it is formatted.
            holder.fruit_time.setText(getDate(Long.valueOf(Long.valueOf(fruit.getCreateTime()))));
            holder.frult_content.setText(fruit.getContent());


            int hasPraise=mFruitList.get(position).getHasPraise();
            int userId=mFruitList.get(position).getUserId();
            Log.e("userId_ssss",userId+"//"+userIds);
            // The delete control is shown only on rows written by the current user. It must be set
            // on every bind because holders are recycled between rows.
            if (userId!=userIds){
                holder.rm_ts.setVisibility(View.GONE);
            }else {
                holder.rm_ts.setVisibility(View.VISIBLE);
            }
            // A hasPraise of 1 gives the filled icon and stores "1" in good_types. Any other value
            // gives the plain icon and "0". The praise listener reads good_types, not hasPraise,
            // to choose between praising and unpraising.
            if (hasPraise==1){
                holder.good.setBackgroundResource(R.mipmap.good_text_s);
                holder.good_types.setText("1");
            }else {
                holder.good.setBackgroundResource(R.mipmap.good);
                holder.good_types.setText("0");
            }
            //圆形头像
            Picasso.with(context).load(fruit.getUserIcon()).transform(new CircleTransform()).into(holder.fruitImage);

        //删除
        holder.rm_ts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete asks for confirmation first. The position comes from getAdapterPosition
                // at click time, so it reflects the row's current place even after earlier
                // removals. The teamId and reply id come from the row object captured at bind
                // time.
                if (!UIUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context,  "请检查网络连接",1).show();
                } else {
                    int mposition = holder.getAdapterPosition();
                    int teamId = fruit.getTeamId();
                    int id = fruit.getId();
                    showDialog(mposition, teamId, id);
                }
            }
        });
        // Toggles praise on this row. It needs a network connection, a stored token and
        // OkhttpUrl.hasJoin other than 0. Without a token it opens LoginActivity, and with hasJoin
        // equal to 0 it only shows a toast.
        holder.good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UIUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context,"请检查网络连接",1).show();
                } else {
                    // Refreshes the static token and user id from SPUtils before building the
                    // request, so the praise signature uses the latest stored login. The other
                    // requests in this adapter read OkhttpUrl.token as it already is.
                    OkhttpUrl.token= SPUtils.get(context,"token","").toString();
                    OkhttpUrl.userId_String= SPUtils.get(context,"userId","").toString();
                    if (OkhttpUrl.token.isEmpty()){
                        Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
                        context.startActivity(new Intent(context,LoginActivity.class));
                    }else {
                        if (OkhttpUrl.hasJoin==0){
                            Toast.makeText(context,"请先加入圈子",Toast.LENGTH_SHORT).show();
                        }else {
                            // The dialog is shown only after all the checks pass. Each callback of
                            // the call below closes it through no_view, so an early return here
                            // would leave it open.
                            loadingDialog.show();
                            int id = mFruitList.get(position).getId();
                            int teamId = mFruitList.get(position).getTeamId();
                            // The stored text, not the server, decides the direction. "1" sends
                            // operateFlag 0 to unpraise, and anything else falls through to the
                            // praise branch with operateFlag 1.
                            if (holder.good_types.getText().equals("1")) {
                                //取消点赞
                                int timestamp_is = (int) (System.currentTimeMillis() / 1000);
                                // The timestamp is whole seconds, and the same value goes into
                                // str1, str_jm and the YYAPP-TIMESTAMP header, so all three agree
                                // on the signed moment.
                                String yyAppAccessToken = OkhttpUrl.token;
                                String yyAppVersion = OkhttpUrl.yyAppVersion;
                                Log.e("time", "" + timestamp_is);
                                String apiPath = "/api/article/team/praiseReply";
                                // Trace id made of "android", the timestamp, the user id and
                                // md5Decode of the api path, joined by hyphens. With timestamp
                                // 1000 and user 42 it begins "android-1000-42-". It is sent as
                                // YYAPP-TRACEID and folded into the signature.
                                String str1 = "android-" + timestamp_is + "-" + OkhttpUrl.userId_String + "-"+ Http_tools.md5Decode(apiPath);
                                // The value from enccriptData3 has its line breaks removed before
                                // use, because the string goes into a header and into the joined
                                // signature input.
                                String str1_password = Http_tools.enccriptData3(str1).replaceAll("\\n", "");
                                // Joins the token, timestamp, trace id, its encrypted form, the
                                // platform, the app version and the version type with '&'. The
                                // YYAPP-SIGNATURE header below is built from this string.
                                String str_jm = yyAppAccessToken+"&"+timestamp_is+"&"+str1+"&"+str1_password+"&android&"+yyAppVersion+"&alpha";

                                // A new client is built for each request, with 10 s connect and
                                // write timeouts and a 20 s read timeout. No client state is
                                // shared between calls.
                                OkHttpClient okHttpClients = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                                        .writeTimeout(10, TimeUnit.SECONDS)
                                        .readTimeout(20, TimeUnit.SECONDS).build();
                                // The JSON body carries operateFlag 0 for unpraise, plus the reply
                                // id and team id read from mFruitList at the bound position.
                                GoodBen2 goodBen=new GoodBen2();
                                goodBen.setOperateFlag(0);
                                goodBen.setReplyId(id);
                                goodBen.setTeamId(teamId);
                                Gson gson=new Gson();
                                String good_json=gson.toJson(goodBen);
                                Log.e("good_json",good_json);
                                // The signed parameter string repeats the body fields as key=value
                                // pairs in alphabetical key order, each followed by '&'. For reply
                                // 7 in team 3 it is "operateFlag=0&replyId=7&teamId=3&". If a body
                                // field changes, this string must change with it, or the signature
                                // will cover different values.
                                String parmstr = "operateFlag=0"+"&replyId="+id+"&teamId="+teamId+"&";
                                Log.e("parmstr",parmstr);

                                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                                // FormBody.create resolves to RequestBody's static create, so the
                                // body is the JSON text sent as application/json, not a form
                                // encoding.
                                RequestBody requestBody = FormBody.create(JSON,good_json);

                                // The signature is md5Decode of str_jm, the api path, parmstr and
                                // a fixed trailing constant, joined by '&'. The remaining headers
                                // repeat the parts that went into it, so the server can rebuild
                                // the same input.
                                Request requests = new Request.Builder().url(praiseReplyUrl)
                                        .header("YYAPP-ACCESSTOKEN", yyAppAccessToken)
                                        .header("YYAPP-SIGNATURE", Http_tools.md5Decode(str_jm + "&" + apiPath+"&"+parmstr + "&YOUR_SIGNATURE_SALT"))
                                        .header("YYAPP-TIMESTAMP", String.valueOf(timestamp_is))
                                        .header("YYAPP-TRACEID", str1)
                                        .header("YYAPP-TRACEID-REINFORCE", str1_password)
                                        .header("YYAPP-TYPE", "android")
                                        .header("YYAPP-VERSION", yyAppVersion)
                                        .header("YYAPP-VERSIONTYPE", "alpha")
                                        .post(requestBody)
                                        .build();
                                Log.e("ffff", requestBody.toString());
                                //创建/Call
                                Call call = okHttpClients.newCall(requests);
                                // enqueue runs the call off the main thread. The two callback
                                // methods below run on an OkHttp worker thread.
                                call.enqueue(new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        // A transport failure closes the loading dialog on the
                                        // main thread and shows the exception text. The row's
                                        // praise state is left unchanged.
                                        Log.e("AllCirc2", e.toString());
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                no_view();
                                                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    }

                                    @Override
                                    public void onResponse(Call call, final Response response) throws IOException {
                                        // The body is read here on the worker thread. Only the
                                        // resulting string is passed into the main-thread
                                        // runnable, which keeps network I/O off the UI thread.
                                        final String body = readBody(response);
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                no_view();
                                                try {
                                                    JSONObject jsonObject = new JSONObject(body);
                                                    Log.e("fff", "" + jsonObject);
                                                    int code = jsonObject.getInt("code");
                                                    String msg = jsonObject.getString("msg");

                                                    // Code 40004 sends the user to LoginActivity through
                                                    // WxLogin.mContext. Any other non-zero code only
                                                    // shows the server's msg. Only code 0 updates the
                                                    // row.
                                                    if (code == 40004) {
                                                        WxLogin.mContext.startActivity(new Intent(WxLogin.mContext, LoginActivity.class));
                                                        ToastUtils.showToast(WxLogin.mContext, "登录过期，请重新登录", Toast.LENGTH_LONG).show();
                                                        return;
                                                    } else if (code != 0) {
                                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                        return;
                                                    } else if (code == 0) {
                                                        //取消成功
                                                        holder.good_types.setText("0");
                                                        // On success the holder text, the list entry and the
                                                        // icon are all set to the unpraised state, so a
                                                        // later rebind or a second click sees the same
                                                        // state.
                                                        mFruitList.get(position).setHasPraise(0);
                                                        holder.good.setBackgroundResource(R.mipmap.good);
                                                        Toast.makeText(context, "取消点赞", Toast.LENGTH_SHORT).show();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                    }
                                });
                            } else {
                                // Praise branch. It builds the same signed request as the unpraise
                                // branch but with operateFlag 1, and on code 0 it marks the row
                                // praised.
                                int timestamp_is = (int) (System.currentTimeMillis() / 1000);
                                String yyAppAccessToken = OkhttpUrl.token;
                                String yyAppVersion = OkhttpUrl.yyAppVersion;
                                Log.e("time", "" + timestamp_is);
                                String apiPath = "/api/article/team/praiseReply";
                                String str1 = "android-" + timestamp_is + "-" + OkhttpUrl.userId_String + "-"+ Http_tools.md5Decode(apiPath);
                                String str1_password = Http_tools.enccriptData3(str1).replaceAll("\\n", "");
                                String str_jm = yyAppAccessToken+"&"+timestamp_is+"&"+str1+"&"+str1_password+"&android&"+yyAppVersion+"&alpha";

                                OkHttpClient okHttpClients = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                                        .writeTimeout(10, TimeUnit.SECONDS)
                                        .readTimeout(20, TimeUnit.SECONDS).build();
                                GoodBen2 goodBen=new GoodBen2();
                                // operateFlag 1 asks the server to add the praise. Everything else
                                // in the body matches the unpraise request.
                                goodBen.setOperateFlag(1);
                                goodBen.setReplyId(id);
                                goodBen.setTeamId(teamId);
                                Gson gson=new Gson();
                                String good_json=gson.toJson(goodBen);
                                Log.e("good_json",good_json);
                                // With reply 7 in team 3 this is
                                // "operateFlag=1&replyId=7&teamId=3&". Only the flag differs from
                                // the unpraise string.
                                String parmstr = "operateFlag=1"+"&replyId="+id+"&teamId="+teamId+"&";
                                Log.e("parmstr",parmstr);

                                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                                RequestBody requestBody = FormBody.create(JSON,good_json);

                                Request requests = new Request.Builder().url(praiseReplyUrl)
                                        .header("YYAPP-ACCESSTOKEN", yyAppAccessToken)
                                        .header("YYAPP-SIGNATURE", Http_tools.md5Decode(str_jm + "&" + apiPath+"&"+parmstr + "&YOUR_SIGNATURE_SALT"))
                                        .header("YYAPP-TIMESTAMP", String.valueOf(timestamp_is))
                                        .header("YYAPP-TRACEID", str1)
                                        .header("YYAPP-TRACEID-REINFORCE", str1_password)
                                        .header("YYAPP-TYPE", "android")
                                        .header("YYAPP-VERSION", yyAppVersion)
                                        .header("YYAPP-VERSIONTYPE", "alpha")
                                        .post(requestBody)
                                        .build();
                                Log.e("ffff", requestBody.toString());
                                //创建/Call
                                Call call = okHttpClients.newCall(requests);
                                call.enqueue(new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        Log.e("AllCirc2", e.toString());
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                no_view();
                                                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onResponse(Call call, final Response response) throws IOException {
                                        final String body = readBody(response);
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                no_view();
                                                try {
                                                    JSONObject jsonObject = new JSONObject(body);
                                                    Log.e("fff", "" + jsonObject);
                                                    int code = jsonObject.getInt("code");
                                                    String msg = jsonObject.getString("msg");

                                                    // Unlike the unpraise branch, this branch uses the
                                                    // adapter's own context to open LoginActivity when
                                                    // the code is 40004.
                                                    if (code == 40004) {
                                                        context.startActivity(new Intent(context, LoginActivity.class));
                                                        ToastUtils.showToast(context, "登录过期，请重新登录", Toast.LENGTH_LONG).show();
                                                        return;
                                                    } else if (code != 0) {
                                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                        return;
                                                    } else if (code == 0) {
                                                        //点赞成功
                                                        holder.good_types.setText("1");
                                                        // Success writes hasPraise 1 back into mFruitList,
                                                        // so a later bind of this position shows the filled
                                                        // icon.
                                                        mFruitList.get(position).setHasPraise(1);
                                                        holder.good.setBackgroundResource(R.mipmap.good_text_s);
                                                        Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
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
                    }
                }
            }
        });

        }catch (Exception e){

        }
        // Each bind resets the row to collapsed with the nested list hidden. A recycled holder may
        // have been expanded for another row, and the expand click relies on this text to know the
        // current state.
        holder.more_view.setText("更多回复");
        holder.more_imsge.setBackgroundResource(R.mipmap.down_img);
        holder.rvItemItem.setVisibility(View.GONE);
        // Toggles the nested reply list. If the label reads "收起" the list is hidden at once with
        // no request. Otherwise the replies are fetched and the list is shown when they arrive.
        holder.more_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UIUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context,  "请检查网络连接",1).show();
                } else {
                    if (holder.more_view.getText().equals("收起")) {
                        holder.more_view.setText("更多回复");
                        holder.more_imsge.setBackgroundResource(R.mipmap.down_img);
                        holder.rvItemItem.setVisibility(View.GONE);
                    } else {
                        // The author name is taken from the bound view now. The final name is
                        // captured by the callback and passed to Text_Comment_Adapter3 when the
                        // replies arrive.
                        loadingDialog.show();
                        String name = holder.fruitName.getText().toString();
                        Log.e("namewwwwwwww", name);
                        // pageId and the reply id come from the row at the bound position. The
                        // team id comes from the static OkhttpUrl.id, not from the row.
                        int PageId = mFruitList.get(position).getPageId();
                        int ReplyId = mFruitList.get(position).getId();
                        int timestamp_is = (int) (System.currentTimeMillis() / 1000);
                        String yyAppAccessToken = OkhttpUrl.token;
                        String yyAppVersion = OkhttpUrl.yyAppVersion;
                        Log.e("time", "" + timestamp_is);
                        String apiPath = "/api/article/tourists/team/replyList";
                        // This trace id has 0 in the user-id slot, unlike the praise and delete
                        // requests, which use OkhttpUrl.userId_String.
                        String str1 = "android-" + timestamp_is + "-0-"+ Http_tools.md5Decode(apiPath);
                        String str1_password = Http_tools.enccriptData3(str1).replaceAll("\\n", "");
                        String str_jm = yyAppAccessToken+"&"+timestamp_is+"&"+str1+"&"+str1_password+"&android&"+yyAppVersion+"&alpha";

                        OkHttpClient okHttpClients = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                                .writeTimeout(10, TimeUnit.SECONDS)
                                .readTimeout(20, TimeUnit.SECONDS).build();

                        LoginBen2 loginBen2 = new LoginBen2();
                        loginBen2.setPage(1);
                        loginBen2.setPageId(PageId);
                        // A single request for page 1 with pageSize 500 fetches up to 500 nested
                        // replies. No further pages are requested.
                        loginBen2.setPageSize(500);
                        loginBen2.setReplyId(ReplyId);
                        loginBen2.setTeamId(OkhttpUrl.id);
                        Gson gson = new Gson();
                        String Json_object = gson.toJson(loginBen2);
                        // Matches the body fields in alphabetical order. For pageId 5, reply 7 and
                        // team 3 it reads "page=1&pageId=5&pageSize=500&replyId=7&teamId=3&".
                        String parmstr = "page="+1+"&"+"pageId="+PageId+"&"+"pageSize="+"500"+"&"+"replyId="+ReplyId+"&"+"teamId="+OkhttpUrl.id+"&";
                        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                        RequestBody requestBody = FormBody.create(JSON,""+Json_object);
                        Request request=new Request.Builder().url(replyListUrl)
                                .header("YYAPP-ACCESSTOKEN", yyAppAccessToken)
                                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(str_jm + "&" + apiPath+"&"+parmstr + "&YOUR_SIGNATURE_SALT"))
                                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp_is))
                                .header("YYAPP-TRACEID", str1)
                                .header("YYAPP-TRACEID-REINFORCE", str1_password)
                                .header("YYAPP-TYPE", "android")
                                .header("YYAPP-VERSION", yyAppVersion)
                                .header("YYAPP-VERSIONTYPE", "alpha")
                                .post(requestBody).build();
                        Call call = okHttpClients.newCall(request);
                        // The reply list goes through the same worker-thread read, main-thread
                        // handling pattern as the praise calls. The failure path closes the dialog
                        // and shows the exception text.
                        call.enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.e("qqqq", e.toString());
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        no_view();
                                        Toast.makeText(context,e.toString(),Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }

                            @Override
                            public void onResponse(Call call, final Response response){
                                // If reading the body fails, readBody returns "". new
                                // JSONObject("") then throws on the main thread, the catch prints
                                // it, and the row stays collapsed.
                                final String body = readBody(response);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        no_view();
                                        try {
                                            JSONObject jsonObject = new JSONObject(body);
                                            Log.e("jjjj_2eeee", "" + jsonObject);

                                            // data is read as a string before code is checked, so
                                            // a response without data throws before any login or
                                            // message handling.
                                            String content=jsonObject.getString("data");
                                            int code=jsonObject.getInt("code");
                                            String code_msg=jsonObject.getString("msg");
                                            // An expired login sends the user to LoginActivity.
                                            // Any other non-zero code only shows msg, and in both
                                            // cases the list stays collapsed.
                                            if (code == 40004) {
                                                context.startActivity(new Intent(context, LoginActivity.class));
                                                Toast.makeText(context, "登录过期，请退出该账号重新登录", Toast.LENGTH_SHORT).show();
                                            }else if (code != 0) {
                                                Toast.makeText(context, code_msg, Toast.LENGTH_SHORT).show();
                                            } else if (code==0) {
                                                // An empty array is detected by comparing the text
                                                // with "[]". It gives a "no more" toast and leaves
                                                // the row collapsed, so the next click fetches
                                                // again.
                                                if (content.equals("[]")){
                                                    //当前没有任何数据
                                                    Toast.makeText(context, "没有更多了", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }else {
                                                    Gson gson = new Gson();
                                                    // Gson fills a fresh List of Text_Comment_Ben from
                                                    // the data array. The holder's list field is
                                                    // replaced, not added to.
                                                    holder.list = gson.fromJson(content,new TypeToken<List<Text_Comment_Ben>>(){}.getType());

                                                    // The nested adapter gets this row's author name
                                                    // along with the replies. The label switches to "收起"
                                                    // only after data arrives, so a failed load leaves
                                                    // the expand label in place.
                                                    holder.mRvAdapter = new Text_Comment_Adapter3(context,holder.list,name);
                                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                                                    holder.more_view.setText("收起");
                                                    holder.more_imsge.setBackgroundResource(R.mipmap.top_img);
                                                    holder.rvItemItem.setVisibility(View.VISIBLE);
                                                    holder.rvItemItem.setLayoutManager(linearLayoutManager);
                                                    holder.rvItemItem.setAdapter(holder.mRvAdapter);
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
                }
            }
        });


        //回复评论

        holder.line_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole reply flow sits in a try whose catch is empty, so a failure while
                // building the dialog leaves nothing on screen.
                try {
                    if (!UIUtils.isNetworkAvailable(context)) {
                        ToastUtils.showToast(context,  "请检查网络连接",1).show();
                    } else {
                        // A reply needs a stored userId. If it is empty, the user is sent to
                        // LoginActivity and no dialog opens.
                        String userId= SPUtils.get(context,"userId","").toString();
                        String name=holder.fruitName.getText().toString();
                        int PageId = mFruitList.get(position).getPageId();
                        int ReplyId = mFruitList.get(position).getId();
                        // ReplyUserId is captured here with pageId and the reply id. It is later
                        // sent as a string in the body and as a number in parmstr.
                        int ReplyUserId = mFruitList.get(position).getReplyUserId();
                        if (TextUtils.isEmpty(userId)){
                            context.startActivity(new Intent(context,LoginActivity.class));
                            Toast.makeText(context,"请先登录，才能评论",Toast.LENGTH_SHORT).show();
                        }else {
                            // Bottom sheet style dialog. It is anchored to the bottom, full width
                            // and as tall as its content. show() is called before the EditText is
                            // looked up through the dialog.
                            final Dialog bottomDialog =new Dialog(v.getContext(),R.style.DialogTheme);
                            //载入布局文件
                            View contentView= View.inflate(v.getContext(), R.layout.comment_dialog,null);
                            bottomDialog.setContentView(contentView);
                            Window window=bottomDialog.getWindow();
                            window.setGravity(Gravity.BOTTOM);
                            window.setWindowAnimations(R.style.main_menu_animStyle);
                            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                            bottomDialog.show();
                            // Focus is requested as soon as the dialog is shown. The keyboard
                            // itself is opened by the delayed task further below.
                            final EditText text_content_comment=bottomDialog.findViewById(R.id.text_content_comment);
                            //EditText 获取焦点
                            text_content_comment.setFocusable(true);
                            text_content_comment.setFocusableInTouchMode(true);
                            text_content_comment.requestFocus();
                            // Sending checks connectivity and non-empty text, then closes the
                            // keyboard and the dialog and shows the loading indicator before the
                            // request is built.
                            Button send_info_comment=bottomDialog.findViewById(R.id.send_info_comment);
                            send_info_comment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!UIUtils.isNetworkAvailable(context)) {
                                        ToastUtils.showToast(context,  "请检查网络连接",1).show();
                                    } else {
                                        if (TextUtils.isEmpty(text_content_comment.getText().toString())) {
                                            Toast.makeText(v.getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // The keyboard is hidden before dismiss, while
                                            // contentView still has a window token to pass to
                                            // hideSoftInputFromWindow.
                                            hideKeyboard(context,contentView);//关闭键盘
                                            bottomDialog.dismiss();
                                            loadingDialog.show();
                                            try {
                                                int timestamp_is=(int)(System.currentTimeMillis()/1000);
                                                String yyAppAccessToken= OkhttpUrl.token;
                                                String yyAppVersion= OkhttpUrl.yyAppVersion;
                                                Log.e("time",""+timestamp_is);
                                                String apiPath="/api/article/team/replyTeamPage";
                                                // As with the reply list, the trace id for posting a
                                                // reply has 0 in the user-id slot.
                                                String str1="android-"+timestamp_is+"-0-"+Http_tools.md5Decode(apiPath);
                                                String str1_password=Http_tools.enccriptData3(str1).replaceAll("\\n","");
                                                String str_jm = yyAppAccessToken+"&"+timestamp_is+"&"+str1+"&"+str1_password+"&android&"+yyAppVersion+"&alpha";

                                                OkHttpClient okHttpClients = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                                                        .writeTimeout(10, TimeUnit.SECONDS)
                                                        .readTimeout(20, TimeUnit.SECONDS).build();

                                                // The body carries the typed text, the row's pageId
                                                // and reply id, the reply user id as a string, and
                                                // the static team id.
                                                LoginBen3 loginBen3 = new LoginBen3();
                                                loginBen3.setContent(text_content_comment.getText().toString());
                                                loginBen3.setPageId(PageId);
                                                loginBen3.setReplyId(ReplyId);
                                                loginBen3.setReplyUserId(ReplyUserId+"");
                                                loginBen3.setTeamId(OkhttpUrl.id);
                                                Gson gson = new Gson();
                                                String Json_object = gson.toJson(loginBen3);
                                                // The raw typed text goes into the signed string
                                                // exactly as entered. For "hi" on pageId 5, reply 7,
                                                // user 9 and team 3 it reads
                                                // "content=hi&pageId=5&replyId=7&replyUserId=9&teamId=3&".
                                                String parmstr = "content="+text_content_comment.getText().toString()+"&"+"pageId="+PageId+"&"+"replyId="+ReplyId+"&"+"replyUserId="+ReplyUserId+
                                                        "&"+"teamId="+OkhttpUrl.id+"&";
                                                Log.e("parmstr",parmstr);

                                                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                                                RequestBody requestBody = FormBody.create(JSON,""+Json_object);
                                                Request requests=new Request.Builder().url(replyTeamPageUrl)
                                                        .header("YYAPP-ACCESSTOKEN", yyAppAccessToken)
                                                        .header("YYAPP-SIGNATURE", Http_tools.md5Decode(str_jm + "&" + apiPath+"&"+parmstr + "&YOUR_SIGNATURE_SALT"))
                                                        .header("YYAPP-TIMESTAMP", String.valueOf(timestamp_is))
                                                        .header("YYAPP-TRACEID", str1)
                                                        .header("YYAPP-TRACEID-REINFORCE", str1_password)
                                                        .header("YYAPP-TYPE", "android")
                                                        .header("YYAPP-VERSION", yyAppVersion)
                                                        .header("YYAPP-VERSIONTYPE", "alpha")
                                                        .post(requestBody).build();
                                                Call call = okHttpClients.newCall(requests);
                                                // The send result is handled on the main thread. A
                                                // failure clears the input, closes the loading
                                                // dialog and shows the exception text.
                                                call.enqueue(new Callback() {
                                                    @Override
                                                    public void onFailure(Call call, IOException e) {
                                                        Log.e("qqqq", e.toString());
                                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                text_content_comment.setText("");
                                                                no_view();
                                                                Toast.makeText(context,e.toString(),Toast.LENGTH_SHORT).show();
                                                            }
                                                        });

                                                    }

                                                    @Override
                                                    public void onResponse(Call call, final Response response){
                                                        // The loading dialog is closed first inside the try,
                                                        // so it goes away before any code branch runs.
                                                        final String body = readBody(response);
                                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                try {
                                                                    no_view();
                                                                    JSONObject jsonObject = new JSONObject(body);
                                                                    Log.e("jjjj_2eeee", "" + jsonObject);
                                                                    // The data value is read only so that a response
                                                                    // without data throws here. The value itself is not
                                                                    // used.
                                                                    jsonObject.getString("data");
                                                                    String code_msg=jsonObject.getString("msg");
                                                                    int code=jsonObject.getInt("code");
                                                                    // Code 40004 sends the user to LoginActivity and
                                                                    // non-zero codes show msg. Only code 0 schedules the
                                                                    // reload of the nested list.
                                                                    if (code == 40004) {
                                                                        context.startActivity(new Intent(context, LoginActivity.class));
                                                                        ToastUtils.showToast(context, "登录过期，请退出该账号重新登录",Toast.LENGTH_LONG).show();
                                                                    }else if (code != 0) {
                                                                        Log.e("code_msg",""+code);
                                                                        ToastUtils.showToast(context,code_msg,Toast.LENGTH_LONG).show();
                                                                    } else if (code==0) {
                                                                        // After a successful send, the reply list is
                                                                        // reloaded 500 ms later. The TimerTask is posted to
                                                                        // the main looper, and results are also posted back to
                                                                        // the main looper before touching views.
                                                                        TimerTask tt = new TimerTask() {
                                                                            @Override
                                                                            public void run() {
                                                                                // The reload signs a fresh request with a new
                                                                                // timestamp, built the same way as the expand
                                                                                // action's reply-list request and with the same
                                                                                // captured pageId and reply id.
                                                                                int timestamp_is = (int) (System.currentTimeMillis() / 1000);
                                                                                String yyAppAccessToken = OkhttpUrl.token;
                                                                                String yyAppVersion = OkhttpUrl.yyAppVersion;
                                                                                Log.e("time", "" + timestamp_is);
                                                                                String apiPath = "/api/article/tourists/team/replyList";
                                                                                String str1 = "android-" + timestamp_is + "-0-" + Http_tools.md5Decode(apiPath);
                                                                                String str1_password = Http_tools.enccriptData3(str1).replaceAll("\\n", "");
                                                                                String str_jm = yyAppAccessToken + "&" + timestamp_is + "&" + str1 + "&" + str1_password + "&android&" + yyAppVersion + "&alpha";

                                                                                OkHttpClient okHttpClients = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                                                                                        .writeTimeout(10, TimeUnit.SECONDS)
                                                                                        .readTimeout(20, TimeUnit.SECONDS).build();

                                                                                LoginBen2 loginBen2 = new LoginBen2();
                                                                                loginBen2.setPage(1);
                                                                                loginBen2.setPageId(PageId);
                                                                                loginBen2.setPageSize(500);
                                                                                loginBen2.setReplyId(ReplyId);
                                                                                loginBen2.setTeamId(OkhttpUrl.id);
                                                                                Gson gson = new Gson();
                                                                                String Json_object = gson.toJson(loginBen2);
                                                                                // Identical to the expand request's parameter
                                                                                // string. The values come from the row captured when
                                                                                // the reply dialog was opened.
                                                                                String parmstr = "page=" + 1 + "&" + "pageId=" + PageId + "&" + "pageSize=" + "500" + "&" + "replyId=" + ReplyId + "&" + "teamId=" + OkhttpUrl.id + "&";
                                                                                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                                                                                RequestBody requestBody = FormBody.create(JSON, "" + Json_object);
                                                                                Request request = new Request.Builder().url(replyListUrl)
                                                                                        .header("YYAPP-ACCESSTOKEN", yyAppAccessToken)
                                                                                        .header("YYAPP-SIGNATURE", Http_tools.md5Decode(str_jm + "&" + apiPath + "&" + parmstr + "&YOUR_SIGNATURE_SALT"))
                                                                                        .header("YYAPP-TIMESTAMP", String.valueOf(timestamp_is))
                                                                                        .header("YYAPP-TRACEID", str1)
                                                                                        .header("YYAPP-TRACEID-REINFORCE", str1_password)
                                                                                        .header("YYAPP-TYPE", "android")
                                                                                        .header("YYAPP-VERSION", yyAppVersion)
                                                                                        .header("YYAPP-VERSIONTYPE", "alpha")
                                                                                        .post(requestBody).build();
                                                                                Call call = okHttpClients.newCall(request);
                                                                                call.enqueue(new Callback() {
                                                                                    @Override
                                                                                    public void onFailure(Call call, IOException e) {
                                                                                        Log.e("qqqq", e.toString());
                                                                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                                                                                            }
                                                                                        });

                                                                                    }

                                                                                    @Override
                                                                                    public void onResponse(Call call, final Response response) {
                                                                                        // This inner handler does not check code. It reads
                                                                                        // data directly, and any parse failure is only
                                                                                        // printed.
                                                                                        final String body = readBody(response);
                                                                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                try {
                                                                                                    JSONObject jsonObject = new JSONObject(body);
                                                                                                    Log.e("jjjj_2eeee", "" + jsonObject);

                                                                                                    String content = jsonObject.getString("data");
                                                                                                    // An empty array still shows the "no more" toast.
                                                                                                    // Otherwise the nested list is rebuilt and shown
                                                                                                    // expanded, just as a successful manual expand would
                                                                                                    // show it.
                                                                                                    if (content.equals("[]")) {
                                                                                                        //当前没有任何数据
                                                                                                        Toast.makeText(context, "没有更多了", Toast.LENGTH_SHORT).show();
                                                                                                        return;
                                                                                                    } else {
                                                                                                        Gson gson = new Gson();
                                                                                                        holder.list = gson.fromJson(content, new TypeToken<List<Text_Comment_Ben>>() {
                                                                                                        }.getType());

                                                                                                        holder.mRvAdapter = new Text_Comment_Adapter3(context, holder.list, name);
                                                                                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                                                                                                        holder.more_view.setText("收起");
                                                                                                        holder.more_imsge.setBackgroundResource(R.mipmap.top_img);
                                                                                                        holder.rvItemItem.setVisibility(View.VISIBLE);
                                                                                                        holder.rvItemItem.setLayoutManager(linearLayoutManager);
                                                                                                        holder.rvItemItem.setAdapter(holder.mRvAdapter);
                                                                                                    }
                                                                                                } catch (Exception e) {
                                                                                                    e.printStackTrace();
                                                                                                }
                                                                                            }
                                                                                        });

                                                                                    }
                                                                                });
                                                                            }
                                                                        };
                                                                        // 500 ms is the delay between a successful send and
                                                                        // the reload of the nested list.
                                                                        new Handler(Looper.getMainLooper()).postDelayed(tt, 500);
                                                                    }
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            });
                            //延迟弹出
                            TimerTask tt = new TimerTask() {
                                @Override
                                public void run() {
                                    // Opens the soft keyboard for the comment box. It runs from a
                                    // task posted 100 ms after the dialog is shown, which gives
                                    // the dialog's window time to appear first.
                                    InputMethodManager inputManager = (InputMethodManager) text_content_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputManager.showSoftInput(text_content_comment, 0);
                                }
                            };
                            new Handler(Looper.getMainLooper()).postDelayed(tt, 100);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }
    /**
     * Converts seconds since the epoch to a yyyy-MM-dd string. The value is multiplied by 1000
     * because Calendar works in milliseconds, so 90 becomes 90000 ms.
     */
    private String getDate(long timestamp) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(timestamp*1000);
        // DateFormat.format fills the pattern from the calendar's fields. Calendar.getInstance
        // uses the default time zone, so the date shown follows the device's zone.
        String date = DateFormat.format("yyyy-MM-dd", calendar).toString();
        return date;
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the shared list, so removals in rm_data take effect
        // once notifyDataSetChanged runs.
        return mFruitList.size();
    }

    /**
     * 关闭软键盘
     * @param context
     * @param view
     */
    public static void hideKeyboard(Context context,View view) {
        // Does nothing if either argument is null. Otherwise it asks the input method manager to
        // hide the keyboard for the window that holds the view.
        if (context!=null &&view!=null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }

    /**
     * Asks for confirmation before deleting. mposition is the row index, teamId the team id and
     * id the reply id. btn_cancel_high_opion only closes the dialog; btn_cancel_high_close closes
     * it and runs the delete.
     */
    private void showDialog(int mposition, int teamId, int id) {
        // Inflates rm_comment_dialog without a parent and uses it as the AlertDialog's custom
        // view. The two buttons are looked up from that view.
        View conentview = LayoutInflater.from(context).inflate(R.layout.rm_comment_dialog, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(conentview).create();
        Button btn_cancel_high_opion = conentview.findViewById(R.id.btn_cancel_high_opion);
        Button btn_cancel_high_close = conentview.findViewById(R.id.btn_cancel_high_close);
        // The button wired here only closes the dialog. Nothing is sent.
        btn_cancel_high_opion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The button wired here closes the dialog, checks connectivity and then shows the loading
        // indicator before calling rm_data, whose callbacks close it through no_view.
        btn_cancel_high_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!UIUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context,  "请检查网络连接",1).show();
                } else {
                    loadingDialog.show();
                    rm_data(mposition, teamId, id);
                }
            }
        });
        dialog.show();
        // After show(), the dialog can't be dismissed by back or by tapping outside, and its
        // window width is set to (screen width / 8) * 7 using integer division. A 1000 px screen
        // gives 125 * 7 = 875 px, and so does 1001 px.
        dialog.setCancelable(false);
        //弹框宽度为屏幕宽度的7/8
        dialog.getWindow().setLayout((ScreenUtils.getScreenWidth(context)/8)*7,   LinearLayout.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Sends the signed delete request for one reply. On code 0 it removes the entry at mposition
     * from mFruitList and refreshes the adapter. Every outcome closes the loading dialog.
     */
    private void rm_data(int mposition, int teamId, int replyId) {
        int timestamp_is = (int) (System.currentTimeMillis() / 1000);
        String yyAppAccessToken = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + timestamp_is);
        String apiPath = "/api/article/team/deleteReply";
        // The delete trace id includes OkhttpUrl.userId_String, which the praise listener
        // refreshes from SPUtils. If no praise has run yet, it holds whatever value that static
        // field already had.
        String str1 = "android-" + timestamp_is + "-" + OkhttpUrl.userId_String + "-"+ Http_tools.md5Decode(apiPath);
        String str1_password = Http_tools.enccriptData3(str1).replaceAll("\\n", "");
        String str_jm = yyAppAccessToken+"&"+timestamp_is+"&"+str1+"&"+str1_password+"&android&"+yyAppVersion+"&alpha";

        OkHttpClient okHttpClients = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).build();
        // The body is built with JSONObject.put, not Gson. The catch only prints, so a failed put
        // sends whatever fields were added before it.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("id",replyId);
            jsonObject.put("teamId",teamId);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The keys id and teamId are signed in alphabetical order. Reply 7 in team 3 gives
        // "id=7&teamId=3&".
        String parmstr = "id="+replyId+"&"+"teamId="+teamId+"&";
        Log.e("parmstr",parmstr);

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // The JSONObject is turned into its JSON text by string concatenation and sent as
        // application/json.
        RequestBody requestBody = FormBody.create(JSON,""+jsonObject);

        Request requests = new Request.Builder().url(RM)
                .header("YYAPP-ACCESSTOKEN", yyAppAccessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(str_jm + "&" + apiPath+"&"+parmstr + "&YOUR_SIGNATURE_SALT"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp_is))
                .header("YYAPP-TRACEID", str1)
                .header("YYAPP-TRACEID-REINFORCE", str1_password)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        Log.e("ffff", requestBody.toString());
        //创建/Call
        Call call = okHttpClients.newCall(requests);
        // Like the other calls, the result is read on the worker thread and handled on the main
        // thread. A transport failure closes the loading dialog and passes the exception text to
        // ToastUtils.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(context, e.toString(), 1);
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // An unreadable body becomes "", the JSONObject parse throws, the catch prints it,
                // and the list is left unchanged.
                final String body = readBody(response);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            Log.e("rm_fff", "" + jsonObject);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            // Code 40004 opens LoginActivity through WxLogin.mContext and returns
                            // without touching the list.
                            if(code == 40004){
                                WxLogin.mContext.startActivity(new Intent(WxLogin.mContext, LoginActivity.class));
                                ToastUtils.showToast(context,"登录过期，请重新登录",Toast.LENGTH_LONG);
                                return;
                            }else if(code == 0){
                                ToastUtils.showToast(context,"删除成功",Toast.LENGTH_LONG);
                                if(code == 0){
                                    // The loop removes the entry whose index equals mposition and
                                    // calls notifyDataSetChanged on every pass, so the whole list
                                    // rebinds. With five rows and mposition 2, the third entry is
                                    // removed and five refreshes run.
                                    for(int i = 0;i<mFruitList.size();i++){
                                        if(mposition == i) mFruitList.remove(i);
                                        notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // Any other code shows the server's msg, and the row stays in
                                // place.
                                ToastUtils.showToast(context,msg,Toast.LENGTH_LONG);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
    /**
     * Closes the shared loading dialog. Every request callback that shows the indicator calls this
     * on the main thread.
     */
    private void no_view() {

        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    /** Reads the response body on the calling worker thread; "" if the read fails. */
    private static String readBody(Response response) {
        // Runs on the OkHttp worker thread that delivered the response and reads the whole body as
        // a string. An IOException is printed and turned into "", which the callers' JSON parsing
        // then rejects.
        try {
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
