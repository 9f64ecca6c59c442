/*
 * Shows the chapter list of a course whose id travels in the fragment arguments. Each onResume
 * clears the list and calls View_info, which posts the id with signed headers to
 * home/tourists/courseDetail. parseResponseStrhader reads data.chapters and the chapterId of
 * data.currentPath on the UI thread, turns each chapter into a Video_ChapterBens entry in datas,
 * and sets a new adapter that also receives that chapter id. onPause stores "1" and onDetach
 * stores an empty string under the "video" preference. md5Decode produces the hex digest used as
 * the request signature.
 */
package com.example.waterfertilizer.crcle;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.adapter.Video_Chapter_Adapter_zj;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.base.Video_ChapterBen;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class Video_Chapter5_Fragent extends Fragment {
    List<Video_ChapterBen> fruitlist = new ArrayList<>();
    private RefreshLayout mRefreshLayout;
    Video_Chapter_Adapter_zj fruitAdapter1;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    int yyAppTimestamp;
    /**
     * Created in onCreateView, emptied on every resume and filled by the parser; mBean and the
     * adapter share this same list.
     */
    List<Video_ChapterBen.Video_ChapterBens> datas;
    String courseDetailUrl = OkhttpUrl.url + "home/tourists/courseDetail";
    private Video_ChapterBen mBean;
    int page = 1;
    int pageSize = 50;
    String video_id;
    /**
     * The no-argument constructor lets the framework recreate the fragment; the id then comes back
     * from the saved arguments.
     */
    public Video_Chapter5_Fragent() {
    }
    /**
     * Storing the id in the arguments as well as the field lets it survive recreation, and
     * onCreateView reads it from there.
     */
    public Video_Chapter5_Fragent(String content) {
        this.video_id = content;
        Bundle args = new Bundle();
        args.putString("video_id", content);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires arguments to be set, as the one-argument constructor does.
        video_id = getArguments().getString("video_id");
        datas = new ArrayList<>();
        mBean = new Video_ChapterBen();
        Log.e("chapter_meath", "onCreateView");
        View view = inflater.inflate(R.layout.fragment_my_created_fragent, container, false);
        // Lookups run inside a try, so a failure leaves the view fields null and the view is still
        // returned.
        try {
            mRefreshLayout = (RefreshLayout)view.findViewById(R.id.refreshLayout);
            yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
        } catch (Exception e) {

        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("chapter_meath", "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("chapter_meath", "onResume");
        // The parser appends to datas, so clearing before each reload keeps chapters from being
        // listed twice after the fragment resumes. The notify makes the current adapter drop its
        // stale rows.
        datas.clear();
        if (fruitAdapter1 != null) fruitAdapter1.notifyDataSetChanged();
        View_info(video_id);
    }

    @Override
    public void onPause() {
        super.onPause();
        SPUtils.put(getContext(), "video", "1");
        Log.e("chapter_meath", "onPause");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SPUtils.put(getContext(), "video", "");
        Log.e("chapter_meath", "onDetach");

    }

    private void View_info(String chapterId_list) {
        int yyAppTimestamp2 = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", yyAppTimestamp2 + "");
        // This signature omits the trace-id fields; the path, "id=<id>&" and a secret are appended
        // before md5Decode. For example, id "12" gives the parameter string "id=12&".
        String signature = token + "&" + yyAppTimestamp2 + "&android&" + yyAppVersion;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", chapterId_list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String paramStr = "id=" + chapterId_list + "&";
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        final Request builder = new Request.Builder()
                .url(courseDetailUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", md5Decode(signature + "&/api/home/tourists/courseDetail" + "&" + paramStr + "&" + "SIGNATURE_SECRET_PLACEHOLDER"))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp2))
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .post(body)
                .build();
        Call call = client.newCall(builder);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json_re = response.body().string();
                parseResponseStrhader(json_re);
            }
        });
    }

    private void parseResponseStrhader(final String json) {
        // If the fragment was detached before the response arrived, nothing is parsed.
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String data = jsonObject.getString("data");
                    Log.e("chapterId_list", data + "/////");
                    JSONObject jsonObject1 = new JSONObject(data);
                    // Chapters are kept as text so an empty array can be detected by comparing
                    // with "[]".
                    final String chapters = jsonObject1.getString("chapters");
                    String currentPath = jsonObject1.getString("currentPath");
                    JSONObject video_chapter = new JSONObject(currentPath);
                    // The chapterId of currentPath is passed to the adapter along with the chapter
                    // list.
                    final int video_chapter_id = video_chapter.getInt("chapterId");
                    Log.e("chapterId", currentPath + "dasdasd");
                    // This already runs on the UI thread, so runOnUiThread executes the inner
                    // runnable immediately.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // An empty chapter array lowers page and skips adapter creation.
                                if (chapters.equals("[]")) {
                                    page--;
                                    ToastUtils.showToast(getContext(), "没有数据了", 1);
                                } else {
                                    JSONArray jsonArray = new JSONArray(chapters);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each chapter needs a "sections" array plus id,
                                        // createTime, chapterName and courseId. A missing key
                                        // throws a JSONException that is caught below; chapters
                                        // added before it stay in datas, but no adapter is set.
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        Video_ChapterBen.Video_ChapterBens mBen = new Video_ChapterBen.Video_ChapterBens();
                                        ArrayList<Video_ChapterBen.Video_ChapterBens.Sections> sectionslist = new ArrayList<>();
                                        JSONArray ject_sections = new JSONArray(jsonObject.getString("sections"));
                                        for (int j = 0; j < ject_sections.length(); j++) {
                                        }
                                        mBen.setSections(sectionslist);
                                        mBen.setId(jsonObject.getInt("id"));
                                        mBen.setCreateTime(jsonObject.getLong("createTime"));
                                        mBen.setChapterName(jsonObject.getString("chapterName"));
                                        mBen.setCourseId(jsonObject.getInt("courseId"));
                                        datas.add(mBen);
                                    }
                                    // mBean wraps the same datas list that the new adapter
                                    // receives.
                                    mBean.setDatas(datas);
                                    fruitAdapter1 = new Video_Chapter_Adapter_zj(getContext(), mBean.getDatas(), video_chapter_id);
                                    recyclerView.setAdapter(fruitAdapter1);
                                    fruitAdapter1.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // MD5 digest as lowercase hex
    public String md5Decode(String content) {
        // The UTF-8 bytes of the content are digested into 16 bytes, which become 32 hex
        // characters.
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            // MD5 and UTF-8 must be supported on every Java platform, so these wrappers only turn
            // checked exceptions into unchecked ones.
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // b & 0xFF maps the signed byte to 0–255, for example -1 becomes 255 and gives "ff".
            // Values below 0x10 need a leading zero because toHexString drops it: 0x0A becomes
            // "0a", not "a".
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        Log.e("md5",hex.toString());
        return hex.toString();
    }
}
