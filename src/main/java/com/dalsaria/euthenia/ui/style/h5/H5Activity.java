/*
 * Shows a full-screen web page, given by an intent extra, over a shaded backdrop, and turns
 * downloads started by that page into either a launch of an installed app or a tracked file
 * download. The static openers set the layout mode and then start the activity from the ad
 * manager's application context; onCreate then builds the views, configures the WebView and loads
 * the URL. Page progress from the WebChromeClient is stored in lastProgress, which reveals the
 * page and back tip at 100 and lets onKeyDown hold back presses early on. Download progress comes
 * back through the DownloadManager callback and drives the bar and percentage text. Page errors
 * reach the ad presenter at most once per activity.
 */
package com.dalsaria.euthenia.ui.style.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaria.euthenia.manager.DalsariaAdManager;

import java.io.InputStream;
import java.util.List;

import ad.sdk.core.util.ScreenScaler;

import ad.container.core.ui.style.h5.ActivityWatcher;
import ad.container.core.ui.style.h5.DownloadManager;
import ad.container.core.ui.style.h5.LoadingHelper;
import ad.container.core.ui.style.h5.ProgressBarView;
import sdk.monitor.MonitorCacheDao;

public class H5Activity extends Activity implements DownloadManager.DownloadCallback {
    /**
     * Content length of the latest download, set just before it starts; while it is zero
     * onProgress ignores every update, which also avoids dividing by zero.
     */
    public float totalBytes;
    /**
     * Last ratio drawn, rounded to hundredths; it starts at 0, so a first update of 0% is skipped
     * and the bar stays hidden.
     */
    public float lastProgressRatio;
    public static final String EXTRA_TARGET_URL = "target_url";
    public static final int SHADE_COLOR = 0x80000000;

    public static final int DESIGN_WIDTH = 1280;
    public static final int DESIGN_HEIGHT = 720;

    public static final String TAG = H5Activity.class.getSimpleName();
    public static final int BACK_EXIT_WINDOW_MS = 5000;

    public WebView webView;
    public ProgressBarView progressBar;
    public TextView progressText;
    public MonitorCacheDao homeKeyWatcher;
    /**
     * Size of the WebView area in a 1920×1080 coordinate space; computeLayoutSize overwrites both
     * before any view is built.
     */
    public int layoutWidth = 1280;
    public int layoutHeight = 720;

