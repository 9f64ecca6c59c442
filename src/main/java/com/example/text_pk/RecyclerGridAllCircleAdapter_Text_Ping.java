/*
 * Shows a vote ranking: each row has the entry number, author name, a round-cropped avatar and a
 * vote total, and the first three adapter positions also get a rank image. Tapping a row's vote
 * text sends the entry id, the stored user id and a fixed type as AES-encrypted JSON to the
 * createVote endpoint, with the shared token in the Authorization header. The reply is decrypted,
 * and its code and msg are read. A toast with msg is then shown on the main thread. With code 200
 * the displayed count also rises by one, unless msg matches one fixed server text. One
 * LoadingDialog, shared by all rows, is shown on tap and hidden by no_view once the request fails
 * or a response arrives. The constructor writes the stored user id into the static
 * OkhttpUrl.text_userid, and each vote request reads it from there.
 */
package com.example.text_pk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.utils.CircleTransform;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.SPUtils;
import com.f69952604.sje.R;
import com.shehuan.niv.NiceImageView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RecyclerGridAllCircleAdapter_Text_Ping extends RecyclerView.Adapter<RecyclerGridAllCircleAdapter_Text_Ping.MyViewHolder1> {
    private Context mContext;
    private List<TouPiao_Ben> imgList;
    AsyncImageLoader_Circle asyncImageLoader;
    /**
     * The endpoint is the shared base OkhttpUrl.text_url plus the vote path.
     */
    String createVoteUrl = OkhttpUrl.text_url+"api/voteInfo/createVote";
    LoadingDialog loadingDialog;
    public RecyclerGridAllCircleAdapter_Text_Ping(Context context, List<TouPiao_Ben> in,int i,int p) {
        this.mContext = context;
        this.imgList = in;
        asyncImageLoader = new AsyncImageLoader_Circle();
        loadingDialog=new LoadingDialog(mContext);
        // This writes to shared static state rather than to an adapter field.
        OkhttpUrl.text_userid= SPUtils.get(mContext,"text_userId","").toString();
    }


    @Override
    public MyViewHolder1 onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.loginfo_list_item5_top, parent, false);
        return new MyViewHolder1(itemView1);
    }

    private static SimpleDateFormat sf;

    @Override
    public void onBindViewHolder(final MyViewHolder1 holder1, final int position) {
        // The rank images follow the holder's adapter position, while the row data below uses the
        // position parameter.
        int mposition=holder1.getAdapterPosition();
        Log.e("mposition",""+mposition);
        // Clearing first stops a recycled row from keeping a rank image. For example, a view first
        // bound at position 0 and reused at position 5 shows no image, because none of the three
        // checks match.
        holder1.head_img.setImageDrawable(null);
        if (mposition==0){
            holder1.head_img.setImageResource(R.mipmap.num_one);
        }
        if (mposition==1){
            holder1.head_img.setImageResource(R.mipmap.num_teo);
        }
        if (mposition==2){
            holder1.head_img.setImageResource(R.mipmap.num_three);
        }
       String url=imgList.get(position).getUserIcon();
        int id=imgList.get(position).getId();
        String name=imgList.get(position).getUserName();
        int num=imgList.get(position).getVotes();
        holder1.name_id.setText(id+"号");
        holder1.name_text.setText(name);
        // The vote total is kept only as text here, and the click handler parses it back from this
        // view.
        holder1.good_num.setText(""+num);
        // Keeps only the file name after the last slash and loads it from text_img_url, e.g.
        // "a/b/c.png" becomes "c.png". With no slash, lastIndexOf gives -1, so the whole string is
        // kept. A null icon path clears the avatar.
        if (url == null) {
            holder1.creat_user_icon.setImageDrawable(null);
        } else {
            String info_img=url.substring(url.lastIndexOf("/") + 1, url.length());
            Log.e("mmmmm",info_img);
            Picasso.with(mContext).load(OkhttpUrl.text_img_url + info_img).transform(new CircleTransform()).into(holder1.creat_user_icon);
        }
        //给点赞按钮进行点击设置
        holder1.good_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog stays up until no_view runs from one of the network callbacks.
                loadingDialog.show();
                final int ids=imgList.get(position).getId();
                // Each tap builds its own client with 10-second connect and write timeouts and a
                // 20-second read timeout.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(20, TimeUnit.SECONDS)
                        .build();
                // A failure to add a field is only printed, and the request is still built from
                // whatever the object holds.
                JSONObject jsonAll = new JSONObject();
                try {
                    jsonAll.put("ids", ids );
                    jsonAll.put("userId", OkhttpUrl.text_userid);
                    jsonAll.put("type", "jsapi");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestBody requestBodyJson = null;
                try {
                    // The whole JSON text is encrypted with OkhttpUrl.aesKey and sent as the body
                    // under a JSON media type. If encryption throws, the exception is printed and
                    // requestBodyJson stays null.
                    requestBodyJson = FormBody.create(MediaType.parse("application/json; charset=utf-8"),AesEncryptUtils.aesEncrypt(""+jsonAll, OkhttpUrl.aesKey));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Request request = new Request.Builder()
                        .url(createVoteUrl)
                        .header("Authorization", OkhttpUrl.text_token)
                        .post(requestBodyJson)
                        .build();
                // enqueue returns at once, and the callbacks run on an OkHttp worker thread, not
                // the main thread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        no_view();
                        Log.e("TAG",e.toString());
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The dialog is dismissed before the body is read and decrypted, so a
                        // dropped or malformed reply still clears it.
                        no_view();
                        // The body can be read only once, so it is stored before decryption.
                        final String book_info = response.body().string();
                        try {
                            String decrypted = AesEncryptUtils.aesDecrypt(book_info, OkhttpUrl.aesKey);
                            Log.e("topiao",decrypted);
                            JSONObject jsonObject = new JSONObject(decrypted);
                            final int code = jsonObject.getInt("code");
                            final String msg=jsonObject.getString("msg");
                            // The count and toast touch views, so they are posted to the main
                            // looper instead of running on the callback thread.
                            Handler mHandler = new Handler(Looper.getMainLooper());
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (code == 200) {
                                        if (!msg.equals("征文活动投票已结束")){
                                            // Adds one to whatever the row shows, so "12" becomes
                                            // "13". The list entry is not changed, so a later
                                            // rebind shows getVotes() again.
                                            int nums=Integer.parseInt(holder1.good_num.getText().toString());
                                            holder1.good_num.setText(""+(nums+1));
                                        }
                                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // Decryption or parse errors are only printed, so no toast appears and
                            // the count is unchanged.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });







    }

    @Override
    public int getItemCount() {
        // The number of rows equals the number of list entries.
        return imgList.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public TextView name_id,good_text,name_text,speak,good_num;
        public ImageView hot_image,head_img;
        public LinearLayout hpt_linear;
        NiceImageView creat_user_icon;
        public MyViewHolder1(View view) {
            super(view);
            good_text = (TextView) view.findViewById(R.id.good_text);
            name_id = (TextView) view.findViewById(R.id.name_id);
            name_text = (TextView) view.findViewById(R.id.name_text);
            speak = (TextView) view.findViewById(R.id.speak);
            head_img = (ImageView) view.findViewById(R.id.head_img);
            good_num = (TextView) view.findViewById(R.id.good_num);
            // creat_user_icon and hot_image are found by the same view id, and the avatar is
            // loaded through creat_user_icon.
            creat_user_icon = (NiceImageView) view.findViewById(R.id.hot_image);
            hot_image = (ImageView) view.findViewById(R.id.hot_image);
            hpt_linear = (LinearLayout) view.findViewById(R.id.hpt_linear);
        }
    }

    /**
     * Hides the shared loading dialog, whichever row's tap showed it.
     */
    private void no_view(){
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
}
