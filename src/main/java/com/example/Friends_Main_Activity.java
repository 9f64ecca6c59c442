/*
 * Shows another user's profile card in two chained network steps. onCreate reads a hash from the
 * launching intent and binds the views, and then View_info posts that hash to the scan endpoint.
 * When that reply has code 0, parseResponseStrhader pulls sourceId from its data and hands it to
 * View_infos, which posts it to the card endpoint, and parseResponseStrhaders then fills in the
 * avatar, name, description, follow state and counts. Both requests carry the same set of signed
 * headers, built from the shared token and version in OkhttpUrl. Both replies arrive on an OkHttp
 * worker thread, so view updates are posted back with runOnUiThread.
 */
package com.example;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.utils.CircleTransform;
import com.f69952604.sje.R;
import com.squareup.picasso.Picasso;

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
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class Friends_Main_Activity extends AppCompatActivity {

    ImageView creat_user_icon;
    TextView name,Profile,follow_type,follow_text,fans_text,support_text;
    /**
     * Content hash passed in by the previous screen; it is the only input to the first request.
     */
    String  yyappHash ;
    /**
     * Both endpoint URLs are fixed when the activity is constructed, from the base URL held in
     * OkhttpUrl.
     */
    String scanUrl = OkhttpUrl.url+"home/content/scan";
    String cardUrl = OkhttpUrl.url+"user/card";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_main);
        Intent in = getIntent();//接受上个页面的值
        yyappHash =in.getStringExtra("yyappHash");
        creat_user_icon = findViewById(R.id.creat_user_icon);
        name = findViewById(R.id.name);
        Profile = findViewById(R.id.Profile);
        follow_type = findViewById(R.id.follow_type);
        follow_text = findViewById(R.id.follow_text);
        fans_text = findViewById(R.id.fans_text);
        support_text = findViewById(R.id.support_text);
        // Views must be bound before this call, because the response handlers write into them
        // later.
        View_info();
    }
    /**
     * Public with a single View parameter, the signature a layout onClick attribute needs; it
     * closes this screen.
     */
    public void back(View view) {
        this.finish();
    }

    private void View_info() {
        // Seconds since the epoch, truncated to int. The same value goes into the trace id, the
        // signed string and the timestamp header, so all three agree.
        int t2 = (int) (System.currentTimeMillis() / 1000L);
        String accessToken = OkhttpUrl.token;
        String Version = OkhttpUrl.yyAppVersion;
        Log.e("time", ""+t2);
        // The trace id has the form android-<seconds>-0-<32 hex chars>, where the hex part is the
        // MD5 of the path string /api/home/content/scan.
        String YYappTraceid =  "android" + "-" + t2 + "-" + "0" + "-" + md5Decode("/api/home/content/scan") ;
        // RSA output is Base64 with default flags, which inserts line breaks; stripping them keeps
        // the header value on one line. If encryption fails, this is an empty string.
        String traceid_reinforce =enccriptData3(YYappTraceid).replaceAll("\\n", "");
        // The signature base joins token, timestamp, trace id, encrypted trace id, platform,
        // version and version type with &. Order matters, since any change alters the MD5 sent in
        // the signature header.
        String sign =  accessToken+"&" + t2+"&" + YYappTraceid+ "&" +traceid_reinforce  +"&" + "android" + "&" + Version + "&" + "alpha";
        // A new client is built for each request, with 10 s connect and write timeouts and a 20 s
        // read timeout.
        OkHttpClient mOkHttpClient2 = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject params = new JSONObject();
        try {
            params.put("hash", yyappHash);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parameters are also rendered as name=value& for signing. With hash abc this is
        // hash=abc&, so the signed string ends ...&hash=abc&&<salt>, with a double ampersand
        // because paramStr already ends with &.
        String paramStr="hash="+yyappHash+"&";
        // The JSON body is the text form of params, for example {"hash":"abc"}.
        RequestBody body3 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params + "");
        Request request3 = new Request.Builder()
                .url(scanUrl)
                .header("YYAPP-ACCESSTOKEN",accessToken)
                .header("YYAPP-SIGNATURE", md5Decode(sign+"&" + "/api/home/content/scan"+ "&"+ paramStr +"&" +"YOUR_SIGNATURE_SALT" ))
                .header("YYAPP-TIMESTAMP", String.valueOf(t2))
                .header("YYAPP-TRACEID", YYappTraceid)
                .header("YYAPP-TRACEID-REINFORCE", traceid_reinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", Version)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body3)
                .build();
        // enqueue returns at once, and the callbacks run on an OkHttp worker thread. On failure
        // only a log line is written, and the screen keeps its layout defaults.
        mOkHttpClient2.newCall(request3).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG",e.toString());
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // body().string() reads the whole reply, and it can be called only once per
                // response.
                String str3 = response.body().string();
                parseResponseStrhader(str3);
            }
        });
    }

    /**
     * Parses the scan reply. The data field is read as a string and then parsed again as a JSON
     * object, which works when the server sends it as a nested object.
     */
    private void parseResponseStrhader(String str) {
        try {
            Log.e("FirstData", str);
            JSONObject object = new JSONObject(str);
            Log.e("dfgvideo", ""+object);
            int code = object.getInt("code");
            String msg = object.getString("msg");
            String result = object.getString("data");
            JSONObject object1 = new JSONObject(result);
            // sourceId is read before the code is checked. Any reply lacking data or sourceId
            // therefore throws here and is caught below, and no card request follows.
            String contentConfig =  object1.getString("sourceId");
            Log.e("dfgvideo", msg);
            // Only code 0 continues; 10001, 10002 and any other code end the flow with no visible
            // effect.
            switch (code) {
                case 0:
                    // View_infos is started on the UI thread, but it only builds and enqueues a
                    // request, so it does not block the UI.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            View_infos(contentConfig);
                        }
                    });
                    break;
                case 10001:
                    break;
                case 10002:
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * This is the second step. It uses the same header scheme as View_info, but for
     * /api/user/card, with the source id as the only parameter; id 42, for example, appears as
     * id=42& in the signed string.
     */
    private void View_infos(String sourceId) {
        int t2 = (int) (System.currentTimeMillis() / 1000L);
        String accessToken = OkhttpUrl.token;
        String Version = OkhttpUrl.yyAppVersion;
        Log.e("timesss", ""+t2);
        String YYappTraceid =  "android" + "-" + t2 + "-" + "0" + "-" + md5Decode("/api/user/card") ;
        String traceid_reinforce =enccriptData3(YYappTraceid).replaceAll("\\n", "");
        String sign =  accessToken+"&" + t2+"&" + YYappTraceid+ "&" +traceid_reinforce  +"&" + "android" + "&" + Version + "&" + "alpha";
        OkHttpClient mOkHttpClient2 = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject params = new JSONObject();
        try {
            params.put("id", sourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String paramStr="id="+sourceId+"&";
        RequestBody body3 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params + "");
        Request request3 = new Request.Builder()
                .url(cardUrl)
                .header("YYAPP-ACCESSTOKEN",accessToken)
                .header("YYAPP-SIGNATURE", md5Decode(sign+"&" + "/api/user/card"+ "&"+ paramStr +"&" +"YOUR_SIGNATURE_SALT" ))
                .header("YYAPP-TIMESTAMP", String.valueOf(t2))
                .header("YYAPP-TRACEID", YYappTraceid)
                .header("YYAPP-TRACEID-REINFORCE", traceid_reinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", Version)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body3)
                .build();
        mOkHttpClient2.newCall(request3).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG",e.toString());
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String str3 = response.body().string();
                parseResponseStrhaders(str3);
            }
        });
    }

    /**
     * Parses the card reply. Every field is required, so a missing key, or a non-numeric sex,
     * followType or count, makes the getter throw and nothing is shown.
     */
    private void parseResponseStrhaders(String str) {
        try {
            Log.e("FirstDatas", str);
            JSONObject object = new JSONObject(str);
            Log.e("dfgvideo", ""+object);
            int code = object.getInt("code");
            String msg = object.getString("msg");
            String result = object.getString("data");
            JSONObject object1 = new JSONObject(result);
            String userIcon =  object1.getString("userIcon");
            String userName =  object1.getString("userName");
            String userDescription =  object1.getString("userDescription");
            int sex =  object1.getInt("sex");
            int followType =  object1.getInt("followType");
            Long followNum =  object1.getLong("followNum");
            Long fansNum =  object1.getLong("fansNum");
            Log.e("dfgvideo", msg);
            switch (code) {
                case 0:
                    // Views may only be touched on the main thread, so the values parsed above are
                    // applied inside this Runnable.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The avatar loads only for a non-empty URL. Picasso applies
                            // CircleTransform before placing the image into creat_user_icon.
                            if (!TextUtils.isEmpty(userIcon)) {
                                Picasso.with(Friends_Main_Activity.this).load(userIcon).transform(new CircleTransform()).into(creat_user_icon);
                            }
                            if (!TextUtils.isEmpty(userName)) {
                                name.setText(userName);
                            }
                            if (!TextUtils.isEmpty(userDescription)) {
                                // The description is shown after a fixed label prefix.
                                Profile.setText("个人简介："+userDescription);
                            }
                            // followType values 0, 1 and 2 select the labels for not following,
                            // following and mutual following. Any other value leaves the text from
                            // the layout in place.
                            if(followType==0){
                                follow_type.setText("未关注");
                            }
                            if(followType==1){
                                follow_type.setText("已关注");
                            }
                            if(followType==2){
                                follow_type.setText("互相关注");
                            }
                            //Long伪装String
                            follow_text.setText(String.valueOf(followNum)+"关注");
                            // Counts print as plain decimals followed by a label; fansNum 12, for
                            // example, gives 12 followed by the fans label.
                            fans_text.setText(String.valueOf(fansNum)+"粉丝");
                        }
                    });
                    break;
                case 10001:
                    break;
                case 10002:
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hashes the UTF-8 bytes of inStr with MD5 and returns the digest as lowercase hex, always 32
     * characters for the 16-byte digest.
     */
    public String md5Decode(String inStr) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // MD5 and UTF-8 are required on every Java platform, so both catch blocks only convert
            // checked exceptions into unchecked ones.
            throw new RuntimeException(
                    "NoSuchAlgorithmException", e);
        }
        byte[] byteArray = null;
        try {
            byteArray = inStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(
                    "UnsupportedEncodingException", e);
        }
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuilder hexValue = new StringBuilder(md5Bytes.length * 2);
        for (byte digest : md5Bytes) {
            // Masking with 0xff turns a signed byte into the range 0 to 255; -1, for example,
            // becomes 255 and gives "ff". Values under 16 get a leading 0, so 10 yields "0a"
            // rather than "a", which keeps two digits per byte.
            int val = ((int) digest) & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        Log.e("md5",hexValue.toString());
        return hexValue.toString();
    }

    /**
     * Encrypts data with the RSA public key from OkhttpUrl, decoded from Base64 into X.509 form,
     * using PKCS#1 v1.5 padding, and returns Base64 text. Any error is printed and yields an empty
     * string.
     */
    public String enccriptData3(String data) {
        try {
            byte[] decoded = Base64.decode(OkhttpUrl.rsaPublicKey, Base64.DEFAULT);
            PublicKey pubKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decoded));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            byte[] cipherData = cipher.doFinal(data.getBytes());
            // DEFAULT flags wrap the output with newlines, which the callers strip.
            return Base64.encodeToString(cipherData, Base64.DEFAULT);
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }
}
