/*
 * Binds a list of circle posts to RecyclerView rows and sends the network calls those rows
 * trigger. onBindViewHolder fills each row with author, date, text, like and reply counts, and up
 * to nine pictures split from a comma-separated string, then attaches click handlers. Those
 * handlers check the stored login token and the shared circle-membership flag in OkhttpUrl before
 * opening the login screen, the comment detail screen, a bottom dialog, a picture viewer or a like
 * request. Requests from good and report are signed with an MD5 over token, timestamp, platform,
 * version, API path and parameters. good hands the server's reply to EventBus rather than changing
 * the list itself.
 */
package com.example.waterfertilizer.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.example.waterfertilizer.utils.ShowBottomDialog;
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
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Apart from the list, most of this adapter's state is scratch fields that each bind call
 * overwrites. Click handlers read the list by the position captured at bind time.
 */
public class FruitAdapter extends RecyclerView.Adapter<FruitAdapter.ViewHolder> {
    /**
     * Scratch copies of the current item's counts, overwritten on every bind; they hold the last
     * bound row's values, not any one row's.
     */
    private int ReplyNums;
    private int PraiseNums;

    private Context context;
    private List<CooperationBen> mFruitList;
    /**
     * Image URLs of the row being bound, rebuilt on each bind either as a fixed-size view of the
     * split array or as a one-element ArrayList.
     */
    List<String> result;

    /**
     * Logged-in user's id, read from SPUtils on each report click and compared as a string with
     * the post author's id.
     */
    String userId;

    /**
     * Item most recently bound; the bind code below reads it, while the click handlers go back to
     * mFruitList.
     */
    CooperationBen fruit;
    /**
     * Endpoints are built from OkhttpUrl.url when the adapter is created, so a later change to
     * that base URL is not picked up by this instance.
     */
    String praiseUrl = OkhttpUrl.url+"article/team/praiseTeamPage";
    private int operateFlag; //1标示想点赞 0标示取消赞
    String reportUrl = OkhttpUrl.url+"article/team/reportPage";

    /**
     * One dialog helper shared by every row's report button.
     */
    private ShowBottomDialog showBottomDialog = new ShowBottomDialog();

