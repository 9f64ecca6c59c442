/*
 * Shows the signed-in user's name and avatar, which come from the launching Intent, and renders a
 * link fetched from the server as a QR code with a logo in its centre. onCreate reads the saved
 * userId and checks the network, then shows a loading dialog and calls View_info. View_info sends
 * a signed POST with moduleId 10, purpose "follow" and sourceId set to the userId. The response
 * handler runs on the UI thread, always closes the dialog, and on success draws the QR from the
 * returned url using createQRCodeBitmap and addLogo.
 */
package com.example.waterfertilizer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.utils.CircleTransform;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Hashtable;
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

public class CodeActivity extends AppCompatActivity {
    String copyLinkUrl = OkhttpUrl.url+"home/content/copyLink";
    ImageView  imsge_code,creat_user_icon;
    TextView  user_name;
    Bitmap logoBitmap;

    LoadingDialog loadingDialog;
    String  userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);

        imsge_code=findViewById(R.id.imsge_code);
        creat_user_icon=findViewById(R.id.creat_user_icon);
        user_name=findViewById(R.id.user_name);
        Object openid_user = SPUtils.get(this, "userId", "");
        // SPUtils returns its default "" when nothing is stored, so the request then carries an
        // empty sourceId.
        userId=openid_user.toString();
        Log.e("userId",userId);
        Intent intent=getIntent();
        String img_path=intent.getStringExtra("img_path");
        loadingDialog = new LoadingDialog(this);
        String userName=intent.getStringExtra("userName");
        // The literal string "null" counts as absent, just like an empty or missing extra.
        if (!TextUtils.isEmpty(userName)&&!userName.equals("null")){
            user_name.setText(userName);
        }
        if (!TextUtils.isEmpty(img_path)&&!img_path.equals("null")) {
            Picasso.with(this)
                    .load(img_path)
                    .transform(new CircleTransform())
                    .into(creat_user_icon);
        }

        logoBitmap= BitmapFactory.decodeResource(getResources(), R.mipmap.logo_code);
        // When offline, onCreate stops here after a toast. The name and avatar are shown, but no
        // dialog appears and no request is made.
        if(!UIUtils.isNetworkAvailable(CodeActivity.this)){
            ToastUtils.showToast(CodeActivity.this,"检查网络连接",1).show();

            return;
        }
        loadingDialog.show();
        View_info();
    }

    public static Bitmap createQRCodeBitmap(String content, int widthPix, int heightPix,
                                            String character_set, String error_correction_level,
                                            String margin, int color_black, int color_white,
                                            Bitmap logoBitmap, float logoPercent) {

        /** 1.参数合法性判断 */
        if (TextUtils.isEmpty(content)) { // 文本为空直接返回null
            // Every invalid input, and any encoding failure, produces null rather than an
            // exception.
            return null;
        }
        if (widthPix < 0 || heightPix < 0) { // 宽、高小于0也直接返回null
            return null;
        }

        try {
            /** 2.设置二维码相关配置 */
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            // 字符转码格式设置

            if (!TextUtils.isEmpty(character_set)) {
                hints.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            // 容错级别设置
            if (!TextUtils.isEmpty(error_correction_level)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, error_correction_level);
            }
            // 空白边距设置
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }

            /** 3.生成二维矩阵,这里要注意不要写错了宽和高啊*/
            QRCodeWriter writer = new QRCodeWriter();
            // ZXing scales the QR modules to fill the requested size, using the margin hint as the
            // quiet-zone width in modules.
            BitMatrix encode = writer.encode(content, BarcodeFormat.QR_CODE,widthPix, heightPix, hints);

            /**
             * 4.创建像素数组,并根据BitMatrix(位矩阵)数据给像素数组赋值<br>
             * QRCode二维码生成的图片一般是黑白两色的,这里也分两种颜色，先用一维存储像素数据，再一次性设置Bitmap的像素数据
             */
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (encode.get(x, y)) { // 判断规则过程
                        // Index y * widthPix + x lays out rows one after another. For example, x =
                        // 3 on row 2 of a 1600-wide image lands at 3203.
                        pixels[y * widthPix + x] = color_black;
                    } else {
                        pixels[y * widthPix + x] = color_white;
                    }

                }
            }

            /** 5.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,之后返回Bitmap对象 */
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);

            // logo
            if (logoBitmap != null) {
                // The original bitmap is replaced by a composed copy.
                bitmap = addLogo(bitmap, logoBitmap, logoPercent);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return null; // 异常返回null
    }

    /**
     * 在原有的二维码中添加一个Logo
     *
     * @param srcBitmap  被添加Logo的二维码
     * @param logoBitmap logo图片
     * @param logoPercent 占比多大
     * @return 带图的二维码
     */
    private static Bitmap addLogo(Bitmap srcBitmap, Bitmap logoBitmap, float logoPercent) {

        if (srcBitmap == null) {
            return null;
        }

        if (logoBitmap == null) {
            return srcBitmap;
        }

        // 传值不合法时，使用0.2F
        if (logoPercent < 0 || logoPercent > 1) {
            // Any percent outside 0 to 1 falls back to 20% of the QR's size.
            logoPercent = 0.2F;
        }

        /** 1. 获取原二维码图片的宽高 */
        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();

        /** 2. 获取logo的宽高 */
        int logoWidth = logoBitmap.getWidth();
        int logoHeight = logoBitmap.getHeight();

        /** 3. 计算画布缩放的宽高 */
        float scaleWidth = srcWidth * logoPercent / logoWidth;
        float scaleHeight = srcHeight * logoPercent / logoHeight;

        /** 4. 使用Canvas绘制,合成图片 */
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(srcBitmap, 0, 0, null);
        // Scaling around the centre keeps the logo centred. With a 1600 px QR, a 200 px logo and
        // 0.2, the scale is 1.6. The logo is drawn at 700 to 900 and ends up at 640 to 960, which
        // is 320 px or 20%.
        canvas.scale(scaleWidth, scaleHeight, srcWidth / 2, srcHeight / 2);
        canvas.drawBitmap(logoBitmap, srcWidth / 2 - logoWidth / 2, srcHeight / 2 - logoHeight / 2, null);

        return bitmap;
    }
    /**
     * 退出返回
     * @param view
     */
    public void back(View view) {
        finish();
    }
    private  void  View_info(){
        // Seconds since the epoch, shared by the trace id, the signature and the timestamp header.
        int yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
        String accessToken = OkhttpUrl.token;
        String versionName = OkhttpUrl.yyAppVersion;
        String api_path = "/api/home/content/copyLink";
        Log.e("time", yyAppTimestamp + "");
        String traceId = "android" + "-" + yyAppTimestamp + "-" + "0" + "-" + Http_tools.md5Decode(api_path);
        // Line breaks from the Base64 output are removed so the value is valid in a header.
        String traceIdReinforce = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
        String signString = accessToken + "&" + yyAppTimestamp + "&" + traceId + "&" + traceIdReinforce + "&" + "android" + "&" + versionName + "&" + "alpha";

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        JSONObject obj = new JSONObject();
        try {
            obj.put("moduleId", 10);
            obj.put("purpose", "follow");
            obj.put("sourceId", userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Mirrors the JSON body as key=value pairs with a trailing "&", because the signature
        // covers this string. Any change to the body must be repeated here.
        String params ="moduleId" + "=" + "10" + "&" + "purpose" + "=" + "follow" + "&" + "sourceId" + "=" + userId + "&";

        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), obj + "");

        Request request = new Request.Builder()
                .url(copyLinkUrl)
                .header("YYAPP-ACCESSTOKEN", accessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signString + "&" + api_path + "&" + params + "&" + "YOUR_SIGN_SALT"))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", versionName)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        // Callbacks run on an OkHttp worker thread, so the failure path switches to the UI thread
        // before touching the dialog or showing a toast.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                CodeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(CodeActivity.this, "请求失败", 1).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                parseResponseStrhader(responseStr);
            }
        });

    }
    private  void parseResponseStrhader(String responseStr){
        // The whole handler runs on the UI thread, because it updates views and the dialog.
        CodeActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs before any parsing, so the dialog closes for every outcome, including
                    // malformed JSON.
                    no_view();
                    Log.e("FirstData", responseStr);
                    JSONObject obj = new JSONObject(responseStr);
                    Log.e("dfgvideo", obj + "");
                    int stateCode = obj.getInt("code");
                    String msg = obj.getString("msg");
                    if (stateCode == 0) {
                        String data = obj.getString("data");
                        JSONObject obj_data = new JSONObject(data);
                        String url = obj_data.getString("url");
                        Log.e("dfgvideo", msg);

                        // Uses "H" error correction, the highest QR level, so the modules hidden
                        // by the 20% centre logo can still be recovered when scanned.
                        Bitmap bitmap = CodeActivity.createQRCodeBitmap(url, 1600, 1600,
                                "UTF-8", "H", "1", Color.BLACK, Color.WHITE,
                                logoBitmap, 0.2F);
                        imsge_code.setBackground(new BitmapDrawable(bitmap));

                    } else {


                        // Only 40004 and 70001 get a message. Any other non-zero code leaves the
                        // screen without a QR and without feedback.
                        if (stateCode==(40004)){
                            ToastUtils.showToast(CodeActivity.this,"登录过期，请退出该账号重新登录",1).show();
                        }else if (stateCode == (70001)){
                            ToastUtils.showToast(CodeActivity.this,msg,0).show();
                        }

                    }
                } catch (Exception e) {
                    // Any parse error, such as a missing code, data or url key, shows the
                    // request-failed toast.
                    e.printStackTrace();
                    ToastUtils.showToast(CodeActivity.this, "请求失败", 1).show();
                }
            }
        });
    }
    private void no_view() {
        // Called from the failure path, the response handler and onDestroy, so it may run more
        // than once.
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog so it is not left attached to a destroyed activity's window.
        no_view();
    }
}
