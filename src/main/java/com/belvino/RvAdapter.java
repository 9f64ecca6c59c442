/*
 * Shows a list of posts (Bean_All.DatasBean) in a RecyclerView. Each row shows the author, date,
 * content, a badge, praise and reply counts, and a nested three-column grid of the post's options.
 * onBindViewHolder fills each row from mList and attaches the click listeners. The praise button
 * checks the network, the stored token and OkhttpUrl.hasJoin, then posts a signed JSON request
 * whose headers are built by md5Decode and enccriptData3. When the server returns code 0, it
 * updates the row and the list item on the main thread. Taps on the avatar, name, date, content,
 * comment icon or info area open Comment_Info_Activity with the post's fields as extras; the
 * report area opens a bottom dialog.
 */
package com.belvino;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.adapter.CooperationBen;
import com.example.waterfertilizer.base.GoodBen;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.crcle.Comment_Info_Activity;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.utils.CircleTransform;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ShowBottomDialog;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.f69952604.sje.R;
import com.google.gson.Gson;
import com.belvino.zhiding.Bean_All;
import com.shehuan.niv.NiceImageView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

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
 * Adapter over a caller-owned list of posts. Every row uses one layout, and the per-row network
 * callbacks write back into both the bound ViewHolder and mList.
 */
public class RvAdapter extends RecyclerView.Adapter<RvAdapter.ViewHolder> {
    /**
     * The only view type getItemViewType returns, so every position shares the item_detaillist
     * layout and ViewHolder.
     */
    public static final int ITEM_TYPE = 100;
    private Context mContext;
    private List<Bean_All.DatasBean> mList;
    /**
     * One endpoint serves both praising and cancelling a praise; the operateFlag field in the
     * request body (1 or 0) selects the action.
     */
    String praiseUrl = OkhttpUrl.url + "article/team/praiseTeamPage";
    /**
     * One dialog shared by all rows: shown just before a praise request is sent and closed through
     * no_view from the request callbacks.
     */
    LoadingDialog loadingDialog;
    /**
     * Reused for every report tap; BottomDialog receives the mode, the post id and the adapter
     * position each time.
     */
    private ShowBottomDialog showBottomDialog = new ShowBottomDialog();
    /**
     * Overwritten from the "userId_all" preference on each report click, then compared with the
     * logged-in user id.
     */
    String userId;
    CooperationBen fruit;

