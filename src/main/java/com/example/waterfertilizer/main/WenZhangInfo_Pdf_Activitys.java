/*
 * Shows an article as a PDF: it reads the article id and module from the launching Intent, may
 * post a "view" tracking event, then asks the server for the article details and passes the
 * decrypted URL to the PDFView. Both server calls build the same signed header set from the shared
 * token, the app version and a timestamp in seconds, run asynchronously through OkHttp, and pass
 * the response body to a parser. The article request starts only after the storage permission
 * check settles, either directly in onCreate or from onRequestPermissionsResult. The response path
 * dismisses loadingDialog on the UI thread, so the dialog must exist before the request starts.
 */
package com.example.waterfertilizer.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.RsaEncryptUtil;
import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.utils.UIUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnFileDownloadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class WenZhangInfo_Pdf_Activitys extends AppCompatActivity implements  View.OnClickListener, OnPageChangeListener, OnLoadCompleteListener, OnFileDownloadCompleteListener{
    public static final int REQUEST_CODE=1;//权限请求码参数
    /**
     * Shown before each article request and closed through no_view when the request fails or a
     * body comes back.
     */
    LoadingDialog loadingDialog;
    private String url="https://files.example/article/sample.pdf";
    /**
     * The path in this URL is also written as a literal that is hashed into the trace id and
     * signature in Body_List, so the two must change together.
     */
    String articleDetailUrl=OkhttpUrl.url+"home/tourists/security/articleDetail";
    /**
     * Its path is repeated as a literal inside maidian_send for hashing, so the URL and that
     * literal must stay in step.
     */
    String MAIDIAN=OkhttpUrl.url+"thirdparty/tourists/dot/directSendDotMsg";
    PDFView pdfView;
    /**
     * moduleId and id come from the Intent and are sent in both the tracking body and the article
     * body.
     */
    int moduleId;
    int id;
    int followType;
    int id_text;
    int praiseFlag;
    int favoriteFlag;
    int maidian;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf);
        pdfView=findViewById(R.id.pdfView);
         Intent  intent=getIntent();
        // A missing extra falls back to 0, and that 0 is sent to the server unchanged.
        id=intent.getIntExtra("id",0);
        moduleId=intent.getIntExtra("moduleId",0);
        maidian=intent.getIntExtra("maidian",0);
        // The tracking event is sent only with a network and a non-empty token, and it is never
        // retried later.
        if (UIUtils.isNetworkAvailable(WenZhangInfo_Pdf_Activitys.this)) {
            if (!TextUtils.isEmpty(OkhttpUrl.token)){
                maidian_send();
            }
        }else{
            Toast.makeText(WenZhangInfo_Pdf_Activitys.this,"请检查网络连接",Toast.LENGTH_SHORT).show();
        }
        // Built before either load path below, because Body_List's callbacks dismiss it.
        loadingDialog=new LoadingDialog(WenZhangInfo_Pdf_Activitys.this);
        // When the permission is missing, loading waits for onRequestPermissionsResult instead of
        // starting here.
        if (ContextCompat.checkSelfPermission(WenZhangInfo_Pdf_Activitys.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //ActivityCompat.requestPermissions()方法是异步的
            //弹出一个对话框，等待用户选择，等用户选择好后，会调回onRequestPermissionsResult方法进行结果回调
            //第三个参数是一个数字，用来标识此次请求
            ActivityCompat.requestPermissions(WenZhangInfo_Pdf_Activitys.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_CODE);
        } else {
            if (UIUtils.isNetworkAvailable(WenZhangInfo_Pdf_Activitys.this)) {
                loadingDialog.show();
                Body_List();
            }else{
                Toast.makeText(WenZhangInfo_Pdf_Activitys.this,"请检查网络连接",Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void loadComplete(int nbPages) {
    }
    //上报文章浏览埋点
    private void maidian_send(){
        // Seconds since the epoch, cast to int; the same value goes into the trace id, the
        // signature input and the timestamp header.
        int i= (int) (System.currentTimeMillis()/1000);
        String token = OkhttpUrl.token;//获取token
        String appversion = OkhttpUrl.yyAppVersion;//获取版本号
        Log.e("time",""+i);
        // With i = 1000 this gives "android-1000-0-" followed by the MD5 of the API path.
        String connect = "android"+"-" +i +"-"+0+"-"+Http_tools.md5Decode("/api/thirdparty/tourists/dot/directSendDotMsg");
        String enccriptData3 = Http_tools.enccriptData3(connect);
        // Line breaks are stripped because OkHttp rejects header values that contain them.
        String replaceAll = enccriptData3.replaceAll("\\n", "");
        // Fields are joined with '&' in the same order as the headers below: token, timestamp,
        // trace id, reinforced trace, platform, version, version type.
        String join = token+"&"+i+"&"+connect+"&"+replaceAll+"&"+"android"+"&"+appversion+"&"+"alpha";
        OkHttpClient mClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        String s="";
        JSONObject jsonParam = null;
        try {
            jsonParam = new JSONObject();
            jsonParam.put("dotModule", moduleId);
            jsonParam.put("dotOperate", "view");
            jsonParam.put("dotService", "home");
            jsonParam.put("dotSourceId", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("miandianjson",""+jsonParam);
        // Mirrors the JSON body as key=value pairs in a fixed order with a trailing '&'; moduleId
        // 3 and id 15 give "dotModule=3&dotOperate=view&dotService=home&dotSourceId=15&". It is
        // used only in the signature, not sent.
        s="dotModule="+moduleId+"&dotOperate="+"view"+"&dotService="+"home"+"&dotSourceId="+id+"&"+"";
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "" + jsonParam);
        // The signature is the MD5 of join, the API path, s and a fixed trailing string, all
        // joined with '&', so any change to a value or its order changes YYAPP-SIGNATURE.
        String md5ac = Http_tools.md5Decode(join+"&"+"/api/thirdparty/tourists/dot/directSendDotMsg"+"&"+s+"&"+"SIGNATURE_SECRET_PLACEHOLDER");
        final Request request = new Request.Builder()
                .url(this.MAIDIAN)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE",md5ac)
                .header("YYAPP-TIMESTAMP",String.valueOf(i))
                .header("YYAPP-TRACEID",connect)
                .header("YYAPP-TRACEID-REINFORCE",replaceAll)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",appversion)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(requestBody)
                .build();

        final Call call = mClient.newCall(request);
        // The callbacks run on an OkHttp background thread; on failure the event is only logged,
        // and the posted UI runnable does nothing.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                WenZhangInfo_Pdf_Activitys.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the background thread and only logged.
                WenZhangInfo_Pdf_Activitys.this.parseResponseStrhader_maidian(response.body().string());
            }
        });
    }
    private void parseResponseStrhader_maidian(String s) {
            Log.e("maidian", "" + s);
    }
    /**
     * Public and taking a View, so it matches the signature of a click handler declared in a
     * layout.
     */
    public  void  back(View view){
        finish();
    }
    /**
     * Uses the same signing scheme as maidian_send with the article path; id 15 and module 3 give
     * s = "id=15&module=3&".
     */
    private void Body_List() {
        int i= (int) (System.currentTimeMillis()/1000);
        String token = OkhttpUrl.token;//获取token
        String appversion = OkhttpUrl.yyAppVersion;//获取版本号
        Log.e("time",""+i);
        String connect = "android"+"-" +i +"-"+0+"-"+Http_tools.md5Decode("/api/home/tourists/security/articleDetail");
        String enccriptData3 = Http_tools.enccriptData3(connect);
        String replaceAll = enccriptData3.replaceAll("\\n", "");
        String join = token+"&"+i+"&"+connect+"&"+replaceAll+"&"+"android"+"&"+appversion+"&"+"alpha";
        OkHttpClient mClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        String s="";
        JSONObject jsonParam = null;
        try {
            jsonParam = new JSONObject();
            jsonParam.put("id", id);
            jsonParam.put("module",moduleId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        s="id="+id+"&module="+moduleId+"&"+"";
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "" + jsonParam);
        String md5ac = Http_tools.md5Decode(join+"&"+"/api/home/tourists/security/articleDetail"+"&"+s+"&"+"SIGNATURE_SECRET_PLACEHOLDER");
        final Request request = new Request.Builder()
                .url(this.articleDetailUrl)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE",md5ac)
                .header("YYAPP-TIMESTAMP",String.valueOf(i))
                .header("YYAPP-TRACEID",connect)
                .header("YYAPP-TRACEID-REINFORCE",replaceAll)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",appversion)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(requestBody)
                .build();

        final Call call = mClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                // Hops to the main thread because the dialog and the Toast must be touched there.
                WenZhangInfo_Pdf_Activitys.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        Toast.makeText(WenZhangInfo_Pdf_Activitys.this, "获取文章失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here off the main thread, and the parser moves all UI work onto
                // the main thread itself.
                WenZhangInfo_Pdf_Activitys.this.parseResponseStrhader(response.body().string());
            }
        });
    }
    /**
     * Runs on the OkHttp thread; an empty body shows the failure toast, and every other body is
     * handled inside a main-thread runnable.
     */
    private void parseResponseStrhader(String response) {
        if (TextUtils.isEmpty(response)){
            WenZhangInfo_Pdf_Activitys.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    no_view();
                    Toast.makeText(WenZhangInfo_Pdf_Activitys.this, "获取文章失败", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        try {
            WenZhangInfo_Pdf_Activitys.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Dismissed first, so the dialog closes on every branch below, including
                        // the early returns and the catch.
                        no_view();
                        Log.e("wen_pdf", "" + response);
                        JSONObject object = new JSONObject(response);
                        // "data" is read before the code is checked, so a body without it ends in
                        // the catch with the failure toast, even when the code is an error.
                        String jsonObject1 = object.getString("data");
                        String msg = object.getString("msg");
                        int code = object.getInt("code");
                        // 40004 means the login has expired; any other non-zero code shows the
                        // server's msg; only 0 goes on to load the PDF.
                        if (code == 40004) {
                            Toast.makeText(WenZhangInfo_Pdf_Activitys.this, "登录过期，请退出该账号重新登录", Toast.LENGTH_SHORT).show();
                        } else if (code != 0) {
                            Toast.makeText(WenZhangInfo_Pdf_Activitys.this, msg, Toast.LENGTH_SHORT).show();
                        } else {
                            // "data" arrives as JSON text and is parsed again to reach
                            // contentInfo.
                            JSONObject jsonObject2 = new JSONObject(jsonObject1);
                            String contentInfo = jsonObject2.getString("contentInfo");
                            // An empty contentInfo returns without a message, leaving the viewer
                            // blank.
                            if (TextUtils.isEmpty(contentInfo)){
                                return;
                            }
                            // The decrypted text is used as the PDF download URL; null shows the
                            // failure toast.
                            String  s = RsaEncryptUtil.base64Decrypt(contentInfo);
                            if (s == null){
                                Toast.makeText(WenZhangInfo_Pdf_Activitys.this, "获取文章失败", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Log.e("ras_ddd",contentInfo);
                            // Loads from the URL starting at the first page with vertical
                            // scrolling, and registers this activity for load, page-change and
                            // download callbacks.
                            WenZhangInfo_Pdf_Activitys.this.pdfView
                                    .fromUrl(s)
                                    .enableSwipe(true) // allows to block changing pages using swipe
                                    .defaultPage(0)
                                    .onLoad(WenZhangInfo_Pdf_Activitys.this)
                                    .onPageChange(WenZhangInfo_Pdf_Activitys.this)
                                    .swipeHorizontal(false)
                                    .enableAntialiasing(true)
                                    .onFileDownload( WenZhangInfo_Pdf_Activitys.this)
                                    .loadFromUrl();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(WenZhangInfo_Pdf_Activitys.this, "获取文章失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Both dismiss and cancel are called on the same dialog, which closes it whichever way it was
     * shown.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    /**
     * Either outcome shows a toast and then starts loading; only the text differs, and any other
     * request code is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE:

                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(WenZhangInfo_Pdf_Activitys.this, "权限开启成功",
                            Toast.LENGTH_LONG).show();
                    loadingDialog.show();
                    Body_List();
                } else {
                    Toast.makeText(WenZhangInfo_Pdf_Activitys.this, "权限开启失败" +
                                    ",请开启存储权限",
                            Toast.LENGTH_LONG).show();
                    loadingDialog.show();
                    Body_List();
                }
                return;
        }
    }

    @Override
    public void onDownloadComplete(File file) {
    }

}
