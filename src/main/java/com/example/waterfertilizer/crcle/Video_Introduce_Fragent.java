/*
 * Shows the introduction of one course: it reads the course id from the fragment arguments, binds
 * four text views, then posts a signed request to the course detail endpoint. The response arrives
 * on an OkHttp background thread, and parseResponseStrhader moves the work to the UI thread. There
 * it fills in the course name, the chapter count, the introduction and the total video length in
 * minutes. The views must be bound in onCreateView before View_info runs, because the callback
 * writes into them.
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
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

//课程介绍
public class Video_Introduce_Fragent extends Fragment {

    /**
     * Set from the arguments bundle in onCreateView, so the value is also present when the system
     * recreates the fragment through the no-argument constructor.
     */
    String video_id;
    String courseDetailUrl = OkhttpUrl.url + "home/tourists/courseDetail";

    TextView name, num, info, time;

    public Video_Introduce_Fragent() {
    }
    /**
     * Puts the id into the arguments bundle as well as the field, because Android restores
     * arguments, not fields, when it rebuilds a fragment.
     */
    public Video_Introduce_Fragent(String video_id) {
        this.video_id = video_id;
        Bundle args = new Bundle();
        args.putString("video_id", video_id);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reads the id from the bundle rather than the field, so it holds the value the bundle
        // carried.
        video_id = getArguments().getString("video_id");
        View view = inflater.inflate(R.layout.video_lntroduce_fragent, container, false);

        // Bound before View_info is called, so they exist by the time the async response tries to
        // set their text.
        name = view.findViewById(R.id.name);
        num = view.findViewById(R.id.num);
        info = view.findViewById(R.id.info);
        time = view.findViewById(R.id.time);

        // Any exception thrown while building or sending the request is swallowed, and the layout
        // is still returned with its default texts.
        try {
            View_info(video_id);
        } catch (Exception e) {

        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void View_info(String video_id) {

        // Seconds since the epoch, cast to int; the same value goes into the trace id, the
        // signature base and the YYAPP-TIMESTAMP header, so all three agree.
        int timeStamp = (int) (System.currentTimeMillis() / 1000);//时间戳

        String token = OkhttpUrl.token;//签名参数
        String yyAppVersion = OkhttpUrl.yyAppVersion;//版本号
        String argument = "/api/home/tourists/courseDetail";
        //获取当前的时间

        Log.e("time", timeStamp + "");
        // Trace id has the form "android-<seconds>-0-<md5Decode of the API path>", e.g. at second
        // 100 it starts "android-100-0-" and then the path's digest.
        String YYAPI_TraceId = "android-" + timeStamp + "-0-" + Http_tools.md5Decode(argument);
        String shouldBeAt = "&";

        //加密
        String YYAPI_TraceIdReink = Http_tools.enccriptData3(YYAPI_TraceId).replaceAll("\\n", "");
        // Signature base joins the token, timestamp, trace id, reinforced trace id, "android",
        // version and "alpha" with "&", in the same order as the headers below carry them.
        String YYAPI_Signature_Encrypt = token + shouldBeAt + timeStamp + shouldBeAt + YYAPI_TraceId + shouldBeAt + YYAPI_TraceIdReink + shouldBeAt + "android" + shouldBeAt + yyAppVersion + shouldBeAt + "alpha";

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).build();
        // Request body is {"id": video_id}.
        JSONObject json_params = new JSONObject();
        try {
            json_params.put("id", video_id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must list the same fields as the JSON body in "key=value&" form; if a body field is
        // added, this string has to change with it, or the signature no longer covers the body.
        String params_sign = "id=" + video_id + "&";


        // Full string fed to md5Decode: base, API path, parameter string and the fixed secret,
        // joined by "&"; because params_sign already ends in "&", two ampersands appear before the
        // secret.
        String md5 = YYAPI_Signature_Encrypt + shouldBeAt + argument + shouldBeAt + params_sign + shouldBeAt + "YOUR_SIGNATURE_SECRET";

        final Request request = new Request.Builder()
                .url(courseDetailUrl)
                .header("YYAPP-ACCESSTOKEN", token)//token放入签名
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(md5))
                .header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
                .header("YYAPP-TRACEID", YYAPI_TraceId)
                .header("YYAPP-TRACEID-REINFORCE", YYAPI_TraceIdReink)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(RequestBody
                        .create(MediaType
                                .parse("application/json; charset=utf-8"), json_params + ""))
                .build();
        // enqueue returns at once, and both callbacks run on an OkHttp worker thread, not the UI
        // thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is only logged, so the text views keep whatever the layout set.
                Log.e("TAG", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once; the string is passed on for parsing on the UI
                // thread.
                String responseStrhader = response.body().string();
                parseResponseStrhader(responseStrhader);

            }
        });
    }

    private void parseResponseStrhader(String responseStrhader) {
        // getActivity() is null once the fragment is detached, for example if the user left before
        // the response came back; the result is then dropped.
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(responseStrhader);
                    Log.e("video", responseStrhader);
                    // Reads "data" as a string; when it is empty, nothing is updated.
                    String data = json.getString("data");
                    if (TextUtils.isEmpty(data)) {
                        return;
                    } else {
                        JSONObject json_data = new JSONObject(data);

                        String courseName = json_data.getString("courseName");
                        String courseIntroduction = json_data.getString("courseIntroduction");
                        long createTime = json_data.getLong("createTime");
                        JSONArray chapters = new JSONArray(json_data.getString("chapters"));
                        Log.e("ggg", chapters.length() + "");

                        name.setText(courseName);
                        // Chapter count comes from the array length, e.g. 3 chapters gives "共3章节".
                        num.setText("共" + chapters.length() + "章节");
                        info.setText(courseIntroduction);

                        // Adds up videoTime from the video of every section in every chapter.
                        int videoTime = 0;
                        for (int i = 0; i < chapters.length(); i++) {
                            JSONArray sections = new JSONArray(chapters.getJSONObject(i).getString("sections"));
                            for (int j = 0; j < sections.length(); j++) {
                                JSONObject video = new JSONObject(sections.getJSONObject(j).getString("video"));
                                videoTime += video.getInt("videoTime");
                            }
                        }
                        Log.e("videoTime111", videoTime + "");
                        // Integer division truncates, e.g. a total of 150 gives "共2分钟", and
                        // anything under 60 gives "共0分钟".
                        time.setText("共" + (videoTime / 60) + "分钟");
                    }
                } catch (Exception e) {
                    // A missing field stops the update at that point, so views set before the
                    // failing read keep their new text.
                    e.printStackTrace();
                }
            }
        });
    }
}
