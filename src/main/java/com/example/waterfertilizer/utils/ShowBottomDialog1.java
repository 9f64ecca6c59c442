/*
 * Shows a bottom-sheet dialog with delete and report actions for one item, sends the chosen action
 * as a signed POST, and shows the outcome to the user. BottomDialog stores the item id and list
 * position in fields. The click handlers, report, delete and the delete result handler read those
 * fields later, so BottomDialog must run before either request. Both requests build headers the
 * same way: md5Decode hashes the API path into a trace id, enccriptData3 RSA-encrypts that trace
 * id, and an MD5 signature covers the header values, the path, form-style parameters and a key
 * string. Network callbacks arrive on an OkHttp worker thread, so every toast and EventBus post is
 * handed to the main looper first.
 */
package com.example.waterfertilizer.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.cs.Delete;
import com.example.waterfertilizer.cs.LoginBen;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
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

/**
 * Each call to BottomDialog overwrites the fields. If a second dialog is opened before the first
 * delete response arrives, that response uses the newer mposition when it posts its event.
 */
public class ShowBottomDialog1 {

    public Context context;
    private View view;
    /**
     * 0 hides the delete row; any other value leaves it visible.
     */
    int type;
    /**
     * Item id, sent as reportTypeId in a report and as id in a delete.
     */
    String reportTypeId;
    /**
     * List position of the item, echoed only in the delete-success event so a subscriber can find
     * the row.
     */
    int mposition;