    public long startTimeMillis;
    /**
     * Stays null until the first progress report, and onKeyDown lets back through while it is
     * null.
     */
    public Integer lastProgress;
    public ImageView backTipImage;
    public boolean adReported = false;
    public int offsetX;
    public int offsetY;
    /**
     * Static, so it is shared by every instance; the openers set it before starting the activity
     * and buildLayout reads it, so the last opener call decides the mode of the next activity
     * created.
     */
    public static boolean isHighResLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        startTimeMillis = System.currentTimeMillis();
        // buildLayout creates webView, so it must run before initWebView, which uses webView
        // without a null check.
        setContentView(buildLayout());
        ActivityWatcher.getInstance().register(this);
        initWebView();
        if (webView != null) {
            // Sound effects stay off until the page reports 100% progress.
            webView.setSoundEffectsEnabled(false);
            loadTargetUrl();
        }
        initHomeKeyWatcher();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The DownloadManager is a shared singleton, so its downloads are released when this
        // activity goes away.
        DownloadManager.getInstance().release();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (homeKeyWatcher != null) {
            homeKeyWatcher.stop();
        }
    }

    @Override public void onProgress(long progress) {
        // Without a known total the ratio cannot be computed, so updates are dropped.
        if (totalBytes == 0) {return;}
        // View changes are posted to the UI thread because this callback's caller thread is not
        // known here.
        runOnUiThread(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override public void run() {
                // Rounds to hundredths, e.g. 512 of 2048 bytes gives round(25.0)/100 = 0.25 and
                // the text "25%"; changes under one percent round to the same ratio and are
                // skipped below.
                float progressRatio = Math.round(progress / totalBytes * 100) / 100F;
                if (Math.abs(progressRatio - lastProgressRatio) < 0.000001) {return;}

                progressText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                progressText.setText((int) (100 * progressRatio) + "%");
                lastProgressRatio = progressRatio;
                progressBar.setCurrentProgress(progressRatio);
            }
        });
    }

    @Override public void onFinish() {

    }

    @Override public void onFailed(Throwable throwable) {
        toString();
    }

    // Swallows the back key during the first seconds while the page is still loading
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when all three hold: under 5000 ms since onCreate, some progress
        // reported, and that progress below 100; otherwise the default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (System.currentTimeMillis() - startTimeMillis < BACK_EXIT_WINDOW_MS)
                && lastProgress != null && lastProgress < 100) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    private void initHomeKeyWatcher() {
        // The watcher's home-press callback finishes the activity; onDestroy stops the watcher.
        homeKeyWatcher = new MonitorCacheDao(this);
        homeKeyWatcher.setCallback(new MonitorCacheDao.Callback() {
            @Override
            public void onHomePressed() {
                finishActivity();
            }

            public void onExtra() {
            }
        });
        homeKeyWatcher.start();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView.setFocusable(true);
        webView.requestFocus();
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        // Pages are always fetched from the network rather than from the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowContentAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSaveFormData(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 this re-enables the sound effects muted in onCreate, hides the loading
                // view and shows the page and back tip; backTipImage is never null here because
                // addBackTip always creates it.
                lastProgress = newProgress;
                if (newProgress == 100) {
                    webView.setSoundEffectsEnabled(true);
                    LoadingHelper.getInstance().hide();
                    webView.setVisibility(View.VISIBLE);
                    backTipImage.setVisibility(View.VISIBLE);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // The page can also be shown from here, but only the progress callback reveals the
                // back tip.
                LoadingHelper.getInstance().hide();
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Both error overloads go through reportErrorOnce; this one passes the
                // description, the newer one the error object's text.
                reportErrorOnce(description);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                reportErrorOnce(error.toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The apk file name is taken as the package name; an installed app is launched instead of downloaded
                String[] split = url.split("/");
                if (split.length > 0) {
                    // For ".../com.example.game.apk" the last segment gives pkg
                    // "com.example.game"; a name without ".apk", an app that is not installed, or
                    // one with no launch intent falls through to the download below.
                    String lastNode = split[split.length - 1];
                    int apkIndex = lastNode.indexOf(".apk");
                    if (apkIndex >= 0) {
                        String pkg = lastNode.substring(0, apkIndex);
                        if (hasInstalledPackage(pkg)) {
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(pkg);
                            // Apps with only a TV launcher entry have no normal launch intent, so
                            // the leanback one is tried on API 21 and later.
                            if (launchIntent == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                launchIntent = getPackageManager().getLeanbackLaunchIntentForPackage(pkg);
                            }
                            if (launchIntent != null) {
                                startActivity(launchIntent);
                                finishActivity();
                                return;
                            }
                        }
                    }
                }
                // Set before the download starts so onProgress has a denominator; each new
                // download overwrites it.
                totalBytes = contentLength;
                DownloadManager.getInstance().download(url);
            }
        });
        // The singleton keeps one callback, so the activity that ran initWebView most recently
        // receives progress.
        DownloadManager.getInstance().setCallback(this);
    }

    private void reportErrorOnce(String errorDesc) {
        // Only the first error of this activity instance is reported; later ones are dropped.
        if (!adReported) {
            DalsariaAdManager.getInstance().getDalsariaAdPresenter().reportOpenHtmlError(errorDesc);
            adReported = true;
        }
    }

    private void finishActivity() {
        finish();
    }

    @SuppressLint("RtlHardcoded")
    private RelativeLayout buildLayout() {
        // Must run first because every layout parameter below uses the computed size and offsets.
        computeLayoutSize();

        RelativeLayout parent = new RelativeLayout(this);
        parent.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        parent.setBackgroundColor(SHADE_COLOR);

        //----添加loading
        LoadingHelper.getInstance().show(parent, isHighResLayout);

        //----添加webivew容器
        webView = new WebView(this);
        webView.setLayoutParams(ScreenScaler.getInstance().createLayoutParams(offsetX, offsetY, layoutWidth, layoutHeight));
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Kept invisible while the loading view shows, until the page finishes or reaches 100%.
        webView.setVisibility(View.INVISIBLE);
        parent.addView(webView);

        addBackTip(parent);

        progressBar = new ProgressBarView(this);
        progressBar.setBackgroundColor(Color.parseColor("#FF50E3C2"));
        // A strip of height 8 along the bottom edge of the web area; in standard mode y is 180 +
        // 720 − 8 = 892.
        progressBar.setLayoutParams(ScreenScaler.getInstance().createLayoutParams(offsetX, offsetY + layoutHeight - 8, layoutWidth, 8));
        parent.addView(progressBar);

        progressText = new TextView(this);
        // Centres a 90-wide box over the web area: in standard mode x is (1280 − 90) / 2 + 320 =
        // 915 and y is 180 + 720 − 58 = 842; the later CENTER gravity replaces LEFT.
        progressText.setLayoutParams(ScreenScaler.getInstance().createLayoutParams((layoutWidth - 90) / 2 + offsetX, offsetY + layoutHeight - 58, 90, 40));
        progressText.setGravity(Gravity.LEFT);
        progressText.setTextColor(Color.parseColor("#FF50E3C2"));
        progressText.setTextSize(ScreenScaler.getInstance().scaleTextSize(30));
        progressText.setGravity(Gravity.CENTER);
        progressText.setText("0%");
        parent.addView(progressText);

        // Both stay hidden until onProgress draws a ratio above zero.
        progressText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        return parent;
    }

    private void loadTargetUrl() {
        try {
            // These named interfaces are removed before any page loads; a failure is only printed,
            // so loading still goes ahead.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        String targetUrl = getIntent().getStringExtra(EXTRA_TARGET_URL);
        webView.loadUrl(targetUrl);
    }

    public static void startH5Page(String targetUrl) {
        Context context = DalsariaAdManager.getInstance().getApplicationContext();
        Intent intent = new Intent(context, H5Activity.class);
        // Starting an activity from an application context rather than an Activity requires
        // NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TARGET_URL, targetUrl);
        context.startActivity(intent);
    }

    private boolean hasInstalledPackage(String pkgName) {
        PackageManager pm = getPackageManager();
        // Linear scan of all installed packages, matching the name exactly.
        List<PackageInfo> packs = pm.getInstalledPackages(0);
        if (packs != null) {
            for (int j = 0; j < packs.size(); j++) {
                if (pkgName.equals(packs.get(j).packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void computeLayoutSize() {
        if (isHighResLayout) {
            layoutWidth = 1920;
            layoutHeight = 1080;
        } else {
            layoutWidth = 1280;
            layoutHeight = 720;
        }
        // Centres the area in 1920×1080: high-res gives offsets 0,0, standard gives (1920 − 1280)
        // / 2 = 320 and (1080 − 720) / 2 = 180.
        offsetX = (1920 - layoutWidth) / 2;
        offsetY = (1080 - layoutHeight) / 2;
    }

    private void addBackTip(RelativeLayout parent) {
        if (backTipImage == null) {
            backTipImage = new ImageView(this);
        }
        Drawable backTipDrawable = null;
        // If the asset is missing or unreadable the error is swallowed and the drawable stays
        // null, so the image is created but never added to the layout; the stream is closed either
        // way.
        try (InputStream iStr = getAssets().open("db_backtip.png")) {
            backTipDrawable = Drawable.createFromStream(iStr, "db_backtip.png");
        } catch (Throwable t) {
        }
        if (backTipDrawable != null) {
            backTipImage.setImageDrawable(backTipDrawable);
            startPulseAnimation(backTipImage);

            // Fixed coordinates, so the tip does not move with the layout mode or offsets.
            backTipImage.setLayoutParams(ScreenScaler.getInstance().createLayoutParams(1600, 810, 300, 200));
            backTipImage.setAlpha(0.7f);

            // Hidden until page progress reaches 100.
            backTipImage.setVisibility(View.GONE);
            parent.addView(backTipImage);
        }
    }

    private void startPulseAnimation(ImageView imageView) {
        // Pulses from 70% to full size around the centre, 800 ms each way, reversing forever.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.7f,
                1.0f, 0.7f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation.setDuration(800);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        imageView.startAnimation(scaleAnimation);
    }

    public static void openStandardPage(String thirdPartUrl) {
        // The flag must be set before the start, because the new activity reads it while building
        // its layout.
        isHighResLayout = false;
        startH5Page(thirdPartUrl);
    }

    public static void openHighResPage(String targetUrl) {
        isHighResLayout = true;
        startH5Page(targetUrl);
    }

}