    /**
     * Keeps the caller's list reference rather than a copy, so the caller's later edits show up
     * after a notify call, and this adapter's praise updates are visible to the caller.
     */
    public RvAdapter(Context context, List<Bean_All.DatasBean> list) {
        mContext = context;
        mList = list;
        loadingDialog = new LoadingDialog(context);
        // Logs the whole list once, at construction time.
        Log.e("data", "" + mList);

    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row view itself; the
     * parent is passed only so the layout params resolve.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // 绑定视图
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_detaillist, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    /**
     * Every listener below captures the bind-time position and indexes mList with it, so each
     * listener always works on the item that was bound to this row.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The getters are called without null checks, so each field used with equals below must be
        // non-null for binding to succeed.
        holder.tv_title.setText(mList.get(position).getUserName());
        holder.fruit_time.setText(getDate(mList.get(position).getCreateTime()));
        holder.tv_content.setText(mList.get(position).getContent());
        // A favorite flag of "1" shows the essence badge; any other value hides it with GONE, so
        // it takes no space.
        if (mList.get(position).getFavoriteFlag().equals("1")) {
            holder.essence.setVisibility(View.VISIBLE);
        } else {
            holder.essence.setVisibility(View.GONE);
        }
        // The server can send the literal text "null" for a count, which is shown as 0. The praise
        // callbacks later parse this text view with Integer.parseInt, so it must always hold
        // digits.
        if (mList.get(position).getPraiseNums().equals("null")) {
            holder.praiseNums.setText("0");
        } else {
            holder.praiseNums.setText(mList.get(position).getPraiseNums());
        }

        if (mList.get(position).getReplyNums().equals("null")) {
            holder.replyNums.setText("0");
        } else {
            holder.replyNums.setText(mList.get(position).getReplyNums());
        }
        // Picasso loads the avatar URL asynchronously, and CircleTransform crops it before it
        // reaches the image view.
        Picasso.with(mContext).load(mList.get(position).getUserIcon()).transform(new CircleTransform()).into(holder.fruitImage);


        // The holder's list is cleared and refilled in place, not replaced, because the nested
        // RvvAdapter was built with this same list object and reads from it.
        holder.list.clear();
        holder.list.addAll(mList.get(position).getOptions());
        // Only the first bind of a holder creates the nested adapter, layout manager and spacing
        // decoration. Later binds just pass the new position and refresh, so decorations never
        // stack up on reused rows.
        if (holder.mRvAdapter == null) {
            holder.mRvAdapter = new RvvAdapter(mContext, holder.list, position);
            // Three columns; the decoration below gets the same span count, so the spacing lines
            // up with the grid.
            GridLayoutManager manager = new GridLayoutManager(mContext, 3);
            holder.rvItemItem.setLayoutManager(manager);
            holder.rvItemItem.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));
            holder.rvItemItem.setAdapter(holder.mRvAdapter);
        } else {
            // On a recycled holder, the nested adapter is told its new parent position before it
            // redraws the refilled list.
            holder.mRvAdapter.setPosition(position);
            holder.mRvAdapter.notifyDataSetChanged();
        }

        // The hidden good_type view mirrors the praise flag. The click handler reads this text,
        // not mList, to decide the direction, and each success handler updates both.
        holder.good_type.setText(mList.get(position).getPraiseFlag());

        // "1" means the current user has already praised this post, which selects the filled icon.
        if (mList.get(position).getPraiseFlag().equals("1")) {
            Log.e("ddd", "////" + mList.get(position).getPraiseFlag());
            holder.good.setImageResource(R.mipmap.good_success);
        } else {
            holder.good.setImageResource(R.mipmap.good);
        }

        // Praise toggle. The guard order is network, then token, then circle membership, and only
        // after all three pass is a request built.
        holder.good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection, only a toast is shown and no dialog or request is started.
                if (!UIUtils.isNetworkAvailable(mContext)) {
                    ToastUtils.showToast(mContext, "请检查网络连接", Toast.LENGTH_LONG).show();
                } else {
                    // The token is re-read from preferences into the static OkhttpUrl.token on
                    // each tap. An empty token means logged out and opens LoginActivity.
                    OkhttpUrl.token = SPUtils.get(mContext, "token", "").toString();
                    if (OkhttpUrl.token.isEmpty()) {
                        Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        // A hasJoin of 0 blocks praising with a "join the circle first" toast.
                        if (OkhttpUrl.hasJoin == 0) {
                            Toast.makeText(mContext, "请先加入圈子", Toast.LENGTH_SHORT).show();
                        } else {
                            int id = mList.get(position).getId();
                            Log.e("TAG", "点赞按钮");
                            // The dialog is shown before the branch, so both the cancel path and
                            // the praise path start with it visible.
                            loadingDialog.show();
                            // Already praised, so this branch sends operateFlag 0 to cancel the
                            // praise.
                            if (holder.good_type.getText().equals("1")) {
                                // Seconds since the epoch as an int; for example, 1700000000123 ms
                                // becomes 1700000000. The same value goes into the trace id, the
                                // signature and the timestamp header.
                                int time = (int) (System.currentTimeMillis() / 1000);
                                String token = OkhttpUrl.token;
                                String yyAppVersion = OkhttpUrl.yyAppVersion;
                                Log.e("time", "" + time);
                                // The trace id is "android-", the time, "-0-" and the 32-character
                                // lowercase hex MD5 of the API path, for example
                                // "android-1700000000-0-" followed by 32 hex digits.
                                String app_TraceId = "android-" + time + "-0-" + md5Decode("/api/article/team/praiseTeamPage");
                                // Base64.DEFAULT output contains newlines, and a header value must
                                // be a single line, so all newlines are stripped. If encryption
                                // fails, enccriptData3 returns "" and the header is empty.
                                String app_TraceId_reinforce = enccriptData3(app_TraceId).replaceAll("\\n", "");
                                // The signature base joins, with "&": token, time, trace id,
                                // encrypted trace id, "android", the app version and "alpha". It
                                // is hashed later together with the path, parameters and secret.
                                String app_Signature = token + "&" + time + "&" + app_TraceId + "&" + app_TraceId_reinforce + "&" + "android&" + yyAppVersion + "&alpha";
                                // A fresh client is built for every tap, with 10 s connect, 10 s
                                // write and 20 s read timeouts.
                                OkHttpClient client = new OkHttpClient.Builder()
                                        .connectTimeout(10, TimeUnit.SECONDS)
                                        .writeTimeout(10, TimeUnit.SECONDS)
                                        .readTimeout(20, TimeUnit.SECONDS)
                                        .build();//通过new OkHttpClient.Builder构建超时链式调用模式设置来设置timeout属性
                                // The GoodBen fields become the JSON body. parmstr repeats the
                                // same three values in a fixed order and is used only inside the
                                // signature.
                                GoodBen goodBen = new GoodBen();
                                goodBen.setOperateFlag(0);
                                goodBen.setPageId(id);
                                goodBen.setTeamId(OkhttpUrl.id);
                                String good_json = new Gson().toJson(goodBen);
                                Log.e("good_json", good_json);
                                // For id 42 and team 7 this gives
                                // "operateFlag=0&pageId=42&teamId=7&". Because it ends with "&"
                                // and another "&" is added in the signature string, the hashed
                                // text contains "&&" before the secret.
                                String parmstr = "operateFlag=0" + "&pageId=" + id + "&teamId=" + OkhttpUrl.id + "&";
                                Log.e("parmstr", parmstr);
                                final Request request1;
                                // FormBody inherits the static RequestBody.create, so this is a
                                // plain JSON body with a UTF-8 JSON media type, not a form
                                // encoding.
                                final RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), good_json);
                                // The timestamp and trace id values sent as headers are the same
                                // ones that went into the signature hash, so all of them must come
                                // from the single time value above.
                                request1 = new Request.Builder()
                                        .url(praiseUrl)
                                        .header("YYAPP-ACCESSTOKEN", token)
                                        .header("YYAPP-SIGNATURE", md5Decode(app_Signature + "&" + "/api/article/team/praiseTeamPage" + "&" + parmstr + "&" + "YOUR_APP_SECRET"))
                                        .header("YYAPP-TIMESTAMP", String.valueOf(time))
                                        .header("YYAPP-TRACEID", app_TraceId)
                                        .header("YYAPP-TRACEID-REINFORCE", app_TraceId_reinforce)
                                        .header("YYAPP-TYPE", "android")
                                        .header("YYAPP-VERSION", yyAppVersion)
                                        .header("YYAPP-VERSIONTYPE", "alpha")
                                        .post(body)
                                        .build();
                                Log.e("ffff", body.toString());

                                // enqueue runs the callbacks on an OkHttp worker thread. Each UI
                                // change is posted to the main looper because views may only be
                                // touched there.
                                client.newCall(request1).enqueue(new Callback() {
                                    @Override
                                    public void onFailure(Call call, final IOException e) {
                                        //子线程里面的操作都需要运行在主线程，因为修改ui操作需要在主线程
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            public void run() {
                                                // Closes the loading dialog before the error toast;
                                                // e is the network or timeout exception.
                                                no_view();
                                                Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {

                                        try {
                                            // The response body can be read only once. A missing
                                            // "code" or "msg" throws JSONException, which the
                                            // catch below reports.
                                            JSONObject jsonObject = new JSONObject(response.body().string());
                                            Log.e("fff", jsonObject + "");
                                            // Both keys are read before branching, so a response
                                            // without "msg" fails even when code is 0.
                                            int code = jsonObject.getInt("code");
                                            String msg = jsonObject.getString("msg");
                                            // Code 0 means success. The flag is checked again when
                                            // the response arrives before the row is switched to
                                            // the unpraised state.
                                            if (code == 0) {
                                                if (holder.good_type.getText().equals("1")) {
                                                    Log.e("good_type", holder.good_type.getText() + "");
                                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                        public void run() {
                                                            no_view();
                                                            holder.good_type.setText("0");
                                                            holder.good.setImageResource(R.mipmap.good);
                                                            // The count is taken from the displayed text, not
                                                            // from mList; for example "5" becomes 4 and is
                                                            // written back to both the view and the list.
                                                            int praiseNums = Integer.parseInt(holder.praiseNums.getText().toString()) - 1;
                                                            holder.praiseNums.setText(praiseNums + "");
                                                            // mList is updated so that a later rebind, such as
                                                            // after scrolling, shows the new state instead of
                                                            // the stale server values.
                                                            mList.get(position).setPraiseFlag("0");
                                                            mList.get(position).setPraiseNums(praiseNums + "");
                                                            Toast.makeText(mContext, "取消点赞", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                }
                                            } else {
                                                //子线程里面的操作都需要运行在主线程，因为修改ui操作需要在主线程
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    public void run() {
                                                        no_view();
                                                        // For a nonzero code, the server's msg is shown
                                                        // as-is and the row stays unchanged.
                                                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            }

                                        } catch (Exception e) {
                                            // Any parse failure (bad JSON, missing key,
                                            // non-numeric count text) ends here and is shown as a
                                            // toast after the dialog closes.
                                            e.printStackTrace();
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                public void run() {
                                                    no_view();
                                                    Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }

                                    }
                                });
                            } else {
                                // Not yet praised, so this branch repeats the same signing steps
                                // with operateFlag 1 to add a praise.
                                int time = (int) (System.currentTimeMillis() / 1000);
                                String token = OkhttpUrl.token;
                                String yyAppVersion = OkhttpUrl.yyAppVersion;
                                Log.e("time", "" + time);
                                String app_TraceId = "android-" + time + "-0-" + md5Decode("/api/article/team/praiseTeamPage");
                                String app_TraceId_reinforce = enccriptData3(app_TraceId).replaceAll("\\n", "");
                                String app_Signature = token + "&" + time + "&" + app_TraceId + "&" + app_TraceId_reinforce + "&" + "android&" + yyAppVersion + "&alpha";
                                OkHttpClient client = new OkHttpClient.Builder()
                                        .connectTimeout(10, TimeUnit.SECONDS)
                                        .writeTimeout(10, TimeUnit.SECONDS)
                                        .readTimeout(20, TimeUnit.SECONDS)
                                        .build();//通过new OkHttpClient.Builder构建超时链式调用模式设置来设置timeout属性
                                GoodBen goodBen = new GoodBen();
                                goodBen.setOperateFlag(1);
                                goodBen.setPageId(id);
                                goodBen.setTeamId(OkhttpUrl.id);
                                String good_json = new Gson().toJson(goodBen);
                                Log.e("good_json", good_json);
                                // Same layout as the cancel case, for example
                                // "operateFlag=1&pageId=42&teamId=7&" for id 42 and team 7.
                                String parmstr = "operateFlag=1" + "&pageId=" + id + "&teamId=" + OkhttpUrl.id + "&";
                                Log.e("parmstr", parmstr);
                                final Request request1;
                                final RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), good_json);
                                request1 = new Request.Builder()
                                        .url(praiseUrl)
                                        .header("YYAPP-ACCESSTOKEN", token)
                                        .header("YYAPP-SIGNATURE", md5Decode(app_Signature + "&" + "/api/article/team/praiseTeamPage" + "&" + parmstr + "&" + "YOUR_APP_SECRET"))
                                        .header("YYAPP-TIMESTAMP", String.valueOf(time))
                                        .header("YYAPP-TRACEID", app_TraceId)
                                        .header("YYAPP-TRACEID-REINFORCE", app_TraceId_reinforce)
                                        .header("YYAPP-TYPE", "android")
                                        .header("YYAPP-VERSION", yyAppVersion)
                                        .header("YYAPP-VERSIONTYPE", "alpha")
                                        .post(body)
                                        .build();
                                Log.e("ffff", body.toString());

                                client.newCall(request1).enqueue(new Callback() {
                                    @Override
                                    public void onFailure(Call call, final IOException e) {
                                        //子线程里面的操作都需要运行在主线程，因为修改ui操作需要在主线程
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            public void run() {
                                                no_view();
                                                Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {

                                        try {
                                            JSONObject jsonObject = new JSONObject(response.body().string());
                                            Log.e("fff", jsonObject + "");
                                            int code = jsonObject.getInt("code");
                                            String msg = jsonObject.getString("msg");
                                            // On code 0 the row switches to the praised state
                                            // without checking good_type again.
                                            if (code == 0) {
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    public void run() {
                                                        no_view();
                                                        holder.good_type.setText("1");
                                                        holder.good.setImageResource(R.mipmap.good_success);
                                                        // Adds one to the displayed count, for example "0"
                                                        // becomes 1, then stores the flag and count in
                                                        // mList.
                                                        int praiseNums = Integer.parseInt(holder.praiseNums.getText().toString()) + 1;
                                                        holder.praiseNums.setText(praiseNums + "");
                                                        mList.get(position).setPraiseFlag("1");
                                                        mList.get(position).setPraiseNums(praiseNums + "");
                                                        Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            } else {
                                                //子线程里面的操作都需要运行在主线程，因为修改ui操作需要在主线程
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    public void run() {
                                                        no_view();
                                                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                public void run() {
                                                    no_view();
                                                    Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }

                                    }
                                });
                            }
                        }
                    }
                }
            }
        });

        // Report menu. When the logged-in id equals the stored "userId_all" value, mode 1 is
        // passed; otherwise mode 0 is passed. No login or network check is made first.
        holder.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String loginUserId = SPUtils.get(mContext, "userId", "").toString();
                userId = SPUtils.get(mContext, "userId_all", "").toString();
                // getAdapterPosition gives the row's current position for the dialog, while the
                // post id still comes from the bind-time position.
                int adapterPosition = holder.getAdapterPosition();
                Log.e("hhh", loginUserId + "///" + userId);
                if (loginUserId.equals(userId)) {
                    showBottomDialog.BottomDialog(mContext, 1, mList.get(position).getId() + "", adapterPosition);
                } else {
                    showBottomDialog.BottomDialog(mContext, 0, mList.get(position).getId() + "", adapterPosition);
                }
            }
        });

        // Avatar tap: same token and membership guards as praising, then opens the post detail.
        holder.fruitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkhttpUrl.token = SPUtils.get(mContext, "token", "").toString();
                if (OkhttpUrl.token.isEmpty()) {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    if (OkhttpUrl.hasJoin == 0) {
                        Toast.makeText(mContext, "请先加入圈子", Toast.LENGTH_SHORT).show();
                    } else {
                        // The extras keys are the names Comment_Info_Activity reads; praise and
                        // reply values come from mList, so changes made by this adapter are passed
                        // along.
                        Intent intent = new Intent(mContext, Comment_Info_Activity.class);
                        intent.putExtra("id", mList.get(position).getId());
                        intent.putExtra("userId", mList.get(position).getUserId());
                        intent.putExtra("typeId", mList.get(position).getTypeId());
                        intent.putExtra("content", mList.get(position).getContent());
                        intent.putExtra("createTime", mList.get(position).getCreateTime());
                        intent.putExtra("pageImage", mList.get(position).getPageImage());
                        intent.putExtra("published", mList.get(position).getPublished());
                        intent.putExtra("favoriteFlag", mList.get(position).getFavoriteFlag());
                        intent.putExtra("praiseFlag", mList.get(position).getPraiseFlag());
                        intent.putExtra("replyNums", mList.get(position).getReplyNums());
                        intent.putExtra("praiseNums", mList.get(position).getPraiseNums());
                        intent.putExtra("userName", mList.get(position).getUserName());
                        intent.putExtra("userIcon", mList.get(position).getUserIcon());
                        mContext.startActivity(intent);
                    }
                }
            }
        });


        // Name tap: same guards and the same detail intent as the avatar tap.
        holder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkhttpUrl.token = SPUtils.get(mContext, "token", "").toString();
                if (OkhttpUrl.token.isEmpty()) {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    if (OkhttpUrl.hasJoin == 0) {
                        Toast.makeText(mContext, "请先加入圈子", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(mContext, Comment_Info_Activity.class);
                        intent.putExtra("id", mList.get(position).getId());
                        intent.putExtra("userId", mList.get(position).getUserId());
                        intent.putExtra("typeId", mList.get(position).getTypeId());
                        intent.putExtra("content", mList.get(position).getContent());
                        intent.putExtra("createTime", mList.get(position).getCreateTime());
                        intent.putExtra("pageImage", mList.get(position).getPageImage());
                        intent.putExtra("published", mList.get(position).getPublished());
                        intent.putExtra("favoriteFlag", mList.get(position).getFavoriteFlag());
                        intent.putExtra("praiseFlag", mList.get(position).getPraiseFlag());
                        intent.putExtra("replyNums", mList.get(position).getReplyNums());
                        intent.putExtra("praiseNums", mList.get(position).getPraiseNums());
                        intent.putExtra("userName", mList.get(position).getUserName());
                        intent.putExtra("userIcon", mList.get(position).getUserIcon());
                        mContext.startActivity(intent);
                    }
                }
            }
        });


        // Date tap: same guards and the same detail intent.
        holder.fruit_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkhttpUrl.token = SPUtils.get(mContext, "token", "").toString();
                if (OkhttpUrl.token.isEmpty()) {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    if (OkhttpUrl.hasJoin == 0) {
                        Toast.makeText(mContext, "请先加入圈子", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(mContext, Comment_Info_Activity.class);
                        intent.putExtra("id", mList.get(position).getId());
                        intent.putExtra("userId", mList.get(position).getUserId());
                        intent.putExtra("typeId", mList.get(position).getTypeId());
                        intent.putExtra("content", mList.get(position).getContent());
                        intent.putExtra("createTime", mList.get(position).getCreateTime());
                        intent.putExtra("pageImage", mList.get(position).getPageImage());
                        intent.putExtra("published", mList.get(position).getPublished());
                        intent.putExtra("favoriteFlag", mList.get(position).getFavoriteFlag());
                        intent.putExtra("praiseFlag", mList.get(position).getPraiseFlag());
                        intent.putExtra("replyNums", mList.get(position).getReplyNums());
                        intent.putExtra("praiseNums", mList.get(position).getPraiseNums());
                        intent.putExtra("userName", mList.get(position).getUserName());
                        intent.putExtra("userIcon", mList.get(position).getUserIcon());
                        mContext.startActivity(intent);
                    }
                }
            }
        });


        // Content tap: same guards and the same detail intent.
        holder.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkhttpUrl.token = SPUtils.get(mContext, "token", "").toString();
                if (OkhttpUrl.token.isEmpty()) {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    if (OkhttpUrl.hasJoin == 0) {
                        Toast.makeText(mContext, "请先加入圈子", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(mContext, Comment_Info_Activity.class);
                        intent.putExtra("id", mList.get(position).getId());
                        intent.putExtra("userId", mList.get(position).getUserId());
                        intent.putExtra("typeId", mList.get(position).getTypeId());
                        intent.putExtra("content", mList.get(position).getContent());
                        intent.putExtra("createTime", mList.get(position).getCreateTime());
                        intent.putExtra("pageImage", mList.get(position).getPageImage());
                        intent.putExtra("published", mList.get(position).getPublished());
                        intent.putExtra("favoriteFlag", mList.get(position).getFavoriteFlag());
                        intent.putExtra("praiseFlag", mList.get(position).getPraiseFlag());
                        intent.putExtra("replyNums", mList.get(position).getReplyNums());
                        intent.putExtra("praiseNums", mList.get(position).getPraiseNums());
                        intent.putExtra("userName", mList.get(position).getUserName());
                        intent.putExtra("userIcon", mList.get(position).getUserIcon());
                        mContext.startActivity(intent);
                    }
                }
            }
        });


        // Comment icon: same guards and the same detail intent, with no separate comment action.
        holder.commont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkhttpUrl.token = SPUtils.get(mContext, "token", "").toString();
                if (OkhttpUrl.token.isEmpty()) {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    if (OkhttpUrl.hasJoin == 0) {
                        Toast.makeText(mContext, "请先加入圈子", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(mContext, Comment_Info_Activity.class);
                        intent.putExtra("id", mList.get(position).getId());
                        intent.putExtra("userId", mList.get(position).getUserId());
                        intent.putExtra("typeId", mList.get(position).getTypeId());
                        intent.putExtra("content", mList.get(position).getContent());
                        intent.putExtra("createTime", mList.get(position).getCreateTime());
                        intent.putExtra("pageImage", mList.get(position).getPageImage());
                        intent.putExtra("published", mList.get(position).getPublished());
                        intent.putExtra("favoriteFlag", mList.get(position).getFavoriteFlag());
                        intent.putExtra("praiseFlag", mList.get(position).getPraiseFlag());
                        intent.putExtra("replyNums", mList.get(position).getReplyNums());
                        intent.putExtra("praiseNums", mList.get(position).getPraiseNums());
                        intent.putExtra("userName", mList.get(position).getUserName());
                        intent.putExtra("userIcon", mList.get(position).getUserIcon());
                        mContext.startActivity(intent);
                    }
                }
            }
        });


        // Info area tap: same guards and the same detail intent as the other tappable parts of the
        // row.
        holder.info_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkhttpUrl.token = SPUtils.get(mContext, "token", "").toString();
                if (OkhttpUrl.token.isEmpty()) {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    if (OkhttpUrl.hasJoin == 0) {
                        Toast.makeText(mContext, "请先加入圈子", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(mContext, Comment_Info_Activity.class);
                        intent.putExtra("id", mList.get(position).getId());
                        intent.putExtra("userId", mList.get(position).getUserId());
                        intent.putExtra("typeId", mList.get(position).getTypeId());
                        intent.putExtra("content", mList.get(position).getContent());
                        intent.putExtra("createTime", mList.get(position).getCreateTime());
                        intent.putExtra("pageImage", mList.get(position).getPageImage());
                        intent.putExtra("published", mList.get(position).getPublished());
                        intent.putExtra("favoriteFlag", mList.get(position).getFavoriteFlag());
                        intent.putExtra("praiseFlag", mList.get(position).getPraiseFlag());
                        intent.putExtra("replyNums", mList.get(position).getReplyNums());
                        intent.putExtra("praiseNums", mList.get(position).getPraiseNums());
                        intent.putExtra("userName", mList.get(position).getUserName());
                        intent.putExtra("userIcon", mList.get(position).getUserIcon());
                        mContext.startActivity(intent);
                    }
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    /**
     * 时间戳转为日期
     */
    private String getDate(long timestamp) {
        // The timestamp is in seconds. Multiplying by 1000L does the math in long, so large values
        // do not overflow int. The date uses the device's default time zone and is formatted as
        // yyyy-MM-dd.
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        c.setTimeInMillis(timestamp * 1000L);
        return DateFormat.format("yyyy-MM-dd", c).toString();
    }

    /**
     * 对数据进行md5加密
     */
    public String md5Decode(String text) {
        // Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters. It is a one-way hash
        // used for the trace id and the request signature.
        byte[] bytesOfMessage = new byte[0];
        try {
            bytesOfMessage = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required on every JVM, so this checked exception is rethrown
            // unchecked instead of being declared.
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        MessageDigest md = null;
        try {
            // Every platform must provide MD5, so this failure is rethrown unchecked.
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }
        byte[] bytes = md.digest(bytesOfMessage);
        StringBuilder sb = new StringBuilder(2 * bytes.length);
        for (byte b : bytes) {
            // Masking turns a signed byte into the range 0 to 255; for example, -1 becomes 255,
            // which is written as "ff".
            int bt = b & 0xff;
            // Values below 16 get a leading zero so each byte is two characters; for example, 10
            // becomes "0a" instead of "a", which keeps the length at 32.
            if (bt < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(bt));
        }
        Log.e("md5", sb.toString());
        return sb.toString();
    }

    /**
     * Encrypts the string with the RSA public key stored Base64-encoded in OkhttpUrl.rsaPublicKey
     * and returns Base64 text that may contain newlines. Any failure returns an empty string
     * instead of throwing.
     */
    public String enccriptData3(String encryptStr) {
        String outputStr = "";
        try {
            byte[] publicKeyBytes = Base64.decode(OkhttpUrl.rsaPublicKey, Base64.DEFAULT);
            // The decoded bytes must be an X.509 SubjectPublicKeyInfo structure, or generatePublic
            // throws and the method returns "".
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            //数据加密
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // getBytes uses the platform default charset; the trace id is ASCII, so the bytes
            // match for it.
            byte[] encryptBytes = cipher.doFinal(encryptStr.getBytes());
            outputStr = Base64.encodeToString(encryptBytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputStr;
    }

    /**
     * Closes the shared loading dialog. It is called at the start of each posted UI runnable in
     * the praise callbacks.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored, since the adapter has a single row type.
        return ITEM_TYPE;
    }

    /**
     * Looks up the row's views once per inflated layout. It also owns the nested options adapter
     * and its backing list, which are reused across binds.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        /**
         * good_type is a text view used as per-row state for the praise flag, alongside the
         * visible labels.
         */
        TextView fruit_time, essence, tv_title, tv_content, praiseNums, replyNums, good_type, topping, info_data;
        NiceImageView fruitImage;
        ImageView commont, good;
        LinearLayout line_view, report;
        View line_views;
        RecyclerView rvItemItem;
        /**
         * Created on the holder's first bind and kept for the holder's lifetime, so each recycled
         * row keeps one nested adapter.
         */
        private RvvAdapter mRvAdapter;

        /**
         * Owned by the holder and shared by reference with mRvAdapter; onBindViewHolder refills it
         * in place.
         */
        private List<Bean_All.DatasBean.Option> list = new ArrayList<>();

        /**
         * Every findViewById here depends on ids in item_detaillist. An id missing from that
         * layout leaves its field null.
         */
        ViewHolder(View view) {
            super(view);
            fruitView = view;
            line_views = view.findViewById(R.id.line_views);
            good_type = view.findViewById(R.id.good_type);
            report = view.findViewById(R.id.report);
            info_data = view.findViewById(R.id.info_data);
            tv_title = view.findViewById(R.id.tv_title);
            rvItemItem = view.findViewById(R.id.rv_item);
            fruit_time = view.findViewById(R.id.fruit_time);
            tv_content = view.findViewById(R.id.tv_content);
            fruitImage = view.findViewById(R.id.fruit_image);
            praiseNums = view.findViewById(R.id.praiseNums);
            replyNums = view.findViewById(R.id.replyNums);
            commont = view.findViewById(R.id.commont);
            essence = view.findViewById(R.id.essence);
            good = view.findViewById(R.id.good);
            topping = view.findViewById(R.id.topping);
            line_view = view.findViewById(R.id.line_view);
        }
    }

}
