/*
 * Lists top-level comments on a video; each row shows the author name, a circular avatar, the
 * text, a toggle and a nested RecyclerView for replies. Opening the toggle sends a signed POST to
 * the replyList endpoint. OkHttp calls back on a worker thread, Gson parses the returned data
 * array, and a main-thread post installs a Video_Comment_Adapter2 over the replies. Closing the
 * toggle only hides the nested list, and tapping a row's body publishes the comment's creator and
 * id on EventBus. Requests are signed by md5Decode over the token, timestamp, platform, version,
 * endpoint path and a sorted parameter string.
 */
package com.example.waterfertilizer.adapter;

import android.content.Context;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.crcle.Video_Comment_Ben;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.CircleTransform;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class Video_Comment_Adapter extends RecyclerView.Adapter<Video_Comment_Adapter.MyViewHolder1> {
    private Context mContext;
    private List<Video_Comment_Ben> imgList;
    private static SimpleDateFormat sf = null;
    /**
     * Both URLs are built from the OkhttpUrl.url base. The signature strings name the endpoint
     * paths separately, so a path change must be made in both places.
     */
    String replyListUrl = OkhttpUrl.url + "home/content/replyList";
    String addReplyUrl = OkhttpUrl.url + "home/content/addReply";
    AsyncImageLoader_Circle asyncImageLoader;
    public Video_Comment_Adapter(Context mContext, List<Video_Comment_Ben> imgList) {
        this.mContext = mContext;
        this.imgList = imgList;
        Log.e("video111",imgList+"");
        asyncImageLoader = new AsyncImageLoader_Circle();
    }

    @NonNull
    @Override
    public MyViewHolder1 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_comment_item,parent,false);
        return new MyViewHolder1(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder1 holder,final  int position) {
        // Each bind resets the toggle to its closed label and hides the nested list, because a
        // recycled holder may have been opened for another row.
        holder.fruit_name.setText(imgList.get(position).getReplyUserName());
        holder.more_view.setText("查看更多");
        holder.rvItemItem.setVisibility(View.GONE);
        String userIcon = imgList.get(position).getUserIcon();
        holder.frult_content.setText(imgList.get(position).getContent());
        // An empty icon URL skips loading and clears the image. CircleTransform crops the loaded
        // image to a circle.
        if (!userIcon.isEmpty()) {
            // 这样的话，图片就是圆形
            Picasso.with(mContext).load(userIcon).transform(new CircleTransform()).into(holder.fruit_image);
        } else {
            Picasso.with(mContext).cancelRequest(holder.fruit_image);
            holder.fruit_image.setImageDrawable(null);
        }


        holder.more_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toggle's text is the only record of the open or closed state. Closing just
                // hides the nested list, and each reopening fetches the replies again.
                if (holder.more_view.getText().equals("收起")){
                    holder.more_view.setText("查看更多");
                    holder.rvItemItem.setVisibility(View.GONE);
                }else {
                    Log.e("replyUserId",imgList.get(position).getSourceId()+"");
                    Log.e("replyUserId",imgList.get(position).getId()+"//");
                    // The comment's sourceId and its own id become sourceId and pid in the
                    // request, so replies are fetched with this comment as parent; parentName is
                    // passed on to the reply adapter.
                    final String sid = imgList.get(position).getSourceId()+"";
                    final String pid =imgList.get(position).getId()+"";
                    final String parentName = imgList.get(position).getReplyUserName();
                    // time is in whole seconds. sign joins token, time, platform and version with
                    // &; for example, token t, time 100 and version v give t&100&android&v.
                    int time=(int)(System.currentTimeMillis()/1000);
                    String SIGNAPI_token = OkhttpUrl.token;
                    String yyAppVersion = OkhttpUrl.yyAppVersion;

                    Log.e("time",time+"");
                    String sign = SIGNAPI_token+"&"+time+"&"+"android"+"&"+yyAppVersion;
                    OkHttpClient okHttpClient_2 = new OkHttpClient.Builder() //创建okHttpClient对象
                            .connectTimeout(10, TimeUnit.SECONDS)  //设置超时时间，10秒
                            .writeTimeout(10, TimeUnit.SECONDS)  //设置写的超时时间
                            .readTimeout(20, TimeUnit.SECONDS)  //设置读取数据的超时时间
                            .build();
                    // The body is JSON, but the signature covers paramStr: a form-style
                    // string of the same keys, in alphabetical order, with a trailing "&". A value
                    // changed in one must change in the other.
                    JSONObject jsonobject = new JSONObject();
                    try {
                        jsonobject.put("moduleId", 2);
                        jsonobject.put("page", 1);
                        jsonobject.put("pageSize",100);
                        jsonobject.put("pid", pid);
                        jsonobject.put("sourceId", sid);
                    } catch (Exception x1) {
                        x1.printStackTrace();
                    }
                    // For pid 12 and sourceId 4 this gives
                    // moduleId=2&page=1&pageSize=100&pid=12&sourceId=4&. The signed text is sign,
                    // then the endpoint path between & marks, then paramStr, then another & and a
                    // fixed suffix. So the trailing & of paramStr and the added one sit side by
                    // side.
                    String paramStr = "moduleId="+ "2" + "&"
                            +"page="+ 1+ "&"+"pageSize="+ 100 + "&"
                            +"pid=" +pid+"&"+"sourceId=" +sid+ "&";
                    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    // FormBody.create here is the inherited RequestBody.create, so the body is the
                    // JSON text sent as application/json, not a form.
                    RequestBody body_2 = FormBody.create(JSON, "" + jsonobject);
                    // The timestamp header must carry the same time value that went into the
                    // signature; the token and version likewise appear in both.
                    final Request request_2 = new Request.Builder()
                            .url(replyListUrl)
                            .header("YYAPP-ACCESSTOKEN", SIGNAPI_token)
                            .header("YYAPP-SIGNATURE", md5Decode(sign + "&/api/home/content/replyList&" + paramStr + "&SIGN_SECRET_PLACEHOLDER"))
                            .header("YYAPP-TIMESTAMP", String.valueOf(time))
                            .header("YYAPP-TYPE", "android")
                            .header("YYAPP-VERSION", yyAppVersion)
                            .post(body_2)
                            .build();
                    //new call封装了请求信息
                    Call call = okHttpClient_2.newCall(request_2);

                    // 异步请求加入队列
                    call.enqueue(new Callback() {
                        // Callbacks run on an OkHttp worker thread; a failure is only logged, so
                        // the toggle stays closed.
                        @Override
                        public void onFailure(Call call, IOException e) {
                            //请求失败的处理
                            Log.e("qqqq", e.toString());
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            try {
                                // The body can be read only once. data is compared as text: the
                                // literal [] means no replies, which shows a toast on the main
                                // thread and leaves the row closed. A missing data key throws and
                                // lands in the catch below.
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                Log.e("jjjj_2eeee", jsonObject + "");
                                String data = jsonObject.getString("data");
                                if (data.equals("[]")){
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(mContext,"没有更多了",Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    return;
                                }else {
                                    Gson 	gson = new Gson();
                                    // The list is replaced here, not refilled, so the nested
                                    // adapter must be rebuilt on the new list at the same time.
                                    // Both are set on the main thread, only while the holder
                                    // still shows this row.
                                    final List<Video_Comment_Ben> replies =gson.fromJson(data, new TypeToken<List<Video_Comment_Ben>>() {}.getType());
                                    // Only the layout manager is created on the worker thread; it
                                    // is attached to the view inside the main-thread post.
                                    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (holder.getAdapterPosition() != position) {
                                                return;
                                            }
                                            holder.list = replies;
                                            // A new reply adapter is built on each open, so no
                                            // earlier one is reused.
                                            holder.mRvAdapter = new Video_Comment_Adapter2(mContext, holder.list, parentName);

                                            holder.more_view.setText("收起");
                                            holder.rvItemItem.setVisibility(View.VISIBLE);
                                            holder.rvItemItem.setLayoutManager(linearLayoutManager);
                                            holder.rvItemItem.setAdapter(holder.mRvAdapter);
                                        }
                                    });

                                }

                            } catch (Exception e) {
                                // Any read or parse error is printed, and the row keeps its closed
                                // label.
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });

        holder.line_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the comment body sends a JSON string with replyUserId set to the
                // comment's creator, id set to the comment's id, and type 1; subscribers receive
                // it as text inside MessageClient. Any exception while building it is swallowed,
                // so nothing is posted.
                try {
                    JSONObject j1 = new JSONObject();
                    j1.put("replyUserId",imgList.get(position).getCreateUser());
                    j1.put("id",imgList.get(position).getId());
                    j1.put("type",1);
                    EventBus.getDefault().post(new MessageClient(j1+""));
                } catch (Exception f1) {
                }
            }
        });
    }

    private String getDate(long time) {

        // time is in seconds and is scaled to milliseconds; the result is a yyyy-MM-dd date in the
        // device's default time zone.
        Calendar calendar=Calendar.getInstance(Locale.ENGLISH);//日历对象
        calendar.setTimeInMillis(time*1000);//设置毫秒时间戳

        String date=DateFormat.format("yyyy-MM-dd",calendar).toString();//输出格式
        return date;
    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    //小写md5
    public String md5Decode(String inStr) {

        // An MD5 digest is 16 bytes. Each byte is masked with 0xff to read it as 0 to 255 and
        // padded to two hex digits, so the result is 32 lowercase characters; byte 0x0a becomes 0a
        // and byte -1 becomes ff.
        byte[] md5Bytes;
        try {
            // The text is hashed as UTF-8 bytes. Both checked exceptions are rethrown unchecked;
            // Java platforms are required to support MD5 and UTF-8.
            md5Bytes = MessageDigest.getInstance("MD5").digest(inStr.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            int val = ((int) md5Bytes[i]) & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        Log.e("md5", hexValue.toString());
        return hexValue.toString();
    }

    /**
     * Sends a reply to addReply with the same signing scheme. pid and replyUserId are sent under
     * their own names, and id goes to sourceId.
     */
    private void send_content(final String pid, final String replyUserId, String content, String id) {

        // Signing mirrors the replyList request: whole-second time, then token, time, platform and
        // version joined by &.
        int time=(int)(System.currentTimeMillis()/1000);
        String SIGNAPI_token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time",time+"");
        String sign = SIGNAPI_token+"&"+time+"&"+"android"+"&"+yyAppVersion;
        OkHttpClient okHttpClient_2 = new OkHttpClient.Builder() //创建okHttpClient对象
                .connectTimeout(10, TimeUnit.SECONDS)  //设置超时时间，10秒
                .writeTimeout(10, TimeUnit.SECONDS)  //设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)  //设置读取数据的超时时间
                .build();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("content", content);
            jsonobject.put("moduleId", 2);
            jsonobject.put("pid", pid);
            jsonobject.put("replyUserId", replyUserId);
            jsonobject.put("sourceId", id);
        } catch (Exception x1) {
            x1.printStackTrace();
        }
        // Keys are in alphabetical order with a trailing "&". E.g. content "hi", pid 7,
        // replyUserId 5, id 3 give "content=hi&moduleId=2&pid=7&replyUserId=5&sourceId=3&".
        String paramStr =
                  "content="+ content + "&"
                        +"moduleId="+ "2" + "&"
                        +"pid=" +pid+"&"
                        +"replyUserId=" +replyUserId+"&"
                        +"sourceId=" +id+ "&";
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // As with replyList, the body is JSON while the signature covers paramStr, so the two must
        // carry the same values.
        RequestBody body_2 = FormBody.create(JSON, "" + jsonobject);
        final Request request_2 = new Request.Builder()
                .url(addReplyUrl)
                .header("YYAPP-ACCESSTOKEN", SIGNAPI_token)
                .header("YYAPP-SIGNATURE", md5Decode(sign + "&/api/home/content/addReply&" + paramStr + "&SIGN_SECRET_PLACEHOLDER"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion )
                .post(body_2)
                .build();
        //new call封装了请求信息
        Call call = okHttpClient_2.newCall(request_2);

        // 异步请求加入队列
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败的处理
                Log.e("qqqq", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the worker thread, and the main-thread post only logs the
                // response text.
                final String data = response.body().string();

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("gh",data);
                    }
                });

            }
        });
    }



    /**
     * Holds the row's views plus the reply adapter and reply list; both are replaced when replies
     * are opened and left as they are when closed.
     */
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {

        public TextView fruit_name;
        public ImageView fruit_image;
        public TextView frult_content;
        public TextView more_view;
        LinearLayout line_view;
        Video_Comment_Adapter2 mRvAdapter;
        RecyclerView rvItemItem;
        /**
         * Starts empty and is swapped for the parsed reply list on each successful open.
         */
        private List<Video_Comment_Ben> list = new ArrayList<>();
        public MyViewHolder1(@NonNull View itemView) {
            super(itemView);
            line_view = (LinearLayout) itemView.findViewById(R.id.line_view);
            fruit_name = (TextView) itemView.findViewById(R.id.fruit_name);
            fruit_image = (ImageView) itemView.findViewById(R.id.fruit_image);
            frult_content = (TextView) itemView.findViewById(R.id.frult_content);
            rvItemItem = (RecyclerView) itemView.findViewById(R.id.rv_item);
            more_view = (TextView) itemView.findViewById(R.id.more_view);
        }
    }

}
