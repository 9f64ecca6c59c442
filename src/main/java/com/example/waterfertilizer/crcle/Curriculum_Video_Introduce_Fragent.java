/*
 * Shows one course's name, chapter count, introduction and total video length for the video id
 * passed in the fragment arguments. onCreateView binds the four text views and then calls
 * View_info, which posts the id to the courseDetail endpoint with signed YYAPP headers on an
 * OkHttp background thread. The raw reply goes to parseResponseStrhader, which switches to the UI
 * thread, parses the JSON and writes the text views. It also sums the videoTime of every section
 * in every chapter to build the duration text. The views must be bound before the request is sent,
 * because the callback writes to them.
 */
package com.example.waterfertilizer.crcle;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Curriculum_Video_Introduce_Fragent extends Fragment {
    TextView name,num,info,time;
    String courseDetailUrl = OkhttpUrl.url + "home/tourists/courseDetail";
   String video_id;
    public Curriculum_Video_Introduce_Fragent() {
    }
    /**
     * Puts the id into the argument Bundle as well as the field, so a copy recreated by the system
     * through the empty constructor still finds it in onCreateView.
     */
    public Curriculum_Video_Introduce_Fragent(String video) {
        this.video_id =  video;
        Bundle args = new Bundle();
        args.putString("video_id", video);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Reads the id from the arguments rather than the field, so the fragment must be created
        // through the id constructor or given arguments some other way; getArguments() returns
        // null otherwise.
        video_id = getArguments().getString("video_id");
        View v = inflater.inflate(R.layout.video_lntroduce_fragent, container, false);
        name = v.findViewById(R.id.name);
        num = v.findViewById(R.id.num);
        info = v.findViewById(R.id.info);
        time = v.findViewById(R.id.time);
        // Any exception while building or sending the request is swallowed, so the view is still
        // returned and the text views just stay blank.
        try{

            View_info(video_id);
        }catch (Exception e){

        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void View_info(String video) {
        // Unix time in seconds; the same value goes into the trace id, the signature and the
        // YYAPP-TIMESTAMP header, so all three agree.
        int da = (int) (System.currentTimeMillis() / 1000);
        String accessToken = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time" ,  "" + da);
        // Trace id is "android-", the seconds, "-0-", then the output of Http_tools.md5Decode for
        // the API path.
        String traceId = "android-" + da + "-0-" + Http_tools.md5Decode("/api/home/tourists/courseDetail") ;

        String traceIdReinforce =
                Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
        // Signature base joins token, timestamp, trace id, reinforce value, platform, version and
        // version type with "&"; its order and values must match the headers sent below.
        String signature = (accessToken
                + "&" + da
                + "&" + traceId
                + "&" + traceIdReinforce
                + "&" + "android"
                + "&" + yyAppVersion + "&" + "alpha");
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写入超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取数据超时时间
                .build();


        // The JSON body carries {"videoId": id}, and pa repeats the same parameter as
        // "videoId=<id>&" for the signature string.
        JSONObject jo = new JSONObject();
        try {
            jo.put("videoId", video);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String pa = "videoId=" + video + "&";
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jo + "");
        Request request = new Request.Builder()
                .url(courseDetailUrl)
                .header("YYAPP-ACCESSTOKEN", OkhttpUrl.token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signature + "&" + "/api/home/tourists/courseDetail" + "&" + pa + "&" + "YOUR_SIGNATURE_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(da))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", OkhttpUrl.yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        // The request runs asynchronously; on failure the error is only logged and the screen
        // keeps its empty fields.
        client.newCall(request).enqueue(new Callback() {
            //请求加入调度
            @Override
            public void onFailure(Call call, final IOException e) {
                //连接服务器失败，请检查网络
                Log.e("TAG", e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on OkHttp's thread, and the views are only touched after
                // parseResponseStrhader moves to the UI thread.
                String string = response.body().string();
                parseResponseStrhader(string);
            }
        });
    }
    //解析json返回数据
    private void parseResponseStrhader(String str) {
        // If the fragment is no longer attached when the reply arrives, the result is dropped.
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    JSONObject jsonObject = new JSONObject(str);
                    Log.e("video", str);
                    // A missing "data" key throws and is caught below; an empty "data" leaves
                    // every view unchanged.
                    String data = jsonObject.getString("data");
                    if(TextUtils.isEmpty(data)){
                        return;
                    }
                    JSONObject dataObject = new JSONObject(data);

                    String courseName = dataObject.getString("courseName");
                    String courseIntroduction = dataObject.getString("courseIntroduction");
                    dataObject.getLong("createTime");
                    // Chapters and, below, sections and video are taken as strings and parsed
                    // again, which works whether the server sends nested JSON or JSON encoded as a
                    // string.
                    JSONArray jsonArray = new JSONArray(dataObject.getString("chapters"));
                    Log.e("ggg",""+jsonArray.length());
                    int videoTime=0;
                    name.setText(courseName);
                    // The count shown is the number of chapters, not of sections.
                    num.setText("共"+jsonArray.length()+"章节");
                    info.setText(courseIntroduction);
                    // Adds up videoTime over every section of every chapter; for example, one
                    // chapter with sections of 30 and 95 seconds gives 125.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject itemObject = jsonArray.getJSONObject(i);
                        JSONArray jsonArray1 = new JSONArray(itemObject.getString("sections"));
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject itemObject1 = jsonArray1.getJSONObject(j);
                            JSONObject item3 = new JSONObject(itemObject1.getString("video"));
                            videoTime+=item3.getInt("videoTime");
                        }
                    }
                    Log.e("videoTime111",""+videoTime);
                    // Exactly 60 shows one minute, under 60 shows seconds only, a whole number of
                    // minutes shows minutes only, and anything else shows minutes plus seconds,
                    // e.g. 125 gives 2 minutes 5 seconds.
                    if(videoTime==60){
                        time.setText("共1分钟");
                    }else {
                        if (videoTime < 60) {
                            time.setText("共" + videoTime + "秒");
                        } else {
                            if (videoTime % 60 == 0) {
                                time.setText("共" + videoTime / 60 + "分钟");
                            } else {
                                time.setText("共" + videoTime / 60 + "分" + videoTime % 60 + "秒");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
