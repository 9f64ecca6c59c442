/*
 * Binds a list of My_Pay_Ben orders to rows that show the title, status, creation time and an
 * optional picture, and lets the user cancel an unpaid order or delete any other order. Each row
 * has two buttons that open the same confirm layout. Cancelling builds and sends its request
 * inside the click handler, while deleting goes through showDialog and then rm_data. Both requests
 * send the same set of YYAPP headers, built from OkhttpUrl's token, app version and user id and
 * the current second, and both post a JSON body. OkHttp runs the callbacks off the main thread, so
 * each UI step is posted to the main looper, where no_view closes the shared loadingDialog that
 * was shown before the request.
 */
package com.example.waterfertilizer.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.manufactor.My_Pay_Ben;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.Pay_Type_Dialog;
import com.example.waterfertilizer.utils.ScreenUtils;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.squareup.picasso.Picasso;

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

/**
 * The adapter keeps a reference to the caller's list, not a copy, so removals and status changes
 * made by the callbacks below also show up in the caller's list.
 */
public class All_Pay_Adapter extends RecyclerView.Adapter<All_Pay_Adapter.MyViewHolder1> {
    private List<My_Pay_Ben> imgList;
    private Context mContext;
    AsyncImageLoader_Circle asyncImageLoader;
    int id;
    /**
     * One loading dialog serves every row. It is shown just before a cancel or delete request, and
     * the callback steps posted to the main looper close it through no_view.
     */
    LoadingDialog loadingDialog;
    private static SimpleDateFormat sf = null;
    Pay_Type_Dialog payTypeDialog;
    /**
     * The signatures below are computed over separate path strings written inside the cancel
     * handler and rm_data, not over these URLs, so changing a route means editing both places.
     */
    String RM = OkhttpUrl.url+ "user/deleteOrder";
    String cancelUrl = OkhttpUrl.url+ "thirdparty/ali/cancel";
    /**
     * The pay-type dialog, image loader and loading dialog are created once here and shared by
     * every row the adapter binds.
     */
    public All_Pay_Adapter(Context context, List<My_Pay_Ben> list, int id) {
        this.mContext = context;
        this.imgList = list;
        Log.e("reac",""+list);
        this.id=id;
        payTypeDialog=new Pay_Type_Dialog();
        asyncImageLoader=new AsyncImageLoader_Circle();
        loadingDialog=new LoadingDialog(context);

    }

