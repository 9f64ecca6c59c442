/*
 * Shows the chapter and section list of one course, chosen by a video id, and lets the user toggle
 * favorite and like on it. onCreateView reads the id and binds the list and two icons. Each
 * onResume clears the list and calls View_info, whose response parseResponseStrhader turns into
 * chapter beans on the UI thread. A click on an icon checks the network and the stored token,
 * shows the loading dialog and calls favoriteFlag_fun or good_text with the opposite of the
 * current flag. Their callbacks flip favoriteFlag or praiseFlag, swap the icon and close the
 * dialog through no_view.
 */
package com.example.waterfertilizer.crcle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.adapter.Video_Chapter_Adapter_zj;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.base.Video_ChapterBen;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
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

public class Video_Chapter_Fragent extends Fragment implements  View.OnClickListener{
    private RefreshLayout mRefreshLayout;
    RecyclerView recyclerView;
    List<Video_ChapterBen.Video_ChapterBens> datas;
    Video_Chapter_Adapter_zj fruitAdapter1;
    LinearLayoutManager layoutManager;
    /**
     * Together with onPause this leaves the SPUtils key "video" as "1" after a pause and as an
     * empty string once the fragment has been detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        SPUtils.put(getContext(), "video", "");
        Log.e("chapter_meath", "onDetach");
    }
    @Override
    public void onPause() {
        super.onPause();
        SPUtils.put(getContext(), "video", "1");
        Log.e("chapter_meath", "onPause");
    }
    @Override
    public void onStart() {
        super.onStart();
        Log.e("chapter_meath", "onStart");
    }


    /**
     * Course id sent in all three requests; it is filled from the constructor and again from the
     * arguments in onCreateView, so a fragment rebuilt through the empty constructor still gets
     * it.
     */
    String  video_id;
    /**
     * The id is also put into the arguments Bundle because the framework rebuilds fragments with
     * the empty constructor and restores only the arguments, not fields.
     */
    public Video_Chapter_Fragent(String id) {
        Log.e("vvvvv",id);
        this.video_id=id;
        Bundle args = new Bundle();
        args.putString("video_id", id);
        setArguments(args);
    }
    /**
     * Needed by the framework for re-creation; a fragment built directly with this constructor has
     * no arguments, and onCreateView's getArguments() call then fails on null.
     */
    public Video_Chapter_Fragent() {
    }
    /**
     * Not assigned in this class, so the adapter built in parseResponseStrhader always receives
     * the int default 0.
     */
    int chapterId;
    /**
     * Set only from the detail response and flipped by favoriteFlag_fun's callback; onClick reads
     * it to choose the operate value to send.
     */
    int favoriteFlag;//收藏标志：0=未收藏	1=已收藏
    int praiseFlag;//点赞标志：0=未点赞	1=已点赞
    ImageView favoriteFlag_img;
    ImageView praiseFlag_img;
    LoadingDialog loadingDialog;
    /**
     * Seconds since the epoch, set once in onCreateView; each request method computes its own
     * local timestamp that hides this field.
     */
    int yyAppTimestamp;
    /**
     * Holds the same datas list that is handed to the adapter through getDatas.
     */
    private Video_ChapterBen mBean;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run first; the id read here is what onResume later passes to View_info.
        video_id = getArguments().getString("video_id");

        // datas must exist before onResume runs, because onResume clears it and the parser appends
        // to it.
        datas= new ArrayList<>();
        mBean = new Video_ChapterBen();
        Log.e("chapter_meath", "onCreateView");
        View view = inflater.inflate(R.layout.fragment_my_created_fragent, container, false);
        // Any exception while finding views or setting listeners is swallowed, so the view is
        // still returned but the later fields may stay null.
        try {
            loadingDialog = new LoadingDialog(getActivity());
            mRefreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);

