/*
 * Dialog whose content is a bare FrameLayout, into which a LoadingView is shown with a text. Both
 * views are created in the constructor, and the frame becomes the content in onCreate, which the
 * first show triggers. A back-key press hides the loading view and posts a KeyBackEvent on the
 * app's EventBus before normal handling.
 */
package com.dalsaria.health.fitness.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dalsaria.health.fitness.provider.rx.EventBus;

public class LoadingDialog extends Dialog {
    private static final String TAG = LoadingDialog.class.getSimpleName();

    private LoadingView loadingView;

    private FrameLayout container;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        loadingView = new LoadingView(context);
        container = new FrameLayout(context);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the press of back, not its release, triggers this; super still runs, so the
        // dialog's default back handling follows.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                hideLoading();
                EventBus.getInstance().post(new KeyBackEvent());
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(container);
    }

    public void showWithText(String text) {
        try {
            // show comes first so that onCreate has installed the container before the loading
            // view is placed in it; any exception is printed and ignored.
            show();
            loadingView.show(container);
            loadingView.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void hideLoading() {
        try {
            // Exceptions here are swallowed with no output; dismiss is skipped when the dialog is
            // not showing.
            loadingView.hide(container);
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 在对话框显示之后，返回键被按下
     */
    public static class KeyBackEvent {
    }
}
