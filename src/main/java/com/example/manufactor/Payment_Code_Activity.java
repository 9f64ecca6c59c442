/*
 * Requests a payment order for the integer "id" extra and shows the returned payment link as a QR
 * code. onCreate reads the id, decodes the centre logo, shows a loading dialog and calls
 * Body_List. Body_List builds signed headers and posts the JSON body {moduleId: 50, sourceId: id}
 * asynchronously through OkHttp. The OkHttp callbacks hand off to the UI thread, where
 * parseResponseStrhader closes the dialog and then does one of three things: it sends the user to
 * login on code 40004, draws the QR code and order number on code 0, or shows the server message.
 * The static createQRCodeBitmap turns a ZXing bit matrix into an ARGB bitmap, and addLogo overlays
 * a scaled logo at the centre of that bitmap.
 */
package com.example.manufactor;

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

import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.ToastUtils;
import com.f69952604.sje.R;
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
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class Payment_Code_Activity extends AppCompatActivity {
    ImageView imsge_code;
    /**
     * Decoded once in onCreate and drawn into the centre of the generated code.
     */
    private Bitmap logoBitmap;
    TextView user_name;
    int id;
    /**
     * The endpoint path also appears, with an "/api" prefix, inside the trace id and the
     * signature.
     */
    String nativePayUrl = OkhttpUrl.url + "thirdparty/wx/nativePay";
    /**
     * Shown in onCreate and closed by no_view on success, on network failure and in onDestroy.
     */
    LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_code);
        id = getIntent().getIntExtra("id",0);
        Log.e("code_id",""+id);
        imsge_code = findViewById(R.id.imsge_code);
        user_name = findViewById(R.id.user_name);
        logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_code);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        Body_List();
    }

    public void back(View view) {
        finish();
    }

    /**
     * 发起微信支付下单请求
     */
    private void Body_List() {
        // The timestamp is in whole seconds. The same value goes into the trace id, the signed
        // value and the TIMESTAMP header.
        long seconds = (System.currentTimeMillis() / 1000);
        int timestamp = (int) seconds;
        String token = OkhttpUrl.token;
        String type = "android";
        String versionCode = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + timestamp);
        String str = Http_tools.md5Decode("/api/thirdparty/wx/nativePay");
        // For a timestamp T, the trace id reads "android-T-0-" followed by the MD5 of the endpoint
        // path.
        String traceId = type + "-" + timestamp + "-0" + "-" + str;
        String rres1 = Http_tools.enccriptData3(traceId);
        // Line breaks in the encrypted output are removed so the result fits in a single-line
        // header value.
        String traceReinforce = rres1.replaceAll("\\n", "");
        // Joins token, timestamp, trace id, reinforced trace id, type, version and "alpha" with
        // "&". These are the same values, in the same order, as the headers sent below.
        String value = token + "&" + timestamp + "&" + traceId + "&" + traceReinforce + "&" + type + "&" + versionCode + "&alpha";

        // A new client is built for each request, with a 10-second connect timeout, a 10-second
        // write timeout and a 20-second read timeout.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        JSONObject jsonObject1 = new JSONObject();
        // JSONObject.put declares JSONException, so the puts are wrapped. A failure is only
        // printed.
        try {
            jsonObject1.put("moduleId", 50);
            jsonObject1.put("sourceId", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Repeats the body fields as key=value pairs with a trailing "&". For example, id 7 gives
        // "moduleId=50&sourceId=7&". This string is used only inside the signature.
        String paramStr = "moduleId=50&sourceId="+id+"&";
        // Concatenating with "" turns the JSON object into its text form for the body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "" + jsonObject1);

        // The signature is the MD5 of the joined value, the endpoint path, paramStr and a fixed
        // suffix, all joined with "&".
        Request request = new Request.Builder()
                .url(nativePayUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(value + "&/api/thirdparty/wx/nativePay&" + paramStr + "&" + "SIGNATURE_SECRET_PLACEHOLDER"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceReinforce)
                .header("YYAPP-TYPE", type)
                .header("YYAPP-VERSION", versionCode)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);
        // enqueue runs the call off the main thread. Both callbacks run on an OkHttp background
        // thread, which is why they switch to the UI thread before touching views.
        call.enqueue(new Callback() {
            /**
             * 请求成功
             */
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here even for non-success HTTP statuses, so those statuses also
                // reach the JSON parsing below.
                String str = response.body().string();
                parseResponseStrhader(str);
            }

            /**
             * 请求失败
             */
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(Payment_Code_Activity.this,"请求失败", Toast.LENGTH_LONG).show();

                    }
                });
            }
        });
    }


    /************************
     * 解析返回字符串
     * @param str 服务器返回的内容
     ************************/
    private void parseResponseStrhader(final String str) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The dialog is closed first so it goes away on every outcome, including a
                    // parse error.
                    no_view();
                    Log.e("FirstData_zhifu", str);
                    JSONObject object = new JSONObject(str);
                    Log.e("dfg1111", String.valueOf(object));
                    // getInt and getString throw when a key is missing. That lands in the catch
                    // block, which shows a generic failure toast.
                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    String data = object.getString("data");
                    // 40004 is treated as an expired login. The login screen is started and the
                    // method returns before any QR code is drawn.
                    if (code == 40004) {

                        startActivity(new Intent(Payment_Code_Activity.this,LoginActivity.class));

                        ToastUtils.showToast(Payment_Code_Activity.this,"登录过期，请重新登录", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (code == 0) {



                        // data holds a JSON object whose orderNo is shown as text and whose
                        // codeUrl becomes the QR content.
                        JSONObject object1 =  new JSONObject(data);
                        String orderNo = object1.getString("orderNo");
                        String codeUrl =  object1.getString("codeUrl");
                        user_name.setText(orderNo);
                        // The code is 1600×1600 pixels, UTF-8, correction level H, margin 1, with
                        // the logo covering 20% of each side. Level H lets the code stay readable
                        // while the logo hides its centre.
                        imsge_code.setBackground(new BitmapDrawable (createQRCodeBitmap(codeUrl, 1600, 1600, "UTF-8", "H", "1", Color.BLACK, Color.WHITE, logoBitmap, 0.2F)));

                    } else {
                        ToastUtils.showToast(Payment_Code_Activity.this,msg, Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(Payment_Code_Activity.this,"请求失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 生成二维码Bitmap
     *
     * @param content         内容
     * @param widthPix        图片宽度
     * @param heightPix       图片高度
     * @param logoBitmap      二维码中心的Logo图标（可以为null）
     * @param characterSet    字符集/字符转码格式 （支持格式:{@link CharacterSetECI }）。传null时，zxing源码默认使用 "ISO-8859-1"
     * @param errorCorrection 容错级别 （支持级别:{@link ErrorCorrectionLevel }）。传null时，zxing源码默认使用 "L"
     * @param margin          空白边距 （可修改，要求:整型且>=0），可以使用支持的 EncodeHintType 修改
     * @param color_black     黑色色块对应的颜色
     * @param color_white     白色色块对应的颜色
     * @param logoPercent     Logo所占百分比，该值的范围 [0.0 , 1.0]。超出范围时，默认为0.2
     * @return 生成的二维码Bitmap，失败时为null
     */

    public static Bitmap createQRCodeBitmap(String content, int widthPix, int heightPix,
                                            String characterSet, String errorCorrection,
                                            String margin, int color_black, int color_white, Bitmap logoBitmap, float logoPercent) {
        /** 1.合法性校验 */
        if (TextUtils.isEmpty(content)) {
            //文本为空时直接返回null
            return null;
        }
        // Only negative sizes are rejected here. A size of zero passes this check and goes on to
        // the encoder.
        if (widthPix < 0 || heightPix < 0) {
            //宽和高都需要 >= 0
            return null;
        }
        // Only WriterException is caught, and it makes the method return null.
        try {
            /** 2.设置二维码相关配置,生成BitMatrix(位矩阵)对象 */
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();

            // Each hint is added only when its string is non-empty, so null or empty values leave
            // ZXing's defaults in place.
            if (!TextUtils.isEmpty(characterSet)) {
                //字符转码格式设置
                hints.put(EncodeHintType.CHARACTER_SET, characterSet);
            }
            if (!TextUtils.isEmpty(errorCorrection)) {
                //容错级别设置
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
            }
            if (!TextUtils.isEmpty(margin)) {
                //空白边距设置
                hints.put(EncodeHintType.MARGIN, margin);
            }
            //生成BitMatrix(位矩阵)对象
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);

            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            int[] pixels = new int[widthPix * heightPix];
            // Pixels are stored row by row at index y * widthPix + x. For example, with width 1600
            // the pixel at (3, 2) is at index 3203.
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    //bitMatrix.get(x,y)方法返回true是黑色色块，false是白色色块
                    if (bitMatrix.get(x, y)) {
                        pixels[y * widthPix + x] = color_black;//黑色色块像素设置
                    } else {
                        pixels[y * widthPix + x] = color_white;// 白色色块像素设置
                    }
                }
            }
            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值 */
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            // A stride of widthPix matches the row-by-row layout filled above.
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            if (logoBitmap != null) {
                /** 5.为二维码添加logo图标 */
                return addLogo(bitmap, logoBitmap, logoPercent);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 在二维码中间添加Logo图案
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo, float logoPercent) {
        // Null input yields null and a null logo returns the code unchanged, so callers can pass
        // an optional logo.
        if (src == null) {
            return null;
        }

        if (logo == null) {
            return src;
        }

        // A logo percentage outside 0 to 1 falls back to 0.2.
        if (logoPercent < 0 || logoPercent > 1) {
            logoPercent = 0.2F;
        }
        //获取图片的宽高
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        // The code is drawn onto a new bitmap, so src itself is not painted on.
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        // The centre is the pivot for scaling. The scale factors make the logo's native size equal
        // logoPercent of the code. For example, a 1600-pixel code, 0.2 and a 200-pixel logo give
        // 1600 × 0.2 / 200 = 1.6, so the logo becomes 320 pixels wide.
        int centerX = srcWidth / 2;
        int centerY = srcHeight / 2;
        //以中心点缩放，使logo占二维码宽高的logoPercent
        canvas.scale(srcWidth * logoPercent / logoWidth, srcHeight * logoPercent / logoHeight, centerX, centerY);
        // The logo is drawn centred at its native size. Because scaling happens around the same
        // centre, it stays centred after enlarging.
        canvas.drawBitmap(logo, centerX - logoWidth / 2, centerY - logoHeight / 2, null);
        return bitmap;
    }

    /**
     * Called on success, on failure and in onDestroy, so it may run after the dialog is already
     * closed.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog so it does not stay attached to the finished activity's window.
        no_view();
    }
}
