/*
 * Shows a list of circle posts as RecyclerView rows, each with author, date, text, praise and
 * reply counts and a three-column grid of options drawn by a nested adapter. onBindViewHolder
 * fills a row from mList and attaches click listeners. The praise button sends a signed JSON
 * request with OkHttp and, when the result code is 0, flips the row's praise state and count on
 * the main thread. Most other views open Comment_Info_Activity with the post's fields as extras,
 * after checking the stored token and the join flag in OkhttpUrl. Static helpers build a truncated
 * text with a coloured clickable span, and md5Decode turns the signature string into lowercase
 * hex.
 */
package com.belvino.zhiding;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ShowBottomDialog;
import com.f69952604.sje.R;
import com.google.gson.Gson;
import com.belvino.GridSpacingItemDecoration;
import com.belvino.RvvAdapter;
import com.shehuan.niv.NiceImageView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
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
 * Each row gets its praise state from two places: the good_type TextView text and the praiseFlag
 * in the bean. The praise callbacks always write both together, so they stay in step.
 */
public class RvAdapter_Top extends RecyclerView.Adapter<RvAdapter_Top.ViewHolder> {
    /**
     * getItemViewType returns this value for every position, so all rows share one view type and
     * the single item_detaillist layout.
     */
    public static final int ITEM_TYPE = 100;
    private Context mContext;
    /**
     * Kept by reference, with no copy. The praise callbacks write the new flag and count back into
     * these beans, so a later rebind of the same position shows the updated state.
     */
    private List<Bean_All.DatasBean> mList;
    CooperationBen fruit;
    /**
     * Overwritten on each report click with the stored "userId_all" preference, then compared with
     * the logged-in user id.
     */
    String userId;
    /**
     * Rows whose position is below this value show the pinned marker and both separator views. Its
     * default of 0 leaves every row unpinned unless something sets it.
     */
    int  list_size;
    /**
     * Built once per adapter from OkhttpUrl.url. Its path matches the literal path text inside the
     * signature string in the praise listener, so the two must be changed together.
     */
    String praiseUrl = OkhttpUrl.url + "article/team/praiseTeamPage";
    /**
     * A single dialog helper shared by every row's report button.
     */
    private ShowBottomDialog showBottomDialog = new ShowBottomDialog();

    /**
     * A null list is allowed here; getItemCount then reports zero rows, so onBindViewHolder is
     * never called.
     */
    public RvAdapter_Top(Context mContext, List<Bean_All.DatasBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        Log.e("data",""+mList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to itself. The parent is
        // still passed so the layout params from the XML are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detaillist, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

            // Every listener below captures this bind-time position. The praise callbacks compare
            // it with getAdapterPosition before they touch the row.
            holder.tv_title.setText(mList.get(position).getUserName());

            // createTime is treated as seconds: getDate multiplies it by 1000 before formatting it
            // as yyyy-MM-dd.
            holder.fruit_time.setText(getDate(mList.get(position).getCreateTime().longValue()));
            holder.tv_content.setText(mList.get(position).getContent());
            // Only the exact string "1" shows the essence label; any other value hides it. Both
            // branches set the visibility because a recycled holder keeps the previous row's
            // state.
            if (mList.get(position).getFavoriteFlag().equals("1")) {
                holder.essence.setVisibility(View.VISIBLE);
            } else {
                holder.essence.setVisibility(View.GONE);
            }
            // The server count can arrive as the literal text "null". It is shown as "0" so that
            // Integer.parseInt on the displayed count in the praise callback still gets a number.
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
            // Picasso loads the avatar in the background and crops it round through
            // CircleTransform before it appears in the NiceImageView.
            Picasso.with(mContext).load(mList.get(position).getUserIcon()).transform(new CircleTransform()).into(holder.fruitImage);
            // holder.list is reused across binds, and the nested adapter was created with this
            // same list instance. Clearing it first stops a recycled holder from keeping the
            // options of the row it showed before.
            holder.list.clear();
            holder.list.addAll(mList.get(position).getOptions());
            // On a holder's first bind the nested adapter, the 3-column grid and the spacing
            // decoration are created. Later binds only update the position and refresh. Adding the
            // decoration just once keeps the spacing from growing each time the holder is
            // recycled.
            if (holder.mRvAdapter == null) {
                holder.mRvAdapter = new RvvAdapter(mContext, holder.list, position);
                GridLayoutManager manager = new GridLayoutManager(mContext, 3);
                holder.rvItemItem.setLayoutManager(manager);

                // The first argument, 3, matches the span count given to the GridLayoutManager
                // above.
                holder.rvItemItem.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));
                holder.rvItemItem.setAdapter(holder.mRvAdapter);
            } else {
                holder.mRvAdapter.setPosition(position);
                holder.mRvAdapter.notifyDataSetChanged();
            }

