/*
 * Shows one URL in a WebView. launch puts the URL into an Intent extra, and onCreate reads it
 * back, attaches the shared mWebViewClient and settings, then loads the URL. The client cancels
 * any page with an SSL error. It hands links whose scheme is not http or https to the system
 * through ACTION_VIEW, and lets the WebView load them if no app takes them. The settings turn on
 * JavaScript, DOM storage and database storage, forbid mixed content and cross access from file
 * URLs, and add a fixed marker to the user agent.
 */
package com.dalsaria.userprovider.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalsaria.userprovider.R;
import com.dalsaria.userprovider.common.BaseActivity;
import com.dalsaria.userprovider.utils.LogUtil;

public class WebviewActivity extends BaseActivity {

    /**
     * Intent extra key: launch writes the URL under it and onCreate reads it.
     */
    private static final String URL = "webview_url";
    private static final String TAG = WebviewActivity.class.getSimpleName();
    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling tells the WebView not to proceed, so a page with any certificate error is
            // not shown.
            if (handler != null) {
                handler.cancel();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // 非http(s)链接交给系统处理
            if (!(url.startsWith("http:") || url.startsWith("https:"))) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Returning true stops the WebView from also loading a URL that another app
                    // has taken.
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    // If parsing or startActivity throws, for example because no app handles the
                    // scheme, the error is logged and the default handling below applies.
                    LogUtil.e(TAG, e.toString());
                }
            }
            // The default returns false, so the WebView loads the link in place.
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    /**
     * Called from onCreate after both clients are set and before the first loadUrl.
     */
    private void initWebSetting(WebView mWebView) {
        WebSettings webSettings = mWebView.getSettings();

        webSettings.setAllowContentAccess(true);
        webSettings.setDomStorageEnabled(true);//是否开启本地DOM存储
        webSettings.setAppCacheEnabled(true);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setBuiltInZoomControls(false);//隐藏原生的缩小缩大工具栏
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(true);//是否开启数据库存储
        webSettings.setDisplayZoomControls(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//是否允许js直接打开新的窗口

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up, http subresources on https pages are blocked.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setMediaPlaybackRequiresUserGesture(true);
            // Debugging is on only when the running app is debuggable; this static call applies to
            // every WebView in the process.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        } else {
            // Below API 19, images are not loaded automatically.
            webSettings.setLoadsImagesAutomatically(false);
        }
        webSettings.setDefaultTextEncodingName("utf-8");
        // Servers see the default agent followed by a space and the fixed marker.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " dalsaria_login");
    }

    /**
     * 启动webview
     *
     * @param string
     */
    public static void launch(Context context, final String string) {
        // A null context, a null URL or a URL of only whitespace does nothing.
        if (context == null || string == null || string.trim().length() == 0) {
            return;
        }

        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(URL, string);
        // A non-Activity context such as an Application or Service needs FLAG_ACTIVITY_NEW_TASK,
        // or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_sdk_activity_webview);

        WebView webView = (WebView) this.findViewById(R.id.activity_web_view);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(mWebViewClient);
        initWebSetting(webView);
        // Loads the URL exactly as passed to launch, without trimming.
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

}
