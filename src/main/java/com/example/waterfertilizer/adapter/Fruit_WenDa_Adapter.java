/*
 * Displays a list of circle posts in a RecyclerView and sends the like and report requests for
 * them. onBindViewHolder fills each row with the author, date, text, reply and like counts, an
 * essence badge, and up to nine pictures in three rows of three. It also wires click handlers that
 * open a bottom dialog, the comment detail screen or the picture viewer, or toggle a like through
 * good(). The login token, join state and team id are read from static fields on OkhttpUrl, which
 * several handlers share. Each request is signed by md5Decode, and the like result reaches the
 * hosting screen only through an EventBus message.
 */
package com.example.waterfertilizer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.GoodBen;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.crcle.Comment_Info_Activity;
import com.example.waterfertilizer.crcle.DialogPicUtil;
import com.example.waterfertilizer.cs.LoginBen;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ShowBottomDialog3;
import com.google.gson.Gson;
import com.shehuan.niv.NiceImageView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class Fruit_WenDa_Adapter extends RecyclerView.Adapter<Fruit_WenDa_Adapter.ViewHolder> {

    /**
     * userId is refreshed from the "userId_all" preference on every report click and then compared
     * with the post author's id.
     */
    String userId, userIds;

    /**
     * Backing list, held by reference; getItemCount and every click handler index into it by
     * adapter position.
     */
    private List<CooperationBen> mFruitList;
    /**
     * Holds whichever item was bound most recently and is overwritten on each bind, which is why
     * the click handlers read mFruitList.get(position) instead of this field.
     */
    CooperationBen fruit;
    private Context context;//定义上下文变量
    /**
     * Scratch values shared by all rows; each bind overwrites them before they are shown.
     */
    private int PraiseNums, ReplyNums;
    /**
     * The signature strings in good() and report() carry their own copy of the API path, so
     * changing either endpoint means changing the matching signed path too.
     */
    String praiseUrl = OkhttpUrl.url + "article/team/praiseTeamPage";//点赞请求路径
    String reportUrl = OkhttpUrl.url + "article/team/reportPage";//举报请求路径
    private int operateFlag;
    /**
     * Picture URL list of the last bound item, rebuilt on every bind that has images.
     */
    List<String> result;
    /**
     * A single dialog helper is shared by every row's report button.
     */
    private ShowBottomDialog3 showBottomDialog3 = new ShowBottomDialog3();

    public Fruit_WenDa_Adapter(List<CooperationBen> fruitList, Context context, int type) {
        mFruitList = fruitList;
        this.context = context;

    }

    /**
     * Caches the views of fruit_item; img1 to img9 are laid out three per row inside linear1,
     * linear2 and linear3.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
          TextView report;
          ImageView img1;
          ImageView img2;
          ImageView img3;
          ImageView img4;
          ImageView img5;
          ImageView img6;
          ImageView img7;
          ImageView img8;
          ImageView img9;
          LinearLayout linear1;
          LinearLayout linear2;
          LinearLayout linear3;
          ImageView commont;
          NiceImageView fruitImage;
          ImageView good;
          TextView fruitName;
          TextView fruit_price;
          TextView te_content;
          TextView praiseNums;
          TextView replyNums;
          TextView essence;
          TextView topping;
          LinearLayout line;
          /**
           * The like icon exactly as inflated; recycled rows that were showing good_success are
           * reset to it when the next item is not liked.
           */
          Drawable goodDefault;



        View fruitView;

        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            report = view.findViewById(R.id.report);
            img1 = view.findViewById(R.id.img1);
            img2 = view.findViewById(R.id.img2);
            img3 = view.findViewById(R.id.img3);
            img4 = view.findViewById(R.id.img4);
            img5 = view.findViewById(R.id.img5);
            img6 = view.findViewById(R.id.img6);
            img7 = view.findViewById(R.id.img7);
            img8 = view.findViewById(R.id.img8);
            img9 = view.findViewById(R.id.img9);
            linear1 = view.findViewById(R.id.linear1);
            linear2 = view.findViewById(R.id.linear2);
            linear3 = view.findViewById(R.id.linear3);
            commont = view.findViewById(R.id.commont);
            fruitImage = view.findViewById(R.id.fruit_image);
            good = view.findViewById(R.id.good);
            // Read before anything calls setImageResource on good, so it captures the layout
            // default and not a liked icon.
            goodDefault = good.getDrawable();
            fruitName = view.findViewById(R.id.fruit_name);
            fruit_price = view.findViewById(R.id.fruit_price);
            te_content = view.findViewById(R.id.te_content);//内容
            praiseNums = view.findViewById(R.id.praiseNums);//点赞
            replyNums = view.findViewById(R.id.replyNums);
            essence = view.findViewById(R.id.essence);//精华帖子
            topping = view.findViewById(R.id.topping);//置顶帖子

            line = view.findViewById(R.id.line);//分割线


        }
    }



    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {//// onCreateViewHolder（）方法中加载布局
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fruit_item, parent, false);
        return new ViewHolder(view);
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        fruit = mFruitList.get(position);
        // createTime is in seconds; getDate multiplies it by 1000 before formatting.
        holder.fruit_price.setText(getDate(fruit.getCreateTime()));
        holder.fruitName.setText(fruit.getUserName());
        holder.te_content.setText(fruit.getContent());
        ReplyNums = fruit.getReplyNums();
        holder.replyNums.setText(fruit.getReplyNums() + "");
        Picasso.with(context).load(fruit.getUserIcon()).into(holder.fruitImage);
        // At this point PraiseNums still holds the previous bind's value; the text is set again
        // below, after the value is read from this item.
        holder.praiseNums.setText(PraiseNums + "");

        // Both branches are needed because holders are recycled, and a leftover VISIBLE badge
        // would otherwise stay on a normal post.
        if (fruit.getFavoriteFlag() == 1) {//精华帖子的话，精华的标志显示出来
            holder.essence.setVisibility(View.VISIBLE);
        } else {
            holder.essence.setVisibility(View.GONE);
        }



        PraiseNums = fruit.getPraiseNums();
        Log.e("eded", ReplyNums + "");

        // Sets the icon in both branches for the same recycling reason: a flag of 1 shows
        // good_success, and any other value restores goodDefault.
        int PraiseFlag = mFruitList.get(position).getPraiseFlag();
        holder.praiseNums.setText(PraiseNums + "");                        //点赞后的点赞数量
        Log.e("PageImage",fruit.getPageImage() + "");

        if (PraiseFlag == 1) {
            holder.good.setImageResource(R.mipmap.good_success);//这是点赞后的图标
        } else {
            holder.good.setImageDrawable(holder.goodDefault);
        }

        holder.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String UserId = mFruitList.get(position).getUserId() + "";
                userId = SPUtils.get(context, "userId_all", "").toString();
                // The author id is turned into a string so it can be compared with the stored
                // preference. For example, author 42 becomes "42"; if the stored value is also
                // "42", the dialog opens in mode 1 (own post), otherwise in mode 0. Either way it
                // receives the post id as a string.
                if (UserId.equals(userId)) {  //自己的帖子
                    showBottomDialog3.BottomDialog(context, 1, mFruitList.get(position).getId() + "");
                } else {
                    showBottomDialog3.BottomDialog(context, 0, mFruitList.get(position).getId() + "");

                }
            }

        });


        //点击事件
        holder.commont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is re-read from preferences into the static OkhttpUrl.token, so good()
                // signs with the current value. An empty token sends the user to LoginActivity.
                OkhttpUrl.token = SPUtils.get(context, "token", "").toString();
                if (OkhttpUrl.token.isEmpty()) {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // hasJoin is a static flag set elsewhere; 0 blocks commenting until the circle
                    // is joined.
                    if(OkhttpUrl.hasJoin==0){
                        Toast.makeText(context, "请先加入圈子", Toast.LENGTH_SHORT).show();
                    }else {
                        // Passes every post field as an extra, so the detail screen can render
                        // without fetching the post again.
                        Intent intent = new Intent(context, Comment_Info_Activity.class);
                        intent.putExtra("id", mFruitList.get(position).getId());
                        intent.putExtra("userId", mFruitList.get(position).getUserId());
                        intent.putExtra("typeId", mFruitList.get(position).getTypeId());
                        intent.putExtra("content", mFruitList.get(position).getContent());
                        intent.putExtra("createTime", mFruitList.get(position).getCreateTime());
                        intent.putExtra("pageImage", mFruitList.get(position).getPageImage());
                        intent.putExtra("published", mFruitList.get(position).getPublished());
                        intent.putExtra("favoriteFlag", mFruitList.get(position).getFavoriteFlag());
                        intent.putExtra("praiseFlag", mFruitList.get(position).getPraiseFlag());
                        intent.putExtra("replyNums", (mFruitList.get(position)).getReplyNums());
                        intent.putExtra("praiseNums", (mFruitList.get(position)).getPraiseNums());
                        intent.putExtra("userName", (mFruitList.get(position)).getUserName());
                        intent.putExtra("userIcon", (mFruitList.get(position)).getUserIcon());
                        context.startActivity(intent);

                    }

                }
            }
        });

        // All nine thumbnails pass the whole pageImage string to image(), so the viewer receives
        // the full list whichever picture was tapped.
        holder.img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fruit_img = mFruitList.get(position).getPageImage();
                image(fruit_img);

                Log.e("fruit_img", fruit_img+"");

            }
        });

        holder.img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fruit_img = mFruitList.get(position).getPageImage();
                image(fruit_img);
            }
        });
        holder.img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fruit_img = mFruitList.get(position).getPageImage();
                image(fruit_img);
            }
        });

        holder.img4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fruit_img = mFruitList.get(position).getPageImage();
                image(fruit_img);
            }
        });
        holder.img5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fruit_img = mFruitList.get(position).getPageImage();
                image(fruit_img);
            }
        });
        holder.img6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fruit_img = mFruitList.get(position).getPageImage();
                image(fruit_img);
            }
        });
        holder.img7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fruit_img = mFruitList.get(position).getPageImage();
                image(fruit_img);
            }
        });
        holder.img8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fruit_img = mFruitList.get(position).getPageImage();
                image(fruit_img);
            }
        });
        holder.img9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fruit_img = mFruitList.get(position).getPageImage();
                image(fruit_img);
            }
        });
        // Uses the same login and join checks as the comment button, then toggles the like. A
        // stored flag of 1 sends operateFlag 0 (cancel), and anything else sends 1. The local flag
        // and count are not changed here; the row only changes once the list is refreshed.
        holder.good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OkhttpUrl.token = SPUtils.get(context, "token", "").toString();
                if (OkhttpUrl.token.isEmpty()) {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    if(OkhttpUrl.hasJoin==0){
                        Toast.makeText(context, "请先加入圈子", Toast.LENGTH_SHORT).show();
                    }else {
                        int PraiseFlag1 = mFruitList.get(position).getPraiseFlag();
                        int id = mFruitList.get(position).getId();
                        Log.e("TAG", "点赞按钮");

                        if (PraiseFlag1 == 1) {   //已点赞则取消，否则点赞
                            good(0, id);
                        } else {
                            good(1, id);
                        }
                    }
                }
            }
        });

        //图片加载
        holder.linear1.setVisibility(View.GONE);
        // Resets the grid before loading, hiding every row. The loop below cancels pending Picasso
        // requests and clears each drawable, so a recycled holder neither shows the previous
        // item's pictures nor receives its late loads.
        holder.linear2.setVisibility(View.GONE);
        holder.linear3.setVisibility(View.GONE);
        for (ImageView iv : new ImageView[]{holder.img1, holder.img2, holder.img3, holder.img4, holder.img5, holder.img6, holder.img7, holder.img8, holder.img9}) {
            Picasso.with(context).cancelRequest(iv);
            iv.setImageDrawable(null);
        }
        // An empty pageImage leaves all three rows hidden and ends the bind here.
        if(fruit.getPageImage().isEmpty()){
            return;
        }else {

        result = new ArrayList<>();//PageImage的值
        // Only a comma after the first character triggers a split. For example, "a.jpg,b.jpg"
        // gives two entries, while a string starting with a comma is kept whole as one entry.
        // Arrays.asList returns a fixed-size list, which is fine here because the list is only
        // read.
        if (fruit.getPageImage().indexOf(",") > 0) {


               result = Arrays.asList((fruit.getPageImage().split(",")));

        } else {
            result.add(fruit.getPageImage());
            }
        Log.e("size", result.size()+"//");

        if(result.size()<1){
            return;
        }

        // Row visibility depends only on the total count. For example, 5 pictures show linear1 and
        // linear2 and load img1 to img5, leaving img6 empty inside a visible row. Entries past the
        // ninth match no branch and are ignored.
        for (int i = 0; i < result.size(); i++) {
            //按图片数量显示对应的行数，每行3张

            if (result.size() > 6) {
                holder.linear3.setVisibility(View.VISIBLE);
                holder.linear2.setVisibility(View.VISIBLE);
                holder.linear1.setVisibility(View.VISIBLE);
            } else if (result.size() <= 6 && result.size() > 3) {
                holder.linear2.setVisibility(View.VISIBLE);
                holder.linear1.setVisibility(View.VISIBLE);
            } else if (result.size() <= 3) {
                holder.linear1.setVisibility(View.VISIBLE);
            }
            // An exception while loading one entry, such as an empty path left by consecutive
            // commas, is swallowed, so only that iteration is abandoned and the rest of the row
            // still binds.
            try {
                if(i==0)
                {
                    // Strings produced by split are never null, and the "" + prefix just passes
                    // the same string to Picasso.
                    if (result.get(i) != null) {
                        Picasso.with(context).
                                load(""+result.get(i)).into(holder.img1);
                    }
                    Log.e("size1", result.get(i) + "//");
                }
                if(i==1)
                {
                    if (result.get(i) != null) {
                        Picasso.with(context).
                                load(""+result.get(i)).into(holder.img2);
                    }
                    Log.e("size1", result.get(i) + "///");
                }
                if(i==2)
                {
                    if (result.get(i) != null) {
                        Picasso.with(context).
                                load(""+result.get(i)).into(holder.img3);
                    }
                    Log.e("size1", result.get(i) + "///");
                }
                if(i==3)
                {
                    if (result.get(i) != null) {
                        Picasso.with(context).
                                load(""+result.get(i)).into(holder.img4);
                    }
                    Log.e("size1", result.get(i) + "///");
                }
                if(i==4)
                {
                    if (result.get(i) != null) {
                        Picasso.with(context).
                                load(""+result.get(i)).into(holder.img5);
                    }
                    Log.e("size1", result.get(i) + "///");
                }
                if(i==5)
                {
                    if (result.get(i) != null) {
                        Picasso.with(context).
                                load(""+result.get(i)).into(holder.img6);
                    }
                    Log.e("size1", result.get(i) + "///");
                }
                if(i==6)
                {
                    if (result.get(i) != null) {
                        Picasso.with(context).
                                load(""+result.get(i)).into(holder.img7);
                    }
                    Log.e("size1", result.get(i) + "///");
                }
                if(i==7)
                {
                    if (result.get(i) != null) {
                        Picasso.with(context).
                                load(""+result.get(i)).into(holder.img8);
                    }
                    Log.e("size1", result.get(i) + "///");
                }
                if(i==8)
                {
                    if (result.get(i) != null) {
                        Picasso.with(context).
                                load(""+result.get(i)).into(holder.img9);
                    }
                    Log.e("size1", result.get(i) + "///");
                }
            } catch (Exception e) {

            }
        }
    }
    }


    @Override
    public int getItemCount() {
        // One row per list entry; changes to the list show only after the owner notifies the
        // adapter.
        return mFruitList.size();
    }



    /**
     * Despite the name, this hashes the input with MD5 and returns lowercase hex, two characters
     * per byte and 32 in total. Both checked exceptions are rethrown as RuntimeException.
     */
    public  String md5Decode(String password) {
        MessageDigest digest;
        byte[] result = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            result = digest.digest(password.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e2) {
            throw new RuntimeException("UnsupportedEncodingException", e2);
        }

        StringBuilder builder = new StringBuilder(result.length * 2);
        for (byte bb : result) {
            int tmp = bb & 0xFF;
            // Pads single-digit bytes: 0x0A gives "a" from toHexString, so a "0" is prepended to
            // make "0a" and keep the fixed width.
            if (tmp < 16) {
                builder.append("0");
            }
            builder.append(Integer.toHexString(tmp));
        }
        Log.e("md5", builder.toString());

        return builder.toString();

    }

    /**
     * Turns a seconds timestamp into "yyyy-MM-dd" using the Calendar's time zone, which is the
     * device default; Locale.ENGLISH only affects how the calendar is created.
     */
    private String getDate(long timestamp) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(timestamp * 1000);//milliseconds
        String date = DateFormat.format("yyyy-MM-dd", calendar).toString();
        return date;
    }


    /**
     * Sends a like (1) or cancel (0) for pageId in the team stored in OkhttpUrl.id. The signature
     * is the MD5 of token&seconds&android&version, then the API path, the parameters in a-z order
     * each ending in "&", then "&" and a fixed key string. For example, token t, seconds 100,
     * version 1.0, flag 1, page 5, team 7 hashes
     * "t&100&android&1.0&/api/article/team/praiseTeamPage&operateFlag=1&pageId=5&teamId=7&&"
     * followed by the key.
     */
    public void good(int operateFlag, int pageId) {

        long time = System.currentTimeMillis();
        // The same seconds value feeds both the signed string and the YYAPP-TIMESTAMP header, so
        // the two always match.
        int second = (int) (time / 1000);
        String token = OkhttpUrl.token;
        String version = OkhttpUrl.yyAppVersion;
        Log.e("time", second + "");
        String unit = "&";
        String str = token + unit + second + unit + "android" + unit + version;
        // A new client is built for every call, with 10 s connect and write timeouts and a 20 s
        // read timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS) //设置读取超时时间
                .build();

        // The JSON body is built from GoodBen, while the signature uses the parmstr text. Both
        // must carry the same three values, or the signature no longer describes the body.
        GoodBen goodBen = new GoodBen();
        goodBen.setOperateFlag(operateFlag);
        goodBen.setPageId(pageId);
        goodBen.setTeamId(OkhttpUrl.id);

        String json = new Gson().toJson(goodBen);
        Log.e("good_json", json);

        String parmstr;
        parmstr = "operateFlag=" + operateFlag + unit + "pageId=" + pageId + unit + "teamId=" + OkhttpUrl.id + unit;//按照参数a-z排序
        Log.e("parmstr", parmstr);
        //参数是按照首字母 a-z 排序
        Log.e("good", "&/api/article/team/praiseTeamPage&" + parmstr);
        // FormBody.create resolves to the inherited RequestBody.create, so the body is the raw
        // JSON string with a JSON media type, not form fields.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(praiseUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", md5Decode(str + "&/api/article/team/praiseTeamPage&" + parmstr + "&" + "YOUR_SIGN_KEY"))
                .header("YYAPP-TIMESTAMP", String.valueOf(second))
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", version)
                .post(requestBody)
                .build();

        Log.e("ffff", requestBody.toString());

        // new 一个 Call 方法，并且pos 调用 Request
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {    //请求失败
                Log.e("AllCirc2", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {  //请求成功


                try {
                    // The response body can be read only once, so it is parsed a single time here;
                    // a missing code or msg lands in the catch block and nothing is posted.
                    JSONObject js = new JSONObject(response.body().string());
                    Log.e("fff", js + "");
                    int code = js.getInt("code");
                    String msg = js.getString("msg");
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("code", code);
                    jsonObj.put("type", 1);
                    jsonObj.put("fragment_type", 3);
                    jsonObj.put("msg", msg);
                    EventBus.getDefault().post(new MessageClient(jsonObj + ""));


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 举报帖子
     *
     * @param reportTypeId
     */
    private void report(String reportTypeId) {

        Long time = System.currentTimeMillis();
        int second = (int) (time / 1000);
        OkhttpUrl.token = SPUtils.get(context, "token", "").toString();
        String token = OkhttpUrl.token;
        String version = OkhttpUrl.yyAppVersion;
        Log.e("time", second + "");
        String unit = "&";
        String str = token + unit + second + unit + "android" + unit + version;

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS) //设置读取超时时间
                .build();

        LoginBen loginBen = new LoginBen();
        loginBen.setReportTypeCate("2");
        loginBen.setReportTypeId(reportTypeId);
        String json = new Gson().toJson(loginBen);
        Log.e("sssss", json);
        //按照首字母排序
        String parmstr;
        // Parameter names are in a-z order (reportTypeCate before reportTypeId), each followed by
        // "&", matching the layout good() uses.
        parmstr = "reportTypeCate=2" + unit + "reportTypeId=" + reportTypeId + unit;//按照参数a-z排序
        Log.e("parmstr", parmstr);
        //参数是按照首字母 a-z 排序
        Log.e("wwww", "&/api/article/team/reportPage&" + parmstr);
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(reportUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", md5Decode(str + "&/api/article/team/reportPage&" + parmstr + "&" + "YOUR_SIGN_KEY"))
                .header("YYAPP-TIMESTAMP", String.valueOf(second))
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", version)
                .post(requestBody)
                .build();

        Log.e("ffff", requestBody.toString());

        // new 一个 Call 方法，并且pos 调用 Request
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {    //请求失败
                Log.e("AllCirc2", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {  //请求成功
                // The body is read on the callback thread and handed to parseResponseStrhader.
                parseResponseStrhader(response.body().string());
            }
        });
    }

    /**
     * Reads the numeric code and pulls msg only when the code is 51022; malformed JSON just prints
     * a stack trace.
     */
    private void parseResponseStrhader(String s) {
        try {
            JSONObject js = new JSONObject(s);
            int code = js.getInt("code");
            if (code == 51022) {
                String msg = js.getString("msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits pageImage on commas whenever a comma appears anywhere, including first position,
     * unlike the bind, which splits only when the first comma comes after the start. It then opens
     * DialogPicUtil with the list and "1".
     */
    public void image(String pageImage ) {
        List<String> picPath;
        picPath = new ArrayList<>();
        if (pageImage.indexOf(",") >= 0) {
            picPath = Arrays.asList((pageImage.split(",")));
        } else {
            picPath.add(pageImage);
        }
        Log.e("page_list",picPath+"");
        int swap=0;

        for(int i=0;i<picPath.size();i++){
            if(picPath.get(i).equals(1)){
                swap=i;
                break;
            }
        }
        //交换值位置
        Collections.swap(picPath,swap,0);
        DialogPicUtil.showPic(context,  picPath, "1");
    }



}