            // The praise flag is copied into the good_type text; the click handler reads this
            // text, not the bean, to decide whether to add or remove a praise.
            holder.good_type.setText(mList.get(position).getPraiseFlag());
            // Only "1" shows the filled icon; every other value, including "0", shows the plain
            // one.
            if (mList.get(position).getPraiseFlag().equals("1")) {
                Log.e("ddd", "////" + mList.get(position).getPraiseFlag());
                holder.good.setImageResource(R.mipmap.good_success);
            } else {
                holder.good.setImageResource(R.mipmap.good);
            }
            if (mList.get(position).getId() == mList.get(position).getId()) {
                // the first list_size items are the pinned ones
                if (position < list_size) {
                    holder.topping.setVisibility(View.VISIBLE);
                    holder.line_view.setVisibility(View.VISIBLE);
                    holder.line_views.setVisibility(View.VISIBLE);
                } else {
                    // The else branch has to hide all three views, since a recycled holder keeps
                    // whatever visibility the previous row set.
                    holder.topping.setVisibility(View.GONE);
                    holder.line_view.setVisibility(View.GONE);
                    holder.line_views.setVisibility(View.GONE);
                }
            }
            // The praise listener reads the token from preferences again on every click, so a
            // login that happened after binding takes effect without a rebind.
            holder.good.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The token is stored in the static OkhttpUrl.token, shared state that other
                    // code can read as well.
                    OkhttpUrl.token = SPUtils.get(mContext, "token", "").toString();
                    if (OkhttpUrl.token.isEmpty()) {
                        Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        // A hasJoin of 0 stops the action with a toast; any other value lets the
                        // request go ahead.
                        if (OkhttpUrl.hasJoin == 0) {
                            Toast.makeText(mContext, "请先加入圈子", Toast.LENGTH_SHORT).show();
                        } else {
                            String good_type = mList.get(position).getPraiseFlag();
                            final int pageId = mList.get(position).getId();
                            // liked picks the operation: when the row is currently praised ("1"),
                            // operateFlag 0 is sent, and otherwise operateFlag 1. The same flag
                            // also chooses, in the response handler, whether the count goes down
                            // or up.
                            final boolean liked = holder.good_type.getText().equals("1");
                            Log.e("TAG", "点赞按钮");
                            if (liked) {
                                // Whole seconds, truncated; for example 5,999 ms gives 5. The same
                                // time value goes into both the signature and the YYAPP-TIMESTAMP
                                // header, so they agree.
                                final int time = (int) (System.currentTimeMillis() / 1000);
                                String tokens = OkhttpUrl.token;
                                String version = OkhttpUrl.yyAppVersion;
                                Log.e("time", time + "");
                                // Base of the signature. With token "abc", time 5 and version
                                // "1.0" it is "abc&5&android&1.0". The API path, parmstr and a
                                // fixed suffix are appended to it before hashing.
                                String sign = tokens + "&" + time + "&android&" + version;
                                // A new client is built on every click, with 10 s connect and
                                // write timeouts and a 20 s read timeout.
                                OkHttpClient client = new OkHttpClient.Builder()
                                        .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                                        .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                                        .readTimeout(20, TimeUnit.SECONDS).build();//设置读取超时时间
                                // The JSON body carries the same three values as parmstr. The two
                                // are built separately, so a change to one must be copied to the
                                // other or the signed text and the body will differ.
                                GoodBen goodBen = new GoodBen();
                                goodBen.setOperateFlag(0);
                                goodBen.setPageId(pageId);
                                goodBen.setTeamId(OkhttpUrl.id);
                                Gson gs = new Gson();
                                String good_json = gs.toJson(goodBen);
                                Log.e("good_json", good_json);

                                // For pageId 12 and teamId 7 this gives
                                // "operateFlag=0&pageId=12&teamId=7&". The trailing "&" is kept,
                                // so the text before the suffix ends in "&&".
                                String parmstr = "operateFlag=" + 0 + "&" + "pageId=" + pageId + "&" + "teamId=" + OkhttpUrl.id + "&";
                                Log.e("parmstr", parmstr);
                                Log.e("good", sign + "&" + "/api/article/team/praiseTeamPage&" + parmstr);
                                // The media type is set to JSON, and the Gson string is sent as
                                // the raw POST body.
                                final RequestBody formBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), good_json);
                                // The token, MD5 signature, timestamp, platform and app version go
                                // in YYAPP-* headers. The signature hashes the base string, the
                                // API path, parmstr and the suffix, in that order.
                                Request request = new Request.Builder()
                                        .url(praiseUrl)
                                        .header("YYAPP-ACCESSTOKEN", tokens)
                                        .header("YYAPP-SIGNATURE", md5Decode(sign + "&" + "/api/article/team/praiseTeamPage&" + parmstr + "&YOUR_SIGN_SECRET"))
                                        .header("YYAPP-TIMESTAMP", String.valueOf(time))
                                        .header("YYAPP-TYPE", "android")
                                        .header("YYAPP-VERSION", version)
                                        .post(formBody)//传递请求体
                                        .build();
                                Log.e("ffff", formBody.toString() + "");
                                // enqueue runs the call in the background, and both callbacks
                                // arrive off the main thread. Every UI change below is therefore
                                // posted to a main-looper Handler.
                                client.newCall(request).enqueue(new Callback() {
                                    @Override
                                    public void onFailure(Call call, final IOException e) {
                                        // On a network failure the error is only logged; the icon,
                                        // count and bean stay as they were.
                                        Log.e("AllCirc2", e.toString());
                                    }

                                    @Override
                                    public void onResponse(Call call, final Response response) throws IOException {
                                        try {
                                            // The response body is read once as a string. Bad JSON
                                            // or a missing "code" or "msg" key throws into the
                                            // catch below, which only prints the stack trace.
                                            JSONObject jsonObject = new JSONObject(response.body().string());
                                            Log.e("fff", jsonObject + "");
                                            int code = jsonObject.getInt("code");
                                            String msg = jsonObject.getString("msg");
                                            // Only code 0 counts as success; any other code just
                                            // shows the server's msg.
                                            if (code == 0) {
                                                if (liked) {
                                                    Log.e("good_type", liked + "");

                                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // While the request was in flight the holder may
                                                            // have been recycled for another row. In that case
                                                            // neither the view nor the bean changes, and only
                                                            // the toast appears.
                                                            if (holder.getAdapterPosition() == position) {
                                                            holder.good_type.setText("0");
                                                            holder.good.setImageResource(R.mipmap.good);

                                                            // The count is taken from the displayed text, so "5"
                                                            // becomes 4. It works because bind always puts a
                                                            // number there, turning "null" into "0".
                                                            int num = Integer.parseInt(holder.praiseNums.getText().toString());
                                                            int good_num = num - 1;
                                                            holder.praiseNums.setText(good_num + "");
                                                            // The bean is updated along with the view so that
                                                            // scrolling away and back rebinds the row with the
                                                            // new flag and count.
                                                            mList.get(position).setPraiseFlag("0");
                                                            mList.get(position).setPraiseNums(good_num + "");
                                                            }
                                                            // The server's msg is shown on success even when the
                                                            // row is no longer on screen.
                                                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                                        }
                                                    });

                                                } else {
                                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (holder.getAdapterPosition() == position) {
                                                            holder.good_type.setText("1");
                                                            holder.good.setImageResource(R.mipmap.good_success);
                                                            int num = Integer.parseInt(holder.praiseNums.getText().toString());
                                                            int good_num = num + 1;
                                                            holder.praiseNums.setText(good_num + "");
                                                            mList.get(position).setPraiseFlag("1");
                                                            mList.get(position).setPraiseNums(good_num + "");
                                                            }
                                                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                                        }
                                                    });


                                                }


                                            } else {
                                                // A non-zero code leaves the row unchanged and only
                                                // shows the server's msg on the main thread.
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                                    }
                                                });

                                            }
                                        } catch (Exception e) {
                                            // JSON and parse errors are printed and then ignored,
                                            // so the row stays in its pre-click state.
                                            e.printStackTrace();
                                        }

                                    }
                                });

                            } else {
                                // Same request as above, but with operateFlag 1 when the row is
                                // not currently praised.
                                final int time = (int) (System.currentTimeMillis() / 1000);
                                String tokens = OkhttpUrl.token;
                                String version = OkhttpUrl.yyAppVersion;
                                Log.e("time", time + "");
                                String sign = tokens + "&" + time + "&android&" + version;
                                OkHttpClient client = new OkHttpClient.Builder()
                                        .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                                        .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                                        .readTimeout(20, TimeUnit.SECONDS).build();//设置读取超时时间
                                GoodBen goodBen = new GoodBen();
                                goodBen.setOperateFlag(1);
                                goodBen.setPageId(pageId);
                                goodBen.setTeamId(OkhttpUrl.id);
                                Gson gs = new Gson();
                                String good_json = gs.toJson(goodBen);
                                Log.e("good_json", good_json);

                                // For pageId 12 and teamId 7 this gives
                                // "operateFlag=1&pageId=12&teamId=7&", which differs from the
                                // other branch only in the flag.
                                String parmstr = "operateFlag=" + 1 + "&" + "pageId=" + pageId + "&" + "teamId=" + OkhttpUrl.id + "&";
                                Log.e("parmstr", parmstr);
                                Log.e("good", sign + "&" + "/api/article/team/praiseTeamPage&" + parmstr);
                                final RequestBody formBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), good_json);
                                Request request = new Request.Builder()
                                        .url(praiseUrl)
                                        .header("YYAPP-ACCESSTOKEN", tokens)
                                        .header("YYAPP-SIGNATURE", md5Decode(sign + "&" + "/api/article/team/praiseTeamPage&" + parmstr + "&YOUR_SIGN_SECRET"))
                                        .header("YYAPP-TIMESTAMP", String.valueOf(time))
                                        .header("YYAPP-TYPE", "android")
                                        .header("YYAPP-VERSION", version)
                                        .post(formBody)//传递请求体
                                        .build();
                                Log.e("ffff", formBody.toString() + "");
                                client.newCall(request).enqueue(new Callback() {
                                    @Override
                                    public void onFailure(Call call, final IOException e) {
                                        Log.e("AllCirc2", e.toString());
                                    }

                                    @Override
                                    public void onResponse(Call call, final Response response) throws IOException {
                                        try {
                                            // The body is read once; any failure to parse lands in
                                            // the catch at the end and is only printed.
                                            JSONObject jsonObject = new JSONObject(response.body().string());
                                            Log.e("fff", jsonObject + "");
                                            final JSONObject data;
                                            int code = jsonObject.getInt("code");
                                            String msg = jsonObject.getString("msg");
                                            data = new JSONObject();
                                            // As in the other branch, only code 0 changes the row,
                                            // guarded by the same position check.
                                            if (code == 0) {
                                                if (liked) {
                                                    Log.e("good_type", liked + "");
                                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                        @Override
                                                        public void run() {

                                                            // When the holder still shows this position the row
                                                            // goes back to unpraised and the count drops by one;
                                                            // otherwise nothing but the toast happens.
                                                            if (holder.getAdapterPosition() == position) {
                                                            holder.good_type.setText("0");
                                                            holder.good.setImageResource(R.mipmap.good);

                                                            int num = Integer.parseInt(holder.praiseNums.getText().toString());
                                                            int good_num = num - 1;
                                                            holder.praiseNums.setText(good_num + "");
                                                            mList.get(position).setPraiseFlag("0");
                                                            mList.get(position).setPraiseNums(good_num + "");
                                                            }
                                                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                                        }
                                                    });


                                                } else {
                                                    // The increment path: a shown count of "4" becomes
                                                    // 5, the filled icon appears and good_type becomes
                                                    // "1".
                                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                        @Override
                                                        public void run() {

                                                            if (holder.getAdapterPosition() == position) {
                                                            holder.good_type.setText("1");
                                                            holder.good.setImageResource(R.mipmap.good_success);
                                                            // The count is parsed from the text bind put there,
                                                            // which is always numeric because "null" is shown as
                                                            // "0".
                                                            int num = Integer.parseInt(holder.praiseNums.getText().toString());
                                                            int good_num = num + 1;
                                                            holder.praiseNums.setText(good_num + "");
                                                            mList.get(position).setPraiseFlag("1");
                                                            mList.get(position).setPraiseNums(good_num + "");
                                                            }
                                                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                                        }
                                                    });


                                                }


                                            } else {
                                                // Error codes only show msg; the praise state stays
                                                // as the server left it.
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                                    }
                                                });

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });

                            }
                        }
                    }
                }
            });

            // The report listener passes mode 1 to BottomDialog when the stored "userId" equals
            // "userId_all", and mode 0 otherwise, along with the post id as a string.
            holder.report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String loginUserId = SPUtils.get(mContext, "userId", "").toString();
                    userId = SPUtils.get(mContext, "userId_all", "").toString();
                    Log.e("hhh", loginUserId + "///" + userId);
                    // The position is read at click time, but the post id below uses the bind-time
                    // position.
                    int adapterPosition = holder.getAdapterPosition();
                    if (loginUserId.equals(userId)) {
                        showBottomDialog.BottomDialog(mContext, 1, mList.get(position).getId() + "", adapterPosition);
                    } else {
                        showBottomDialog.BottomDialog(mContext, 0, mList.get(position).getId() + "", adapterPosition);
                    }

                }
            });
            // Tapping the avatar opens the post detail, with the same login and join checks as the
            // praise button.
            holder.fruitImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OkhttpUrl.token = SPUtils.get(mContext, "token", "").toString();
                    if (OkhttpUrl.token.isEmpty()) {
                        Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        if (OkhttpUrl.hasJoin == 0) {
                            Toast.makeText(mContext, "请先加入圈子", Toast.LENGTH_SHORT).show();
                        } else {
                            // The thirteen extras are stored under these key names. Every detail
                            // listener in this method sends the same set, so a new field has to be
                            // added to all six.
                            Intent intent = new Intent(mContext, Comment_Info_Activity.class);
                            intent.putExtra("id", mList.get(position).getId());
                            intent.putExtra("userId", mList.get(position).getUserId());
                            intent.putExtra("typeId", mList.get(position).getTypeId());
                            intent.putExtra("content", mList.get(position).getContent());
                            intent.putExtra("createTime", mList.get(position).getCreateTime());
                            intent.putExtra("pageImage", mList.get(position).getPageImage());
                            intent.putExtra("published", mList.get(position).getPublished());
                            intent.putExtra("favoriteFlag", mList.get(position).getFavoriteFlag());
                            // Flag and count are read from the bean at click time, so a praise
                            // that the callback already wrote back is passed to the detail screen.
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
            // Tapping the author name opens the same detail screen with the same extras.
            holder.tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
            // Tapping the date opens the same detail screen as the avatar and name.
            holder.fruit_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
            // Tapping the post text opens the same detail screen.
            holder.tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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

            // The comment icon leads to the same detail screen, with the same login and join
            // checks.
            holder.commont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
            // info_data opens the same detail screen as the other tappable views in the row.
            holder.info_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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

        // A null list gives zero rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up every child view once per inflated row. It also keeps the nested options adapter
     * and its backing list, so rebinding does not rebuild them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        NiceImageView fruitImage;
        TextView fruit_time, tv_content, praiseNums, replyNums, good_type;
        TextView topping, essence, info_data,tv_title;
        ImageView good, commont;
        LinearLayout line_view, report;
        RecyclerView rvItemItem;

        View fruitView,line_views;
        /**
         * Null until the holder's first bind creates it; after that it is reused and only
         * refreshed.
         */
        private RvvAdapter mRvAdapter;
        /**
         * Owned by the holder and handed to its nested adapter; onBindViewHolder refills it in
         * place.
         */
        private List<Bean_All.DatasBean.Option> list = new ArrayList<Bean_All.DatasBean.Option>();

        ViewHolder(View fruitViews) {
            super(fruitViews);
            fruitView = fruitViews;
            // Kept as a plain View because only its visibility is changed.
            line_views = fruitViews.findViewById(R.id.line_views);
            good_type = (TextView) fruitViews.findViewById(R.id.good_type);
              report = (LinearLayout) fruitViews.findViewById(R.id.report);
              info_data = (TextView) fruitViews.findViewById(R.id.info_data);
              tv_title = (TextView) fruitViews.findViewById(R.id.tv_title);

                rvItemItem = (RecyclerView) fruitViews.findViewById(R.id.rv_item);
                fruit_time = (TextView) fruitViews.findViewById(R.id.fruit_time);
                tv_content = (TextView) fruitViews.findViewById(R.id.tv_content);
                fruitImage = (NiceImageView) fruitViews.findViewById(R.id.fruit_image);
                replyNums = (TextView) fruitViews.findViewById(R.id.replyNums);
                praiseNums = (TextView) fruitViews.findViewById(R.id.praiseNums);
                commont = (ImageView) fruitViews.findViewById(R.id.commont);
                essence = (TextView) fruitViews.findViewById(R.id.essence);
                good = (ImageView) fruitViews.findViewById(R.id.good);
                topping = (TextView) fruitViews.findViewById(R.id.topping);
                line_view = (LinearLayout) fruitViews.findViewById(R.id.line_view);

        }
    }

    /**
     * Sets the text once the TextView is laid out: the first 100 characters of texts, a space and
     * expandText, with expandText turned into a coloured clickable span. The layout listener
     * removes itself on its first call, so the rewrite runs once per call of this method.
     */
    public static void makeTextViewResizable(final TextView tv, final String texts, final int maxLine, final String expandText, final boolean viewMore) {

        // The tag is set only when it is empty, so a second call keeps the text the view had
        // before the first rewrite.
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = tv.getViewTreeObserver();
                // Removed before setText, because setting the text starts another layout pass that
                // would otherwise call this listener again.
                obs.removeGlobalOnLayoutListener(this);
                // With 150 characters of texts and expandText "more", the result is the first 100
                // characters followed by " more".
                String text = texts.substring(0, 100) + " " + expandText;
                tv.setText(text);
                // The truncated text is parsed as HTML, so any markup in it is rendered. The
                // SPANNABLE buffer type keeps the span that is added.
                tv.setText(addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                        viewMore), TextView.BufferType.SPANNABLE);
            }
        });

    }

    /**
     * Builds a spannable copy of the text and, when spanableText occurs in it, covers the first
     * match with a MySpannable. For "ab more" and "more" the span covers indices 3 to 7.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                            final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        // When spanableText is not found the copy is returned with no span added.
        if (str.contains(spanableText)) {


            // Underline is turned off; this span's onClick does nothing.
            ssb.setSpan(new MySpannable(false) {
                @Override
                public void onClick(View widget) {

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;

    }

    /**
     * A ClickableSpan whose look is fixed in updateDrawState: underline as given to the
     * constructor, and a single hex text colour.
     */
    public static class MySpannable extends ClickableSpan {

        private boolean isUnderline;

        /**
         * 构造方法
         */
        public MySpannable(boolean isUnderline) {
            this.isUnderline = isUnderline;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces the link underline ClickableSpan uses by default with the flag given at
            // construction.
            ds.setUnderlineText(isUnderline);
            // The colour is parsed from the hex string on every draw-state update.
            ds.setColor(Color.parseColor("#00DD77"));
        }

        /**
         * The base onClick is empty; callers override it inline with their own action.
         */
        @Override
        public void onClick(View widget) {

        }
    }

    /**
     * @功能：对时间戳进行转换
     */
    private String getDate(long time) {
        // The Calendar uses the default time zone, so the same timestamp can show a different day
        // on devices in different zones.
        final Calendar c = Calendar.getInstance(Locale.ENGLISH); // 把时间戳转换为日期
        // The input is in seconds; multiplying by 1000 gives the milliseconds Calendar expects. A
        // long is used, so large values do not overflow.
        c.setTimeInMillis(time * 1000);
        // The pattern gives a four-digit year and zero-padded month and day.
        String date = DateFormat.format("yyyy-MM-dd", c).toString();
        return date;
    }

    /**
     * Despite its name it hashes rather than decodes: the UTF-8 bytes of inStr go through MD5, and
     * the 16-byte digest comes back as 32 lowercase hex characters.
     */
    public String md5Decode(String inStr) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // MD5 is one of the algorithms every Java platform must provide, so this wrap into an
            // unchecked exception only matters on a platform that lacks it.
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }
        byte[] byteArray = null;
        try {
            // UTF-8 is a required charset, so this conversion does not fail in practice; the catch
            // only wraps the checked exception.
            byteArray = inStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }

        byte[] md5Bytes = md5.digest(byteArray);
        StringBuilder hexValue = new StringBuilder(md5Bytes.length * 2);
        for (byte md5Byte : md5Bytes) {
            // The mask turns the signed byte into 0 to 255, so -1 becomes 255 and then "ff"
            // instead of a negative value.
            int val = ((int) md5Byte) & 0xff;
            // Values below 16 give one hex digit, so a "0" is added first; the byte 0x0a becomes
            // "0a" and the length stays 32.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        // The digest is logged before it is returned, on every signing call.
        Log.e("md5", hexValue.toString());
        return hexValue.toString();
    }

    /**
     * Every position reports the same type, so RecyclerView reuses all holders for any row.
     */
    @Override
    public int getItemViewType(int position) {

        return ITEM_TYPE;

    }

}
