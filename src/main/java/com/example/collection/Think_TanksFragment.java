/*
 * One page of the user's collected items for moduleId 5, shown as a single-column list.
 * onCreateView sets up the RecyclerView and calls View_info. That method builds the signed
 * headers, posts a JSON body and hands the response text to the UI thread.
 * parseResponseStrhader_query_list1 then checks code and data and installs an adapter. The
 * signature is an MD5 over token, timestamp, trace id, reinforced trace id, platform, version, the
 * API path, the query string and a fixed string. The server response decides whether the list is
 * hidden, left as it is, or replaced.
 */
package com.example.collection;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.adapter.RecyclerGridAllCircleAdapter2;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.main.Check_Lovtion;
import com.example.waterfertilizer.utils.ToastUtils;
import com.f69952604.sje.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.IOException;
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

/**
 * 收藏：网安智库（moduleId 5）
 */
public class Think_TanksFragment extends Fragment {
    /**
     * Assigned in onCreateView and read by the parser, so the request must start after inflation.
     */
    private RecyclerView recycler;
    int moduleId = 5, page = 1, pageSize = 20;
    String collectListMoreUrl = OkhttpUrl.url + "home/content/collectListMore";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.scr_think_tanks, container, false);
        recycler = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        // A grid with span 1 lays items out as a single vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        View_info();
        return inflate;
    }

    private void View_info() {
        // Seconds, not milliseconds. The same value goes into the trace id, the signature input
        // and the TIMESTAMP header.
        int timeStamp = (int) (System.currentTimeMillis() / 1000);
        String accesstoken = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        // The path without host. It is hashed into the trace id and appended to the signature
        // input, so it has to name the same endpoint as collectListMoreUrl.
        String traceId_s = "/api/home/content/collectListMore";
        // Format: "android-<seconds>-0-<md5 of path>".
        String traceId = "android-" + timeStamp + "-0-" + Http_tools.md5Decode(traceId_s);
        // Line breaks are removed because OkHttp rejects header values that contain them.
        String traceId_REINFORCE = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
        // Fields are joined with "&" in a fixed order. The signature header appends the path, the
        // query string and a fixed string to this before hashing.
        String sign = accesstoken + "&" + timeStamp + "&" + traceId + "&" + traceId_REINFORCE + "&android&" + yyAppVersion + "&alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("moduleId", moduleId);
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The signature covers this string, not the JSON body. Both must carry the same values, in
        // the key order shown, with the trailing "&".
        String query_string = "moduleId=" + moduleId + "&page=" + page + "&pageSize=" + pageSize + "&";
        // Sends the JSON text with a JSON media type, despite the FormBody receiver.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        Request request = new Request.Builder()
                .url(collectListMoreUrl)
                .header("YYAPP-ACCESSTOKEN", accesstoken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(sign + "&" + traceId_s + "&" + query_string + "&" + "YOUR_SIGNATURE_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceId_REINFORCE)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        // OkHttp runs both callbacks on a background thread, so UI work is posted back through the
        // activity.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("Think_Tanks", e.toString());
                // getActivity returns null once the fragment is detached. The failure is then only
                // logged.
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "请检查网络连接", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the background thread. Only the finished string moves to the
                // UI thread.
                final String string = response.body().string();
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parseResponseStrhader_query_list1(string);
                    }
                });
            }
        });
    }

    private void parseResponseStrhader_query_list1(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            // Any nonzero code shows the server's msg and leaves the list as it was.
            if (code != 0) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                return;
            }
            String data_json = jsonObject.getString("data");
            // An empty data string hides the list.
            if (TextUtils.isEmpty(data_json)) {
                recycler.setVisibility(View.GONE);
                return;
            }
            // An empty array shows a toast and keeps whatever list is already visible.
            if (data_json.equals("[]")) {
                ToastUtils.showToast(getContext(), "没有数据了", 1).show();
                return;
            }
            recycler.setVisibility(View.VISIBLE);
            List<Check_Lovtion> data = new Gson().fromJson(data_json, new TypeToken<List<Check_Lovtion>>() {
            }.getType());
            // Each load installs a new adapter, replacing any earlier one. moduleId is passed for
            // both module arguments.
            recycler.setAdapter(new RecyclerGridAllCircleAdapter2(getContext(), data, moduleId, moduleId));
            recycler.setItemAnimator(new DefaultItemAnimator());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