            // Milliseconds divided by 1000 fit an int for now, e.g. 1 700 000 000 123 ms gives 1
            // 700 000 000, below the int maximum 2 147 483 647.
            yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
            recyclerView =  view.findViewById(R.id.recycler_view);
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            favoriteFlag_img =view.findViewById(R.id.favoriteFlag_img);
            praiseFlag_img =view.findViewById(R.id.praiseFlag_img);
            favoriteFlag_img.setOnClickListener(this);
            praiseFlag_img.setOnClickListener(this);
        }catch (Exception e){};
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("chapter_meath", "onResume");
        // The parser appends to datas, so it is emptied and the old adapter told before each
        // reload; without this every resume would list the chapters twice.
        datas.clear();
        if (fruitAdapter1 != null) fruitAdapter1.notifyDataSetChanged();
        View_info(video_id);
    }
    /**
     * The signed path adds an "/api/" prefix that these URL suffixes do not carry, e.g.
     * "/api/home/tourists/courseDetail" for this one.
     */
    String courseDetailUrl=OkhttpUrl.url+"home/tourists/courseDetail";
    String praiseUrl=OkhttpUrl.url+"home/content/praise";
    String collectUrl=OkhttpUrl.url+"home/content/collect";

    /**
     * Only changed in parseResponseStrhader, where it is decremented when the chapter list comes
     * back empty.
     */
    int page=1;
    int pageSize=50;
    /**
     * Signs and posts the course detail request. The trace id is "android-", the seconds, "-0-"
     * and md5Decode of the path; str1 joins token, timestamp, both trace ids, "android", version
     * and "alpha" with "&". For id "12" the params are "id=12&", so the signed text ends
     * "&/api/home/tourists/courseDetail&id=12&&" followed by a fixed key.
     */
    private void View_info(String id) {
        int yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
        String yyAppAccessToken = OkhttpUrl.token;
        String yyAppVersion=OkhttpUrl.yyAppVersion;

        Log.e("time",yyAppTimestamp+"");

        String yyAppTraceId = "android-" + yyAppTimestamp + "-0-"+Http_tools.md5Decode("/api/home/tourists/courseDetail");
        // Line breaks are stripped because OkHttp rejects header values that contain them.
        String yyAppTraceIdReinforce =Http_tools. enccriptData3(yyAppTraceId).replaceAll("\\n", "");
        String parmsString="id="+id+"&";
        String signatrue ="";//签名字符串
        String str1 =yyAppAccessToken+"&"+yyAppTimestamp+"&"+yyAppTraceId+"&"+yyAppTraceIdReinforce+"&android&"+yyAppVersion+"&alpha";
        signatrue=Http_tools.md5Decode(str1+"&/api/home/tourists/courseDetail&"+parmsString+"&SIGNING_SECRET_PLACEHOLDER");

        // A new client is built for each call, with 10 s connect and write timeouts and a 20 s
        // read timeout.
        OkHttpClient okHttpClient =new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//连接超时
                .writeTimeout(10,TimeUnit.SECONDS)//写入超时
                .readTimeout(20,TimeUnit.SECONDS)//读取超时时间
                .build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject+"");
        Request request = new Request.Builder()
                .url(courseDetailUrl)
                .header("YYAPP-ACCESSTOKEN",yyAppAccessToken)
                .header("YYAPP-SIGNATURE", signatrue)
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID",yyAppTraceId)
                .header("YYAPP-TRACEID-REINFORCE", yyAppTraceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();//构建请求
        // enqueue runs the call on an OkHttp worker thread; a failure is only logged, so the list
        // stays empty until the next resume.
        okHttpClient.newCall(request).enqueue(new Callback()//将请求加入调度
        {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG",e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body can be read only once, so its text is read here on the worker thread
                // and passed on as a string.
                parseResponseStrhader(response.body().string());

            }
        });
    }
    /**
     * Returns without touching views when the fragment has no activity any more; otherwise it
     * parses on the UI thread because the icons and the RecyclerView are changed there.
     */
    private void parseResponseStrhader(final String responseBody) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                org.json.JSONObject jsonObject = null;
                try {
                    jsonObject = new org.json.JSONObject(responseBody);
                    // "data" is read as a string and parsed again as an object, and "chapters"
                    // likewise as a string that is later parsed as an array.
                    String data = jsonObject.getString("data");
                    Log.e("chapterId_list", data+"/////");
                    JSONObject video = new org.json.JSONObject(data);
                    String chapters = video.getString("chapters");
                    favoriteFlag=  video.getInt("favoriteFlag");//收藏标志：0=未收藏	1=已收藏
                    praiseFlag =  video.getInt("praiseFlag");//点赞标志：0=未点赞	1=已点赞

                    // Only a flag of 1 changes an icon; a 0 leaves whatever background the layout
                    // or an earlier state set.
                    if(favoriteFlag==1)
                        favoriteFlag_img.setBackgroundResource(R.mipmap.conllections);
                    if(praiseFlag==1)
                        praiseFlag_img.setBackgroundResource(R.mipmap.good_success);

                    // Exact text "[]" means no chapters: page is decremented, a "no more data"
                    // toast is shown and no adapter is set.
                    if(chapters.equals("[]")){
                        page-=1;
                        ToastUtils.showToast(getContext() ,"没有数据了",Toast.LENGTH_LONG);
                        return;
                    }
                    JSONArray chapters_liat = new JSONArray(chapters);

                    // Each chapter becomes one bean with its sections. A missing key throws, and
                    // the catch below then leaves the beans added so far in datas without setting
                    // an adapter.
                    for(int i=0;i<chapters_liat.length();i++) {
                        JSONObject syllabus_pack = chapters_liat.getJSONObject(i);
                        Video_ChapterBen.Video_ChapterBens bens = new Video_ChapterBen.Video_ChapterBens();

                        List<Video_ChapterBen.Video_ChapterBens.Sections> list_video= new ArrayList<>();
                        JSONArray sections = new JSONArray(syllabus_pack.getString("sections"));
                        for(int j=0;j<sections.length();j++) {
                            JSONObject section = sections.getJSONObject(j);
                            Video_ChapterBen.Video_ChapterBens.Sections section_1=new Video_ChapterBen.Video_ChapterBens.Sections();
                            section_1.setId( section.getInt("id"));//id 小节id
                            section_1.setCreateTime(section.getLong("createTime"));//createTime 创建时间
                            section_1.setCourseId( section.getInt("courseId"));//courseId 课程id
                            section_1.setSectionName( section.getString("sectionName"));//sectionName 小节名称
                            section_1.setCourseId( section.getInt("courseId"));//courseId 课程id
                            section_1.setChapterId( section.getInt("chapterId"));//chapterId 课程章节id
                            section_1.setVideoId( section.getInt("videoId"));//videoId 视频id
                            section_1.setVideo(section.getString("video"));//video 视频地址
                            list_video.add(section_1);
                        }

                        bens.setSections(list_video);
                        bens.setId(syllabus_pack.getInt("id"));//id 章节id
                        bens.setCreateTime(syllabus_pack.getLong("createTime"));//createTime 创建时间
                        bens.setChapterName(syllabus_pack.getString("chapterName"));//chapterName 章节名称
                        bens.setCourseId(syllabus_pack.getInt("courseId"));//courseId 课程id
                        datas.add(bens);
                    }
                    // A new adapter is built on each successful parse over the same datas list,
                    // which is why onResume can clear that list and notify the previous adapter.
                    mBean.setDatas(datas);
                    fruitAdapter1 = new Video_Chapter_Adapter_zj( getContext(),mBean.getDatas(),chapterId );//加载要显示的内容
                    recyclerView.setAdapter(fruitAdapter1);
                    fruitAdapter1.notifyDataSetChanged(); //刷新数据

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
    @Override
    public void onClick(View v) {
        // Both icons follow the same gate: no network shows a toast; otherwise the token is reread
        // from SPUtils into the static OkhttpUrl.token, and an empty token opens LoginActivity
        // instead of sending.
        switch (v.getId()) {
            case R.id.favoriteFlag_img:
                if (!UIUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils.showToast(getActivity(), "请检查网络连接", 2).show();
                } else {
                    OkhttpUrl.token= SPUtils.get(getActivity(),"token","").toString();
                    if (TextUtils.isEmpty(OkhttpUrl.token)){
                        Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }else {
                        loadingDialog.show();
                        // The operate sent is the opposite of the current flag: a flag of 1 sends
                        // 0 to undo it, any other value sends 1.
                        if(favoriteFlag==1){
                            favoriteFlag_fun(0);
                        }else {
                            favoriteFlag_fun(1);
                        }
                    }
                }
                break;
            case R.id.praiseFlag_img:
                if (!UIUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils.showToast(getActivity(), "请检查网络连接", 2).show();
                } else {
                    OkhttpUrl.token= SPUtils.get(getActivity(),"token","").toString();
                    if (TextUtils.isEmpty(OkhttpUrl.token)){
                        Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }else {
                        loadingDialog.show();
                        if(praiseFlag==1)
                            good_text(0);
                        else
                            good_text(1);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends a like (operate 1) or unlike (operate 0) for video_id with moduleId fixed at 2. The
     * params are signed in key order, e.g. video_id "12" and operate 1 give
     * "moduleId=2&operate=1&sourceId=12&", while the same three values go in the JSON body.
     */
    private void  good_text(int operate){
        int yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
        String yyAppAccessToken = OkhttpUrl.token;
        String yyAppVersion=OkhttpUrl.yyAppVersion;

        Log.e("time",yyAppTimestamp+"");

        String yyAppTraceId = "android-" + yyAppTimestamp + "-0-"+Http_tools.md5Decode("/api/home/content/praise");
        String yyAppTraceIdReinforce =Http_tools. enccriptData3(yyAppTraceId).replaceAll("\\n", "");
        String parmsString="moduleId="+2+"&operate="+operate+"&sourceId="+video_id+"&";

        String signatrue ="";//签名字符串
        String str1 =yyAppAccessToken+"&"+yyAppTimestamp+"&"+yyAppTraceId+"&"+yyAppTraceIdReinforce+"&android&"+yyAppVersion+"&alpha";
        Log.e("parmstr",parmsString  );
        Log.e("good" ,"&/api/home/content/praise&"+parmsString);
        signatrue=Http_tools.md5Decode(str1+"&/api/home/content/praise&"+parmsString+"&SIGNING_SECRET_PLACEHOLDER");

        OkHttpClient okHttpClient =new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//连接超时
                .writeTimeout(10,TimeUnit.SECONDS)//写入超时
                .readTimeout(20,TimeUnit.SECONDS)//读取超时时间
                .build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("moduleId",2);
            jsonObject.put("operate",operate);
            jsonObject.put("sourceId",video_id);//内容来源id

        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject+"");
        Request request = new Request.Builder()
                .url(praiseUrl)
                .header("YYAPP-ACCESSTOKEN",yyAppAccessToken)
                .header("YYAPP-SIGNATURE", signatrue)
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID",yyAppTraceId)
                .header("YYAPP-TRACEID-REINFORCE", yyAppTraceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();//构建请求
        Log.e("ffff",request.body()+"");
        // Every UI step in these callbacks is posted to the main Looper, since OkHttp calls them
        // on a worker thread.
        okHttpClient.newCall(request).enqueue(new Callback()//将请求加入调度
        {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2",e.toString());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Closes the dialog that onClick showed before telling the user the
                        // request failed.
                        no_view();
                        ToastUtils.showToast(getActivity(),"请求失败！",Toast.LENGTH_LONG).show();
                    }
                });

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    org.json.JSONObject jsonObject1 = new org.json.JSONObject(response.body().string());
                    Log.e("fff",jsonObject1+"");
                    int code = jsonObject1.getInt("code");
                    String msg = jsonObject1.getString("msg");
                    // Code 40004 resets praiseFlag to 0 and opens LoginActivity; any other
                    // non-zero code shows the server's msg.
                    if (code==40004){//判断是否过期
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                no_view();
                                praiseFlag=0;
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                ToastUtils.showToast(getActivity(),"登录过期，请退出该账号重新登录",Toast.LENGTH_LONG).show();
                            }
                        });

                        return;
                    }else {
                        if(code==0){//请求成功
                            // The new state is taken from the local praiseFlag rather than from
                            // operate; both agree because onClick chose operate from this same
                            // flag.
                            if(praiseFlag==1){
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        no_view();
                                        praiseFlag=0;
                                        praiseFlag_img.setBackgroundResource(R.mipmap.good);
                                        ToastUtils.showToast(getActivity(),"取消点赞",Toast.LENGTH_LONG).show();

                                    }
                                });

                            }else{
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        praiseFlag=1;
                                        no_view();
                                        praiseFlag_img.setBackgroundResource(R.mipmap.good_success);
                                        ToastUtils.showToast(getActivity(),"点赞成功",Toast.LENGTH_LONG).show();

                                    }
                                });



                            }

                        }else {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    no_view();
                                    Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }


                } catch (Exception e) {
                    // If the body is not JSON with "code" and "msg", the exception is only printed
                    // and no_view is not reached, so the dialog stays shown.
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Same signing and body as good_text, against the collect path, to add (operate 1) or remove
     * (operate 0) the favorite; only the response handling differs.
     */
    private void  favoriteFlag_fun(int operate){
        int yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
        String yyAppAccessToken = OkhttpUrl.token;
        String yyAppVersion=OkhttpUrl.yyAppVersion;

        Log.e("time",yyAppTimestamp+"");

        String yyAppTraceId = "android-" + yyAppTimestamp + "-0-"+Http_tools.md5Decode("/api/home/content/collect");
        String yyAppTraceIdReinforce =Http_tools. enccriptData3(yyAppTraceId).replaceAll("\\n", "");
        String parmsString="moduleId="+2+"&operate="+operate+"&sourceId="+video_id+"&";

        String signatrue ="";//签名字符串
        String str1 =yyAppAccessToken+"&"+yyAppTimestamp+"&"+yyAppTraceId+"&"+yyAppTraceIdReinforce+"&android&"+yyAppVersion+"&alpha";

        Log.e("parmstr",parmsString  );
        Log.e("good" ,"&/api/home/content/collect&"+parmsString);

        signatrue=Http_tools.md5Decode(str1+"&/api/home/content/collect&"+parmsString+"&SIGNING_SECRET_PLACEHOLDER");

        OkHttpClient okHttpClient =new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//连接超时
                .writeTimeout(10,TimeUnit.SECONDS)//写入超时
                .readTimeout(20,TimeUnit.SECONDS)//读取超时时间
                .build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("moduleId",2);
            jsonObject.put("operate",operate);
            jsonObject.put("sourceId",video_id);//内容来源id

        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject+"");
        Request request = new Request.Builder()
                .url(collectUrl)
                .header("YYAPP-ACCESSTOKEN",yyAppAccessToken)
                .header("YYAPP-SIGNATURE", signatrue)
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID",yyAppTraceId)
                .header("YYAPP-TRACEID-REINFORCE", yyAppTraceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();//构建请求
        Log.e("ffff",request.body()+"");

        okHttpClient.newCall(request).enqueue(new Callback()//将请求加入调度
        {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2",e.toString());

                // The fragment may be detached by the time the call fails, so the UI update is
                // skipped when there is no activity.
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(activity,"请求失败",Toast.LENGTH_LONG).show();

                    }
                });


            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the worker thread; all handling is posted to the main
                // thread. The dialog is closed before parsing, so a parse failure still
                // dismisses it.
                String text = "";
                try {
                    text = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String body = text;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            no_view();
                            org.json.JSONObject jsonObject1 = new org.json.JSONObject(body);
                            Log.e("fff",jsonObject1+"");
                            int code = jsonObject1.getInt("code");
                            String msg = jsonObject1.getString("msg");
                            // An expired login resets favoriteFlag to 0 and opens LoginActivity
                            // without changing the icon.
                            if (code==40004){//判断是否过期
                                favoriteFlag=0;
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                Toast.makeText(getActivity(),"请重新登录",Toast.LENGTH_SHORT).show();
                                return;
                            }else {
                                if(code==0){//请求成功
                                    // On code 0 the flag and icon flip from the state held before
                                    // the click, matching the operate that onClick chose.
                                    if(favoriteFlag==1){
                                        favoriteFlag=0;
                                        favoriteFlag_img.setBackgroundResource(R.mipmap.collection_text);
                                        ToastUtils.showToast(getActivity(),"取消收藏",Toast.LENGTH_LONG).show();

                                    }else{
                                        favoriteFlag=1;
                                        favoriteFlag_img.setBackgroundResource(R.mipmap.conllections);
                                        ToastUtils.showToast(getActivity(),"收藏成功",Toast.LENGTH_LONG).show();

                                    }

                                }else {
                                    Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    /**
     * Closes the loading dialog shown in onClick; the request callbacks call it before they report
     * a result.
     */
    private void no_view( ) {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
}
