/*
 * Renders a list of circle posts in a RecyclerView. Each row shows the author, a date, the text,
 * praise and reply counts, two badges and a nested three-column grid of the post's options.
 * Binding fills a recycled ViewHolder from the caller's list and attaches click listeners. The
 * praise button sends a signed JSON POST through OkHttp; when the main thread sees code 0, it
 * flips the row's icon and count and writes the new flag and count back into the list item. The
 * author image, title, date, content, comment icon and info label first check the stored token and
 * the shared join flag, then open Comment_Info_Activity with the post's fields. Token, join flag
 * and team id live in static fields of OkhttpUrl, and one LoadingDialog serves every row.
 */
package com.belvino.jinghua;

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
import com.example.waterfertilizer.utils.ShowBottomDialog_jinghu;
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
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Adapter over Bean.DatasBean items; every row uses one layout and one view type, and all network
 * work starts from listeners created in onBindViewHolder.
 */
public class RvAdapter_JingHua extends RecyclerView.Adapter<RvAdapter_JingHua.ViewHolder> {


    /**
     * Used for Picasso, toasts, dialogs and starting activities; intents here are started without
     * extra flags, so this should be a context that can start activities directly.
     */
    private Context mContext;
    /**
     * The caller's list itself, assigned by reference: rows are read from it and praise flags and
     * counts are written back into its items, so the caller sees those changes.
     */
    private List<Bean.DatasBean> mList;
    /**
     * One endpoint for both praising and cancelling; the operateFlag value in the body (1 or 0)
     * tells them apart.
     */
    String praiseUrl = OkhttpUrl.url+"article/team/praiseTeamPage";
    /**
     * Returned for every position by getItemViewType, so all holders are interchangeable when
     * recycled.
     */
    public static final int ITEM_TYPE = 100;
    /**
     * A single dialog for the whole adapter: each praise request shows it and no_view hides it in
     * the callbacks, so with two requests in flight the first reply hides it for both.
     */
    LoadingDialog loadingDialog;
    /**
     * One instance reused by every row's report tap.
     */
    private ShowBottomDialog_jinghu showBottomDialog1 = new ShowBottomDialog_jinghu();
    /**
     * Overwritten on each report tap with the stored "userId_all" value and read only inside that
     * listener.
     */
    String userId;
    /**
     * Keeps the list by reference and builds the loading dialog up front, so the context must
     * already be usable for creating a dialog here.
     */
    public RvAdapter_JingHua(Context context, List<Bean.DatasBean> homeBeanList) {   //初始化传入参数
        this.mContext = context;
        this.mList = homeBeanList;
        loadingDialog = new LoadingDialog(mContext);
        Log.e("data", mList + "");

    }
    /**
     * Inflates item_detaillist with attachToRoot false because RecyclerView attaches the view
     * itself; viewType is ignored since only ITEM_TYPE exists.
     */
    @Override
    public RvAdapter_JingHua.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {   //加载布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detaillist, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Fills the holder from mList.get(position) and replaces every listener, so a recycled holder
     * never keeps handlers from the row it showed before. The listeners capture this bind-time
     * position and use it to index mList when tapped.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {  //处理数据
        holder.tv_title.setText(mList.get(position).getUserName());
        // createTime is in seconds; getDate turns it into a yyyy-MM-dd string.
        holder.fruit_time.setText(getDate(mList.get(position).getCreateTime()));
        holder.tv_content.setText(mList.get(position).getContent());
        // Counts arrive as strings and the literal text "null" is shown as "0"; this matters
        // because the praise handlers later parse the displayed count with Integer.parseInt.
        if (mList.get(position).getPraiseNums().equals("null")){
            holder.praiseNums.setText("0");
        }else {
            holder.praiseNums.setText(mList.get(position).getPraiseNums());
        }
        if (mList.get(position).getReplyNums().equals("null")){
            holder.replyNums.setText("0");
        }else {
            holder.replyNums.setText(mList.get(position).getReplyNums());
        }

        // Picasso loads the author icon asynchronously and crops it to a circle; loading into the
        // same ImageView again on rebind replaces the earlier request for that view.
        Picasso.with(mContext).load(mList.get(position).getUserIcon()).transform(new CircleTransform()).into(holder.fruitImage);
        // The holder's own list object is cleared and refilled rather than replaced, so it stays
        // the very object that was handed to the nested adapter on the first bind.
        holder.list.clear();
        holder.list.addAll(mList.get(position).getOptions());

        // The nested grid is set up once per holder: addItemDecoration adds another decoration on
        // each call, so doing it on every bind would stack the spacing. Later binds only pass the
        // new position and refresh the nested adapter.
        if (holder.mRvAdapter == null) {///初始化recycleview
            holder.mRvAdapter = new RvvAdapter_JingHua(mContext, holder.list,position);
            GridLayoutManager gridlayoutManager = new GridLayoutManager(mContext, 3);
            holder.rvItemItem.setLayoutManager(gridlayoutManager);
            holder.rvItemItem.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));
            holder.rvItemItem.setAdapter(holder.mRvAdapter);
        }else {

            holder.mRvAdapter.setPosition(position);
            holder.mRvAdapter.notifyDataSetChanged();
        }
        // Both branches are needed because holders are recycled; without the GONE branch a badge
        // from an earlier post would stay visible on this one.
        if(mList.get(position).getFavoriteFlag()==1){
            holder.essence.setVisibility(View.VISIBLE);
        } else {
            holder.essence.setVisibility(View.GONE);
        }
        if (mList.get(position).getTopFlag()==1){
            holder.topping.setVisibility(View.VISIBLE);
        } else {
            holder.topping.setVisibility(View.GONE);
        }
        // good_type holds the praise flag as text ("1" means praised) and serves as the row's live
        // state: the click handler reads it to choose praise or cancel, and the success handlers
        // rewrite it.
        holder.good_type.setText(mList.get(position).getPraiseFlag());
        if (mList.get(position).getPraiseFlag().equals("1")){
            Log.e("ddd", "////" +mList.get(position).getPraiseFlag());
            holder.good.setImageResource(R.mipmap.good_success);
        } else {
            holder.good.setImageResource(R.mipmap.good);
        }
        // Checks run in order network, token, join flag; each failure shows a message and returns
        // before the loading dialog appears, so no_view is only needed once a request is sent.
        holder.good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UIUtils.isNetworkAvailable(mContext)){
                    ToastUtils.showToast(mContext,"请检查网络连接", Toast.LENGTH_LONG).show();
                    return;
                }
                //        检查有没有token
                OkhttpUrl.token=SPUtils.get(mContext,"token", "").toString();
                // The token is read again from SPUtils on every tap and stored in the static
                // OkhttpUrl.token, so other code reading that field sees the latest value; an
                // empty token sends the user to LoginActivity.
                if (OkhttpUrl.token.isEmpty()){
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    return;
                }
                // Shared static flag; the value 0 stops the action with a message and sends no
                // request.
                if (OkhttpUrl.hasJoin==0){
                    Toast.makeText(mContext, "请先加入圈子", Toast.LENGTH_SHORT).show();
                    return;
                }
                loadingDialog.show();//网络不好时菊花显示
                // The post id comes from the bind-time position; Id is its string form for the
                // signed parameter text.
                int ide = mList.get(position).getId();//id
                String Id = String.valueOf(ide);
                Log.e("TAG", "点赞按钮");
                // Text "1" means already praised, so this branch cancels with operateFlag 0;
                // anything else takes the praise branch below.
                if (holder.good_type.getText().equals("1")) {
                    //取消点赞
                    int time = (int) (System.currentTimeMillis() / 1000);//时间戳
                    String ACCESSTOKEN = OkhttpUrl.token;
                    String VERSION = OkhttpUrl.yyAppVersion;
                    Log.e("time", time + "");
                    //签名
                    String traceId = "android-" + time + "-" + 0 + "-" + Http_tools.md5Decode("/api/article/team/praiseTeamPage");
                    // Newlines are removed because the value is sent as a header, and OkHttp
                    // rejects header values that contain line breaks.
                    String reinforce = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");//replace去掉\n
                    String replaceAll = reinforce.replaceAll("\\n", "");
                    // Signature base: token, time, traceId, reinforce value, platform, version and
                    // "alpha" joined with '&'; the type, version and version-type headers below
                    // repeat those last three values.
                    String sign = ACCESSTOKEN + "&" + time + "&" + traceId + "&" + replaceAll + "&android&" + VERSION + "&alpha" ;

                    // A new client per tap with 10-second connect and write timeouts and a
                    // 20-second read timeout; running past any of them ends in onFailure.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .build();
                    // The JSON body carries operateFlag, pageId and teamId; teamId comes from the
                    // static OkhttpUrl.id, not from the post.
                    GoodBen goodBen= new GoodBen();
                    goodBen.setOperateFlag(0);
                    goodBen.setPageId(ide);
                    goodBen.setTeamId(OkhttpUrl.id);
                    Gson gson = new Gson();
                    String good_json = gson.toJson(goodBen);
                    Log.e("good_json", good_json);

                    // The same three values as form-style text for signing, ending in '&'.
                    // Example: pageId 12 and teamId 3 give "operateFlag=0&pageId=12&teamId=3&", so
                    // the hashed text ends "praiseTeamPage&operateFlag=0&pageId=12&teamId=3&&"
                    // followed by the constant.
                    String parmstr = "operateFlag="+0+"&pageId="+Id+"&teamId="+OkhttpUrl.id+ "&";
                    Log.e("parmstr", parmstr);
                    okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"),good_json);

                    // The signature header is md5Decode over the base, the API path, parmstr and a
                    // trailing constant; changing a header value, the path or a body field without
                    // changing the signed text makes the two disagree.
                    Request request = new Request.Builder()
                            .url(praiseUrl)
                            .header("YYAPP-ACCESSTOKEN", ACCESSTOKEN)//令牌
                            .header("YYAPP-SIGNATURE", Http_tools.md5Decode(sign+"&/api/article/team/praiseTeamPage&"+parmstr+ "&YOUR_SIGN_SECRET" ))
                            .header("YYAPP-TIMESTAMP", String.valueOf(time))//签名时间
                            .header("YYAPP-TRACEID", traceId)
                            .header("YYAPP-TRACEID-REINFORCE", replaceAll)
                            .header("YYAPP-TYPE", "android")
                            .header("YYAPP-VERSION", VERSION)
                            .header("YYAPP-VERSIONTYPE", "alpha")
                            .post(requestBody)
                            .build();
                    Log.e("ffff", requestBody.toString());
                    // enqueue runs the call on OkHttp's worker threads and calls back there, so
                    // every view change is posted to the main Looper.
                    client.newCall(request).enqueue(new Callback() {
                        // On a network failure or timeout, the dialog is hidden and the exception
                        // text shown; the row and the list item stay unchanged.
                        @Override
                        public void onFailure(Call call, IOException e) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    no_view();
                                    Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            // The body is read here, off the main thread, because reading it does
                            // I/O; only the resulting string crosses to the main thread.
                            final String body = readBody(response);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    no_view();
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject(body);
                                        Log.e("fff", "" + jsonObject);
                                        // getInt and getString throw if "code" or "msg" is
                                        // missing, which lands in the catch below and shows the
                                        // exception text.
                                        int code = jsonObject.getInt("code");
                                        String msg = jsonObject.getString("msg");
                                        // Code 40004 opens LoginActivity and returns without
                                        // touching the row.
                                        if (code == 40004) {
                                            Intent intent=new Intent(mContext, LoginActivity.class);
                                            mContext.startActivity(intent);
                                            ToastUtils.showToast(mContext,"登录过期，请重新登录",Toast.LENGTH_LONG);
                                            return;
                                        }
                                        if (code== 0) {
                                            // The flag is checked again before the row changes, so
                                            // only a row still shown as praised is decremented.
                                            // Example: displayed "5" becomes "4", the flag becomes
                                            // "0", and the list item stores "0" and "4" so a later
                                            // rebind shows the same values.
                                            if (holder.good_type.getText().equals("1")) {
                                                Log.e("good_type", "" + holder.good_type.getText());
                                                holder.good_type.setText("0");
                                                holder.good.setImageResource(R.mipmap.good);
                                                int nums = (Integer.parseInt(holder.praiseNums.getText().toString())-1);
                                                holder.praiseNums.setText(""+nums);
                                                mList.get(position).setPraiseFlag("0");
                                                mList.get(position).setPraiseNums(nums + "");
                                                Toast.makeText(mContext, "取消点赞", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        // Reached on JSON errors, including the empty string
                                        // readBody returns when the read fails, and on
                                        // number-format errors from parsing the displayed count.
                                        e.printStackTrace();
                                        Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });


                        }
                    });

                } else {//点赞
                    // Praise branch: builds the request the same way with operateFlag 1 in both
                    // the JSON body and parmstr; everything else in the signing matches the cancel
                    // branch.
                    int time = (int) (System.currentTimeMillis() / 1000);//时间戳
                    String ACCESSTOKEN = OkhttpUrl.token;
                    String VERSION = OkhttpUrl.yyAppVersion;
                    Log.e("time", time + "");
                    //签名
                    String traceId = "android-" + time + "-" + 0 + "-" + Http_tools.md5Decode("/api/article/team/praiseTeamPage");
                    String reinforce = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");//replace去掉\n
                    String replaceAll = reinforce.replaceAll("\\n", "");
                    String sign = ACCESSTOKEN + "&" + time + "&" + traceId + "&" + replaceAll + "&android&" + VERSION + "&alpha" ;


                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .build();
                    GoodBen goodBen = new GoodBen();
                    goodBen.setOperateFlag(1);
                    goodBen.setPageId(ide);
                    goodBen.setTeamId(OkhttpUrl.id);
                    Gson gson = new Gson();
                    String good_json = gson.toJson(goodBen);
                    Log.e("good_json", good_json);

                    String parmstr = "operateFlag="+1+"&pageId="+Id+"&teamId="+OkhttpUrl.id+ "&";
                    Log.e("parmstr", parmstr);

                    okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"),good_json);

                    Request request = new Request.Builder()
                            .url(praiseUrl)
                            .header("YYAPP-ACCESSTOKEN", ACCESSTOKEN)//令牌
                            .header("YYAPP-SIGNATURE", Http_tools.md5Decode(sign+"&/api/article/team/praiseTeamPage&"+parmstr+ "&YOUR_SIGN_SECRET" ))
                            .header("YYAPP-TIMESTAMP", String.valueOf(time))//签名时间
                            .header("YYAPP-TRACEID", traceId)
                            .header("YYAPP-TRACEID-REINFORCE", replaceAll)
                            .header("YYAPP-TYPE", "android")
                            .header("YYAPP-VERSION", VERSION)
                            .header("YYAPP-VERSIONTYPE", "alpha")
                            .post(requestBody)
                            .build();
                    Log.e("ffff", requestBody.toString());
                    // Same callback pattern as the cancel branch: failures only hide the dialog
                    // and show the error, and view changes are posted to the main thread.
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    no_view();
                                    Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
                                }
                            });

                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            final String body = readBody(response);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Here the dialog is hidden first inside the try, before
                                        // parsing, so it is hidden even when the body is not valid
                                        // JSON.
                                        no_view();
                                        JSONObject jsonObject = new JSONObject(body);

                                        Log.e("fff", "" + jsonObject);
                                        int code = jsonObject.getInt("code");
                                        String msg = jsonObject.getString("msg");
                                        JSONObject data = new JSONObject();
                                        if (code == 40004) {
                                            Intent intent=new Intent(mContext, LoginActivity.class);
                                            mContext.startActivity(intent);
                                            ToastUtils.showToast(mContext,"登录过期，请重新登录",Toast.LENGTH_LONG);
                                            return;
                                        }
                                        // Success sets the flag without checking it again and adds
                                        // one to the displayed count: "4" becomes "5", and the
                                        // list item gets "1" and "5".
                                        if (code== 0) {
                                            holder.good_type.setText("1");
                                            holder.good.setImageResource(R.mipmap.good_success);
                                            int nums = (Integer.parseInt(holder.praiseNums.getText().toString())+1);
                                            holder.praiseNums.setText(""+nums);
                                            mList.get(position).setPraiseFlag("1");
                                            mList.get(position).setPraiseNums(nums + "");
                                            Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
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
        // The report tap needs no network, token or join check, unlike the other listeners.
        holder.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //根据userid判断是什么身份
                String userid = SPUtils.get(mContext, "userId", "").toString();  //登陆后的userid
                userId = SPUtils.get(mContext, "userId_all", "").toString();//发帖的userid
                // pos is the holder's current adapter position, which is RecyclerView.NO_POSITION
                // (-1) while an update is pending; the post id still comes from the bind-time
                // position.
                int pos = holder.getAdapterPosition();
                // Mode 1 is passed to the dialog when the logged-in "userId" equals the stored
                // "userId_all", otherwise mode 0.
                if (userid.equals(userId)) {   //操作人的id==被操作人的id
                    showBottomDialog1.BottomDialog(mContext, 1, mList.get(position).getId()+"",pos);
                } else {
                    showBottomDialog1.BottomDialog(mContext, 0, mList.get(position).getId()+"",pos);
                }
            }
        });

        // Tapping the author image runs the token and join checks used by praising, without the
        // network check, and then opens Comment_Info_Activity.
        holder.fruitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //        检查有没有token
                OkhttpUrl.token=SPUtils.get(mContext,"token", "").toString();
                if (OkhttpUrl.token.isEmpty()){
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    return;
                }
                if (OkhttpUrl.hasJoin==0){
                    Toast.makeText(mContext, "请先加入圈子", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Thirteen extras named after the item's fields; values are read from the list
                // item at tap time, so a praise done earlier in this row is included, since the
                // handlers write back into the item.
                Intent intent = new Intent(mContext, Comment_Info_Activity.class);


                intent.putExtra("id",mList.get(position).getId());

                intent.putExtra("userId",mList.get(position).getUserId());
                intent.putExtra("typeId",mList.get(position).getTypeId());
                intent.putExtra("content",mList.get(position).getContent());
                intent.putExtra("createTime",mList.get(position).getCreateTime());
                intent.putExtra("pageImage",mList.get(position).getPageImage());
                intent.putExtra("published",mList.get(position).getPublished());
                intent.putExtra("favoriteFlag",mList.get(position).getFavoriteFlag());
                intent.putExtra("praiseFlag",mList.get(position).getPraiseFlag());
                intent.putExtra("replyNums",mList.get(position).getReplyNums());
                intent.putExtra("praiseNums",mList.get(position).getPraiseNums());
                intent.putExtra("userName",mList.get(position).getUserName());
                intent.putExtra("userIcon",mList.get(position).getUserIcon());
                mContext.startActivity(intent);

            }
        });
        // 设置标题栏点击事件
        holder.tv_title.setOnClickListener(new View.OnClickListener() {
            // Title tap: same token and join checks and the same thirteen extras as the author
            // image.
            @Override
            public void onClick(View v) {
                //        检查有没有token
                OkhttpUrl.token=SPUtils.get(mContext,"token", "").toString();
                if (OkhttpUrl.token.isEmpty()){
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    return;
                }
                if (OkhttpUrl.hasJoin==0){
                    Toast.makeText(mContext, "请先加入圈子", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(mContext, Comment_Info_Activity.class);

                intent.putExtra("id",mList.get(position).getId());
                intent.putExtra("userId",mList.get(position).getUserId());
                intent.putExtra("typeId",mList.get(position).getTypeId());
                intent.putExtra("content",mList.get(position).getContent());
                intent.putExtra("createTime",mList.get(position).getCreateTime());
                intent.putExtra("pageImage",mList.get(position).getPageImage());
                intent.putExtra("published",mList.get(position).getPublished());
                intent.putExtra("favoriteFlag",mList.get(position).getFavoriteFlag());
                intent.putExtra("praiseFlag",mList.get(position).getPraiseFlag());
                intent.putExtra("replyNums",mList.get(position).getReplyNums());
                intent.putExtra("praiseNums",mList.get(position).getPraiseNums());
                intent.putExtra("userName",mList.get(position).getUserName());
                intent.putExtra("userIcon",mList.get(position).getUserIcon());
                mContext.startActivity(intent);
            }
        });
        // 设置时间点击事件
        holder.fruit_time.setOnClickListener(new View.OnClickListener() {
            // Date tap: same checks and extras, opening the same detail screen.
            @Override
            public void onClick(View v) {
                //        检查有没有token
                OkhttpUrl.token=SPUtils.get(mContext,"token", "").toString();
                if (OkhttpUrl.token.isEmpty()){
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    return;
                }
                if (OkhttpUrl.hasJoin==0){
                    Toast.makeText(mContext, "请先加入圈子", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(mContext, Comment_Info_Activity.class);

                intent.putExtra("id",mList.get(position).getId());
                intent.putExtra("userId",mList.get(position).getUserId());
                intent.putExtra("typeId",mList.get(position).getTypeId());
                intent.putExtra("content",mList.get(position).getContent());
                intent.putExtra("createTime",mList.get(position).getCreateTime());
                intent.putExtra("pageImage",mList.get(position).getPageImage());
                intent.putExtra("published",mList.get(position).getPublished());
                intent.putExtra("favoriteFlag",mList.get(position).getFavoriteFlag());
                intent.putExtra("praiseFlag",mList.get(position).getPraiseFlag());
                intent.putExtra("replyNums",mList.get(position).getReplyNums());
                intent.putExtra("praiseNums",mList.get(position).getPraiseNums());
                intent.putExtra("userName",mList.get(position).getUserName());
                intent.putExtra("userIcon",mList.get(position).getUserIcon());
                mContext.startActivity(intent);
            }
        });
        //设置内容点击事件
        holder.tv_content.setOnClickListener(new View.OnClickListener() {
            // Content tap: same checks and extras, opening the same detail screen.
            @Override
            public void onClick(View v) {
                //        检查有没有token
                OkhttpUrl.token=SPUtils.get(mContext,"token", "").toString();
                if (OkhttpUrl.token.isEmpty()){
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    return;
                }
                if (OkhttpUrl.hasJoin==0){
                    Toast.makeText(mContext, "请先加入圈子", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(mContext, Comment_Info_Activity.class);

                intent.putExtra("id",mList.get(position).getId());
                intent.putExtra("userId",mList.get(position).getUserId());
                intent.putExtra("typeId",mList.get(position).getTypeId());
                intent.putExtra("content",mList.get(position).getContent());
                intent.putExtra("createTime",mList.get(position).getCreateTime());
                intent.putExtra("pageImage",mList.get(position).getPageImage());
                intent.putExtra("published",mList.get(position).getPublished());
                intent.putExtra("favoriteFlag",mList.get(position).getFavoriteFlag());
                intent.putExtra("praiseFlag",mList.get(position).getPraiseFlag());
                intent.putExtra("replyNums",mList.get(position).getReplyNums());
                intent.putExtra("praiseNums",mList.get(position).getPraiseNums());
                intent.putExtra("userName",mList.get(position).getUserName());
                intent.putExtra("userIcon",mList.get(position).getUserIcon());
                mContext.startActivity(intent);
            }
        });
//评论
        holder.commont.setOnClickListener(new View.OnClickListener() {
            // Comment icon: same checks and extras; it opens the detail screen and does nothing
            // else here.
            @Override
            public void onClick(View v) {
                //        检查有没有token
                OkhttpUrl.token=SPUtils.get(mContext,"token", "").toString();
                if (OkhttpUrl.token.isEmpty()){
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    return;
                }
                if (OkhttpUrl.hasJoin==0){
                    Toast.makeText(mContext, "请先加入圈子", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(mContext, Comment_Info_Activity.class);

                intent.putExtra("id",mList.get(position).getId());

                intent.putExtra("userId",mList.get(position).getUserId());
                intent.putExtra("typeId",mList.get(position).getTypeId());
                intent.putExtra("content",mList.get(position).getContent());
                intent.putExtra("createTime",mList.get(position).getCreateTime());
                intent.putExtra("pageImage",mList.get(position).getPageImage());
                intent.putExtra("published",mList.get(position).getPublished());
                intent.putExtra("favoriteFlag",mList.get(position).getFavoriteFlag());
                intent.putExtra("praiseFlag",mList.get(position).getPraiseFlag());
                intent.putExtra("replyNums",mList.get(position).getReplyNums());
                intent.putExtra("praiseNums",mList.get(position).getPraiseNums());
                intent.putExtra("userName",mList.get(position).getUserName());
                intent.putExtra("userIcon",mList.get(position).getUserIcon());
                mContext.startActivity(intent);

            }
        });
        //设置点击事件
        holder.info_data.setOnClickListener(new View.OnClickListener() {
            // info_data label: same checks and extras as the other detail taps.
            @Override
            public void onClick(View v) {
                //        检查有没有token
                OkhttpUrl.token=SPUtils.get(mContext,"token", "").toString();
                if (OkhttpUrl.token.isEmpty()){
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    return;
                }
                if (OkhttpUrl.hasJoin==0){
                    Toast.makeText(mContext, "请先加入圈子", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(mContext, Comment_Info_Activity.class);

                intent.putExtra("id",mList.get(position).getId());

                intent.putExtra("userId",mList.get(position).getUserId());
                intent.putExtra("typeId",mList.get(position).getTypeId());
                intent.putExtra("content",mList.get(position).getContent());
                intent.putExtra("createTime",mList.get(position).getCreateTime());
                intent.putExtra("pageImage",mList.get(position).getPageImage());
                intent.putExtra("published",mList.get(position).getPublished());
                intent.putExtra("favoriteFlag",mList.get(position).getFavoriteFlag());
                intent.putExtra("praiseFlag",mList.get(position).getPraiseFlag());
                intent.putExtra("replyNums",mList.get(position).getReplyNums());
                intent.putExtra("praiseNums",mList.get(position).getPraiseNums());
                intent.putExtra("userName",mList.get(position).getUserName());
                intent.putExtra("userIcon",mList.get(position).getUserIcon());
                mContext.startActivity(intent);
            }
        });



    }


@Override
public int getItemCount() {   //设置数据数量
        // A null list counts as zero rows; otherwise there is one row per item.
        return mList == null ? 0 : mList.size();
        }

/**
 * Multiplies seconds by 1000 to get milliseconds and formats in the device's default time zone;
 * Locale.ENGLISH does not change the all-numeric yyyy-MM-dd output. Example: time 3600 becomes
 * 3,600,000 ms.
 */
private String getDate(long time) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(time * 1000);
        String date = DateFormat.format("yyyy-MM-dd", calendar).toString();
        return date;
        }
/**
 * Hides the shared loading dialog; each posted callback calls it before reading the reply.
 */
private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
        }

/**
 * Same constant for every position, so one pool of holders serves the whole list.
 */
@Override
public int getItemViewType(int position) {
        return ITEM_TYPE;  //利用ITEM布局可以多样化
        }

/**
 * Holds one row's views, found once by id, plus the nested option list and its adapter, which both
 * persist across rebinding.
 */
static class ViewHolder extends RecyclerView.ViewHolder {  //缓存布局中的控件
    View fruitView;
    TextView topping;
    /**
     * Text view used as the row's praise-flag store, read by the praise listener to choose its
     * branch.
     */
    TextView good_type;
    TextView info_data;
    LinearLayout report;
    TextView tv_title;
    TextView fruit_time;
    TextView essence;
    TextView tv_content;
    ImageView good;
    NiceImageView fruitImage;
    RecyclerView rvItemItem;
    ImageView commont;
    TextView praiseNums;
    TextView replyNums;
    /**
     * Options of the post this holder currently shows, refilled in place on each bind.
     */
    private List<Bean.DatasBean.Option> list = new ArrayList<>();
    /**
     * Null until the first bind creates it; later binds reuse it and only update its position.
     */
    private RvvAdapter_JingHua mRvAdapter;
    ViewHolder(View itemView) {
        super(itemView);
        fruitView = itemView;
        topping = itemView.findViewById(R.id.topping);
        good_type = itemView.findViewById(R.id.good_type);
        info_data = itemView.findViewById(R.id.info_data);
        report = itemView.findViewById(R.id.report);
        tv_title = itemView.findViewById(R.id.tv_title);
        rvItemItem = itemView.findViewById(R.id.rv_item);
        fruit_time = itemView.findViewById(R.id.fruit_time);
        tv_content = itemView.findViewById(R.id.tv_content);
        fruitImage = itemView.findViewById(R.id.fruit_image);
        praiseNums = itemView.findViewById(R.id.praiseNums);
        replyNums = itemView.findViewById(R.id.replyNums);
        commont = itemView.findViewById(R.id.commont);
        essence = itemView.findViewById(R.id.essence);
        good = itemView.findViewById(R.id.good);
    }
}

    /** Reads the response body on the calling worker thread; "" if the read fails. */
    private static String readBody(Response response) {
        try {
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            // An empty string makes the JSONObject constructor throw inside the posted runnable,
            // which then shows the exception text.
            return "";
        }
    }
}
