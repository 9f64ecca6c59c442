/*
 * Shows an article page in a WebView, built from the "id" and "typeid" int extras as
 * OkhttpUrl.web_url + "articleInfo?id=…&typeId=…". A WebViewClient shows a progress dialog from
 * page start to page finish, cancels pages with SSL errors, and keeps followed links inside the
 * WebView. The back key walks back through the WebView's history and closes the activity only when
 * no earlier page is left.
 */
package com.example.waterfertilizer.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.utils.ProgressAlertDialog;

public class TuiJIanWebViewActivity extends AppCompatActivity {

    // 声明mWebView变量
    private WebView mWebView;
    String id,typeId;
    private boolean isWebViewloadError = false;
    ProgressAlertDialog progressAlertDialog;
    TextView name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui_jian_web_view);

        progressAlertDialog = new ProgressAlertDialog(this);
        name=(TextView)findViewById(R.id.name);
        // The title view stays hidden for this screen.
        name.setVisibility(View.GONE);
        Intent intent=getIntent();
        // Both extras default to 0 when absent, so the URL then carries id=0 or typeId=0; the
        // extra key is lowercase "typeid" while the URL parameter is "typeId".
        int id=intent.getIntExtra("id",0);
        int typeId=intent.getIntExtra("typeid",0);
        Log.e("TuiJIanWebViewActivity",id+"//"+typeId);
        try {
            ActionBar actionbar = getSupportActionBar();
            if (actionbar != null) {
                // The action bar is hidden when the theme provides one; a null bar is skipped.
                actionbar.hide();
            }
            // 加载得到WebView(从XML布局中加载)
            mWebView = findViewById(R.id.webView1);


            /** 通过WebViewClient监听URL
             * setWebViewClient（）作用：当被连接的网站在您自己的WebView中打开，而不是重定向到请求应用程序来处理URL
             **/
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });

            //声明WebSettings子类
            WebSettings webSettings = mWebView.getSettings();
            // JavaScript 设定APP内开启JS之后，可以执行交互信息
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            //设置自适应屏幕，两者合用
            //支持页面自适应
            webSettings.setAppCacheEnabled(true);//支持应用缓存
            // LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it has expired, so a changed
            // article may show its older cached version until the cache is dropped.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
            //Android WebView的提供网页缩放的方法
            webSettings.setSupportZoom(true); // 支持缩放，默认为true。
            webSettings.setUseWideViewPort(true); // 调整到适合webview的大小
            // SINGLE_COLUMN reflows the page content to fit the screen width, working together
            // with the wide viewport setting above.
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setDisplayZoomControls(true);// 设置是否显示缩放按钮，默认false
            webSettings.setDefaultFontSize(14);
            //加载需要显示的网页
            String url=OkhttpUrl.web_url+"articleInfo?id="+id+"&typeId="+typeId;
            // Loading is asynchronous, so the page callbacks for this URL arrive after onCreate
            // returns and go to the client set just below.
            mWebView.loadUrl(url);
            //设置Web视图
            mWebView.setWebViewClient(new WebViewClient() {


                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Log.e("url","onPageStarted");//开始载入页面调用的，我们可以设定一个loading的页面，告诉用户程序在等待网络响应。
                    // Shown for every page start, including links followed inside the view, and
                    // dismissed in onPageFinished.
                    progressAlertDialog.show();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    progressAlertDialog.dismiss();
                    Log.e("url","onPageFinished");//在页面加载结束时调用。我们可以关闭loading 条，切换程序动作。
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    Log.e("url","onReceivedError");//请求网络出现错误时调用
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                        // Cancelling makes the WebView refuse to load a page whose certificate
                        // failed.
                        handler.cancel();
                    }
                    Log.e("url","onReceivedSslError");//https 请求证书错误时调用。
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // 意图: 在一个地方激活或者查询网页数据 默认行为规则
                    view.loadUrl(url);//当所载入url设置为WebView专用，选择true（即所打开的链接在WebView中打开），如果不加这句，那所点击的链接就默认交给系统浏览器来处理。
                    Log.e("url","shouldOverrideUrlLoading");//内容加载。
                    // Loading the URL in this view and returning true keeps every followed link
                    // inside the app instead of handing it to a browser.
                    return true;
                }


            });
        }catch (Exception e){

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
// 如果按返回键，且webview能返回
        if (keyCode == KeyEvent.KEYCODE_BACK )  {
            // Back steps through pages opened via shouldOverrideUrlLoading first; true consumes
            // the key in both branches.
            if(mWebView.canGoBack()){
                mWebView.goBack();
                return true;
            } else {finish();return true;}
        }
        // Other keys return false without calling super, so the activity does not consume them.
        return false;
    }
    public void back(View view){
        finish();
    }
}