    /**
     * Stores the arguments, then builds and shows the dialog and wires its two rows. Network work
     * starts only from the click listeners.
     */
    public void BottomDialog(Context context3, int type, String reportTypeId ,int mposition) {
        this.context = context3;
        this.type = type;
        this.reportTypeId = reportTypeId;
        this.mposition = mposition;

       final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        //填充对话框的布局
        view = View.inflate(context, R.layout.dialog2, null);

        //将布局设置给Dialog
        dialog.setContentView(view);

        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //设置弹出动画
        dialogWindow.setWindowAnimations(com.example.waterfertilizer.R.style.main_menu_animStyle);
        //设置窗口宽度为铺满，高度为包裹内容
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();//显示对话框



        // The lookups go through the dialog because the layout is its content view. Both ids must
        // exist in dialog2, or the setVisibility and setOnClickListener calls below throw a
        // NullPointerException.
        LinearLayout delete = (LinearLayout)dialog. findViewById(com.example.waterfertilizer.R.id.delete) ;
        LinearLayout report= (LinearLayout)dialog. findViewById(com.example.waterfertilizer.R.id.report) ;

        if (type == 0) {
            delete.setVisibility(View.GONE);
        }

        delete. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The token is re-read from preferences on every click and stored in the shared
                // static OkhttpUrl.token, where delete picks it up. With no saved token the click
                // does nothing and the dialog stays open.
                OkhttpUrl.token = SPUtils.get(context, "token","").toString();
                if (!TextUtils.isEmpty(OkhttpUrl.token)){
                    dialog.dismiss();
                    delete();
                }

            }
        });

        report. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkhttpUrl.token = SPUtils.get(context, "token","").toString();
                if (!TextUtils.isEmpty(OkhttpUrl.token)){
                    // Here the request starts before the dialog is dismissed. report reads only
                    // fields, not the dialog, so the order does not affect it.
                    report();
                    dialog.dismiss();
                }

            }
        });


    }


    /**
     * 举报
     */
    private void report() {
        // Seconds since the epoch. The same value feeds the trace id, the signature source and the
        // TIMESTAMP header, so all three agree.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        OkhttpUrl.token = SPUtils.get(context, "token","").toString();
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        String yyType = "android";
        String versionType = "alpha";
        Log.e("time",""+timestamp);
        // With a ten-digit timestamp this gives "android-", the digits, "-0-" and the 32 hex
        // characters of the path's MD5, which is 53 characters in all.
        String traceId = "android" + "-" + timestamp + "-" + 0 + "-" + md5Decode("/api/article/team/reportPage");
        // Base64.DEFAULT wraps its output with newlines, so they are removed to make one header
        // value. If encryption fails, this is an empty string.
        String traceIdReinforce =  enccriptData3(traceId).replaceAll("\\n","");
        // Joins the values sent in the headers, token first, separated by '&'. The signature below
        // hashes this together with the path, parameters and key.
        String sources = token + "&" + timestamp+"&" + traceId+ "&" +traceIdReinforce+ "&" +  yyType + "&" +  yyAppVersion + "&" +  versionType;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        LoginBen loginBen = new LoginBen();
        loginBen.setReportTypeCate("2");
        loginBen.setReportTypeId(reportTypeId);
        Gson gson = new Gson();  //创建Gson对象
        String json = gson.toJson(loginBen);   //将Bean转成json字符串
        Log.e("sssss",json);

        //请求的json参数
        String miyao = "YOUR_SIGN_SECRET";
        // Example: reportTypeId "15" gives "reportTypeCate=2&reportTypeId=15&". The signature
        // input then has "&&" before the key, because another '&' is appended after parmstr.
        String parmstr = "reportTypeCate=" + 2 + "&" + "reportTypeId=" + reportTypeId + "&";
        Log.e("parmstr",parmstr);
        // The body is the Gson JSON of LoginBen. The signature covers the form-style parmstr,
        // which is built from the same two values.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        Request request = new Request.Builder()
                .url(OkhttpUrl.REPORT)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", md5Decode(sources + "&" + "/api/article/team/reportPage" + "&"+ parmstr+"&" + miyao))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", yyType)
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", versionType)
                .post(body)
                .build();
        Log.e("ffff", body.toString());

        Call call = client.newCall(request);
        // enqueue returns at once; onFailure and onResponse run later on an OkHttp worker thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
                showFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStrhader = response.body().string();

                // Non-2xx responses also come here. Only the JSON code field decides success.
                parseResponseStrhader(responseStrhader);

            }
        });

    }

    //解析返回数据
    private void parseResponseStrhader(String json) {

        // Toasts must be shown on the main thread, so parsing and display are posted to the main
        // looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {


                try {
                    JSONObject jsonObject = new JSONObject(json);

                    // getInt and getString throw if the field is missing or the text is not JSON.
                    // The catch only prints the stack trace, so the user sees no toast.
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    Log.e("top_view", "" + jsonObject);

                    // A non-zero code shows the server's msg; zero shows the fixed report-success
                    // text.
                    if (code != 0) {
                        ToastUtils.showToast(context, msg,2).show();
                    }else{
                        ToastUtils.showToast(context, "举报成功，工作人员会尽快处理",2).show();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Returns the MD5 of the UTF-8 bytes of inStr as 32 lowercase hex characters. It is used both
     * for trace ids and for signatures.
     */
    public String md5Decode(String inStr) {

        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }

        try {
            byte[] buffer = md5.digest(inStr.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(buffer.length * 2);
            for (byte b : buffer) {

                // The mask removes sign extension, so byte -1 becomes 255 and gives "ff". Byte
                // 0x0a gives 10, which is below 0x10, so a '0' is prepended to get "0a" and keep
                // two characters per byte.
                int intValue = b & 0xff;
                if (intValue < 0x10) {
                    //因为8位也就是数值型1，1个字节，范围 -128 ~ 127, 而16进制只有16个，也即 0~f
                    //所以b取出来intValue值可能<0x10，所以要在前面补0，
                    sb.append("0");
                }
                sb.append(Integer.toHexString(intValue));

            }

            Log.e("md5", "" + sb.toString());
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
    }

 /**
     * 删除帖子
     */
    private void delete() {
        // Uses OkhttpUrl.token as the click handler left it. Same signing scheme as report, with
        // the delete path.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        String yyType = "android";
        String versionType = "alpha";
        Log.e("time",""+timestamp);
        // Same trace id format as in report, hashed from the delete path, which also appears in
        // the signature.
        String traceId = "android" + "-" + timestamp + "-" + 0 + "-" + md5Decode("/api/article/team/deleteTeamPage");
        String traceIdReinforce =  enccriptData3(traceId).replaceAll("\\n","");
        String sources = token + "&" + timestamp+"&" + traceId+ "&" +traceIdReinforce+ "&" +  yyType + "&" +  yyAppVersion + "&" +  versionType;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        Delete delete = new Delete();
        delete.setId(reportTypeId);
        Gson gson = new Gson();  //创建Gson对象
        String json = gson.toJson(delete);   //将Bean转成json字符串
        Log.e("sssss",json);

        //请求的json参数
        String miyao = "YOUR_SIGN_SECRET";
        // Example: id "15" gives "id=15&".
        String parmstr = "id=" + reportTypeId + "&";
        Log.e("parmstr",parmstr);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        Request request = new Request.Builder()
                .url(OkhttpUrl.DELETE)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", md5Decode(sources + "&" + "/api/article/team/deleteTeamPage" + "&"+ parmstr+"&" + miyao))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", yyType)
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", versionType)
                .post(body)
                .build();
        Log.e("ffff", body.toString());

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
                // Shares the failure toast with report; no event is posted, so listeners keep the
                // item.
                showFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStrhader = response.body().string();

                deleteparseResponseStrhader(responseStrhader);

            }
        });
    }

    /**
     * The toast is posted to the main looper because the caller is an OkHttp callback thread.
     */
    private void showFailure() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(context, "请求失败",2).show();
            }
        });
    }

    //解析返回数据
    private void deleteparseResponseStrhader(String json) {

        // The response is handled on the main thread because it shows toasts.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {


                try {
                    JSONObject jsonObject = new JSONObject(json);

                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");


                    // A non-zero code only shows the server message; no event is sent, so the item
                    // stays in place.
                    if (code != 0) {
                        Toast.makeText(context, msg,Toast.LENGTH_SHORT).show();
                    }else{

                        Toast.makeText(context, "删除成功",Toast.LENGTH_SHORT).show();


                        // Only on success, an event with type 10, fragment_type 1 and the stored
                        // mposition is sent as the JSON's string form. Subscribers can use it to
                        // drop the deleted item.
                        JSONObject messages = new JSONObject();
                        messages.put("code", code);
                        messages.put("type", 10);
                        messages.put("fragment_type", 1);
                        messages.put("msg", "");
                        messages.put("mposition", mposition);
                        EventBus.getDefault().post(new MessageClient("" + messages));
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * RSA加密
     */
    public String enccriptData3(String mEncriptTraceId) {

        // Starts empty, so any failure returns "". Failures include bad key text, an unavailable
        // algorithm, or input too long for the key. That empty value then goes into the reinforce
        // header and the signature.
        String mReturnData = "";
        String mPublicKey = OkhttpUrl.rsaPublicKey;
        try {

            // getBytes() uses the platform default charset. The trace id is ASCII, so each
            // character is one byte.
            byte[] data = mEncriptTraceId.getBytes();
            // The key text is Base64 of an X.509 SubjectPublicKeyInfo structure, which
            // X509EncodedKeySpec expects.
            byte[] keyBytes = Base64.decode(mPublicKey,Base64.DEFAULT);

            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            // PKCS#1 v1.5 padding is randomized, so the same trace id encrypts differently on each
            // call. The input must be at least 11 bytes shorter than the key's modulus.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            // The DEFAULT flag inserts line breaks; callers strip them.
            String datas = Base64.encodeToString(cipher.doFinal(data),Base64.DEFAULT);

            mReturnData = datas;
            return mReturnData;

        } catch (Exception e) {
            e.printStackTrace();
        }


        return mReturnData;

    }




}
