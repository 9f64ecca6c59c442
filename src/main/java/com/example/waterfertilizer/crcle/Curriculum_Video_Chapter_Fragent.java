/*
 * Shows a course's chapters and their sections in a list, and lets the user toggle the course's
 * favorite and like state. On every resume the fragment clears the list and posts a signed
 * course-detail request. Its reply is parsed on the main thread: it sets the course id and both
 * flags, paints the icons and rebuilds the adapter. Clicking either icon checks the network and
 * the saved token, shows the loading dialog, and posts a signed collect or praise request whose
 * operate value is the opposite of the current flag. A success reply flips that flag and its icon
 * and closes the dialog. Both toggle requests send the id field that only the detail reply fills,
 * so they depend on that reply having arrived first.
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

/**
 * 课程章节列表
 */

public class Curriculum_Video_Chapter_Fragent extends Fragment implements View.OnClickListener {
    private RefreshLayout mRefreshLayout;
    RecyclerView recyclerView;
    Video_Chapter_Adapter_zj fruitAdapter1;
    LinearLayoutManager layoutManager;
    /**
     * Chapter list handed to the adapter through mBean. It is cleared in onResume and appended to
     * by parseResponseStrhader.
     */
    List<Video_ChapterBen.Video_ChapterBens>datas;
    private  Video_ChapterBen mBean;
    String video_id;
    /**
     * Endpoint URLs built on OkhttpUrl.url. Each request signs its own literal "/api/..." path
     * string, so changing one of these URLs alone does not change what gets signed.
     */
    String COURSEDEATIL = OkhttpUrl.url+"home/tourists/courseDetail";
    String GOODS = OkhttpUrl.url+"home/content/praise";
    String COLLECTION = OkhttpUrl.url+"home/content/collect";
    int page = 1; //当前页，从1开始
    int pageSize = 50;
    ImageView favoriteFlag_img,praiseFlag_img;
    /**
     * id is the course id from the detail reply and is sent as sourceId. favoriteFlag and
     * praiseFlag are treated as 1 for set and anything else for unset. chapterId is passed as-is
     * to the adapter. yyAppTimestamp holds the creation time in whole seconds.
     */
    int id,favoriteFlag,praiseFlag,chapterId,yyAppTimestamp;
    LoadingDialog loadingDialog;
    /**
     * Fragments are re-created by the framework through the public no-argument constructor.
     * video_id is then restored only from the arguments bundle, not from this constructor.
     */
    public Curriculum_Video_Chapter_Fragent() {
    }
    /**
     * Puts the id in the arguments bundle as well as the field, so onCreateView can read it back
     * after the framework re-creates the fragment.
     */
    public Curriculum_Video_Chapter_Fragent(String video_id) {
        Log.e("vvvvv",video_id);
        this.video_id = video_id;
        Bundle args = new Bundle();
        args.putString("video_id", video_id);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the arguments rather than the field, because only the arguments survive
        // re-creation.
        video_id = getArguments().getString("video_id");
        datas = new ArrayList<>();
        mBean=new Video_ChapterBen();
        Log.e("chapter_meath","onCreateView");
        View view = inflater.inflate(R.layout.fragment_my_created_fragent, container, false);

        try {
            loadingDialog = new LoadingDialog(getActivity());
            mRefreshLayout = view.findViewById(R.id.refreshLayout);
            long l = System.currentTimeMillis();
            // Milliseconds divided by 1000 and cast to int, so 12,345,678 ms becomes 12,345 s.
            yyAppTimestamp= (int) (l / 1000);

            //List集合
            recyclerView = view.findViewById(R.id.recycler_view);
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            favoriteFlag_img = view.findViewById(R.id.favoriteFlag_img);
            praiseFlag_img = view.findViewById(R.id.praiseFlag_img);
            // Both icons route to this fragment's onClick, which tells them apart by view id.
            favoriteFlag_img.setOnClickListener(this);
            praiseFlag_img.setOnClickListener(this);
        } catch (Exception e) {

        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("chapter_meath","onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("chapter_meath","onResume");
        // The parser appends to datas, so clearing here stops chapters from appearing twice each
        // time the fragment resumes. The adapter is notified so it does not show stale rows
        // meanwhile.
        datas.clear();
        if (fruitAdapter1 != null) fruitAdapter1.notifyDataSetChanged();
        // Reloading on every resume also refreshes the favorite and like flags, for example after
        // returning from the login screen.
        Get_vide_Chapter(video_id);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stores "1" under the "video" key while paused. onDetach resets it to an empty string.
        SPUtils.put(getContext(),"video","1");
        Log.e("chapter_meath","onPause");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SPUtils.put(getContext(),"video","");
        Log.e("chapter_meath","onDetach");
    }

    //章节，小节
    private void Get_vide_Chapter(String id) {
        long l = System.currentTimeMillis();
        // One timestamp is computed and reused in traceId, the signature and the YYAPP-TIMESTAMP
        // header, so all three agree even if the second changes mid-build.
        int timestamp = (int) (l / 1000);
        String token = OkhttpUrl.token;
        String yyappVersion = OkhttpUrl.yyAppVersion;
        Log.e("time",""+timestamp);
        String traceId="android-"+timestamp+"-0-"+Http_tools.md5Decode("/api/home/tourists/courseDetail");
        // Newlines are stripped because OkHttp rejects header values containing line breaks, and
        // this string is sent as the YYAPP-TRACEID-REINFORCE header.
        String traceIdReinforce= Http_tools.enccriptData3(traceId).replaceAll("\\n","");
        String signBase=token+"&"+timestamp+"&"+traceId+"&"+traceIdReinforce+"&"+"android&"+yyappVersion+"&"+"alpha";
        String signText=signBase+"&"+"/api/home/tourists/courseDetail&videoId="+id+"&&YOUR_SIGN_SECRET";
        String signature=Http_tools.md5Decode(signText);
        // A fresh client per call, with 10 s connect and write timeouts and a 20 s read timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        JSONObject object = new JSONObject();
        try {
            object.put("videoId",id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body is the JSON object as text, e.g. {"videoId":"7"} for id "7". It carries the
        // same videoId that is in signText.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),object+"");
        final Request request = new Request.Builder()
                .url(COURSEDEATIL)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE",signature)
                .header("YYAPP-TIMESTAMP",String.valueOf(timestamp))
                .header("YYAPP-TRACEID",traceId)
                .header("YYAPP-TRACEID-REINFORCE",traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyappVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG",e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's worker thread. The parser then moves the UI work to
                // the main thread.
                String json = response.body().string();
                parseResponseStrhader(json);
            }
        });

    }
    //解析章节加小节
    private void parseResponseStrhader(final String json) {
        // getActivity() is null once the fragment is detached, so a reply arriving after that is
        // dropped.
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Expected shape is
                    // {"data":{"id","favoriteFlag","praiseFlag","chapters":[{"id","createTime","chapterName","courseId","sections":[...]}]}}.
                    // A missing key throws. The exception is caught below, and whatever was
                    // applied before the throw stays.
                    JSONObject jsonObject = new JSONObject(json);
                    String data = jsonObject.getString("data");
                    Log.e("chapterId_list",data+"/////");
                    JSONObject jsonObject1 = new JSONObject(data);
                    String chapters = jsonObject1.getString("chapters");
                    id = jsonObject1.getInt("id");
                    favoriteFlag = jsonObject1.getInt("favoriteFlag"); //是否收藏
                    praiseFlag = jsonObject1.getInt("praiseFlag");//是否点赞
                    // Only the set state changes an icon here. A flag of 0 leaves whatever
                    // background the icon already has.
                    if (favoriteFlag==1){
                        favoriteFlag_img.setBackgroundResource(R.mipmap.conllections);
                    }
                    if (praiseFlag==1){
                        praiseFlag_img.setBackgroundResource(R.mipmap.good_success);
                    }
                    // When the chapters text is exactly "[]", a toast is shown and the adapter is
                    // left as it was. The flags and icons above have already been applied.
                    if (chapters.equals("[]")) {
                        --page;
                        ToastUtils.showToast(getContext(),"没有数据了",1);
                        return;
                    }
                    // Each chapter gets its own sections list, built from its "sections" array
                    // before the chapter's own fields are set.
                    final JSONArray jsonArray1 = new JSONArray(chapters);
                    for(int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
                        Video_ChapterBen.Video_ChapterBens videoBean=new Video_ChapterBen.Video_ChapterBens();
                        List<Video_ChapterBen.Video_ChapterBens.Sections> list = new ArrayList<>();
                        JSONArray array = new JSONArray(jsonObject2.getString("sections"));
                        for(int j = 0; j < array.length(); j++) {
                            JSONObject jsonObject3 = array.getJSONObject(j);
                            Video_ChapterBen.Video_ChapterBens.Sections sections=new Video_ChapterBen.Video_ChapterBens.Sections();
                            sections.setId(jsonObject3.getInt("id"));
                            sections.setCreateTime(jsonObject3.getLong("createTime"));
                            sections.setCourseId(jsonObject3.getInt("courseId"));
                            sections.setSectionName(jsonObject3.getString("sectionName"));
                            sections.setCourseId(jsonObject3.getInt("courseId"));
                            sections.setChapterId(jsonObject3.getInt("chapterId"));
                            sections.setVideoId(jsonObject3.getInt("videoId"));
                            sections.setVideo(jsonObject3.getString("video"));
                            list.add(sections);
                        }
                        videoBean.setSections(list);
                        videoBean.setId(jsonObject2.getInt("id"));
                        videoBean.setCreateTime(jsonObject2.getLong("createTime"));
                        videoBean.setChapterName(jsonObject2.getString("chapterName"));
                        videoBean.setCourseId(jsonObject2.getInt("courseId"));
                        datas.add(videoBean);
                    }
                    mBean.setDatas(datas);

                    // A new adapter is built and attached on each reply. With the clear in
                    // onResume, the list shows only the latest response.
                    fruitAdapter1 = new Video_Chapter_Adapter_zj(getContext(),mBean.getDatas(),chapterId);
                    recyclerView.setAdapter(fruitAdapter1);
                    fruitAdapter1.notifyDataSetChanged();

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both branches pass through the same gates in order: network check, reload the token,
        // send to login if the token is empty. Only then is the loading dialog shown, and the
        // request callbacks close it through no_view.
        switch (v.getId()){
            case R.id.favoriteFlag_img:  //收藏
                //检查网络
                if (!UIUtils.isNetworkAvailable(getActivity())){
                    ToastUtils.showToast(getActivity(),"请检查网络连接",2).show();
                    return;
                }
                //检查Token
                OkhttpUrl.token = SPUtils.get(getActivity(),"token","").toString();

                if (TextUtils.isEmpty(OkhttpUrl.token)) {
                    Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                loadingDialog.show();
                // operate 0 cancels and 1 sets, so a current favoriteFlag of 1 sends 0 and any
                // other value sends 1.
                if (favoriteFlag==1){   //取消收藏
                    favoriteFlag_fun(0);
                }else {   //收藏
                    favoriteFlag_fun(1);
                }
                break;
            case R.id.praiseFlag_img:   //点赞
                //检查网络
                if (!UIUtils.isNetworkAvailable(getActivity())){
                    ToastUtils.showToast(getActivity(),"请检查网络连接",2).show();
                    return;
                }
                //检查Token
                OkhttpUrl.token = SPUtils.get(getActivity(),"token","").toString();

                if (TextUtils.isEmpty(OkhttpUrl.token)) {
                    Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                loadingDialog.show();
                if (praiseFlag==1){
                    good_text(0);
                }else {
                    good_text(1);
                }
                break;
        }
    }

    //点赞
    private  void good_text(final int operate){
        long l = System.currentTimeMillis();
        int timestamp = (int) (l / 1000);
        String token = OkhttpUrl.token;
        String yyappVersion = OkhttpUrl.yyAppVersion;
        Log.e("time",""+timestamp);
        String traceId="android-"+timestamp+"-0-"+Http_tools.md5Decode("/api/home/content/praise");
        String traceIdReinforce= Http_tools.enccriptData3(traceId).replaceAll("\\n","");
        String signBase=token+"&"+timestamp+"&"+traceId+"&"+traceIdReinforce+"&"+"android&"+yyappVersion+"&"+"alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        JSONObject object = new JSONObject();
        try {
            object.put("moduleId",2);
            object.put("operate",operate);
            object.put("sourceId",id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same moduleId, operate and sourceId as the JSON body, in this fixed order with a
        // trailing "&". A mismatch between the two would sign different values from those sent.
        String parmstr = "moduleId=2&operate="+operate+"&sourceId="+id+"&";
        Log.e("parmstr",parmstr);
        String signText=signBase+"&"+"/api/home/content/praise&"+parmstr+"&YOUR_SIGN_SECRET";
        String signature=Http_tools.md5Decode(signText);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),object+"");
        final Request request = new Request.Builder()
                .url(GOODS)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE",signature)
                .header("YYAPP-TIMESTAMP",String.valueOf(timestamp))
                .header("YYAPP-TRACEID",traceId)
                .header("YYAPP-TRACEID-REINFORCE",traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyappVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        Log.e("ffff",body.toString());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2",e.toString());
                // Posted to the main looper because closing the dialog and showing a toast must
                // happen on the UI thread, and this callback runs on an OkHttp thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(getActivity(),"请求失败！",1).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The reply is parsed here on the worker thread. Only the UI changes and flag
                    // updates are posted to the main thread.
                    JSONObject object = new JSONObject(response.body().string());
                    Log.e("fff",""+object);
                    final int code = object.getInt("code");
                    final String msg = object.getString("msg");
                    // Code 40004 closes the dialog, resets praiseFlag to 0 and opens the login
                    // screen.
                    if (code==40004){
                        final Handler mHandler = new Handler(Looper.getMainLooper());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                no_view();
                                praiseFlag = 0;
                                startActivity(new Intent(getActivity(),LoginActivity.class));
                                ToastUtils.showToast(getActivity(),"登录过期，请退出该账号重新登录",1).show();
                            }
                        });
                        return;
                    }
                    if (code==0){
                        // On code 0 the local flag is inverted rather than read from the reply. 1
                        // becomes 0 with the plain icon, and anything else becomes 1 with the
                        // filled icon. The branch is chosen here, but the flag is changed inside
                        // the posted Runnable.
                        if (praiseFlag==1){
                            final Handler mHandler1 = new Handler(Looper.getMainLooper());
                            mHandler1.post(new Runnable() {
                                @Override
                                public void run() {
                                    no_view();
                                    praiseFlag = 0;
                                    praiseFlag_img.setBackgroundResource(R.mipmap.good);
                                    ToastUtils.showToast(getActivity(),"取消点赞",1).show();
                                }
                            });
                        }else {
                            final Handler mHandler1 = new Handler(Looper.getMainLooper());
                            mHandler1.post(new Runnable() {
                                @Override
                                public void run() {
                                    praiseFlag = 1;
                                    no_view();
                                    praiseFlag_img.setBackgroundResource(R.mipmap.good_success);
                                    ToastUtils.showToast(getActivity(),"点赞成功",1).show();
                                }
                            });

                        }

                    }else {
                        // Any other code closes the dialog and shows the server's msg text.
                        final Handler mHandler1 = new Handler(Looper.getMainLooper());
                        mHandler1.post(new Runnable() {
                            @Override
                            public void run() {
                                no_view();
                                Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                            }
                        });

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Builds and signs the collect request exactly as good_text does, differing only in the
     * collect path and URL. The reply is handled differently: parsing happens on the main thread
     * too.
     */
    private void favoriteFlag_fun(final int operate){
        long l = System.currentTimeMillis();
        int timestamp = (int) (l / 1000);
        String token = OkhttpUrl.token;
        String yyappVersion = OkhttpUrl.yyAppVersion;
        Log.e("time",""+timestamp);
        String traceId="android-"+timestamp+"-0-"+Http_tools.md5Decode("/api/home/content/collect");
        String traceIdReinforce= Http_tools.enccriptData3(traceId).replaceAll("\\n","");
        String signBase=token+"&"+timestamp+"&"+traceId+"&"+traceIdReinforce+"&"+"android&"+yyappVersion+"&"+"alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        JSONObject object = new JSONObject();
        try {
            object.put("moduleId",2);
            object.put("operate",operate);
            object.put("sourceId",id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String parmstr = "moduleId=2&operate="+operate+"&sourceId="+id+"&";
        Log.e("parmstr",parmstr);
        String signText=signBase+"&"+"/api/home/content/collect&"+parmstr+"&YOUR_SIGN_SECRET";
        String signature=Http_tools.md5Decode(signText);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),object+"");
        final Request request = new Request.Builder()
                .url(COLLECTION)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE",signature)
                .header("YYAPP-TIMESTAMP",String.valueOf(timestamp))
                .header("YYAPP-TRACEID",traceId)
                .header("YYAPP-TRACEID-REINFORCE",traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyappVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        Log.e("ffff",body.toString());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2",e.toString());
                // A detached fragment has no activity, so the failure is dropped without touching
                // the dialog or showing a toast.
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(activity,"请求失败",1).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // text stays "" when reading the body fails. new JSONObject("") then throws inside
                // the Runnable, after no_view has already closed the dialog.
                String text = "";
                try {
                    text = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String body = text;
                Handler mHandler = new Handler(Looper.getMainLooper());
                // The body is read above on the worker thread; the response is handled in one
                // Runnable on the main thread, so the flag and the icon change together.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Called before parsing, so the dialog closes on every outcome,
                            // including a body that is not valid JSON.
                            no_view();
                            JSONObject object = new JSONObject(body);
                            Log.e("fff",""+object);
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            // Code 40004 resets favoriteFlag to 0 and opens the login screen
                            // without changing the icon.
                            if (code==40004){
                                favoriteFlag = 0;
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                Toast.makeText(getActivity(),"请重新登录",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (code==0){
                                // On success the flag is inverted together with its icon: 1
                                // becomes 0 with the outline icon, and anything else becomes 1
                                // with the filled icon.
                                if (favoriteFlag==1){//取消收藏
                                    favoriteFlag = 0;
                                    favoriteFlag_img.setBackgroundResource(R.mipmap.collection_text);
                                    ToastUtils.showToast(getActivity(),"取消收藏",1).show();
                                }else { //收藏
                                    favoriteFlag = 1;
                                    favoriteFlag_img.setBackgroundResource(R.mipmap.conllections);
                                    ToastUtils.showToast(getActivity(),"收藏成功",1).show();
                                }

                            }else {
                                // Any other code shows the server's msg and leaves the flag and
                                // icon unchanged.
                                Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });

    }
    //关闭loading
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }


}
