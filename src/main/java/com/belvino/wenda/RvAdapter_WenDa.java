/*
 * Binds a list of post records into rows built from item_detaillist. Each row shows the author, a
 * date, the text, praise and reply counts, an avatar and a nested three-column grid of options.
 * The praise button sends a signed JSON POST to praiseUrl. It praises or cancels depending on the
 * hidden good_type text. On success it updates both the row's views and the matching mList entry.
 * Six other views open Comment_Info_Activity with the post's fields as extras, after the same
 * login and membership checks against the static OkhttpUrl.token and OkhttpUrl.hasJoin. The report
 * view opens a shared bottom dialog. One LoadingDialog is shared by every row; it is shown before
 * a praise request and closed by no_view on the main thread in each callback.
 */
package com.belvino.wenda;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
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
import com.belvino.Bean;
import com.belvino.GridSpacingItemDecoration;
import com.shehuan.niv.NiceImageView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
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
 * Uses a single view type for every row, so all rows are inflated from one layout. All per-row
 * state lives in the ViewHolder or in the mList entries.
 */
public class RvAdapter_WenDa extends RecyclerView.Adapter<RvAdapter_WenDa.ViewHolder> {

    /**
     * The constructor stores the caller's list reference as given. The praise callbacks write the
     * new flag and count back into these same objects, so a later rebind or a detail screen opened
     * from this row sees the updated values.
     */
    private List<Bean.DatasBean> mList;
    private Context mContext;
    /**
     * Looks up every child view once when the holder is created, so binding only sets text, images
     * and listeners. Each holder also owns the nested options adapter and the list that backs it.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Null until the first bind of this holder. After that it is reused for every row the
         * holder is recycled into, so the nested RecyclerView is configured only once.
         */
        private RvvAdapter_WenDa mRvAdapter;
        /**
         * The holder's own list instance backing the nested adapter. onBindViewHolder clears and
         * refills it in place, so the nested adapter keeps the same reference and only needs a
         * notify.
         */
        private List<Bean.DatasBean.Option> list = new ArrayList<>();
        View fruitView;
        TextView good_type;
        TextView info_data;
        LinearLayout report;
        TextView tv_title;
        RecyclerView rvItemItem;
        TextView fruit_time;
        TextView tv_content;
        NiceImageView fruitImage;
        TextView praiseNums;
        TextView replyNums;
        ImageView commont;
        ImageView good;

