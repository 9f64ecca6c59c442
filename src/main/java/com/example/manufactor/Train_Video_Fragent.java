/*
 * Fragment that lists training videos for one company id, fetched 30 at a time from the
 * home/company/videoList endpoint. onCreateView inflates the list, resets to page 1 and calls
 * loadVideoList, which signs and posts the request in the same way as get_position in
 * Set_Title_Subject_Info_Activity. The OkHttp callback passes the body to parseResponseStrhader.
 * On the activity's UI thread, that method appends the page to data_body_all, builds
 * All_Train_Fragment_Adapter over it and shows either more or no_more.
 */
package com.example.manufactor;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.adapter.All_Train_Fragment_Adapter;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.f69952604.sje.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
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

import org.json.JSONException;
import org.json.JSONObject;

public class Train_Video_Fragent extends Fragment implements View.OnClickListener {
    int page=1;
    /**
     * Page size sent to the server; it is also the row count a page must reach for more to stay
     * visible.
     */
    int pageSize=30;
    String VIDEOLIST= OkhttpUrl.url+"home/company/videoList";
    All_Train_Fragment_Adapter fruitAdapter3;
    /**
     * All rows loaded since the last onCreateView; the adapter is built over this list.
     */
    List<Video_ben> data_body_all=new ArrayList<>();
    /**
     * Only the latest page, replaced on each non-empty response.
     */
    List<Video_ben> data_body=new ArrayList<>();
    RecyclerView recycler_view;
    LinearLayoutManager layoutManager;
    TextView more,no_more;
    int id;
    public Train_Video_Fragent() {
    }
    /**
     * The id is stored in the arguments bundle as well as the field, so it can be read back after
     * the framework recreates the fragment through the no-argument constructor.
     */
    public Train_Video_Fragent(int i) {
        this.id=i;
        Bundle args = new Bundle();
        args.putInt("id", i);
        setArguments(args);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("chapter_meath","onCreateView");
        // The field is reloaded from the arguments because an instance made through the
        // no-argument constructor starts with id 0.
        id=getArguments().getInt("id");
        View view=inflater.inflate(R.layout.activity_train_all_fragment_view,container,false);
        recycler_view=(RecyclerView)view.findViewById(R.id.recycler_view);
        more=(TextView)view.findViewById(R.id.more);
        no_more=(TextView)view.findViewById(R.id.no_more);
        layoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(layoutManager);
        more.setOnClickListener(this);
        // Runs on every onCreateView, so recreating the view lists the videos again from the first
        // page.
        page=1;
        data_body_all.clear();
        loadVideoList(page);
        return view;
    }
    /**
     * Takes the page to request as its argument. The page field is only changed by the response
     * handling.
     */
    private void loadVideoList(int i) {

        //获取当前时间
        int currentTimestamp = (int) (System.currentTimeMillis() / 1000);
        String yyapp_accessToken= OkhttpUrl.token;
        String yyappVersion=OkhttpUrl.yyAppVersion;
        Log.e("time",""+currentTimestamp);
        String path="/api/home/company/videoList";
        String md5=Http_tools.md5Decode(path);
        String yyapp_tracied="android"+"-"+currentTimestamp+"-0-"+md5;
        String encriptData3=Http_tools.enccriptData3(yyapp_tracied).replaceAll("\\n", "");
        //拼接参数
        String yyappCanshu=yyapp_accessToken+"&"+currentTimestamp+"&"+yyapp_tracied+"&"+encriptData3+"&"+"android"+"&"+yyappVersion+"&"+"alpha";

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyId", id);
            jsonObject.put("page", i);
            jsonObject.put("pageSize", pageSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The values follow the same order as the JSON body. For example, company 5 and page 1
        // give companyId=5&page=1&pageSize=30&. The next line then appends '&' and the salt before
        // signing.
        String body_paragem="companyId="+id+"&page="+i+"&pageSize="+pageSize+"&";
        String prarem=body_paragem+'&'+"YOUR_SIGNATURE_SALT";
        // The signature is built the same way as in the subject list screen: the joined header
        // values, the path and the parameters, passed through Http_tools.md5Decode.
        String paregmd5=Http_tools.md5Decode(yyappCanshu+'&'+path+'&'+prarem);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "" + jsonObject);
        //创建request对象
        Request request = new Request.Builder().url(VIDEOLIST)
                .header("YYAPP-ACCESSTOKEN", yyapp_accessToken)
                .header("YYAPP-SIGNATURE", paregmd5)
                .header("YYAPP-TIMESTAMP",String.valueOf(currentTimestamp))
                .header("YYAPP-TRACEID",yyapp_tracied)
                .header("YYAPP-TRACEID-REINFORCE",encriptData3)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",yyappVersion)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(requestBody).build();
        //通过Request最终的到response对象
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures are only logged. No toast is shown, and page and the views stay
                // unchanged.
                Log.e("TAG", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on an OkHttp worker thread; views are only touched inside
                // parseResponseStrhader.
                String responseStr = response.body().string();
                parseResponseStrhader(responseStr);
            }
        });
    }

    private void parseResponseStrhader(final String responseStr) {
        // getActivity returns null once the fragment is detached, so a late response is dropped
        // instead of touching views.
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("sdfg",responseStr);
                    Gson gson = new Gson();
                    final JSONObject jsonObject = new JSONObject(responseStr);
                    String data = jsonObject.getString("data");
                    String msg = jsonObject.getString("msg");
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        // An empty array means there are no more rows. page steps back, never
                        // below 1, and no_more replaces more.
                        if(data.equals("[]")){
                            if(page>1){
                                page--;
                            }
                            // This code is already on the UI thread, so the block runs
                            // immediately.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    more.setVisibility(View.GONE);
                                    no_more.setVisibility(View.VISIBLE);
                                }
                            });

                        }else {
                            Type type = new TypeToken<List<Video_ben>>() {
                            }.getType();
                            data_body = gson.fromJson(data, type);
                            data_body_all.addAll(data_body);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A page is treated as the last one when it has fewer rows
                                    // than pageSize. With 30 rows more stays visible; with 12 rows
                                    // no_more is shown.
                                    if(data_body.size()<pageSize){
                                        more.setVisibility(View.GONE);
                                        no_more.setVisibility(View.VISIBLE);
                                    }else {
                                        more.setVisibility(View.VISIBLE);
                                        no_more.setVisibility(View.GONE);
                                    }

                                    // A new adapter is built over the full accumulated list for
                                    // every page loaded.
                                    fruitAdapter3 = new All_Train_Fragment_Adapter(activity,data_body_all,id);
                                    recycler_view.setAdapter(fruitAdapter3);
                                }
                            });

                        }

                    }else {
                        // Any non-zero code shows the server's msg; page and the list are left
                        // unchanged.
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // JSON or Gson errors are only printed, and the views keep their previous
                    // state.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}
