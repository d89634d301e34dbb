/*
 * Runs the exit-recommendation dialog. createView builds a RecommendView, and bindView wires both
 * buttons to this presenter for clicks and keys. bindView then fills the app grid from the
 * response, starts a home-key watcher and shows an AdDialog holding the view. Cancel, back or
 * escape report onAdClose, while exit or the home key report onFinish, and each of these paths
 * dismisses exitDialog. releaseView clears the recommended apps and stops the watcher, so the
 * watcher started in bindView runs until release.
 */
package ad.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalsaria.euthenia.manager.DalsariaAdManager;

import adkit.media.engine.provider.display.presenter.base.AdPresenter;
import ad.widget.AdDialog;

import sdk.monitor.MonitorCacheDao;

/**
 * 退出广告推荐
 */

public class ExitAdPresenter extends AdPresenter<RecommendView, RecommendResponse> implements View.OnClickListener {

    public AdDialog exitDialog;
    public TextView btExit;
    public TextView btCancel;
    public MonitorCacheDao homeKeyWatcher; //监听器

    @Override
    public void onClick(View v) {
        // Without a listener a click does nothing, and the dialog stays open. Cancel reports close
        // before dismissing, while exit dismisses first and then reports finish.
        if (listener != null) {
            if (v == btCancel) {
                listener.onAdClose();
                exitDialog.dismiss();
            } else if (v == btExit) {
                exitDialog.dismiss();
                listener.onFinish("click exit");
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            // Only key-down is handled here; key-up and any other action go to the base
            // presenter's onKey.
            return super.onKey(v, keyCode, event);
        }
        boolean handle = false;
        if (listener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Enter and DPAD_CENTER act on the focused button. Any other key matters only if it is
            // back or escape, which closes the ad. Exit by key sets the
            // request flag, but exit by click does not.
            if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    listener.onAdClose();
                    AdDialog.dismissDialog(exitDialog);
                    handle = true;
                }
            } else if (v == btCancel) {
                listener.onAdClose();
                AdDialog.dismissDialog(exitDialog);
                handle = true;
            } else if (v == btExit) {
                DalsariaAdManager.setIsRequest(true);
                listener.onFinish("click exit");
                AdDialog.dismissDialog(exitDialog);
                handle = true;
            }
        }
        // True only for back, escape, or enter/center on one of the two buttons. Other keys, such
        // as the D-pad arrows, return false, so Android's default handling, including focus moves
        // between the buttons, still runs.
        return handle;
    }

    @Override
    public RecommendView createView(Context context) {
        return new RecommendView(context);
    }

    @Override
    public boolean bindView(RecommendView view, RecommendResponse response) throws Throwable {

        btExit = view.getBtExit();
        btCancel = view.getBtCancel();
        btExit.setFocusable(true);
        btCancel.setFocusable(true);
        view.setOnKeyListener(this);
        btCancel.setOnKeyListener(this);
        btExit.setOnKeyListener(this);
        btCancel.setOnClickListener(this);

        btExit.setOnClickListener(this);
        // The exit button takes the first focus, so an enter pressed right away hits exit.
        btExit.requestFocus();
        view.setRecommendAppData(response.getRecommendApps());
        // The watcher is built on the application context rather than the dialog's context, so
        // only releaseView stops it.
        homeKeyWatcher = new MonitorCacheDao(DalsariaAdManager.getInstance().getApplicationContext());
        homeKeyWatcher.setCallback(new MonitorCacheDao.Callback() {
            @Override
            public void onHomePressed() {
                if (listener != null) {
                    listener.onFinish("click home");
                }
                // The home path reports finish before dismissing, the same order as a key-driven
                // exit.
                exitDialog.dismiss();
            }
        });
        homeKeyWatcher.start();
        exitDialog = new AdDialog(view.getContext());
        exitDialog.show();
        exitDialog.setAdView(view);
        return true;
    }

    @Override
    public void releaseView(RecommendView adView) throws Throwable {

        if (adView != null) {
            // Empties the static recommended list, so the view has no app data left.
            adView.clearRecommendData();
        }
        if (homeKeyWatcher != null) {
            homeKeyWatcher.stop();
        }
    }
}