    /**
     * Holds the views of one inflated fruit_item row, looked up once so rebinding a recycled row
     * needs no findViewById calls. img1 to img9 are the picture slots, and linear1 to linear3 are
     * the containers that bind shows or hides by picture count.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;//布局项
        TextView report,fruit_price,fruitName,te_content;
        ImageView img1,img2,img3,img4,img5,img6,img7,img8,img9,good,commont;
        LinearLayout linear1,linear2,linear3,line;
        NiceImageView fruitImage;
        TextView topping,essence,praiseNums,replyNums;

        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            report =(TextView) view.findViewById(R.id.report);
            img1 = (ImageView) view.findViewById(R.id.img1);
            img2 = (ImageView) view.findViewById(R.id.img2);
            img3 = (ImageView) view.findViewById(R.id.img3);
            img4 = (ImageView) view.findViewById(R.id.img4);
            img5 = (ImageView) view.findViewById(R.id.img5);
            img6 = (ImageView) view.findViewById(R.id.img6);
            img7 = (ImageView) view.findViewById(R.id.img7);
            img8 = (ImageView) view.findViewById(R.id.img8);
            img9 = (ImageView) view.findViewById(R.id.img9);
            linear1 = (LinearLayout) view.findViewById(R.id.linear1);
            linear2 = (LinearLayout) view.findViewById(R.id.linear2);
            linear3 = (LinearLayout) view.findViewById(R.id.linear3);
            commont =(ImageView) view.findViewById(R.id.commont);

            fruitImage = (NiceImageView) view.findViewById(R.id.fruit_image);
            good = (ImageView) view.findViewById(R.id.good);
            fruitName = (TextView) view.findViewById(R.id.fruit_name);
            fruit_price = (TextView) view.findViewById(R.id.fruit_price);
            te_content = (TextView) view.findViewById(R.id.te_content);

            praiseNums = (TextView) view.findViewById(R.id.praiseNums);
            replyNums = (TextView) view.findViewById(R.id.replyNums);

            essence = (TextView) view.findViewById(R.id.essence);
            topping = (TextView) view.findViewById(R.id.topping);
            line = (LinearLayout) view.findViewById(R.id.line);


        }
    }

     /**
      * Keeps the caller's list object itself, so items the caller adds or removes appear once the
      * adapter is notified.
      */
     public FruitAdapter(List<CooperationBen> fruitList, Context context,int PraiseNums) {
        mFruitList = fruitList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's own size parameters apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fruit_item, parent, false);
        ViewHolder holder = new ViewHolder(view);


        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position is captured by every listener below, so a later click reads whatever item sits
        // at that index in the list.
        fruit = mFruitList.get(position);
        // createTime is in seconds; getDate turns it into a yyyy-MM-dd string.
        holder.fruit_price.setText( ""+getDate(fruit.getCreateTime()));
        holder.fruitName.setText(fruit.getUserName());
        holder.te_content.setText(fruit.getContent());
        ReplyNums =fruit.getReplyNums();
        holder.replyNums.setText( ""+fruit.getReplyNums());

        Picasso.with(context).load(fruit.getUserIcon()).into(holder.fruitImage);

        holder.praiseNums.setText(""+PraiseNums);

        Log.e("userid",""+OkhttpUrl.userId);
        // favoriteFlag 1 shows the essence badge; any other value hides it, which also clears a
        // badge left on a recycled row.
        if (fruit.getFavoriteFlag()==1){
            holder.essence.setVisibility(View.VISIBLE);
        } else {
            holder.essence.setVisibility(View.GONE);
        }
           // Set from this item before the count text is written again below, so the like count
           // shown is this item's.
           PraiseNums = fruit.getPraiseNums();
        Log.e("eded",""+ReplyNums);
        //是否点赞
        int praiseFlag = mFruitList.get(position).getPraiseFlag();
        holder.praiseNums.setText(""+PraiseNums);

        Log.e("PageImage",""+fruit.getPageImage());
        // praiseFlag 1 means the current user already liked the post; the icon is set in both
        // branches so a recycled row never keeps the previous state.
        if (praiseFlag ==1){
            holder.good.setImageResource(R.mipmap.good_success);
        }else {
            holder.good.setImageResource(R.mipmap.good);
        }

        holder.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Post author id as a string, compared with the stored user id so the dialog can
                // tell own posts (mode 1) from others' (mode 0).
                String id = mFruitList.get(position).getUserId() + "";
                userId = SPUtils.get(context,"userId","").toString();

                // Current adapter position, which can differ from the captured position after
                // inserts or removals; the dialog receives it together with the post id.
                int adapterPosition = holder.getAdapterPosition();
                if (userId.equals(id)) {
                    showBottomDialog.BottomDialog(context,1, mFruitList.get(position).getId() + "",adapterPosition);

                } else {
                    showBottomDialog.BottomDialog(context,0, mFruitList.get(position).getId() + "",adapterPosition);

                }

            }
        });


        holder.commont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Refreshes the shared token from storage on each click so a login or logout made
                // elsewhere takes effect; an empty token sends the user to LoginActivity.
                OkhttpUrl.token = SPUtils.get(context,"token","").toString();
                if (OkhttpUrl.token.isEmpty()){
                    Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return ;

                }else if (OkhttpUrl.hasJoin==0){
                    // hasJoin is a shared flag; 0 means the user has not joined this circle, so
                    // only a toast is shown and no screen opens.
                    Toast.makeText(context,"请先加入圈子",Toast.LENGTH_SHORT).show();
                }else {


                    // Copies every field of the post into extras, under keys matching the getter
                    // names.
                    Intent intent = new Intent(context, Comment_Info_Activity.class);
                intent.putExtra("id",mFruitList.get(position).getId());
                intent.putExtra("userId",mFruitList.get(position).getUserId());
                intent.putExtra("typeId",mFruitList.get(position).getTypeId());
                intent.putExtra("content", mFruitList.get(position).getContent());
                intent.putExtra("createTime",mFruitList.get(position).getCreateTime());
                intent.putExtra("pageImage",mFruitList.get(position).getPageImage());
                intent.putExtra("published",mFruitList.get(position).getPublished());
                intent.putExtra("favoriteFlag",mFruitList.get(position).getFavoriteFlag());
                intent.putExtra("praiseFlag",mFruitList.get(position).getPraiseFlag());
                intent.putExtra("replyNums",mFruitList.get(position).getReplyNums());
                intent.putExtra("praiseNums",mFruitList.get(position).getPraiseNums());
                intent.putExtra("userName", mFruitList.get(position).getUserName());
                intent.putExtra("userIcon",mFruitList.get(position).getUserIcon());
                 context.startActivity(intent);
                }

            }
        });

        // All nine slot handlers pass the same comma-separated string, so each leads to the same
        // viewer call.
        holder.img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String img =mFruitList.get(position).getPageImage();
                image(img);

                Log.e("fruit_img",""+img);
            }
        });
        holder.img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String img = mFruitList.get(position).getPageImage();
                image(img);
            }
        });

        holder.img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String img =mFruitList.get(position).getPageImage();
                image(img);
            }
        });

        holder.img4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String img =mFruitList.get(position).getPageImage();
                image(img);
            }
        });

        holder.img5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String img =mFruitList.get(position).getPageImage();
                image(img);
            }
        });

        holder.img6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String img =mFruitList.get(position).getPageImage();
                image(img);
            }
        });

        holder.img7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String img =mFruitList.get(position).getPageImage();
                image(img);
            }
        });

        holder.img8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String img =mFruitList.get(position).getPageImage();
                image(img);
            }
        });
        holder.img9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String img =mFruitList.get(position).getPageImage();
                image(img);
            }
        });


        holder.good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Same login and membership checks as the comment button; both must pass before
                // any like request is sent.
                OkhttpUrl.token = SPUtils.get(context,"token","").toString();
                if (OkhttpUrl.token.isEmpty()){
                    Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return ;

                }else if (OkhttpUrl.hasJoin==0){
                    Toast.makeText(context,"请先加入圈子",Toast.LENGTH_SHORT).show();
                }else {


                    // Reads the flag from the list at click time, and the request asks for the
                    // opposite state: 0 removes a like, 1 adds one.
                    int praiseFlag = mFruitList.get(position).getPraiseFlag();
                    int id = mFruitList.get(position).getId();

                    Log.e("TAG", "点赞按钮");

                    if (praiseFlag == 1) {
//            设置为0 取消赞
                        good(0, id);
                    } else {
//            设置为1 点赞
                        good(1, id);

                    }
                }
            }
        });



        // Resets every picture slot before filling it; otherwise a recycled row would keep its
        // rows visible, and a pending Picasso load from its previous item could land in the new
        // row.
        holder.linear1.setVisibility(View.GONE);
        holder.linear2.setVisibility(View.GONE);
        holder.linear3.setVisibility(View.GONE);
        for (ImageView iv : new ImageView[]{holder.img1, holder.img2, holder.img3, holder.img4, holder.img5, holder.img6, holder.img7, holder.img8, holder.img9}) {
            Picasso.with(context).cancelRequest(iv);
            iv.setImageDrawable(null);
        }
        // An empty image string leaves all three rows hidden; the listeners above are already
        // attached, so returning here skips only the picture loading.
        if (fruit.getPageImage().isEmpty()){
            return;
        }
        result=new ArrayList<>();
        // indexOf > 0 treats the string as a list only when a comma appears after the first
        // character; for "a.jpg,b.jpg,c.jpg,d.jpg" this gives four entries.
        if (fruit.getPageImage().indexOf(",") > 0) { // 如果字符串包含逗号
            result = Arrays.asList(fruit.getPageImage().split(","));//按逗号分割并存储在String数组中
        } else {
            result.add(fruit.getPageImage());
        }
        Log.e("size",result.size()+"//");
        if (result.size()<1){
            return;
        }

        // Row visibility depends only on the count, so each pass sets it the same way. For four
        // entries, 4 is at most 6 and above 3, so linear1 and linear2 show and img1 to img4 get
        // loads; from a tenth entry on no branch matches, and that entry is not shown.
        for (int i=0;i<result.size();i++){


            if (result.size()>6){
                holder.linear3.setVisibility(View.VISIBLE);
                holder.linear2.setVisibility(View.VISIBLE);
                holder.linear1.setVisibility(View.VISIBLE);
            }else if (result.size()<=6&&result.size()>3){
                holder.linear2.setVisibility(View.VISIBLE);
                holder.linear1.setVisibility(View.VISIBLE);
            }else if (result.size()<=3){
                holder.linear1.setVisibility(View.VISIBLE);
            }
            // Each index maps to one fixed slot; exceptions thrown while starting a load are
            // caught and dropped, so the remaining entries are still tried.
            try {

                if (i==0){
                    if (result.get(i)!=null){
                        Picasso.with(context).load(""+result.get(i)).into(holder.img1);
                     }
                    Log.e("size1",result.get(i)+"//");
                }

                if (i==1){
                    if (result.get(i)!=null){
                        Picasso.with(context).load(""+result.get(i)).into(holder.img2);
                    }
                    Log.e("size1",result.get(i)+"///");

                }
                if (i==2){
                    if (result.get(i)!=null){
                        Picasso.with(context).load(""+result.get(i)).into(holder.img3);
                    }
                    Log.e("size1",result.get(i)+"///");

                }
                if (i==3){
                    if (result.get(i)!=null){
                        Picasso.with(context).load(""+result.get(i)).into(holder.img4);
                    }
                    Log.e("size1",result.get(i)+"///");

                }
                if (i==4){
                    if (result.get(i)!=null){
                        Picasso.with(context).load(""+result.get(i)).into(holder.img5);
                    }
                    Log.e("size1",result.get(i)+"///");

                }
                if (i==5){
                    if (result.get(i)!=null){
                        Picasso.with(context).load(""+result.get(i)).into(holder.img6);
                    }
                    Log.e("size1",result.get(i)+"///");

                }
                if (i==6){
                    if (result.get(i)!=null){
                        Picasso.with(context).load(""+result.get(i)).into(holder.img7);
                    }
                    Log.e("size1",result.get(i)+"///");

                }
                if (i==7){
                    if (result.get(i)!=null){
                        Picasso.with(context).load(""+result.get(i)).into(holder.img8);
                    }
                    Log.e("size1",result.get(i)+"///");

                }
                if (i==8){
                    if (result.get(i)!=null){
                        Picasso.with(context).load(""+result.get(i)).into(holder.img9);
                    }
                    Log.e("size1",result.get(i)+"///");

                }
            }catch (Exception e){

            }
        }


    }

    @Override
    public int getItemCount() {
        // One row per post; the size is read live from the shared list.
        return   mFruitList.size();
    }
    /**
     * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes of s. Each byte becomes two
     * digits, high nibble first; masking with 0xf after the shift handles negative bytes, so byte
     * -85 (0xAB) gives 'a' then 'b'. Both checked exceptions are rethrown unchecked.
     */
    public String md5Decode(String s) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }
        try {
            byte[] bytes = digest.digest(s.getBytes("UTF-8"));
            // Capacity is twice the byte count, one hex digit per nibble.
            StringBuilder ret = new StringBuilder(bytes.length << 1);
            for (int i = 0; i < bytes.length; i++) {
                ret.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16));
                ret.append(Character.forDigit(bytes[i] & 0xf, 16));
            }
            Log.e("md5",ret.toString());
            return ret.toString();
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
    }

    /**
     * Converts a Unix time in seconds to a yyyy-MM-dd date in the device's default time zone;
     * multiplying by 1000 gives milliseconds, so 2 seconds becomes 2000.
     */
    private String getDate(long time) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(time*1000);
        String date = DateFormat.format("yyyy-MM-dd", calendar).toString();
        return date;
    }
    /**
     * Sends a like (flag 1) or unlike (flag 0) for post id in circle OkhttpUrl.id, using the token
     * the click handler already stored in OkhttpUrl. The call is asynchronous, and its result
     * reaches the UI only through the EventBus message posted in onResponse.
     */
    public void  good(int flag,int id){


        // Timestamp in whole seconds; the same value goes into the signature and the
        // YYAPP-TIMESTAMP header, so the two must come from this one variable.
        long longti = System.currentTimeMillis() / 1000;
        int time = (int) longti;
        String token = OkhttpUrl.token;
        String yyAppVersion= OkhttpUrl.yyAppVersion;

        Log.e("time",""+time);
        // First part of the signed text: token, timestamp, platform and version joined by &,
        // matching the values sent in the headers below.
        String sign =token+"&"+time+"&"+"android"+"&"+yyAppVersion;;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//10s连接服务器
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        GoodBen good = new GoodBen();

        good.setOperateFlag(flag);
        good.setPageId(id);
        good.setTeamId(OkhttpUrl.id);

        Gson gson = new Gson();
        String json = gson.toJson(good);
        Log.e("good_json",json);

        // Parameter string the signature covers, in fixed order; for flag 1, id 5 and team 3 it is
        // operateFlag=1&pageId=5&teamId=3&. The JSON body carries the same three values, so both
        // must be changed together.
        String parmstr ="operateFlag="+flag+"&pageId="+id+"&"+"teamId="+OkhttpUrl.id+"&";

        Log.e("parmstr",parmstr);

        // parmstr already ends with & and another & is appended, so the signed text has && before
        // the final constant; any change to this layout changes the signature value.
        String signText =sign+"&/api/article/team/praiseTeamPage&"+parmstr+"&"+"SIGNING_SECRET_PLACEHOLDER";

        final MediaType MEDIA_TYPE_MARKDOWN
                = MediaType.parse("application/json; charset=utf-8");

        // The body is the Gson JSON of the GoodBen, sent with the JSON media type.
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, json);
        Request request = new Request.Builder()
                .url(praiseUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE",md5Decode(signText))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .post(requestBody)
                .build();
        Log.e("ffff",requestBody.toString());
        // onResponse runs on an OkHttp worker thread, so it touches no views; it repackages code
        // and msg, with type 1, into a MessageClient posted on EventBus.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call,final  IOException e) {
                Log.e("AllCirc2",""+e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws  IOException {
                try {
                    // A body that is not JSON, or that lacks code or msg, throws and is only
                    // printed, so no event is posted.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    Log.e("fff",""+jsonObject);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("code",code);
                    jsonObject1.put("type",1);
                    jsonObject1.put("msg",msg);
                    EventBus.getDefault().post(new MessageClient(jsonObject1+""));



                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });



    }

    /**
     * Reports a post with category 2 and the given report type, signed the same way as good but
     * over the reportPage path and its two parameters. The token is re-read from storage first and
     * stored back into OkhttpUrl.
     */
    private void report(String reportTypeId){
        long longti = System.currentTimeMillis() / 1000;
        int time = (int) longti;

        OkhttpUrl.token = SPUtils.get(context,"token","").toString();
        String token = OkhttpUrl.token;
        String yyAppVersion= OkhttpUrl.yyAppVersion;

        Log.e("time",""+time);
        String sign =token+"&"+time+"&"+"android"+"&"+yyAppVersion;;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//10s连接服务器
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        LoginBen ben = new LoginBen();
        ben.setReportTypeCate("2");
        ben.setReportTypeId(reportTypeId);
        Gson gson = new Gson();
        String json = gson.toJson(ben);
        Log.e("sssss",json);

        // Signed parameter string; reportTypeId 7 gives reportTypeCate=2&reportTypeId=7&.
        String parmstr ="reportTypeCate="+2+"&reportTypeId="+reportTypeId+"&";

        Log.e("parmstr",parmstr);

        String signText =sign+"&/api/article/team/reportPage&"+parmstr+"&"+"SIGNING_SECRET_PLACEHOLDER";

        final MediaType MEDIA_TYPE_MARKDOWN
                = MediaType.parse("application/json; charset=utf-8");

        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, json);
        Request request = new Request.Builder()
                .url(reportUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE",md5Decode(signText))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .post(requestBody)
                .build();
        Log.e("ffff",requestBody.toString());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call,final  IOException e) {
                Log.e("AllCirc2",""+e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws  IOException {
                parseResponseStrhader(response.body().string());

            }
        });

    }
    /**
     * Parses the report reply's code and separates code 0 from code 51022; a malformed body is
     * only printed.
     */
    private void parseResponseStrhader(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("code");
            if (code==0){

            } else if (code==51022){
                String msg = jsonObject.getString("msg");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Splits the comma-separated URL string into a list and shows it with DialogPicUtil. Unlike
     * bind, a comma at index 0 also counts, so ",a" becomes two entries. The entry found by the
     * loop is swapped to the front; postion starts at 0, so without a match the order is
     * unchanged. Collections.swap works on the fixed-size list from Arrays.asList because it only
     * replaces elements.
     */
    public void image( String img){
          List<String> list  = new ArrayList<>();
        if ( img.indexOf(",") >= 0) { // 如果字符串包含逗号
            list = Arrays.asList(img.split(","));//按逗号分割并存储在String数组中
        } else {
            list.add(img);
        }
        Log.e("page_list",""+list);
        int postion =0;
        for ( int i=0;i<list.size();i++){
            if (list.get(i).equals(1)){
                postion =i;
                break;
            }
        }
        Collections.swap(list,postion,0);
        DialogPicUtil.showPic(context,list,"1");
    }
}
