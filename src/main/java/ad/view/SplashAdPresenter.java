/*
 * Shows a splash ad image in an AdDialog with cancel and exit buttons, and handles clicks and keys
 * on all three views. bindView reads the display config, wires the views to this presenter and
 * picks the first focus from the click mode. It then shows the dialog and, when the config names a
 * jump app, registers an install watcher. A click on the image opens the ad URL or launches or
 * downloads the jump app. Cancel, back and escape close the ad, and exit finishes it; each handled
 * path dismisses the dialog.
 */
package ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsaria.euthenia.manager.DalsariaAdManager;

import com.ads.sdk.ad.data.model.bean.AdDisplayConfig;
import adkit.media.engine.provider.display.presenter.base.AdPresenter;
import ad.sdk.core.display.exit.model.SplashAdResponse;
import ad.sdk.core.util.AppDownloader;
import ad.sdk.core.util.AppHelper;
import ad.sdk.core.util.UrlUtils;
import ad.sdk.core.util.launch.AppLauncher;
import ad.widget.AdDialog;

import adsdk.core.data.local.store.db.cursor.AdConstants;
import ads.sdk.core.data.source.remote.http.report.CachedRecordStore;
import app.ad.install.AppInstallWatcher;
import ext.ad.base.view.web.page.LinkOpener;

/**
 * 闪屏广告类
 */

public class SplashAdPresenter extends
        AdPresenter<AdSplashView, SplashAdResponse> implements
        View.OnClickListener {
    public Context context;
    /**
     * One tracker is shared by the install watcher registered in bindView and by the jump report
     * in handleClick.
     */
    public CachedRecordStore adTracker = new CachedRecordStore();
    public AdDialog adDialog;
    public TextView btExit;
    public TextView btCancel;
    public ImageView adImageView;
    public AdDisplayConfig displayConfig;
    public AdItem jumpApp;
    /**
     * Read from getClickable(0). With 0 the first focus goes to the exit button. With 1 an image
     * click opens the URL, and any other nonzero value uses the jump-app path.
     */
    public int clickMode;

    @Override
    public AdSplashView createView(Context context) {
        return new AdSplashView(context);
    }

    @Override
    public boolean bindView(AdSplashView adSplashView, SplashAdResponse splashAdResponse) throws Throwable {
        displayConfig = splashAdResponse.getAdInfo().getDisplayConfig();

        // Without a display config, binding fails before any listener is wired.
        if (displayConfig == null) return false;

        Bitmap bitmap = splashAdResponse.getBitmap();
        adImageView = adSplashView.getAdImageView();
        adImageView.setOnClickListener(this);
        adImageView.setOnKeyListener(this);
        btCancel = adSplashView.getBtCancel();
        btCancel.setOnClickListener(this);
        btCancel.setOnKeyListener(this);
        btExit = adSplashView.getBtExit();
        btExit.setOnClickListener(this);
        btCancel.setFocusable(true);
        btExit.setFocusable(true);
        btExit.setOnKeyListener(this);

        adSplashView.setSplashAdTipVisible(false);

        clickMode = displayConfig.getClickable(0);
        adSplashView.setOkTipVisible(clickMode);
        if (clickMode != 0) {
            adImageView.setFocusable(true);
            adImageView.requestFocus();
        } else {
            btExit.requestFocus();
        }

        // 是否显示广告标识
        adSplashView.setAdTagHideEnable(displayConfig.getShowAd(0) == 1);

        // A missing or recycled bitmap fails binding before the dialog is created, so nothing is
        // shown, though the listeners above are already attached.
        if (adImageView == null || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        adSplashView.setAdImageBitmap(bitmap);

        adDialog = new AdDialog(adSplashView.getContext());
        adDialog.show();
        adDialog.setAdView(adSplashView);

        // handleClick needs context and jumpApp whenever clickMode is not 1.
        context = adSplashView.getContext();
        // context and jumpApp are set only after the dialog is shown.
        jumpApp = displayConfig.getJumpApp();

        // 注册应用安装监听
        if (displayConfig != null && jumpApp != null) {
            // The watcher gets the ad id, the config and the same adTracker used for jump reports.
            AppInstallWatcher.register(new AppInstallWatcher(displayConfig.getAdId(), displayConfig, adTracker));
        }

        return true;
    }

    @Override
    public void releaseView(AdSplashView adSplashView) throws Throwable {
        if (adSplashView != null) {
            // release runs before the image bitmap is cleared.
            adSplashView.release();
            adSplashView.setAdImageBitmap(null);
        }
    }

    /**
     * Returns true only when v is the image, the cancel button or the exit button. With click mode
     * 1, the image downloads the jump URL, and install type 1 is passed as true. With any other
     * mode, it acts only when there is an app item and the watcher reports ready: it launches the
     * app and records the trigger if the app is installed, and downloads it otherwise. Every branch
     * ends by dismissing the dialog.
     */
    private boolean handleClick(View v) {
        boolean handles = false;
        if (v == adImageView && displayConfig != null) {
            listener.onAdClick();
            // Example: with clickMode 1 the URL from UrlUtils.toUrl opens full screen only when
            // getFullScreen(0) returns 1. With clickMode 2 and the app installed, the jump is
            // reported, the app's intent is launched and a toast names it.
            if (clickMode == 1) {
                String url = UrlUtils.toUrl(displayConfig.getUrl());
                LinkOpener opener = LinkOpener.getInstance();
                opener.init();
                opener.open(url, displayConfig.getFullScreen(0) == 1);
            } else if (jumpApp != null && AppInstallWatcher.isAppReady()) {
                if (AppHelper.isAppInstalled(context, jumpApp.getPackageName())) {
                    adTracker.reportJump(displayConfig.getAdId(), AdConstants.getDefault(), 0);
                    AppLauncher.launch(context, jumpApp.getJumpIntent());
                    Toast.makeText(context, "正在为你跳转至" + jumpApp.getAppName(), Toast.LENGTH_SHORT).show();
                } else {
                    AppDownloader.download(context, displayConfig, jumpApp);
                    Toast.makeText(context, "正在下载" + jumpApp.getAppName(), Toast.LENGTH_SHORT).show();
                }
            }
            // Even with no jump app or the watcher not ready, the click counts: onAdClick has been
            // reported and the dialog still closes.
            AdDialog.dismissDialog(adDialog);
            handles = true;
        } else if (v == btCancel) {
            listener.onAdClose();
            AdDialog.dismissDialog(adDialog);
            handles = true;
        } else if (v == btExit) {
            // Exit sets the manager's request flag before reporting finish.
            DalsariaAdManager.setIsRequest(true);
            listener.onFinish("click exit");
            AdDialog.dismissDialog(adDialog);
            handles = true;
        }
        return handles;
    }

    @Override
    public void onClick(View v) {
        // Any exception from handleClick is dropped, so a failure partway leaves later steps, such
        // as the dismiss, undone.
        try {
            handleClick(v);
        } catch (Exception e) {
            //忽略点击处理时的异常
        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Non-down events go to the base presenter's onKey.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKey(v, keyCode, event);
        }
        if (listener != null) {
            // Escape closes the ad just like back. The method still
            // returns false, so the key is never consumed.
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                listener.onAdClose();
                AdDialog.dismissDialog(adDialog);
            }
        }
        return false;
    }
}
