/*
 * Shows a video's web page in a WebView, loading web_url plus "videoInfo?id=" and the video_id
 * from the intent, with the action bar hidden. A progress dialog is shown while each page loads
 * and dismissed when it finishes or on an SSL error, and every link is loaded inside the same
 * WebView. The back key steps back through WebView history and closes the activity when there is
 * none.
 */
package com.example.waterfertilizer.main;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.Jzvd;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.utils.ProgressAlertDialog;

public class VideoActivity3 extends AppCompatActivity {
    private WebView mWebView;
    String video_id;
    ProgressAlertDialog progressAlertDialog;
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_video3);
        video_id=getIntent().getStringExtra("video_id");
        progressAlertDialog = new ProgressAlertDialog(VideoActivity3.this);
        try{
            ActionBar actionBar = getSupportActionBar();//隐藏actionbar
            if (actionBar != null) {
                actionBar.hide();
            }
            mWebView = (WebView) findViewById(R.id.webView1);
            // This client is replaced by the one set right after loadUrl; loading is asynchronous,
            // so that later client receives the page callbacks.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });
            final WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);// 设置与Js交互的权限
            settings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置允许JS打开新窗口
            settings.setAppCacheEnabled(true);// 设置允许使用缓存
            // LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, before the
            // network, so an updated page may still show old content.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            settings.setSupportZoom(true); // 支持缩放
            settings.setUseWideViewPort(true);// 自适应分辨率
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setDisplayZoomControls(true);
            settings.setDefaultFontSize(14);
            // A null video_id produces "id=null" in the URL, because string concatenation turns
            // null into the text "null".
            mWebView.loadUrl(OkhttpUrl.web_url+"videoInfo?id="+video_id);
            mWebView.setWebViewClient(new WebViewClient(){

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Log.e("url","onPageStarted");
                    // Fires for every navigation, including links reloaded by
                    // shouldOverrideUrlLoading, so the dialog reappears for each one.
                    progressAlertDialog.show();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    progressAlertDialog.dismiss();
                    Log.e("url","onPageFinished");
                }

                /**在WebView加载数据发生错误（比如网络错误）时会回调这个方法 */

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    Log.e("url","onReceivedError");
                }

                /**在WebView加载Url发生Https问题的时候会回调这个方法 */

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    Log.e("url","onReceivedSslError");
                    // cancel() aborts the page with the certificate error, and the dialog is
                    // dismissed here so it does not stay on screen after the aborted load.
                    handler.cancel();
                    progressAlertDialog.dismiss();
                }

                /**所有跳转都在当前WebView中加载 */

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the URL here and returning true keeps every link inside this WebView
                    // instead of handing it to another app.
                    view.loadUrl(url);
                    Log.e("url","shouldOverrideUrlLoading");

                    return true;
                }

            });
        }catch (Exception e){}
    }
    /**
     * 返回
     *
     *
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is always consumed: it goes back in WebView history when possible and
        // otherwise closes the activity. All other keys return false.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();// 返回上一页面
                return true;
            } else{
                finish();
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases any Jzvd player instances when the activity leaves the foreground.
        Jzvd.releaseAllVideos();
    }


}
