/*
 * Shows a list of RecruitBen job postings, one row each with name, salary range, location and
 * requirements, and lets the user edit or delete each posting. Edit opens
 * Position_info_Edit_Activity with the posting id. Delete opens a confirmation dialog; if the
 * network is available it shows a shared loading dialog and calls rm_data, which posts the id with
 * signed headers. The OkHttp callback runs off the main thread, so each outcome is posted to the
 * main looper, where no_view closes the loading dialog before a toast. A successful delete removes
 * the row from imgList, which is the caller's own list and is changed in place.
 */
package com.example.waterfertilizer.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.manufactor.Position_info_Edit_Activity;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.base.RecruitBen;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.ScreenUtils;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;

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

public class RecruitAdapters extends RecyclerView.Adapter<RecruitAdapters.MyViewHolder1> {


    
    /**
     * Full delete endpoint built from the OkhttpUrl base. The signature in rm_data hashes the path
     * separately as s3, so a change here must match that path.
     */
    String RM = OkhttpUrl.url + "user/positionDelete";

    private Context mContext;
    private List<RecruitBen> imgList;
    private static SimpleDateFormat sf = null;
    AsyncImageLoader_Circle asyncImageLoader;
    LoadingDialog loadingDialog;

    /**
     * Keeps a reference to the caller's list rather than a copy, so a delete in rm_data also
     * shrinks the caller's list. One LoadingDialog is built here and reused for every delete from
     * this adapter.
     */
    public RecruitAdapters(Context mContext, List<RecruitBen> imgList) {
        this.mContext = mContext;
        this.imgList = imgList;
        Log.e("reac", imgList + "");
        asyncImageLoader = new AsyncImageLoader_Circle();
        loadingDialog = new LoadingDialog(mContext);

    }

