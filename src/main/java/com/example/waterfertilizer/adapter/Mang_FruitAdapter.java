/*
 * Lists discount offers in a RecyclerView and lets the user delete one through a confirmation
 * dialog followed by a signed POST request. Binding fills each row from a CooperationBen6 and sets
 * the row's to_pay view to open showDialog. On confirm, showDialog checks the network, shows the
 * shared loadingDialog and calls rm_data. rm_data builds timestamped signature headers and posts
 * the id asynchronously. Every outcome is posted back to the main thread, where no_view hides the
 * loading dialog. On a success code, the row at the clicked position is removed from mFruitList,
 * the same list object the caller passed in.
 */
package com.example.waterfertilizer.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.ScreenUtils;
import com.example.waterfertilizer.utils.UIUtils;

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

import org.json.JSONObject;

public class Mang_FruitAdapter extends RecyclerView.Adapter<Mang_FruitAdapter.ViewHolder> {
    /**
     * Endpoint for ending an offer; the same path with an /api prefix is hashed into the trace id
     * and into the signature in rm_data.
     */
    String RM = OkhttpUrl.url + "article/preferential/end";
    /**
     * When 1, onBindViewHolder hides to_pay on every row, so no delete can be started from this
     * list.
     */
    int typel;
    /**
     * Created once per adapter and shown while a delete request is running; no_view hides it
     * again.
     */
    LoadingDialog loadingDialog;
    private List<CooperationBen6> mFruitList;
    private Context context;
    private int yyAppTimestamp;

    public Mang_FruitAdapter(List<CooperationBen6> mFruitList, Context context, int yyAppTimestamp, int typel) {
        this.mFruitList = mFruitList;
        this.context = context;
        this.yyAppTimestamp = yyAppTimestamp;
        loadingDialog = new LoadingDialog(context);
        this.typel = typel;
    }