        ViewHolder(View fruitView) {
            super(fruitView);
            this.fruitView = fruitView;
            good_type = fruitView.findViewById(R.id.good_type);
            info_data = fruitView.findViewById(R.id.info_data);
            report = fruitView.findViewById(R.id.report);
            tv_title = fruitView.findViewById(R.id.tv_title);
            rvItemItem = fruitView.findViewById(R.id.rv_item);
            fruit_time = fruitView.findViewById(R.id.fruit_time);
            tv_content = fruitView.findViewById(R.id.tv_content);
            fruitImage = fruitView.findViewById(R.id.fruit_image);
            praiseNums = fruitView.findViewById(R.id.praiseNums);
            replyNums = fruitView.findViewById(R.id.replyNums);
            commont = fruitView.findViewById(R.id.commont);
            good = fruitView.findViewById(R.id.good);
        }
    }

    public RvAdapter_WenDa(Context mContext, List<Bean.DatasBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        // Created once per adapter from the given context and shared by all rows. A praise tap
        // shows it, and no_view closes it when the request fails or answers.
        loadingDialog = new LoadingDialog(mContext);
        Log.e("data",this.mList+"");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the returned view to itself. Passing
        // parent still lets the layout params from item_detaillist apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detaillist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, 100, so RecyclerView treats all holders as
        // interchangeable when recycling.
        return ITEM_TYPE;
    }

    /**
     * One endpoint serves both praise and cancel; the operateFlag in the body selects which. The
     * matching path string is also hashed into the trace id and the signature, so a change here
     * must change those literals too.
     */
    String praiseUrl = OkhttpUrl.url + "article/team/praiseTeamPage";
    public static final int ITEM_TYPE = 100;
    /**
     * Overwritten from the userId_all preference on every report tap, then compared with the
     * userId preference to pick the dialog mode.
     */
    String userId;

    LoadingDialog loadingDialog;
    /**
     * A single dialog helper shared by every row. Each report tap passes the row's post id and
     * current adapter position.
     */
    private ShowBottomDialog showBottomDialog3 = new ShowBottomDialog();
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_title.setText(mList.get(position).getUserName());
        // createTime is in seconds; getDate multiplies it by 1000 before formatting it as
        // year-month-day.
        holder.fruit_time.setText(getDate(mList.get(position).getCreateTime()));
        holder.tv_content.setText(mList.get(position).getContent());

        // The counts arrive as strings, and the literal text "null" is shown as 0. This keeps
        // praiseNums numeric, because the praise callbacks later parse the displayed text with
        // Integer.parseInt.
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

        // Loads the avatar URL asynchronously and crops it to a circle before placing it into the
        // image view.
        Picasso.with(mContext).load(mList.get(position).getUserIcon()).transform(new CircleTransform()).into(holder.fruitImage);

        // Clearing before addAll matters on a recycled holder. Without it, the previous row's
        // options would stay in front of the new ones.
        holder.list.clear();


        holder.list.addAll(mList.get(position).getOptions());

        // On the holder's first bind, this sets up a 3-column grid with spacing 20 and includeEdge
        // false. The decoration is added only here, because each addItemDecoration call adds a
        // further decoration and would repeat the spacing on every rebind.
        if (holder.mRvAdapter == null) {
            holder.mRvAdapter = new RvvAdapter_WenDa(mContext, holder.list, position);
            GridLayoutManager manager = new GridLayoutManager(mContext, 3);
            holder.rvItemItem.setLayoutManager(manager);
            holder.rvItemItem.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));
            holder.rvItemItem.setAdapter(holder.mRvAdapter);
        } else {
            // On a rebind the existing nested adapter is kept. It gets the new row index, and
            // since its list contents were replaced in place, notifyDataSetChanged redraws the
            // whole grid.
            holder.mRvAdapter.setPosition(position);
            holder.mRvAdapter.notifyDataSetChanged();
        }

        // The praise flag is written into the hidden good_type text view. The click handler reads
        // this text, not mList, to decide the direction: "1" means already praised, so a tap
        // cancels.
        holder.good_type.setText(mList.get(position).getPraiseFlag());
        if (mList.get(position).getPraiseFlag().equals("1")) {
            Log.e("ddd", "////" + mList.get(position).getPraiseFlag());
            holder.good.setImageResource(R.mipmap.good_success);
        } else {
            holder.good.setImageResource(R.mipmap.good);
        }

         // On each tap, the handler checks connectivity, then the stored token, then circle
         // membership, stopping with a toast at the first failure. Only then does it show the
         // loading dialog and build a signed request.
         holder.good.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if(!UIUtils.isNetworkAvailable(mContext)){
                     ToastUtils.showToast(mContext,"请检查网络连接",1).show();
                     return;
                 }
                 // Re-reads the token from preferences into the static OkhttpUrl.token on every
                 // tap, so a login completed on another screen takes effect without rebinding. An
                 // empty token sends the user to LoginActivity.
                 OkhttpUrl.token = SPUtils.get(mContext, "token", "").toString();
                 if (OkhttpUrl.token.isEmpty()) {
                     Toast.makeText(mContext,"请先登录",Toast.LENGTH_SHORT).show();
                     mContext.startActivity(new Intent(mContext, LoginActivity.class));
                     return;
                 }
                 // hasJoin is static state shared across screens; 0 blocks the action with a
                 // toast, and no request is sent.
                 if (OkhttpUrl.hasJoin == 0) {
                     Toast.makeText(mContext,"请先加入圈子",Toast.LENGTH_SHORT).show();
                     return;
                 }
                 // Shown before any network work. Every onFailure and onResponse path below posts
                 // no_view to the main thread, so the dialog closes whatever the outcome.
                 loadingDialog.show();
                 // position is the value captured when this listener was set at bind time. A
                 // rebind replaces the listener with one holding the new position.
                 int id = mList.get(position).getId();
                 Log.e("TAG", "点赞按钮");
                 // Seconds since the epoch, cast to int. For example, 5123 ms gives 5. The same
                 // value goes into the timestamp header, the trace id and sign_1, so all three
                 // agree.
                 int time = (int) (System.currentTimeMillis() / 1000L);
                 String token = OkhttpUrl.token;
                 String yyAppVersion = OkhttpUrl.yyAppVersion;
                 Log.e("time", time + "");
                 // The trace id has the form android-<seconds>-0-<md5 of the API path>. It is sent
                 // as a header and is also one input of the signature.
                 String traceId = "android-" + time + "-" + 0 + "-" + Http_tools.md5Decode("/api/article/team/praiseTeamPage");
                 // Line breaks are stripped from the encoded value because OkHttp rejects header
                 // values that contain them, and this value is sent as the TRACEID-REINFORCE
                 // header.
                 String traceIdReinforce = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
                 // Joins with & the same token, time, trace ids, platform, version and version
                 // type that are sent as headers. The signature header below is the md5 of this
                 // string plus the path, paramStr and a fixed key, so any header change must match
                 // this string.
                 String sign_1 = token + "&" + time + "&" + traceId + "&" + traceIdReinforce + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
                 // A new client is built on each tap, with connect and write timeouts of 10
                 // seconds and a read timeout of 20 seconds.
                 final OkHttpClient client = new OkHttpClient.Builder()
                         .connectTimeout(10, TimeUnit.SECONDS)
                         .writeTimeout(10, TimeUnit.SECONDS)
                         .readTimeout(20, TimeUnit.SECONDS)
                         .build();
                 GoodBen goodBen = new GoodBen();
                 // good_type text "1" takes the cancel branch with operateFlag 0. Any other value
                 // takes the praise branch with operateFlag 1. The two branches differ only in
                 // that flag and in how the success response updates the row.
                 if (holder.good_type.getText().equals("1")) {
                     //取消点赞
                     goodBen.setOperateFlag(0);
                     goodBen.setPageId(id);
                     goodBen.setTeamId(OkhttpUrl.id);
                     // The JSON body and paramStr carry the same three fields, built from the same
                     // id and OkhttpUrl.id. paramStr keeps the order operateFlag, pageId, teamId
                     // with a trailing &, and it enters only the signature.
                     String json = new Gson().toJson(goodBen);
                     Log.e("good_json", json);
                     String paramStr = "operateFlag=" + 0 + "&pageId=" + id + "&teamId=" + OkhttpUrl.id + "&";

                     Log.e("parmstr", paramStr);

                     // FormBody.create resolves to the static RequestBody.create, so the body is
                     // sent as raw JSON with the JSON media type, not as form fields.
                     RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                     Request request = null;
                     //构建请求的url, 请求体和请求方式
                     request = new Request.Builder()
                             .url(praiseUrl)
                             .header("YYAPP-ACCESSTOKEN", token)
                             .header("YYAPP-SIGNATURE", Http_tools.md5Decode(sign_1 + "&" + "/api/article/team/praiseTeamPage" + "&" + paramStr + "&" + "SIGN_SECRET_PLACEHOLDER"))
                             .header("YYAPP-TIMESTAMP", String.valueOf(time))
                             .header("YYAPP-TRACEID", traceId)
                             .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                             .header("YYAPP-TYPE", "android")
                             .header("YYAPP-VERSION", yyAppVersion)
                             .header("YYAPP-VERSIONTYPE", "alpha")
                             .post(body)
                             .build();
                     Log.e("ffff", body.toString());
                     // enqueue runs the call on OkHttp's worker threads, and both callbacks run
                     // there too. That is why each callback posts its UI work to the main looper.
                     Call call = client.newCall(request);
                     //调用call类的enqueue方法把响应的回调放到消息队列中
                     call.enqueue(new Callback() {
                         @Override
                         public void onFailure(Call call, IOException e) {
                             Log.e("AllCirc2", e.toString());
                             // Toasts and the dialog must be touched on the main thread, so the
                             // failure handling is posted to a Handler on the main looper.
                             new Handler(Looper.getMainLooper()).post(new Runnable() {
                                 @Override
                                 public void run() {
                                     no_view();
                                     Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
                                 }
                             });
                         }

                         @Override
                         public void onResponse(Call call, Response response) throws IOException {
                             // The body is read on the worker thread before posting, because a
                             // network read is not allowed on the main thread. readBody gives null
                             // if that read fails.
                             final String result = readBody(response);
                             new Handler(Looper.getMainLooper()).post(new Runnable() {
                                 @Override
                                 public void run() {
                                     no_view();
                                     try {
                                         JSONObject jsonObject = new JSONObject(result);
                                         Log.e("fff", "" + jsonObject);
                                         int code = jsonObject.getInt("code");
                                         String msg = jsonObject.getString("msg");
                                         // The server's code decides the outcome: 40004 opens the
                                         // login screen with an expired-login toast, 0 is success,
                                         // and any other code shows the server's msg text.
                                         if (code == 40004) {
                                             mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                             ToastUtils.showToast(mContext, "登录过期，请重新登录", Toast.LENGTH_SHORT).show();
                                         } else if (code == 0) {
                                            // The toggle is undone only if the row still shows the
                                            // praised state when the answer arrives. The flag,
                                            // icon and count then flip together.
                                            if (holder.good_type.getText().equals("1")) {
                                                holder.good_type.setText("0");
                                                holder.good.setImageResource(R.mipmap.good);
                                                // The count comes from the displayed text, not from
                                                // mList. Example: "5" becomes "4", and mList is then
                                                // set to match.
                                                int replyNums = Integer.parseInt(holder.praiseNums.getText().toString());
                                                replyNums = replyNums - 1;
                                                holder.praiseNums.setText(replyNums + "");
                                                mList.get(position).setPraiseFlag("0");
                                                mList.get(position).setPraiseNums(replyNums + "");
                                                ToastUtils.showToast(mContext, "取消点赞", Toast.LENGTH_SHORT).show();
                                            }
                                         } else {
                                             ToastUtils.showToast(mContext, msg, Toast.LENGTH_SHORT).show();
                                        }

                                     } catch (Exception e) {
                                         e.printStackTrace();
                                         Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
                                     }
                                 }
                             });
                         }
                     });
                 } else {
                     //点赞
                     goodBen.setOperateFlag(1);
                     // Mirrors the cancel branch with operateFlag 1. It builds the same body,
                     // paramStr, signature and headers, so any change to the request format must
                     // be made in both branches.
                     goodBen.setPageId(id);
                     goodBen.setTeamId(OkhttpUrl.id);
                     String json = new Gson().toJson(goodBen);
                     Log.e("good_json", json);
                     String paramStr = "operateFlag=" + 1 + "&pageId=" + id + "&teamId=" + OkhttpUrl.id + "&";
                     Log.e("parmstr", paramStr);
                     RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                     Request request = null;
                     //构建请求的url, 请求体和请求方式
                     request = new Request.Builder()
                             .url(praiseUrl)
                             .header("YYAPP-ACCESSTOKEN", token)
                             .header("YYAPP-SIGNATURE", Http_tools.md5Decode(sign_1 + "&" + "/api/article/team/praiseTeamPage" + "&" + paramStr + "&" + "SIGN_SECRET_PLACEHOLDER"))
                             .header("YYAPP-TIMESTAMP", String.valueOf(time))
                             .header("YYAPP-TRACEID", traceId)
                             .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                             .header("YYAPP-TYPE", "android")
                             .header("YYAPP-VERSION", yyAppVersion)
                             .header("YYAPP-VERSIONTYPE", "alpha")
                             .post(body)
                             .build();
                     Log.e("ffff", body.toString());
                     Call call = client.newCall(request);
                     //调用call类的enqueue方法把响应的回调放到消息队列中
                     call.enqueue(new Callback() {
                         @Override
                         public void onFailure(Call call, IOException e) {
                             new Handler(Looper.getMainLooper()).post(new Runnable() {
                                 @Override
                                 public void run() {
                                     // As in the cancel branch, a network failure closes the
                                     // dialog and shows the exception text. The row's flag and
                                     // count stay as they were.
                                     no_view();
                                     Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
                                 }
                             });
                         }

                         @Override
                         public void onResponse(Call call, Response response) throws IOException {
                             final String result = readBody(response);
                             new Handler(Looper.getMainLooper()).post(new Runnable() {
                                 @Override
                                 public void run() {
                                     no_view();
                                     try {
                                         JSONObject jsonObject = new JSONObject(result);
                                         Log.e("fff", "" + jsonObject);
                                         int code = jsonObject.getInt("code");
                                         String msg = jsonObject.getString("msg");
                                         JSONObject datas = new JSONObject();
                                         if (code == 40004) {
                                             mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                             ToastUtils.showToast(mContext, "登录过期，请重新登录", Toast.LENGTH_SHORT).show();
                                         } else if (code == 0) {
                                            // On success the row is set to praised with no check
                                            // of the current text. The count is also taken from
                                            // the displayed text; for example "4" becomes "5", and
                                            // mList is then set to match.
                                            holder.good_type.setText("1");
                                            holder.good.setImageResource(R.mipmap.good_success);
                                            int replyNums = Integer.parseInt(holder.praiseNums.getText().toString());
                                            replyNums = replyNums + 1;
                                            holder.praiseNums.setText(replyNums + "");
                                            mList.get(position).setPraiseFlag("1");
                                            mList.get(position).setPraiseNums(replyNums + "");
                                            ToastUtils.showToast(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
                                         } else {
                                             ToastUtils.showToast(mContext, msg, Toast.LENGTH_SHORT).show();
                                         }

                                     } catch (Exception e) {
                                         e.printStackTrace();
                                         Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
                                     }
                                 }
                             });
                         }
                     });
                 }



             }
             });

        // Compares the stored userId preference with userId_all and opens the bottom dialog in
        // mode 1 when they are equal, otherwise in mode 0. The post id is passed as a string,
        // together with the holder's current adapter position, which is -1 if the holder is no
        // longer bound.
        holder.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId_on = SPUtils.get(mContext, "userId", "").toString();
                userId = SPUtils.get(mContext,"userId_all","").toString();
                int adapterPosition = holder.getAdapterPosition();
                if(userId_on.equals(userId)){
                    showBottomDialog3.BottomDialog(mContext,1,mList.get(position).getId()+"",adapterPosition);
                }else {
                    showBottomDialog3.BottomDialog(mContext,0,mList.get(position).getId()+"",adapterPosition);
                }

            }
        });

        // This is the first of six identical listeners, on the avatar, title, time, content,
        // comment icon and info_data view. Each re-checks login and membership and then opens
        // Comment_Info_Activity with the same extras, so a change to the extras must be repeated
        // in all six.
        holder.fruitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkhttpUrl.token = SPUtils.get(mContext, "token", "").toString();
                if (OkhttpUrl.token.isEmpty()) {
                    Toast.makeText(mContext,"请先登录",Toast.LENGTH_SHORT).show();
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                if (OkhttpUrl.hasJoin == 0) {
                    Toast.makeText(mContext,"请先加入圈子",Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(mContext, Comment_Info_Activity.class);
                // All extras are read from the mList entry. Because the praise callbacks write
                // praiseFlag and praiseNums back into that entry, the detail screen opens with the
                // latest state after a toggle on this row.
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
        });
        // Same checks and extras as the avatar listener, attached to the author name.
        holder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkhttpUrl.token = SPUtils.get(mContext, "token", "").toString();
                if (OkhttpUrl.token.isEmpty()) {
                    Toast.makeText(mContext,"请先登录",Toast.LENGTH_SHORT).show();
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                if (OkhttpUrl.hasJoin == 0) {
                    Toast.makeText(mContext,"请先加入圈子",Toast.LENGTH_SHORT).show();
                    return;
                }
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
        });
        // Same checks and extras as the avatar listener, attached to the date.
        holder.fruit_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkhttpUrl.token = SPUtils.get(mContext, "token", "").toString();
                if (OkhttpUrl.token.isEmpty()) {
                    Toast.makeText(mContext,"请先登录",Toast.LENGTH_SHORT).show();
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                if (OkhttpUrl.hasJoin == 0) {
                    Toast.makeText(mContext,"请先加入圈子",Toast.LENGTH_SHORT).show();
                    return;
                }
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
        });
        // Same checks and extras as the avatar listener, attached to the post text.
        holder.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkhttpUrl.token = SPUtils.get(mContext, "token", "").toString();
                if (OkhttpUrl.token.isEmpty()) {
                    Toast.makeText(mContext,"请先登录",Toast.LENGTH_SHORT).show();
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                if (OkhttpUrl.hasJoin == 0) {
                    Toast.makeText(mContext,"请先加入圈子",Toast.LENGTH_SHORT).show();
                    return;
                }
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
        });
        // Same checks and extras as the avatar listener, attached to the comment icon.
        holder.commont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkhttpUrl.token = SPUtils.get(mContext, "token", "").toString();
                if (OkhttpUrl.token.isEmpty()) {
                    Toast.makeText(mContext,"请先登录",Toast.LENGTH_SHORT).show();
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                if (OkhttpUrl.hasJoin == 0) {
                    Toast.makeText(mContext,"请先加入圈子",Toast.LENGTH_SHORT).show();
                    return;
                }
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
        });
        // Same checks and extras as the avatar listener, attached to the info_data view. It is the
        // last of the six listeners.
        holder.info_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkhttpUrl.token = SPUtils.get(mContext, "token", "").toString();
                if (OkhttpUrl.token.isEmpty()) {
                    Toast.makeText(mContext,"请先登录",Toast.LENGTH_SHORT).show();
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                if (OkhttpUrl.hasJoin == 0) {
                    Toast.makeText(mContext,"请先加入圈子",Toast.LENGTH_SHORT).show();
                    return;
                }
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
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows and never calls
        // onBindViewHolder.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Turns a timestamp in seconds into a year-month-day string. Calendar.getInstance uses the
     * device's default time zone, so the same value can show a different day on devices set to
     * different zones.
     */
    private String getDate(long timeStamp) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        // The multiplication is done in long arithmetic because of the 1000L literal. For example,
        // 86400 seconds becomes 86,400,000 ms, one day after the epoch.
        calendar.setTimeInMillis(timeStamp * 1000L);
        String date = DateFormat.format("yyyy-MM-dd", calendar).toString();
        return date;
    }
    /**
     * Closes the shared loading dialog. The callbacks always call it from a Runnable posted to the
     * main looper, never from the OkHttp worker thread.
     */
    private void no_view(){
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    /**
     * Reads the response body on the calling worker thread; returns null if the read fails.
     */
    private String readBody(Response response) {
        try {
            // string() reads the whole body into memory and closes it. It must run before the
            // response is dropped, and the body can only be read once.
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            // A null result is passed on to the main-thread Runnable, where building a JSONObject
            // from it fails inside the try and is shown as a toast.
            return null;
        }
    }

}