    @NonNull
    @Override
    public MyViewHolder1 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rearuit_items, viewGroup, false);
        return new MyViewHolder1(root);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder1 myViewHolder1, @SuppressLint("RecyclerView") final int position) {
        final String name = imgList.get(position).getName();
        int moneyDown = imgList.get(position).getMoneyDown();
        int moneyUp = imgList.get(position).getMoneyUp();
        int state = imgList.get(position).getState();
        String years = imgList.get(position).getYears();
        Log.e("fvg", name + "");
        String city = imgList.get(position).getCity();
        String area = imgList.get(position).getArea();
        String educationName = imgList.get(position).getEducationName();
        Log.e("fvg", name + "");
        myViewHolder1.work_name.setText(name);
        // state 0 shows the tv_state badge. Any other value hides it.
        if (state == 0) {
            myViewHolder1.tv_state.setVisibility(View.VISIBLE);
        }else {
            myViewHolder1.tv_state.setVisibility(View.GONE);

        }

        // Salary shows as a plain range, e.g. moneyDown 3000 and moneyUp 5000 give "3000-5000".
        myViewHolder1.mobey.setText(moneyDown + "-" + moneyUp);
        myViewHolder1.address.setText(city + "  " + area);
        myViewHolder1.tv_ask.setText(years + "  " + educationName);



                myViewHolder1.edit_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //编辑
                Intent intent=new Intent(mContext, Position_info_Edit_Activity.class);
                // Uses the position captured at bind time to look up the id to edit.
                intent.putExtra("id",imgList.get(position).getId());
                mContext.startActivity(intent);

            }
        });

        myViewHolder1.delete_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getAdapterPosition gives the row's current index, and rm_data later removes
                // exactly that index. The id is still read through the bind-time position.
                int mposition = myViewHolder1.getAdapterPosition();
                int id = imgList.get(position).getId();
                showDialog(mposition, id);
            }
        });


    }


    @Override
    public int getItemCount() {
        return imgList.size();
    }

    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public TextView work_name;
        public TextView mobey, address,tv_ask;
        LinearLayout line_view;
        public TextView tv_state;
        public TextView delete_text;
        public TextView edit_text;
        public MyViewHolder1(View v) {
            super(v);
            work_name = v.findViewById(R.id.work_name);
            mobey = v.findViewById(R.id.mobey);
            address = v.findViewById(R.id.address);
            line_view=v.findViewById(R.id.line_view);
            delete_text=v.findViewById(R.id.delete_text);
            edit_text=v.findViewById(R.id.edit_text);
            tv_state=v.findViewById(R.id.tv_state);
            tv_ask=v.findViewById(R.id.tv_ask);
        }
    }

    /**
     * Builds the confirmation dialog. Because it is not cancelable, only the two buttons close it.
     * Confirm checks the network first; when offline it leaves the dialog open and only shows a
     * toast.
     */
    private void showDialog(int mposition, int id) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.rm_comment_dialog, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setView(view)
                .create();
        Button btn_cancel = view.findViewById(R.id.btn_cancel_high_opion);
        Button btn_comfir = view.findViewById(R.id.btn_cancel_high_close);
        TextView tv_info = view.findViewById(R.id.text_info);

        tv_info.setText("删除后无法恢复,确定要删除该条招聘岗位吗？");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_comfir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UIUtils.isNetworkAvailable(mContext)) {
                    dialog.dismiss();
                    loadingDialog.show();
                    rm_data(mposition, id);
                } else {
                    ToastUtils.showToast(mContext, "请检查网络连接", 1).show();
                }
            }
        });
        dialog.show();
        dialog.setCancelable(false);
        // The width is integer math done left to right, e.g. a 1080-pixel screen gives 1080/8 =
        // 135, then *7 = 945. getWindow is used after show so that the window exists.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(mContext) / 8 * 7, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sends the delete request asynchronously; the result arrives in the callback below. The
     * timestamp is whole seconds since the epoch, narrowed to int. The same timestamp goes into
     * the trace id, the signature and the TIMESTAMP header, so all three agree.
     */
    private void rm_data(final int mposition, int id) {
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        String accessToken = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", timestamp + "");
        String s3 = "/api/user/positionDelete";
        // The trace id has the form "android-<timestamp>-<userId>-<md5 of the path>".
        String traceid = "android-" + timestamp + "-" + OkhttpUrl.userId_String + "-" + Http_tools.md5Decode(s3);
        // Newlines are stripped because the result is sent as a header value, and OkHttp rejects
        // header values that contain line breaks.
        String traceIdReinforce = Http_tools.enccriptData3(traceid).replaceAll("\\n", "");
        // These fields are joined with "&" in the same order as the matching headers below. Any
        // reordering changes the signature.
        String s4 = accessToken + "&" + timestamp + "&" + traceid + "&" + traceIdReinforce + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//写入超时时间
                .readTimeout(20, TimeUnit.SECONDS)//读取超时时间
                .build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",id);

        } catch (Exception e) {
            e.printStackTrace();
        }
        String parmstr = "id" + "=" + id + "&" ;
        Log.e("parmstr", parmstr);
        // The signature input is s4, then the path, then the parameters, then a fixed trailing
        // string, all joined by "&". For id 42, the middle reads
        // "&/api/user/positionDelete&id=42&&", because parmstr already ends in "&".
        String sb = s4 + "&" + s3 +"&" + parmstr + "&" + "YOUR_SIGN_SECRET";
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // The body is the JSON object, e.g. {"id":42}, while the signature covers the form-style
        // parmstr. Both must carry the same id.
        RequestBody requestBody = RequestBody.create(JSON, jsonObject + "");

        Request request = new Request.Builder()
                .url(RM)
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
        Log.e("ffff", requestBody.toString());
        Call call2 = okHttpClient.newCall(request);
        // enqueue returns at once. Both callbacks run on an OkHttp worker thread, which is why
        // every dialog and toast step is posted to the main looper.
        call2.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.e("AllCirc2", e.toString());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(mContext, e.toString(), 1);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body can be read only once. A missing "code" or "msg" field throws,
                    // which leads to the catch branch below.
                    JSONObject jsonobject2 = new JSONObject(response.body().string());
                    Log.e("rm_fff", jsonobject2 + "");
                    int code = jsonobject2.getInt("code");
                    String msg = jsonobject2.getString("msg");

                    // Code 40004 closes the loading dialog and tells the user to log in again. The
                    // list is left unchanged.
                    if (code == 40004) {//登录过期
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                no_view();
                                ToastUtils.showToast(mContext, "登录过期，请退出账号重新登录", 1);
                            }
                        });
                    } else {
                        if (code == 0) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    no_view();

                                    ToastUtils.showToast(mContext, "删除成功", 1);
                                    if (code == 0) {
                        // Removes the element whose index equals mposition. If mposition is
                        // outside the list, for example -1, nothing is removed.
                        // notifyDataSetChanged runs on each pass of the loop and rebinds every
                        // row.
                        for (int i=0;i < imgList.size(); i++) {
                            if (mposition == i) {
                                imgList.remove(i);

                            }

                                        notifyDataSetChanged();
                                    }
                                    }
                                }
                            });
                        } else {
                            // Any other non-zero code shows the server's msg text.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    no_view();
                                    ToastUtils.showToast(mContext,msg,1);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures also close the loading dialog, so the screen is not left
                    // blocked.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            no_view();
                            ToastUtils.showToast(mContext, e.toString(), 1);
                        }
                    });
                }

            }
        });


    }

    /**
     * Hides the loading dialog. Every branch of the delete callback calls this before its toast.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }



}
