/*
 * Shows RecruitBen postings read-only and carries an outside id into each screen it opens. Tapping
 * a row opens Positionss_info_Activity with the posting's work_id and that id. Tapping set_title
 * first posts the posting id to the addSubjectTimeout endpoint through get_position. When the
 * response arrives, parseResponseStrhader_position handles it on the main looper: a code of 0
 * opens Set_Title_Subject_Info_Activity with the same two extras, and any other code shows the
 * server message.
 */
package com.example.waterfertilizer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.manufactor.Positionss_info_Activity;
import com.example.manufactor.Set_Title_Subject_Info_Activity;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.base.RecruitBen;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.utils.ToastUtils;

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

public class RecruitAdaptersss extends RecyclerView.Adapter<RecruitAdaptersss.MyViewHolder1> {


    /**
     * The endpoint URL. The path hashed into the signature in get_position must name the same
     * endpoint.
     */
    String addSubjectTimeoutUrl = OkhttpUrl.url + "user/addSubjectTimeout";

    private Context mContext;
    private List<RecruitBen> imgList;
    private static SimpleDateFormat sf = null;
    AsyncImageLoader_Circle asyncImageLoader;
    /**
     * Set once in the constructor and passed on, unchanged, under the key "id" to both activities
     * this adapter opens.
     */
    int id;

    public RecruitAdaptersss(Context mContext, List<RecruitBen> imgList,int id) {
        this.mContext = mContext;
        this.imgList = imgList;
        Log.e("reac", imgList + "");
        this.id=id;
        asyncImageLoader = new AsyncImageLoader_Circle();

    }

    @NonNull
    @Override
    public MyViewHolder1 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rearuit_itemsss, viewGroup, false);
        return new MyViewHolder1(root);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder1 myViewHolder1,  final int position) {
        final String name = imgList.get(position).getName();
        int moneyDown = imgList.get(position).getMoneyDown();
        int moneyUp = imgList.get(position).getMoneyUp();
        String years = imgList.get(position).getYears();
        String city = imgList.get(position).getCity();
        String area = imgList.get(position).getArea();
        String educationName = imgList.get(position).getEducationName();
        Log.e("fvg", name + "");
        myViewHolder1.work_name.setText(name);

        myViewHolder1.mobey.setText(moneyDown + "-" + moneyUp);
        myViewHolder1.address.setText(city + "  " + area);
        myViewHolder1.tv_ask.setText(years + "  " + educationName);




        // The whole row opens the detail screen. The posting id comes from the bind-time position.
        myViewHolder1.line_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, Positionss_info_Activity.class);
                intent.putExtra("work_id", imgList.get(position).getId());
                intent.putExtra("id",id);
                mContext.startActivity(intent);
            }
        });

        // Does not navigate directly. Navigation waits for the server's answer in
        // parseResponseStrhader_position.
        myViewHolder1.set_title.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View view) {
                                                           get_position(imgList.get(position).getId());
                                                       }
                                                   }
        );


    }


    @Override
    public int getItemCount() {
        return imgList.size();
    }

    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public TextView work_name;
        public TextView mobey, address,tv_ask;
        LinearLayout line_view;
        public TextView set_title;

        public MyViewHolder1(View v) {
            super(v);
            work_name = v.findViewById(R.id.work_name);
            mobey = v.findViewById(R.id.mobey);
            address = v.findViewById(R.id.address);
            set_title=v.findViewById(R.id.set_title);
            line_view=v.findViewById(R.id.line_view);
            tv_ask=v.findViewById(R.id.tv_ask);
        }
    }




    /**
     * Builds the same signed header set used for other endpoints. Here the user segment of the
     * trace id is the constant 0. For work_id 7 the body is {"id":7}, and the signature input
     * contains "&/api/user/addSubjectTimeout&id=7&&".
     */
    private void get_position(int work_id) {
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        String accessToken = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time222", timestamp + "");
        String s3 = "/api/user/addSubjectTimeout";
        //deviceCode - timestamp - userId - md5(url)
        String traceid = "android-" + timestamp + "-" + 0 + "-" + Http_tools.md5Decode(s3);
        String traceIdReinforce = Http_tools.enccriptData3(traceid).replaceAll("\\n", "");
        String s4 = accessToken + "&" + timestamp + "&" + traceid + "&" + traceIdReinforce + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//写入超时时间
                .readTimeout(20, TimeUnit.SECONDS)//读取超时时间
                .build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", work_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String parmstr = "id" + "=" + work_id + "&";
        String sb = s4 + "&" + s3 + "&" + parmstr + "&" + "YOUR_SIGN_SECRET";
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject + "");

        Request request = new Request.Builder()
                .url(addSubjectTimeoutUrl)
                .header("YYAPP-ACCESSTOKEN", accessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(sb))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID", traceid)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        Call call2 = okHttpClient.newCall(request);
        // A network failure is only logged. The user sees no message and no screen opens.
        call2.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the body on the worker thread, then passes the text on. Starting
                // activities and showing toasts happen after the post to the main looper.
                String s = response.body().string();
                parseResponseStrhader_position(s,work_id);


            }
        });
    }

    /**
     * Parses on the main thread because both outcomes touch the UI. A JSON error is printed and
     * nothing else happens.
     */
    private void parseResponseStrhader_position(final String responseBody,final int work_id) {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");

                    // Only code 0 opens the title screen, passing both the posting's work_id and
                    // the adapter's id.
                    if (code == 0) {
                        Intent intent = new Intent(mContext, Set_Title_Subject_Info_Activity.class);
                        intent.putExtra("work_id", work_id);
                        intent.putExtra("id",id);
                        mContext.startActivity(intent);
                    } else {
                        ToastUtils.showToast(mContext, msg, 1).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