    @Override
    public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_payment_item, parent, false);
        MyViewHolder1 holder = new MyViewHolder1(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(MyViewHolder1 holder, int position) {

        String title = imgList.get(position).getTitle();
        holder.title_name.setText(title);
        holder.pay_type.setText(imgList.get(position).getOrderStatus());
        holder.time.setText(Http_tools.getDate(imgList.get(position).getCreateTime()));
        // Only a status exactly equal to "未支付" (unpaid) shows the cancel button and the "去支付"
        // (pay) label. Any other status hides cancel and relabels to_pay as "删除订单" (delete order).
        // Both branches set every affected view because holders are reused across rows.
        if(!imgList.get(position).getOrderStatus().equals("未支付")){
            holder.no_pay.setVisibility(View.GONE);
            holder.to_pay.setText("删除订单");
        }else {
            holder.no_pay.setVisibility(View.VISIBLE);
            holder.to_pay.setText("去支付");
        }
        String url = imgList.get(position).getUrl();
        // TextUtils.isEmpty treats null like an empty string. In that case, any load still pending
        // for this recycled ImageView is cancelled and the image is cleared, so the picture from
        // an earlier row cannot land here.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(mContext).load(url).into(holder.hot_image);
        } else {
            Picasso.with(mContext).cancelRequest(holder.hot_image);
            holder.hot_image.setImageDrawable(null);
        }
        holder.no_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment type and order number are read when the click happens, using the
                // position captured when the row was bound.
                String paymentType = imgList.get(position).getPaymentType();
                String orderNo = imgList.get(position).getOrderNo();
                final View view = LayoutInflater.from(mContext).inflate(R.layout.rm_comment_dialog, null, false);
                AlertDialog dialog = new AlertDialog.Builder(mContext).setView(view).create();
                Button btn_ok = view.findViewById(R.id.btn_cancel_high_opion);
                Button btn_cancel = view.findViewById(R.id.btn_cancel_high_close);
                TextView text_info = view.findViewById(R.id.text_info);
                text_info.setText("取消订单后无法恢复,确定要取消订单吗？");
                // The button found as btn_cancel_high_opion only closes the dialog. The request is
                // sent from the other button.
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a network the dialog stays open and only a toast is shown, so
                        // the user can retry.
                        if(UIUtils.isNetworkAvailable(mContext)){
                            dialog.dismiss();
                            loadingDialog.show();
                            // Seconds since the epoch, cast to int. This same value goes into
                            // path, sign and the TIMESTAMP header, so the three always agree.
                            int time= (int) (System.currentTimeMillis()/1000);
                            String token= OkhttpUrl.token;
                            String yyApp= OkhttpUrl.yyAppVersion;
                            Log.e("time",""+time);
                            String userID=OkhttpUrl.userId_String;
                            String url="/api/thirdparty/ali/cancel";
                            String md5_url= Http_tools.md5Decode(url);
                            // path has the form android-<seconds>-<userId>-<hashed api path>. For
                            // example, time 1000 and user 42 give "android-1000-42-" followed by
                            // that hash. It is sent as TRACEID and is also part of sign.
                            String path="android-"+time+"-"+userID+"-"+md5_url;
                            String enccriptData=Http_tools.enccriptData3(path);
                            // Line breaks are stripped from the encoded path because OkHttp
                            // rejects header values that contain them, and because the same text
                            // goes into sign.
                            String s = enccriptData.replaceAll("\\n", "");
                            // sign joins token, time, path and encoded path with "&", then appends
                            // "&android&<version>&alpha". Those three trailing values match the
                            // TYPE, VERSION and VERSIONTYPE headers below, so a change to either
                            // side must be made to both.
                            String signSuffix="&android&"+yyApp+"&alpha";
                            String sign=token+"&"+time+"&"+path+"&"+s+signSuffix;
                            // A new client with its own timeouts is built for each cancel request
                            // rather than shared.
                            final OkHttpClient client = new OkHttpClient.Builder()
                                    .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                                    .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                                    .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                                    .build();
                            // A failure while filling the JSON is only printed, and the request
                            // still goes out with whatever fields were added.
                            JSONObject parameter_fields=new JSONObject();
                            try {
                                parameter_fields.put("orderNo",orderNo);
                                parameter_fields.put("paymentType",paymentType);
                            }catch (Exception r){
                                r.printStackTrace();
                            }
                            // parmstr lists the same fields as key=value pairs, each followed by
                            // "&". The body is signed only through this string, so a field added
                            // to the JSON but not here is left out of the signature.
                            String parmstr= "orderNo="+orderNo+"&"+"paymentType="+paymentType+"&";
                            Log.e("parmstr",parmstr);
                            // FormBody.create is the static RequestBody.create reached through the
                            // subclass, so this sends the JSON text with a JSON media type, not
                            // form encoding.
                            RequestBody requestJsonBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), parameter_fields+"");
                            // SIGNATURE is the hash of sign, the api path, parmstr and a fixed
                            // trailing string, all joined by "&". All parts must be built in
                            // exactly this order.
                            final Request request = new Request.Builder()
                                    .url(cancelUrl)
                                    .header("YYAPP-ACCESSTOKEN", token)
                                    .header("YYAPP-SIGNATURE", Http_tools.md5Decode(sign+"&"+url+"&"+parmstr+"&YOUR_API_SIGN_SECRET"))
                                    .header("YYAPP-TIMESTAMP", String.valueOf(time))
                                    .header("YYAPP-TRACEID", path)
                                    .header("YYAPP-TRACEID-REINFORCE", s)//YYAPP-TRACEID的仿制签名串
                                    .header("YYAPP-TYPE", "android")//请求类型如android，ios
                                    .header("YYAPP-VERSION", yyApp)//请求app版本
                                    .header("YYAPP-VERSIONTYPE", "alpha")
                                    .post(requestJsonBody)
                                    .build();
                            Log.e("ffff",requestJsonBody.toString());
                            // enqueue returns at once, and both callbacks run on an OkHttp worker
                            // thread. That is why every view or toast change inside them is posted
                            // to the main looper.
                            client.newCall(request).enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    // A connection failure or timeout closes the loading dialog
                                    // and shows the exception text as a long toast.
                                    Log.e("AllCirc_no_pay", e.toString());
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        public void run() {
                                            no_view();
                                            ToastUtils.showToast(mContext, e.toString(), Toast.LENGTH_LONG);
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(Call call, final Response response) {
                                    try {
                                        // The body is read on the worker thread because string()
                                        // does I/O. Only the finished text is handed to the main
                                        // thread.
                                        final String body = response.body().string();
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            public void run() {
                                                // no_view runs before parsing, so the loading dialog
                                                // closes even when the body is not valid JSON.
                                                no_view();
                                                try {
                                                    JSONObject jsonObject = new JSONObject(body);
                                                    Log.e("rm_fff", "" + jsonObject);
                                                    int code = jsonObject.getInt("code");
                                                    String msg = jsonObject.getString("msg");
                                                    // Code 40004 is reported as an expired login and 0
                                                    // as success. Any other code shows the server's msg
                                                    // text.
                                                    if(code==40004){
                                                        ToastUtils.showToast(mContext, "登录过期，请退出账号重新登录", Toast.LENGTH_LONG);
                                                    }else {
                                                        if (code == 0) {
                                                            // On success, this row switches to delete mode: the
                                                            // same labels and visibility that onBindViewHolder
                                                            // uses for a non-unpaid status. The order keeps the
                                                            // new status, and the shown rows are bound again, as
                                                            // the holder may show another order by now.
                                                            holder.pay_type.setText("用户已取消");
                                                            holder.to_pay.setText("删除订单");
                                                            holder.no_pay.setVisibility(View.GONE);
                                                            imgList.get(position).setOrderStatus("用户已取消");
                                                            notifyDataSetChanged();
                                                            ToastUtils.showToast(mContext, "取消订单成功", Toast.LENGTH_LONG);
                                                        } else {
                                                            ToastUtils.showToast(mContext, msg, Toast.LENGTH_LONG);
                                                        }
                                                    }
                                                } catch (Exception r) {
                                                    r.printStackTrace();
                                                }
                                            }
                                        });
                                    } catch (Exception r) {
                                        r.printStackTrace();
                                    }
                                }
                            });

                        }else {
                            ToastUtils.showToast(mContext, "请检查网络连接", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                dialog.show();
                // With setCancelable(false), neither back presses nor taps outside close the
                // dialog, so only its two buttons do.
                dialog.setCancelable(false);
                // The width is 7/8 of the screen, dividing first. For example, 1080 px gives 1080
                // / 8 = 135, and 135 * 7 = 945 px.
                dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(mContext) / 8 * 7, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

        //去支付
        holder.to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // id is the order id, used only for deletion. mposition is the holder's current
                // adapter position, taken when the tap happens.
                int id =imgList.get(position).getId();
                final int mposition=holder.getAdapterPosition();
                // The branch follows the button's current label, not the order status, so a label
                // changed by the cancel callback takes effect at once.
                if(holder.to_pay.getText().toString().equals("去支付")){
                    // Paying uses the source id, not the order id, and passes it to the pay-type
                    // bottom dialog.
                    int id2 = imgList.get(position).getSourceId();
                    payTypeDialog.BottomDialog(mContext,id2);
                }else {
                    // Deleting passes the adapter position, used to remove the row from the list,
                    // and the order id, used in the request.
                    showDialog(mposition,id);
                }
            }
        });
    }

    /**
     * 删除数据确定取消界面
     * */
    private void showDialog(final int mposition, final int orderId) {
        // This uses the same confirm layout as the cancel dialog. The loading dialog is shown and
        // rm_data is called only when the user confirms and a network is available.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.rm_comment_dialog, null, false);
        AlertDialog dialog = new AlertDialog.Builder(mContext).setView(view).create();
        Button btn_ok = view.findViewById(R.id.btn_cancel_high_opion);
        Button btn_cancel = view.findViewById(R.id.btn_cancel_high_close);
        TextView text_info = view.findViewById(R.id.text_info);
        text_info.setText("删除后无法恢复,确定要删除订单吗？");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UIUtils.isNetworkAvailable(mContext)){
                    dialog.dismiss();
                    loadingDialog.show();
                    rm_data(mposition,orderId);
                }else {
                    ToastUtils.showToast(mContext, "请检查网络连接", Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.show();
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(mContext) / 8 * 7, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Builds the same header set as the cancel request, but for the delete path and with only the
     * order id in the body and the signature.
     */
    private void rm_data(final int mposition, final int id) {
        int time= (int) (System.currentTimeMillis()/1000);
        String token= OkhttpUrl.token;
        String yyApp= OkhttpUrl.yyAppVersion;
        Log.e("time",""+time);
        String userID=OkhttpUrl.userId_String;
        String url="/api/user/deleteOrder";
        String md5_url= Http_tools.md5Decode(url);
        // Same layout as the cancel trace id. For example, time 1000 and user 42 give
        // "android-1000-42-" followed by the hash of the delete path.
        String path="android-"+time+"-"+userID+"-"+md5_url;
        String enccriptData=Http_tools.enccriptData3(path);
        String s = enccriptData.replaceAll("\\n", "");
        String signSuffix="&android&"+yyApp+"&alpha";
        String sign=token+"&"+time+"&"+path+"&"+s+signSuffix;
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        JSONObject parameter_fields=new JSONObject();
        try {
            parameter_fields.put("id",id);
        }catch (Exception r){
            r.printStackTrace();
        }
        // For order id 57 this is "id=57&". It is the only body data covered by the signature.
        String parmstr= "id="+id+"&";
        Log.e("parmstr",parmstr);
        RequestBody requestJsonBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), parameter_fields+"");
        final Request request = new Request.Builder()
                .url(RM)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(sign+"&"+url+"&"+parmstr+"&YOUR_API_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", path)
                .header("YYAPP-TRACEID-REINFORCE", s)//YYAPP-TRACEID的仿制签名串
                .header("YYAPP-TYPE", "android")//请求类型如android，ios
                .header("YYAPP-VERSION", yyApp)//请求app版本
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestJsonBody)
                .build();
        Log.e("ffff",requestJsonBody.toString());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        no_view();
                        ToastUtils.showToast(mContext, e.toString(), Toast.LENGTH_LONG);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    // The body is read and parsed on the worker thread, and every UI step is posted
                    // to the main looper.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    Log.e("rm_fff",""+jsonObject);
                    final int code = jsonObject.getInt("code");
                    final String msg = jsonObject.getString("msg");
                    // Each outcome posts its own runnable. If parsing or reading the body throws,
                    // nothing is posted, so no_view is not reached from this callback.
                    if(code==40004){
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                no_view();
                                ToastUtils.showToast(mContext, "登录过期，请退出账号重新登录", Toast.LENGTH_LONG);
                            }
                        });
                    }else {
                        if (code == 0) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    no_view();
                                    ToastUtils.showToast(mContext, "删除成功", Toast.LENGTH_LONG);
                                    if (code == 0) {
                                        // The loop removes the element at mposition and calls
                                        // notifyDataSetChanged after every index. For 3 rows and
                                        // mposition 1: index 0 is kept, index 1 is removed, the
                                        // size drops to 2, and the loop ends, so the last row
                                        // moves up. When mposition is -1, nothing is removed.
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
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    no_view();
                                    ToastUtils.showToast(mContext, msg, Toast.LENGTH_LONG);
                                }
                            });
                        }
                    }
                } catch (Exception r) {
                    r.printStackTrace();
                }
            }
        });
    }

    /**
     * Called on the main looper by the request callbacks to close the loading dialog shown before
     * each request.
     */
    private void no_view(){
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
    @Override
    public int getItemCount() {
        // Reads the live list size, so a row removed in rm_data drops out of the count as soon as
        // the list changes.
        return imgList.size();
    }

    /**
     * Looks up each row's views once per holder, so binding does not repeat findViewById. no_pay
     * is the cancel button, and to_pay is the pay or delete button.
     */
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public TextView time,title_name,to_pay,no_pay,pay_type;
        ImageView hot_image;
        public MyViewHolder1(View view) {
            super(view);
            title_name=view.findViewById(R.id.title_name);
            time=view.findViewById(R.id.time);
            hot_image=view.findViewById(R.id.hot_image);
            to_pay=view.findViewById(R.id.to_pay);
            pay_type=view.findViewById(R.id.pay_type);
            no_pay=view.findViewById(R.id.no_pay);

        }
    }
}
