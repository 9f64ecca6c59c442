/*
 * Lists Set_Title_Ben subjects in a RecyclerView and lets the user open one for editing or delete
 * it. Tapping a row starts Title_Modify_Activity with the subject's id plus the adapter's work_id
 * and id. Tapping the row's delete icon opens a confirmation dialog, and its confirm button checks
 * the network, shows the shared LoadingDialog and calls rm_data. rm_data posts the subject id and
 * work_id as JSON, with signed headers, to the deleteSubject endpoint. Each response path hides
 * the loading dialog on the main thread and shows a toast, and the success path also removes the
 * row from the caller's list.
 */
package com.example.waterfertilizer.adapter;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.manufactor.Set_Title_Ben;
import com.example.manufactor.Title_Modify_Activity;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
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
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.MyViewHolder1> {
    private List<Set_Title_Ben> imgList;
    AsyncImageLoader_Circle asyncImageLoader;
    private Context mContext;
    private static SimpleDateFormat sf;
    /**
     * The endpoint is built once per adapter from OkhttpUrl.url when the field is initialised.
     */
    String RM = OkhttpUrl.url + "user/deleteSubject";
    /**
     * The id and work_id values are forwarded unchanged to Title_Modify_Activity. work_id is also
     * sent as positionId when deleting.
     */
    int id;
    int work_id;
    LoadingDialog loadingDialog;
    /**
     * A single LoadingDialog is created here and shared by every delete request this adapter
     * starts.
     */
    public TitleAdapter(Context context, List<Set_Title_Ben> imgList, int id, int work_id) {
        mContext = context;
        this.imgList = imgList;
        this.id = id;
        this.work_id = work_id;

        Log.e("reac", "" + imgList);
        asyncImageLoader = new AsyncImageLoader_Circle();
        loadingDialog = new LoadingDialog(context);
    }

    @NonNull
    @Override
    public MyViewHolder1 onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rearuit_title_item, viewGroup, false);
        MyViewHolder1 holder = new MyViewHolder1(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder1 holder, int position) {
        String name = imgList.get(position).getDetails();
        holder.title_name.setText(name);
        // A new listener is set on every bind, replacing the one left by the holder's previous
        // position. The extra keys are spelled exactly as here, including "tltle_id".
        holder.line_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext,Title_Modify_Activity.class);
                intent.putExtra("tltle_id",imgList.get(position).getId());
                intent.putExtra("work_id",work_id);
                intent.putExtra("id",id);
                mContext.startActivity(intent);
            }
        });
        holder.rm_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two positions are read here. The subject id comes from the position captured at
                // bind time, while the live adapter position is what the success handler later
                // uses to pick the row to remove.
                int adapterPosition = holder.getAdapterPosition();
                int id = imgList.get(position).getId();
                showDialog(work_id, id, adapterPosition);
            }
        });

    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public TextView title_name;
        LinearLayout line_view;
        ImageView rm_img;
        public MyViewHolder1(View itemView) {
            super(itemView);
            title_name= (TextView) itemView.findViewById(R.id.title_name);
            line_view= (LinearLayout) itemView.findViewById(R.id.line_view);
            rm_img= (ImageView) itemView.findViewById(R.id.rm_img);
        }
    }
    /**
     * positionId receives work_id, id is the subject to delete, and mposition is the row index to
     * drop once deletion succeeds.
     */
    private void showDialog(int positionId, int id, int mposition) {
        View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.rm_comment_dialog, null, false);

        AlertDialog dialog_dialog = new AlertDialog.Builder(mContext).setView(dialog_view).create();
        Button btn_cancel_high_opion = (Button) dialog_view.findViewById(R.id.btn_cancel_high_opion);
        Button btn_cancel_high_close = (Button) dialog_view.findViewById(R.id.btn_cancel_high_close);
        TextView text_info = (TextView) dialog_view.findViewById(R.id.text_info);

        text_info.setText("删除后无法恢复,确定要删除该条题目吗？");
        // This button only closes the dialog, and no request is sent.
        btn_cancel_high_opion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_dialog.dismiss();

            }
        });

        btn_cancel_high_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion proceeds only with a network connection. Without one, the dialog stays
                // open and a toast is shown instead.
                if (UIUtils.isNetworkAvailable(mContext)) {
                    dialog_dialog.dismiss();
                    loadingDialog.show();
                    rm_data(positionId, id, mposition);
                } else {
                    ToastUtils.showToast(mContext, "请检查网络连接", Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog_dialog.show();
        dialog_dialog.setCancelable(false);
        // The dialog width is set to seven eighths of the screen using integer division. For
        // example, a width of 1080 gives 1080 / 8 * 7 = 945. This is applied to the window after
        // show().
        dialog_dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(mContext) / 8 * 7, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    private void rm_data(int positionId, int id, int mposition) {
        long l = System.currentTimeMillis();
        // The timestamp is in whole seconds, and the same value feeds the traceId, the sign string
        // and the TIMESTAMP header, so all three agree.
        int time = (int) (l / 1000);
        String token = OkhttpUrl.token;
        String version = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + time);
        // traceId has the form android-<seconds>-<userId>-<md5 of the API path>. Its enccriptData3
        // form, with newlines stripped, travels as the REINFORCE header.
        String traceId = "android" + "-" + time + "-" + OkhttpUrl.userId_String + "-" + Http_tools.md5Decode("/api/user/deleteSubject");
        String traceIdReinforce = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");

        // The fields are joined with "&" in a fixed order: token, time, traceId, traceIdReinforce,
        // type, version and version type. The signature header hashes this string followed by the
        // path, paramStr and a constant.
        String sign = token + "&" + time + "&" + traceId + "&" + traceIdReinforce + "&" + "android" + "&" + version + "&" + "alpha";


        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("positionId", positionId);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The trailing "&" stays in paramStr. For example, id 5 and positionId 2 give
        // "id=5&positionId=2&". That exact text is part of the hashed signature input.
        String paramStr = "id=" + id + "&" + "positionId=" + positionId + "&";
        Log.e("parmstr", paramStr);

        // FormBody.create here is the inherited RequestBody.create, so the body is the JSON text
        // sent with a JSON media type, not form fields.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        Request request = new Request.Builder()
                .url(RM)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(sign + "&" + "/api/user/deleteSubject" + "&" + paramStr + "&" + "YOUR_SIGNING_SALT"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", version)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)

                .build();


        Log.e("ffff", requestBody.toString());
        // OkHttp runs these callbacks off the main thread, so every UI change is posted to the
        // main Looper.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
                // no_view runs first so that the loading dialog opened by the confirm button is
                // hidden on failure too.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(mContext, e.toString(), Toast.LENGTH_LONG);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    Log.e("rm_fff", "" + json);
                    int code = json.getInt("code");
                    // msg is read before the code is checked, so a response without "msg" throws
                    // and falls into the catch branch.
                    final String msg = json.getString("msg");
                    // Code 40004 means the login has expired. It shows a re-login toast and leaves
                    // the list unchanged.
                    if (code == 40004) {
                        // login expired
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                no_view();
                                ToastUtils.showToast(mContext, "登录过期，请退出账号重新登录", Toast.LENGTH_LONG);
                            }
                        });
                    } else if (code == 0) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                no_view();

                                ToastUtils.showToast(mContext, "删除成功", Toast.LENGTH_LONG);

                                if (code == 0) {
                                    // Only the entry at mposition is removed, and
                                    // notifyDataSetChanged runs on every loop pass. For example,
                                    // with 3 items and mposition 1: i=0 keeps the list, i=1
                                    // removes an item so the size becomes 2, and the loop ends at
                                    // i=2.
                                    for (int i = 0; i < imgList.size(); i++) {
                                        if (mposition == i) {
                                            imgList.remove(i);
                                        }
                                        notifyDataSetChanged();
                                    }

                                }
                            }
                        });
                    } else {
                        // Any other code shows the server's msg text and keeps the row.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                no_view();
                                ToastUtils.showToast(mContext, msg, Toast.LENGTH_LONG);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse or read errors also hide the loading dialog and show the exception
                    // text.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            no_view();
                            ToastUtils.showToast(mContext, e.toString(), Toast.LENGTH_LONG);
                        }
                    });
                }
            }
        });
    }
    /**
     * Closes the shared loading dialog. Every response path calls this so the dialog opened before
     * rm_data is closed.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
}
