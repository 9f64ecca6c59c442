/*
 * Binds a list of shipping addresses to rows showing name, phone, province and city/area/street,
 * plus a default label when sort is 1. Tapping edit opens Edxt_Harvest_Address_Activity with the
 * row's fields as extras. Tapping delete opens a confirmation dialog, and confirming sends a
 * signed POST through OkHttp. The response arrives on a background thread, so every outcome is
 * posted to the main looper, where it closes the loading dialog and shows a toast. On code 0 the
 * item is removed from the shared list and the whole list is redrawn.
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
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Edxt_Harvest_Address_Activity;
import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.HarvestBen;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.ScreenUtils;
import com.example.waterfertilizer.utils.ToastUtils;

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

public class HarvestAdapter extends RecyclerView.Adapter<HarvestAdapter.MyViewHolder1> {
    private Context mContext;
    /**
     * Holds the caller's list by reference, not a copy, so a removal after a successful delete
     * also changes the caller's list.
     */
    private List<HarvestBen> imgList;
    AsyncImageLoader_Circle asyncImageLoader;
    String url,name;
    int id,hasJoin;
    private static SimpleDateFormat sf = null;
    String introduction;
    /**
     * Delete endpoint, built once per adapter from the base URL in OkhttpUrl.
     */
    String RM= OkhttpUrl.url+"user/deleteShippingAddress";
    /**
     * Bound to the adapter's context; no_view closes it after each network outcome.
     */
    LoadingDialog loadingDialog;

    public HarvestAdapter(Context context, List<HarvestBen> imgList, int id, String name,String url, String introduction,
                          int hasJoin) {
        this.mContext = context;
        this.imgList = imgList;
        Log.e("reac", imgList + "");
        this.id = id;
        this.name = name;
        this.introduction= introduction;
        this.url = url;
        this.hasJoin=hasJoin;
        asyncImageLoader = new AsyncImageLoader_Circle();
        loadingDialog = new LoadingDialog(mContext);
    }

    @Override
    public MyViewHolder1 onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.harvest_item, parent,false);
        return new MyViewHolder1(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder1 holder, final int position) {
        String work_name = imgList.get(position).getName();
        String city =   imgList.get(position).getCity();
        String  area =   imgList.get(position).getArea();
        String address = imgList.get(position).getAddress();
        String    mobile = imgList.get(position).getMobile();
        String   province = imgList.get(position).getProvince();
        int   sort= imgList.get(position).getSort();

        Log.e("fvg",work_name+"");
        holder.work_name.setText(work_name);
        holder.tv_tel.setText(mobile);
        holder.address.setText(city+"  "+area+"  "+address);
        holder.sheng.setText(province);
        // Holders are recycled, so the label has to be hidden again for non-default rows;
        // otherwise a reused row would keep a stale "default" label.
        if(sort==1){
            holder.sort_text.setVisibility(View.VISIBLE);
        }else {
            holder.sort_text.setVisibility(View.GONE);
        }

        //删除
        holder.delete_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mposition is the holder's current adapter position, and success removes the item
                // at that index; the id comes from the position captured when the row was bound.
                int   mposition = holder.getAdapterPosition();
                int id = imgList.get(position).getId();
                showDialog(mposition,id);
            }
        });
        //编辑
        holder.edit_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is passed as an extra so the edit screen gets the row's current
                // values; sort is passed as an int.
                int id = imgList.get(position).getId();
                 Intent mIntent = new Intent(mContext, Edxt_Harvest_Address_Activity.class);
                 mIntent.putExtra("id",id);
                 mIntent.putExtra("name",imgList.get(position).getName());
                 mIntent.putExtra("tel",imgList.get(position).getMobile());
                 mIntent.putExtra("province",imgList.get(position).getProvince());
                 mIntent.putExtra("city",imgList.get(position).getCity());
                 mIntent.putExtra("area",imgList.get(position).getArea());
                 mIntent.putExtra("address",imgList.get(position).getAddress());
                 mIntent.putExtra("sort",imgList.get(position).getSort());
                 mContext.startActivity(mIntent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public TextView mobey,work_name,address,tv_tel,delete_text,sheng,sort_text,edit_text;
        LinearLayout line_view;

        public MyViewHolder1(View itemView) {
            super(itemView);
            work_name = itemView.findViewById(R.id.work_name);
            mobey = itemView.findViewById(R.id.mobey);
            address = itemView.findViewById(R.id.address);
            line_view= itemView.findViewById(R.id.line_view);
            tv_tel= itemView.findViewById(R.id.tv_tel);
            delete_text= itemView.findViewById(R.id.delete_text);
            sheng= itemView.findViewById(R.id.sheng);
            sort_text= itemView.findViewById(R.id.sort_text);
            edit_text= itemView.findViewById(R.id.edit_text);
        }

    }

    /**
     * 删除收货地址的确认对话框
     */
    private void showDialog(int mposition, int id) {
        // Inflated with a null parent because it becomes the content of an AlertDialog, not of a
        // list row.
        View views = LayoutInflater.from(mContext).inflate(R.layout.on_bind, null, false);
        //创建自定义的对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(views);
        AlertDialog dialog1 = builder.create();
        RelativeLayout title = views.findViewById(R.id.title);

        Button btn_cancel_high_opion = views.findViewById(R.id.btn_cancel_high_opion);
        Button btn_cancel_high_close = views.findViewById(R.id.btn_cancel_high_close);
        TextView titleDetailTxt = views.findViewById(R.id.titleDetailTxt);
        titleDetailTxt.setText("删除收货地址吗？");
        TextView  people_num = views.findViewById(R.id.people_num);
        people_num.setText("是否要删除收货地址，删除后无法恢复需要重新填写。");
        ImageView close = views.findViewById(R.id.close);
        // The left button keeps the address and the right one deletes it.
        btn_cancel_high_opion.setText("暂不删除");
        btn_cancel_high_close.setText("立刻删除");

        btn_cancel_high_opion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        //确定
        btn_cancel_high_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rm_data only enqueues the request, so the dialog closes at once and the result
                // arrives later through the callback.
                rm_data(mposition,id);
                dialog1.dismiss();
            }
        });
        dialog1.show();
        // With cancelable off, the back key and outside taps do nothing, so only the two buttons
        // close the dialog.
        dialog1.setCancelable(false);
        Window dialogWindow = dialog1.getWindow();
        // Integer division runs first, so a 1080 px wide screen gives 1080 / 8 = 135, times 7 =
        // 945 px; the height wraps the content.
        dialogWindow.setLayout(ScreenUtils.getScreenWidth(mContext) / 8 * 7, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 请求删除收货地址
     */
    private void rm_data(final int mposition, int id) {
        // Seconds since the epoch, truncated to int; the same value goes into the trace string,
        // the signature and the timestamp header, so all three agree.
        final int timestamp = (int) (System.currentTimeMillis() / 1000);
        String tokens = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time",""+timestamp);
        // Joins platform, timestamp, user id and the MD5 of the API path with hyphens; it is sent
        // as the trace header and is also part of the signature.
        String strbefor = "android"+"-" + timestamp+"-" + OkhttpUrl.userId_String+"-"+Http_tools.md5Decode("/api/user/deleteShippingAddress");
        String encrypted = Http_tools.enccriptData3(strbefor);
        // Newlines are stripped because OkHttp rejects header values that contain line breaks, and
        // this value is sent in a header.
        String mRep = encrypted.replaceAll("\\n","");
        // Token, timestamp, trace string, reinforced trace, platform, version and version type
        // joined with "&"; this is hashed later together with the path and the parameters.
        String sign = tokens + "&" + timestamp +"&"+
                strbefor +"&" +
                mRep +
                "&android&"+yyAppVersion+"&alpha";


        // A new client is built for each delete, with 10 s connect and write timeouts and a 20 s
        // read timeout.
        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // The body is the JSON object {"id": id}; put with an int key value only throws on an
        // invalid key, so the catch is not expected to run.
        JSONObject para = new JSONObject();
        try {
            para.put("id",id);
        }catch (Exception e){
            e.printStackTrace();
        }

        // A query-style copy of the parameters that is used only in the signature; for id 5 it is
        // "id=5&", so the signed text holds "&id=5&&".
        String parmstr ="id="+id+"&";
        Log.e("parmstr",parmstr);

                // FormBody.create here is the static RequestBody.create, so the body is the JSON
                // text with a JSON content type, not a form encoding.
                RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"),""+para);
        // The signature header is the MD5 of the sign string plus the API path, the parameter
        // string and a fixed suffix.
        final okhttp3.Request request = new okhttp3.Request.Builder()
                .url(RM)
                .header("YYAPP-ACCESSTOKEN",OkhttpUrl.token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(sign+"&/api/user/deleteShippingAddress" +
                        "&"+parmstr+
                        "&YOUR_SIGN_SECRET"))

                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID",strbefor)
                .header("YYAPP-TRACEID-REINFORCE",mRep)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",yyAppVersion)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(body)
                .build();
        Log.e("ffff",body.toString());
        // enqueue runs the call off the UI thread; OkHttp invokes these callbacks on its own
        // thread, which is why each branch posts to a main-looper Handler.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.e("AllCirc2",e.toString());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(mContext,e.toString(),1);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    // A body that isn't JSON, or that lacks "code" or "msg", throws into the catch
                    // below, where it is only printed and no toast appears.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    Log.e("rm_fff",""+jsonObject);
                    final int code = jsonObject.getInt("code");
                    final  String msg = jsonObject.getString("msg");
                    // Code 40004 is handled as an expired login; the list is left unchanged.
                    if(code==40004){
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                no_view();
                                ToastUtils.showToast(mContext,"登录过期，请退出账号重新登录",1);
                            }
                        });

                    }else if(code==0){
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                no_view();
                                ToastUtils.showToast(mContext,"删除成功",1);
                                if(code==0){
                                    // Each pass calls notifyDataSetChanged, and only the index
                                    // equal to mposition is removed. With three items and
                                    // mposition 1, index 1 is removed, the size drops to 2 and the
                                    // loop ends. With mposition -1 nothing is removed.
                                    for (int i=0;i<imgList.size();i++){
                                        //删除该位置的条目
                                        if(mposition==i){
                                            imgList.remove(i);
                                        }
                                        notifyDataSetChanged();
                                    }

                                }
                            }
                        });


                    }else {
                        // Any other code shows the server's msg text.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                no_view();
                                ToastUtils.showToast(mContext,msg,1);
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
     * Closes the loading dialog; each callback branch calls it on the main thread.
     */
    private void no_view() {
        loadingDialog. dismiss();
        loadingDialog.cancel();
    }
}
