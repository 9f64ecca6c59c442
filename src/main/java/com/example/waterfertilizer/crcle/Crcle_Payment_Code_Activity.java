/*
 * Requests a payment order for the item whose id arrives in the launching Intent, then shows the
 * returned order number and a QR code for its payment link. onCreate reads the id, decodes the
 * logo, shows the loading dialog and calls Body_List. Body_List posts a signed JSON request
 * asynchronously, and the OkHttp callback hands the body text to parseResponseStrhader. That
 * method switches to the UI thread, closes the dialog and then either opens the login screen,
 * shows the server's message or renders the code. createQRCodeBitmap and addLogo are static and
 * share no state with the activity; the loadingDialog field is shared by onCreate, no_view and
 * onDestroy.
 */
package com.example.waterfertilizer.crcle;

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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.ToastUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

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

public class Crcle_Payment_Code_Activity extends AppCompatActivity {
    LoadingDialog loadingDialog;
    /**
     * Endpoint built from the shared base URL. The trace id and signature below use the literal
     * "/api/thirdparty/wx/nativePay" string instead of this field, so a path change has to be made
     * in all three places.
     */
    String nativePayUrl = OkhttpUrl.url + "thirdparty/wx/nativePay";
    ImageView imsge_code;
    TextView user_name;
    /**
     * Taken from the Intent's "id" extra; null when the extra is absent, which the log then shows
     * as "null".
     */
    String id;
    Bitmap logoBitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_code);
        id=getIntent().getStringExtra("id");
        Log.e("code_id",id+"");
        imsge_code= findViewById(R.id.imsge_code);
        user_name=findViewById(R.id.user_name);
        // Decoded once here and passed to createQRCodeBitmap, which centers it on the rendered
        // code.
        logoBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.logo_code);
        loadingDialog = new LoadingDialog(this);
        // Closed by no_view when the request fails or its response is parsed, and again in
        // onDestroy.
        loadingDialog.show();
        Body_List();//数据

    }
    //返回
    public void back(View view) {
        finish();
    }
    //第二步
    private void Body_List() {
        // Seconds since the epoch, narrowed to int. The same value goes into the TIMESTAMP header,
        // the trace id and the signature, so all three agree.
        int currentTime =(int) (System.currentTimeMillis() / 1000);//时间戳
        String TOKEN = OkhttpUrl.token;//密钥
        String yyAppVersion=OkhttpUrl.yyAppVersion;
        Log.e("time",currentTime+"");
        // Format is "android-<seconds>-0-" followed by the MD5 of the endpoint path. The same
        // string goes into the TRACEID header and into signature.
        String TraceID = "android" + "-" + currentTime + "-" + "0" + "-" + Http_tools.md5Decode("/api/thirdparty/wx/nativePay");//固定传值
        // Newlines are stripped because OkHttp rejects header values that contain them, and this
        // string is sent as the TRACEID-REINFORCE header.
        String TraceID_fu = Http_tools.enccriptData3(TraceID).replaceAll("\\n","");//传值
        // Pieces joined with '&' in a fixed order: token, timestamp, trace id, derived trace id,
        // platform, version, version type. Each piece is also sent as its own header below, so
        // changing one means changing both.
        String signature = TOKEN +"&"+currentTime+"&"+TraceID+"&"+TraceID_fu+"&"+"android"+"&"+yyAppVersion+"&"+"alpha";
        // A new client is built for each call, with 10 s connect and write timeouts and a 20 s
        // read timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("moduleId", 20);
            // If id is null, org.json's put removes the key instead of storing null, so the body
            // then carries only moduleId.
            jsonObject.put("sourceId",id);

        }catch (Exception e) {
            e.printStackTrace();
        }
        //加密的顺序要和参数一样
        String s1_jiami = "moduleId=" + 20 + "&" +"sourceId=" +id+"&";
        String md_jiami = "YOUR_SIGNATURE_SECRET";//固的token
        // FormBody.create is the factory inherited from RequestBody, so the payload is the raw
        // JSON text, e.g. {"moduleId":20,"sourceId":"15"} for id 15.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        // YYAPP-SIGNATURE is the md5Decode result over signature, the path, s1_jiami and md_jiami,
        // joined in that order. The other headers repeat the individual pieces the server needs to
        // rebuild it.
        Request request = new Request.Builder()
                .url(nativePayUrl)//地址
                .header("YYAPP-ACCESSTOKEN", TOKEN)//token
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signature + "&" + "/api/thirdparty/wx/nativePay" + "&" + s1_jiami + "&" + md_jiami))
                .header("YYAPP-TIMESTAMP", String.valueOf(currentTime))
                .header("YYAPP-TRACEID", TraceID)
                .header("YYAPP-TRACEID-REINFORCE", TraceID_fu)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        Call call = client.newCall(request);
        // enqueue runs the call off the main thread and invokes these callbacks on an OkHttp
        // worker thread, hence the runOnUiThread hops before any view is touched.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(Crcle_Payment_Code_Activity.this, "请求失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the worker thread; only the resulting string is passed
                // on to the UI thread.
                parseResponseStrhader(response.body().string());
            }
        });
    }
    //第三步
    private void parseResponseStrhader(final String Data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Closed first, so the dialog goes away whatever the response holds, including
                    // malformed JSON that throws below.
                    no_view();
                    Log.e("FirstData_zhifu", Data);
                    JSONObject jsonObject = new JSONObject(Data);
                    Log.e("dfg1111", jsonObject + "");
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // This is read before code is checked. A response without a "data" key gives
                    // an empty string here, so the code and msg are still handled below.
                    String data = jsonObject.optString("data");
                    // Code 40004 opens LoginActivity and leaves this activity on the back stack;
                    // any other non-zero code only shows msg as a toast.
                    if (code == 40004) {
                        startActivity(new Intent(Crcle_Payment_Code_Activity.this, LoginActivity.class));
                        ToastUtils.showToast(Crcle_Payment_Code_Activity.this, "登录过期，请重新登录", Toast.LENGTH_LONG).show();
                    } else if(code != 0) {
                        ToastUtils.showToast(Crcle_Payment_Code_Activity.this, msg, Toast.LENGTH_LONG).show();
                    }else {
                        // Reached only for code 0. A missing orderNo or codeUrl throws
                        // JSONException, which the catch below only logs, leaving the views
                        // unchanged.
                        JSONObject jsonObject1 = new JSONObject(data);
                        String orderNo = jsonObject1.getString("orderNo");
                        String codeUrl = jsonObject1.getString("codeUrl");
                        user_name.setText(orderNo);
                        // Rendered at 1600x1600 with UTF-8, error correction level H, a margin of
                        // 1 and the logo at 20% of each side; level H leaves room for the logo
                        // covering the center.
                        imsge_code.setBackground(new BitmapDrawable(createQRCodeBitmap(codeUrl,1600,1600,"UTF-8",
                                "H", "1", Color.BLACK,Color.WHITE, logoBitmap, 0.2f)));


                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });

    }
    //生成二维码
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String character_set, String error_correction, String margin, int color_black, int color_white, Bitmap logo, float percent) {
        // Returns null for empty content, a negative width or height, or a WriterException from
        // the encoder. Otherwise it returns a width by height ARGB_8888 bitmap, passed through
        // addLogo when logo is non-null.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // 宽 高
        if (width < 0 || height < 0) {
            return null;
        }
        // Each hint is added only when its string argument is non-empty, so null or "" leaves the
        // encoder's default for that setting.
        try {
            /** 1.设置二维码相关配置 */
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            // 字符转码格式设置
            if (!TextUtils.isEmpty(character_set)) {
                hints.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            // 容错率设置
            if (!TextUtils.isEmpty(error_correction)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, error_correction);
            }
            // 空白边距设置
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }

            /** 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象 */
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);

            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            int[] pixels = new int[width * height];
            // Pixels are stored row by row: (x, y) goes to index y*width + x, so with width 1600
            // the pixel at x=3, y=2 lands at 3203. This matches the stride passed to setPixels.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    //bitMatrix.get(x,y)方法返回true是黑色色块，false是白色色块
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = color_black;//设置像素点为黑色
                    } else {
                        pixels[y * width + x] = color_white; //设置像素点为白色
                    }
                }
            }
            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值(之前满屏的白点,此处重画黑点)传统二维码创建完成 */
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0,0,width,height );
            return logo != null ? addLogo(bitmap, logo, percent) : bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Scales the logo about the center so it spans percent of each side, and falls back to 0.2
     * when percent is outside 0..1. Traced with a 1600 square src, a 200 square logo and 0.2: the
     * scale is 1.6 about (800,800), and the logo drawn at 700..900 ends up covering 640..960, i.e.
     * 320 px, or 20%.
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo, float percent) {
        //传参有空则返回空
        if (src == null) {
            return null;
        }
        if (logo == null) {
            return src;
        }
        // 比例超出范围时使用默认值
        if (percent < 0 || percent > 1) {
            percent = 0.2f;
        }

        //获取图片的宽高
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        // Drawing goes into a new bitmap, so src is left unmodified. A non-square logo is
        // stretched, because each axis is scaled separately.
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        // 缩放比例，计算出logo需要占二维码多大比例
        //先缩放,
        canvas.scale(srcWidth * percent / logoWidth, srcHeight * percent / logoHeight, srcWidth / 2, srcHeight / 2);
        //再把logo画到中心位置
        canvas.drawBitmap(logo, srcWidth / 2 - logoWidth / 2, srcHeight / 2 - logoHeight / 2, null);

        return bitmap;
    }
    //关闭dialag的方法
    private void no_view() {
        // no_view can run more than once, from the failure path, from response parsing and from
        // onDestroy.
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog if the activity is destroyed before the request completes.
        no_view();
    }

}
