/*
 * Shows a list of FollowBen rows (accounts the user follows) in a RecyclerView, where each row's
 * button unfollows that account. Binding fills in the name, the description, a yyyy-MM-dd date
 * from a seconds timestamp and a circular avatar, and attaches a click listener for the row. A tap
 * checks the network, shows the shared loading dialog and calls unfollow. unfollow signs a request
 * with MD5 digests and an RSA-encrypted trace id and always sends operate 0. The reply is parsed
 * on the main thread: the dialog closes, error codes are shown as toasts, and only code 0 is
 * posted on EventBus.
 */
package com.example.waterfertilizer.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.FollowBen;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.CircleTransform;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.shehuan.niv.NiceImageView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.ViewHolder> {
    /**
     * Full endpoint URL. The signature and trace id use the bare path "/api/user/addFollow", which
     * is built inside unfollow.
     */
    String addFollowUrl = OkhttpUrl.url + "user/addFollow";
    private Context context;
    /**
     * One dialog shared by all rows; it is shown on a tap and closed by no_view after the request
     * fails or a reply arrives.
     */
    LoadingDialog loadingDialog;
    private List<FollowBen> mFruitList;
    /**
     * Holds only the item from the latest bind and is replaced on every onBindViewHolder call.
     */
    FollowBen fruit;
    private static SimpleDateFormat sf;

    static class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        TextView user_name;
        NiceImageView creat_user_icon;//头像
        TextView userDescription;//内容
        TextView follow_type;//关注
        TextView time;


        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            user_name = (TextView) view.findViewById(R.id.user_name);
            creat_user_icon = view.findViewById(R.id.creat_user_icon);
            userDescription = view.findViewById(R.id.userDescription);
            follow_type = view.findViewById(R.id.follow_type);
            time = view.findViewById(R.id.time);
        }
    }

    //构造函数传入数据列表
    public FollowAdapter(List<FollowBen> fruitList, Context context) {
        mFruitList = fruitList;
        this.context = context;
        loadingDialog = new LoadingDialog(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        fruit = mFruitList.get(position);
        holder.user_name.setText(fruit.getUserName());
        holder.userDescription.setText(fruit.getUserDescription());
        // getCreateTime is passed straight to getDate, which multiplies it as a number.
        holder.time.setText(getDate(fruit.getCreateTime()));
        Picasso.with(context).load(fruit.getUserIcon()).transform(new CircleTransform()).into(holder.creat_user_icon);
        //设置里面元素的响应事件
        holder.follow_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int follo_id = mFruitList.get(position).getFollowedId();
                Log.e("follow", follo_id + "");
                if (!UIUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, "检查网络连接", Toast.LENGTH_LONG).show();
                } else {
                    //关注类型(0.取消)
                    loadingDialog.show();
                    //取消关注
                    unfollow(follo_id);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFruitList.size();
    }


    /**
     * 时间戳（秒）转具体日期
     */
    private String getDate(Long time) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        // Multiplying by 1000L keeps the arithmetic in long; for example, 1600000000 seconds
        // becomes 1600000000000 ms in the device's default time zone.
        calendar.setTimeInMillis(time * 1000L);
        String date = DateFormat.format("yyyy-MM-dd", calendar).toString();
        return date;
    }

    private void unfollow(int user_id) {
        // The same truncated seconds value is used in the timestamp header, the trace id and the
        // signature, so all three agree.
        int time = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        String version = OkhttpUrl.yyAppVersion;
        Log.e("time", time + "");
        String url = "/api/user/addFollow";
        String traceId = "android-" + time + "-" + OkhttpUrl.userId_String + "-" + md5Decode(url);
        // Removes the newlines that Base64.DEFAULT inserts, so the header value is one line. An
        // encryption failure leaves this empty.
        String traceIdReinforce = enccriptData3(traceId).replaceAll("\\n", "");
        // Built from the same values, and in the same order, as the headers sent below.
        String sign = token + "&" + time + "&" + traceId + "&" + traceIdReinforce + "&android&" + version + "&alpha";
        OkHttpClient okHttpClient2 = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).build();
        JSONObject rootObject = null;
        try {
            rootObject = new JSONObject();
            rootObject.put("followedId", user_id);
            rootObject.put("operate", 0);
        } catch (Exception e) {
        }
        // The operate value is hard-coded to 0, matching the JSON body, so the signed parameters
        // and the body agree.
        String paramStr = "followedId=" + user_id + "&operate=" + 0 + "&";
        // The static create method inherited from RequestBody sends the JSON text with a JSON
        // media type.
        RequestBody requestBoday = FormBody.create(MediaType.parse("application/json; charset=utf-8"), rootObject + "");
        //请求头与接口文档对应
        Request request2 = new Request.Builder().url(addFollowUrl).header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", md5Decode(sign + "&" + url + "&" + paramStr + "&" + "YOUR_APP_KEY"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", version)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBoday).build();
        Log.e("ffff", requestBoday.toString());
        // The callbacks arrive on an OkHttp worker thread, so all UI work is posted to the main
        // looper.
        okHttpClient2.newCall(request2).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("1111111", e.toString());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        no_view();
                        ToastUtils.showToast(context, "请求失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                parseResponseStrhader(responseText);

            }

        });
    }

    /**
     * 解析取消关注接口返回结果，成功时通过EventBus发送返回码
     *
     * @param responseText 服务器返回的JSON字符串
     */
    private void parseResponseStrhader(String responseText) {
        // Runs on the main thread and closes the dialog before parsing, so a malformed reply still
        // dismisses it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                no_view();
                try {
                    //返回数据不全就可能会出现json异常等错误
                    Log.e("FirstData", responseText);
                    JSONObject jsonObject = new JSONObject(responseText);
                    Log.e("dfg1111", String.valueOf(jsonObject));
                    int code = jsonObject.getInt("code");
                    // msg is read before the code is checked; a reply without msg reads it as
                    // an empty string.
                    String msg = jsonObject.optString("msg");
                    // 40004 gets a fixed message asking the user to log in again; any other
                    // nonzero code shows the server's msg text; only 0 posts an EventBus event, as
                    // the string "0".
                    if (code == 40004) {
                        //登录过期，请退出该账号重新登录
                        ToastUtils.showToast(context, "登录过期，请退出该账号重新登录", Toast.LENGTH_LONG).show();
                    } else if (code != 0) {
                        ToastUtils.showToast(context, msg, Toast.LENGTH_LONG).show();
                    } else {
                        EventBus.getDefault().post(new MessageClient(code + ""));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 字符串的MD5摘要（十六进制小写）
     *
     * @param plainText 原文
     * @return 32位十六进制字符串
     */
    public String md5Decode(String plainText) {
        //定义一个字节数组
        byte[] secretBytes = null;
        try {
            // 生成一个MD5加密计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 对字符串计算摘要
            secretBytes = md.digest(plainText.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        //创建一个字符串保存摘要的十六进制形式
        StringBuilder md5code = new StringBuilder(secretBytes.length * 2);
        //逐字节转为两位十六进制
        for (byte secretByte : secretBytes) {
            // Masking maps the signed byte to 0..255; for example, byte -1 becomes 255 and is
            // written "ff".
            int i = secretByte & 0xff;//取低八位
            // Pads values below 16 to two digits, so 0x0a is written "0a" rather than "a".
            if (i < 0x10)//不足两位补零
                md5code.append("0");
            md5code.append(Integer.toHexString(i));//迭代添加到字符串
        }
        Log.e("md5", md5code.toString());
        return md5code.toString();
    }

    /**
     * RSA公钥加密，返回Base64字符串；失败时返回空字符串
     */
    public static String enccriptData3(String data) {

        String str = "";
        try {
            // The public key is read from Base64 X.509 key bytes in OkhttpUrl.rsaPublicKey. Any
            // failure here is caught, and the method returns "".
            byte[] decode = Base64.decode(OkhttpUrl.rsaPublicKey, Base64.DEFAULT);
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(decode);
            //获取公钥
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(x509EncodedKeySpec);
            //利用公钥加密
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // getBytes() uses the platform default charset.
            byte[] bytes = cipher.doFinal(data.getBytes());
            str = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Closes the shared loading dialog; it is called from both network callbacks on the main
     * thread.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
}
