/*
 * Shows the leading vote entries with a medal image on the first three rows, an id label, name,
 * vote count and round avatar, and lets the user vote for an entry with one tap. onBindViewHolder
 * fills each row from imgList, sets head_img from the adapter position, and chooses the avatar
 * source from the form of the icon path. A tap shows loadingDialog and posts a signed JSON request
 * to voteEssayUrl. The OkHttp callbacks close the dialog through no_view and send the outcome back
 * to the main thread. The constructor also writes the static OkhttpUrl.text_userid.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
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
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class RecyclerGridAllCircleAdapter_Text_TouPiao_Top extends RecyclerView.Adapter<RecyclerGridAllCircleAdapter_Text_TouPiao_Top.MyViewHolder1> {
    /**
     * The caller's list, kept by reference; it is read at bind time and again on each vote tap.
     */
    private List<TouPiao_Ben> imgList;
    private Context mContext;
    AsyncImageLoader_Circle asyncImageLoader;
    LoadingDialog loadingDialog;
    /**
     * Built once from OkhttpUrl.url when the adapter is created.
     */
    String voteEssayUrl = OkhttpUrl.url+"home/voteEssay";
    private static SimpleDateFormat sf;

    public RecyclerGridAllCircleAdapter_Text_TouPiao_Top(Context context, List<TouPiao_Ben> list, int width, int height){
        this.mContext = context;
        this.imgList = list;
        asyncImageLoader = new AsyncImageLoader_Circle();
        loadingDialog = new LoadingDialog(mContext);
        // Copies the stored "text_userId" preference, or "" if it is absent, into the shared
        // static OkhttpUrl.text_userid.
        OkhttpUrl.text_userid = SPUtils.get(mContext, "text_userId", "").toString();
    }

    @NonNull
    @Override
    public MyViewHolder1 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the top-list row layout; attachToRoot is false because RecyclerView attaches
        // the row.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.loginfo_list_item5_top, parent, false);
        MyViewHolder1 myViewHolder = new MyViewHolder1(itemView);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder1 holder, int position) {

        // getAdapterPosition gives the holder's current index in the adapter; it is only compared
        // with 0, 1 and 2 below.
        int mposition = holder.getAdapterPosition();//获取List position
        Log.e("mposition", ""+mposition);
        // Rows 0, 1 and 2 get the num_one, num_teo and num_three images; other positions leave
        // head_img unchanged.
        if (mposition==0){
            holder.head_img.setImageResource(R.mipmap.num_one);
        }
        if (mposition==1){
            holder.head_img.setImageResource(R.mipmap.num_teo);
        }
        if (mposition==2){
            holder.head_img.setImageResource(R.mipmap.num_three);
        }

        String path = imgList.get(position).getUserIcon();
        int id = imgList.get(position).getId();
        String content = imgList.get(position).getUserName();
        int num = imgList.get(position).getVotes();
        // For example, id 7 shows as "7号".
        holder.name_id.setText(""+id+"号");
        holder.name_text.setText(content);
        holder.good_num.setText(""+num);
        Log.e("pathssss", ""+path);
        // A null or empty path clears the avatar with no placeholder; a path starting with "h" is
        // treated as a URL; anything else is taken as a file name on OkhttpUrl.text_img_url.
        if (path == null || path.isEmpty()) {
            holder.creat_user_icon.setImageDrawable(null);
        } else if (path.substring(0,1).equals("h")) {
            if (path.substring(0,5).equals("https")) {
                path = path.replaceAll("\\\\","");
                Picasso.with(mContext)
                        .load(path)
                        .transform(new CircleTransform())//圆形头像
                        .into(holder.creat_user_icon);
            } else {
                String path1 = "https"+path.substring(4, path.length());
                Picasso.with(mContext)
                        .load(path1)
                        .transform(new CircleTransform())//圆形头像
                        .into(holder.creat_user_icon);
            }
        } else {
            // Keeps the text after the last "/"; "img/u/5.png" gives "5.png", and a path with no
            // "/" is kept whole because lastIndexOf returns -1.
            String fileName = path.substring(path.lastIndexOf("/")+1, path.length());
            Log.e("mmmmm", fileName);
            Picasso.with(mContext)
                    .load(OkhttpUrl.text_img_url+fileName)
                    .transform(new CircleTransform())//圆形头像
                    .into(holder.creat_user_icon);
        }

        // Captures the bind-time position; the id sent is that of the entry at this index in
        // imgList when the tap happens.
        holder.good_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shown before the request; both callbacks close it again through no_view.
                loadingDialog.show();
                int id = imgList.get(position).getId();
                // Seconds since the epoch, used in the timestamp header, the trace id and the
                // signature.
                int result = (int)(System.currentTimeMillis()/1000);
                String token = OkhttpUrl.token;
                String version = OkhttpUrl.yyAppVersion;
                Log.e("time", result+"");
                String platform = "android";
                String dpathstr = "/api/home/voteEssay";
                // Trace id format: "android-<seconds>-0-<md5Decode of the API path>".
                String dtrace = platform+"-"+result+"-"+"0"+"-"+Http_tools.md5Decode(dpathstr);
                // enccriptData3's output has its line breaks removed so it can be sent in a single
                // header value.
                String trace_reinforce = Http_tools.enccriptData3(dtrace).replaceAll("\\n", "");
                // Seven fields joined with "&": token, timestamp, trace id, reinforced trace,
                // platform, version, "alpha".
                String signatureString = token+"&"+result+"&"+dtrace+"&"+trace_reinforce+"&"+platform+"&"+version+"&"+"alpha";
                String dtype = "alpha";
                String str5="&/api/home/voteEssay";
                String str6="YOUR_APP_SECRET";
                // A new client is built on each tap, with 10 s connect and write timeouts and a 20
                // s read timeout.
                OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(20, TimeUnit.SECONDS).build();//创建OkHttpClient对象。
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id",id);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                String str = "id="+id+"&";
                // Body is the JSON object with only the id, e.g. {"id":7}.
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject+"");
                // The signature hashes signatureString + "&/api/home/voteEssay&" + "id=7&" + "&" +
                // str6; the header values must match the parts used inside the signed string.
                Request.Builder builder1 = new Request.Builder()
                        .url(voteEssayUrl)//请求的url
                        .header("YYAPP-ACCESSTOKEN", token)
                        .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signatureString+str5+"&"+str+"&"+str6))
                        .header("YYAPP-TIMESTAMP", String.valueOf(result))
                        .header("YYAPP-TRACEID", dtrace)
                        .header("YYAPP-TRACEID-REINFORCE", trace_reinforce)
                        .header("YYAPP-TYPE", platform)
                        .header("YYAPP-VERSION", version)
                        .header("YYAPP-VERSIONTYPE", dtype)
                        .post(requestBody);//传递请求体;
                // Callbacks run on an OkHttp worker thread, so Toasts and view updates are posted
                // to the main looper.
                mOkHttpClient.newCall(builder1.build()).enqueue(new Callback() {

                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {

                        no_view();
                        Log.e("TAG", e.toString());
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

                        no_view();
                        // The body is read once, after the dialog is closed.
                        String responseStr = response.body().string();

                        try {

                            JSONObject jsonObject = new JSONObject(responseStr);
                            // A missing "code" or "msg" field, or a body that is not JSON, throws
                            // and ends in the catch, which shows "投票失败".
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            Handler mHandler=new Handler(Looper.getMainLooper());

                            mHandler.post(new Runnable() {

                                @Override

                                public void run() {

                                    // A code of 0 adds 3 to the shown count only (e.g. "12" to
                                    // "15"); imgList is unchanged, so a rebind reverts to
                                    // getVotes().
                                    if (code == 0) {

                                        int num = Integer.parseInt(holder.good_num.getText().toString());
                                        holder.good_num.setText(""+(num+3));
                                        Toast.makeText(mContext,"投票成功",Toast.LENGTH_SHORT).show();
                                    } else {
                                        // For any other code, the server's msg text is shown.
                                        Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext,"投票失败",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                    }
                });

            }

        });
    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    /**
     * Same views as the plain list plus head_img for the medal; creat_user_icon and hot_image both
     * bind R.id.hot_image.
     */
    public static class MyViewHolder1 extends RecyclerView.ViewHolder{
        public TextView good_text,name_id,name_text,speak,good_num;
        public ImageView hot_image;
        public LinearLayout hpt_linear;
        NiceImageView creat_user_icon;
        public ImageView head_img;

        public MyViewHolder1(View itemView) {
            super(itemView);

            good_text = itemView.findViewById(R.id.good_text);
            name_id = itemView.findViewById(R.id.name_id);
            name_text = itemView.findViewById(R.id.name_text);
            speak = itemView.findViewById(R.id.speak);
            head_img = itemView.findViewById(R.id.head_img);
            good_num = itemView.findViewById(R.id.good_num);
            creat_user_icon = itemView.findViewById(R.id.hot_image);
            hot_image =itemView.findViewById(R.id.hot_image);
            hpt_linear =itemView.findViewById(R.id.hpt_linear);

        }
    }

    /**
     * Closes the loading dialog; it is shared by both request callbacks.
     */
    private void no_view(){
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

}
