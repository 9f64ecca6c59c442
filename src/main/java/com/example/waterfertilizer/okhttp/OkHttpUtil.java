/*
 * Fetches one page of the recommended list and reports the outcome through the default EventBus,
 * not as a return value. send builds a trace id, RSA-encrypts it with enccriptData3, signs the
 * request with md5Decode and posts the page number as JSON. parseResponseStr forwards the body's
 * "data" on code 0 as an {"info":…} MessageClient. Any other code, a bad body or a network failure
 * goes out as {"error":…}.
 */
package com.example.waterfertilizer.okhttp;

import android.util.Base64;
import android.util.Log;

import com.example.waterfertilizer.base.OkhttpUrl;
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

public class OkHttpUtil {
    /**
     * send signs this same path with an "/api/" prefix, so the two must change together.
     */
    static String recommendedUrl = OkhttpUrl.url + "home/tourists/recommended";
    public static void send(String num){
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        String access_token = OkhttpUrl.token;
        String versionCode = OkhttpUrl.yyAppVersion;
        String versionType = "alpha";
        Log.e("time", timestamp+"");


        String urls = "/api/home/tourists/recommended";
        // With timestamp 1000, the id is "android-1000-0-" followed by the 32 hex digits of the
        // path's MD5.
        String traceId = "android-"+timestamp+"-0-"+md5Decode(urls);
        //加密字符串，解密后是traceId字符串
        String traceIdReinforce = ((enccriptData3(traceId)).replaceAll("\\n", ""));
        // The server checks these fields in this order, so reordering them breaks the signature.
        String signature = access_token + "&" + timestamp + "&" + traceId + "&" + traceIdReinforce + "&android&" + versionCode + "&" + versionType;
        Sign_type sign_type = new Sign_type();
        sign_type.setPage(num);
        Gson gson = new Gson();
        // The body is Gson's JSON of a Sign_type holding num.
        String content = gson.toJson(sign_type);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写入超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取数据超时时间
                .build();
        // Form-style copy of the page number, used only in the signature; for example, num "2"
        // gives "page=2&".
        String data = "page="+num+"&";
        Log.e("all_s1", "/api/home/tourists/recommended" + "&" + data);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody  requestBody=FormBody.create(mediaType,content+"");
        Request request = new Request.Builder()
                .url(recommendedUrl)
                 .header("YYAPP-ACCESSTOKEN",access_token)
                .header("YYAPP-SIGNATURE",md5Decode(signature + "&" + "/api/home/tourists/recommended" + "&" +data +"&"+ "YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP",String.valueOf(timestamp))
                .header("YYAPP-TRACEID",traceId)
        .header("YYAPP-TRACEID-REINFORCE",traceIdReinforce)
        .header("YYAPP-TYPE","android")
        .header("YYAPP-VERSION",versionCode)
        .header("YYAPP-VERSIONTYPE",versionType)
                .post(requestBody)
                .build();
        Log.e("ffff",requestBody.toString());
        Call call = okHttpClient.newCall(request);
        // EventBus posts from this worker thread; MAIN-mode subscribers are switched to the UI
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("1111111",e.toString());
                sendError(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String s = response.body().string();
                    parseResponseStr(s);
                } catch (IOException e) {
                    // A failed body read takes the same route as a network failure and ends in an
                    // error message.
                    onFailure(call, e);
                }
            }
        });
    }

    private static void parseResponseStr(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // "data" is read before "code", so a body without "data" is reported as an error even
            // when code is 0. An object or array under "data" is passed on as JSON text.
            String hjData = jsonObject.getString("data");
            int code = jsonObject.getInt("code");
            switch (code) {
                case 0:
                    // 请求成功，转发数据
                    Log.e("sgin_ss",jsonObject + "");
                    sendData(hjData);
                    break;
                default:
                    sendError(data);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Bodies that are not JSON end here, and the message carries the exception text.
            sendError(e.toString());
        }
    }

    /**
     * For example, "timeout" posts {"error":"timeout"}; VideoActivity5.MessageServer finds no
     * "type" in it and ignores it.
     */
    private static void sendError(String message){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error",message);
            EventBus.getDefault().post(new MessageClient(jsonObject+""));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private static void sendData(String data){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("info",data);
            EventBus.getDefault().post(new MessageClient(jsonObject+""));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Encrypts input with the Base64 X.509 RSA public key from OkhttpUrl, using PKCS#1 v1.5
     * padding, and returns Base64 text. Any failure is printed and yields "". The padding limits
     * input to the key's byte size minus 11, for example 245 bytes for a 2048-bit key.
     */
    public static String enccriptData3(String input) {
        String pubKey = OkhttpUrl.rsaPublicKey;
        try {
            byte[] keyBytes = Base64.decode(pubKey, Base64.DEFAULT);

            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(("RSA"));
            PublicKey key = keyFactory.generatePublic(x509KeySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] decryptData = cipher.doFinal(input.getBytes());
            return Base64.encodeToString(decryptData,Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    //md5加密方法
    public static String md5Decode(String string){
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            hash = digest.digest(string.getBytes("UTF-8"));

            //将生成的byte[]转换为16进制字符串
            StringBuilder hex = new StringBuilder(hash.length * 2);
            //遍历每一个byte[],转化为16进制并拼接
            for (byte b : hash) {
                //byte分正负，先转化为int，并只保留低8位
                int unsignedByte=b&0xFF;
                //以16进制显示。不足两位则前面补0
                if (unsignedByte < 0x10) {
                    hex.append("0");
                }

                // For example, byte -1 becomes 255 and then "ff", while byte 10 becomes "0" plus
                // "a".
                hex.append(Integer.toHexString(unsignedByte));
            }
            Log.e("md5",hex.toString());
            //返回拼接结果
            return hex.toString();

        } catch (NoSuchAlgorithmException e) {
            // MD5 and UTF-8 are required on every Java platform, so both exceptions are rethrown
            // unchecked and callers need no try block.
            throw new RuntimeException("NoSuchAlgorithmException",e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException",e);
        }
    }
}