    @Override
    public Mang_FruitAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mang_fruit_itemxml, parent, false);
        Mang_FruitAdapter.ViewHolder holder = new Mang_FruitAdapter.ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured by the click listener, so the id sent is the one from the item bound here.
        final CooperationBen6 fruit = mFruitList.get(position);
        // The view is only ever hidden, never made visible again; because typel is fixed for the
        // adapter, all rows behave alike.
        if (typel == 1) {
            holder.to_pay.setVisibility(View.GONE);
        }
        holder.activity_name.setText(fruit.getName());
        holder.start_time.setText(Http_tools.getDates(fruit.getStartTime()));
        holder.end_time.setText(Http_tools.getDates(fruit.getEndTime()));
        int type = fruit.getType();
        double num = fruit.getNum();
        // type picks the label: 0 shows a discount with num, 1 a reduction with num, 2 shows free.
        // For example, type 1 with num 5.0 shows 优惠 5.0. Any other type leaves the text the
        // recycled holder had before.
        if (type == 0) {
            holder.type_text.setText("折扣 " + num);
        }
        if (type == 1) {
            holder.type_text.setText("优惠 " + num);
        }
        if (type == 2) {
            holder.type_text.setText("免费");
        }
        holder.to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = fruit.getId();
                // Read at click time rather than bind time, so it reflects rows removed since
                // binding. A detached holder gives NO_POSITION (-1), which matches no index in the
                // success loop, so nothing is removed.
                int mposition = holder.getAdapterPosition();
                showDialog(mposition, id);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mFruitList.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so each bind only sets values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        TextView activity_name;
        TextView start_time;
        TextView end_time;
        TextView type_text;
        TextView to_pay;

        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            activity_name = (TextView) view.findViewById(R.id.activity_name);
            start_time = (TextView) view.findViewById(R.id.start_time);
            end_time = (TextView) view.findViewById(R.id.end_time);
            type_text = (TextView) view.findViewById(R.id.type_text);
            to_pay = (TextView) view.findViewById(R.id.to_pay);


        }
    }

    /**
     * Builds the confirm-delete dialog; mposition and id reach rm_data only if the user confirms
     * while a network is available.
     */
    private void showDialog(final int mposition, int id) {
        final View view = LayoutInflater.from(context).inflate(
                R.layout.rm_comment_dialog, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(view).create();
        final Button btn_cancel_opion = view.findViewById(R.id.btn_cancel_high_opion);
        final Button btn_cancel_colse = view.findViewById(R.id.btn_cancel_high_close);
        final TextView text_info = view.findViewById(R.id.text_info);
        // Warns that the deleted offer cannot be restored and asks for confirmation.
        text_info.setText("删除后无法恢复,确定要删除该优惠吗？");
        // This button only dismisses the dialog; no request is sent.
        btn_cancel_opion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // This button confirms. Without a network the dialog stays open and a toast asks the user
        // to check the connection. Otherwise the dialog closes, the loading dialog shows and the
        // request starts.
        btn_cancel_colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isnet = UIUtils.isNetworkAvailable(context);
                if (isnet) {
                    dialog.dismiss();
                    loadingDialog.show();
                    rm_data(mposition, id);
                } else {
                    Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
        // With cancelable off, neither the back key nor a touch outside closes it, so only the two
        // buttons can.
        dialog.setCancelable(false);
        // Width is seven eighths of the screen, with the division done first: a width of 1082
        // gives 1082 / 8 = 135, then 135 * 7 = 945.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(context) / 8 * 7,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sends the end-offer request for id; mposition is used only after a success, to pick the row
     * to remove.
     */
    private void rm_data(final int mposition, int id) {
        long timestamp1 = System.currentTimeMillis();
        // Seconds since the epoch as an int; this one value goes into str_duan, sign and the
        // TIMESTAMP header, so all three agree.
        int timestamp = (int) (timestamp1 / 1000);
        String accessToken = OkhttpUrl.token;
        String versionName = OkhttpUrl.yyAppVersion;

        Log.e("time", timestamp + "");
        // Trace id made of the platform, the timestamp, the user id and an MD5 of the API path,
        // joined with hyphens.
        String str_duan = "android-" + timestamp + "-" + OkhttpUrl.userId_String + "-" +
                Http_tools.md5Decode("/api/article/preferential/end");
        // Newlines are stripped because the result is sent as a header value, and OkHttp rejects
        // header values that contain them.
        String jianquan = Http_tools.enccriptData3(str_duan).replaceAll("\\n", "");
        // Joins the token, timestamp, trace id, its encrypted form, platform, version and build
        // type with &. The signature header appends the path and parmstr to this and hashes the
        // whole string.
        String sign = accessToken + "&" + timestamp + "&" + str_duan + "&" + jianquan + "&android&"
                + versionName + "&alpha";
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();

        // The body is the JSON object {"id": id}; if put fails, the catch only logs it and the
        // request is still sent.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Form-style parameters used only inside the signature hash, trailing & included; for
        // example, id 12 gives id=12&.
        String parmstr = "id=" + id + "&";

        Log.e("parmstr", parmstr);

        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        // Sends the token, the MD5 signature, the timestamp, both trace ids, the platform, the
        // version and the build type as headers.
        Request request = new Request.Builder().url(RM)//请求的网址
                .header("YYAPP-ACCESSTOKEN", accessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(sign + "&" + "/api/article/preferential/end&" + parmstr + "&YOUR_SIGNATURE_SALT"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID", str_duan)
                .header("YYAPP-TRACEID-REINFORCE", jianquan)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", versionName)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body).build();
        Log.e("ffff", body.toString());
        // enqueue returns at once and runs these callbacks on an OkHttp worker thread, so every
        // branch posts its UI work to the main looper.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // 请求失败的回调,运行的是子线程，更改页面必须切换到UI线程
                Log.e("AllCirc2", e.toString());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // string() reads and consumes the body, so it can be read only this once.
                    final JSONObject jsonObject1 = new JSONObject(response.body().string());
                    Log.e("rm_fff", jsonObject1 + "");
                    final int code = jsonObject1.getInt("code");
                    // A body that is not JSON, or lacks code or msg, throws into the catch below,
                    // which hides the loading dialog and shows the error. Code 40004 means the login has expired, 0 means
                    // success, and any other code shows msg.
                    final String msg = jsonObject1.getString("msg");
                    // 这里获取的数据是API接口返回的JSON数据

                    if (code == 40004) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                no_view();

                                Toast.makeText(context, "登录过期，请退出账号重新登录", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        if (code == 0) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    //切换到UI线程  相当于runOnUiThread（）
                                    no_view();
                                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();

                                    // Removes the row at the position captured on click; for
                                    // example, with three rows and mposition 1, rows 0 and 2
                                    // remain. notifyDataSetChanged then rebinds the rows, so later
                                    // rows shift down one index.
                                    if (code == 0) {
                                        for (int i = 0; i < mFruitList.size(); i++) {

                                            if (mposition == i) {
                                                mFruitList.remove(i);
                                            }
                                            notifyDataSetChanged();
                                        }

                                    }
                                }
                            });
                        } else {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    no_view();
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            no_view();
                            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Hides the shared loading dialog; every request outcome calls this on the main thread.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
}
