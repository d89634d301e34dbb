/*
 * Shows a dialog whose window animation and window type come from the InnerTaoBaoGameAction given
 * at construction. While the dialog is shown, it listens for ACTION_CLOSE_SYSTEM_DIALOGS
 * broadcasts. When the broadcast's reason is the Home key, it calls action.disappear(). The
 * isRegisterReceiver flag pairs show with dismiss, so the receiver is registered and unregistered
 * once per show/dismiss cycle.
 */
package com.zalriria.tvgame.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Window;

import com.zalriria.tvgame.InnerTaoBaoGameAction;
import com.zalriria.tvgame.R;
import com.zalriria.tvgame.utils.TvGameLog;

import java.lang.ref.WeakReference;

public class GameDialog extends Dialog {

    private Context context;
    //关闭系统对话框
    private CloseSystemDialogReceiver mCloseSystemDialogReceiver;
    private Window window;

    /**
     * Guards both directions: a repeated show() does not register the receiver twice, and a
     * dismiss() without a prior show() skips unregisterReceiver, which throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private boolean isRegisterReceiver = false;

    public GameDialog(Context context, InnerTaoBaoGameAction action) {
        super(context, R.style.tvtao_game_bundle_dialog);
        this.context = context;
        mCloseSystemDialogReceiver = new CloseSystemDialogReceiver(action);
        window = this.getWindow();
        // Animation and window type are only set when both the window and the action exist; with a
        // null action the dialog keeps what its style gives.
        if (window != null && action != null) {
            Window mWindow  = this.getWindow();
            if (mWindow != null && action.isHorizontalLayout()) {
                this.getWindow().setWindowAnimations(R.style.tvtao_game_bundle_animation_horizontal);
            }

            // A vertical layout picks the right-side or left-side animation from
            // isVerticalGravityRight(); a horizontal layout uses its own animation.
            if (mWindow != null && !action.isHorizontalLayout()) {
                if (action.isVerticalGravityRight()) {
                    this.getWindow().setWindowAnimations(R.style.tvtao_game_bundle_animation_vertica_right);
                } else  {
                    this.getWindow().setWindowAnimations(R.style.tvtao_game_bundle_animation_vertica_left);
                }
            }

            // The action supplies the window type, for example to show the dialog above other
            // windows.
            window.setType(action.getWindowsType());
        }
    }

    @Override
    public void show() {
        // An exception from super.show() is printed and swallowed, and the receiver is still
        // registered after it.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(!isRegisterReceiver) {
            /**
             * 监听 Home键，显示系统对话框
             */
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            // It is registered on the constructor's context, so dismiss() must unregister it on
            // that same context.
            context.registerReceiver(mCloseSystemDialogReceiver, filter);
            isRegisterReceiver = true;
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isRegisterReceiver) {
            /**
             * 监听 Home键，显示系统对话框
             * 反注册广播
             */
            context.unregisterReceiver(mCloseSystemDialogReceiver);
            isRegisterReceiver = false;
        }
    }

    private static class CloseSystemDialogReceiver extends BroadcastReceiver {
        final String SYSTEM_DIALOG_REASON_KEY = "reason"; //表示系统对话框的属性关键词
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey"; //home键
        /**
         * Held weakly so the receiver does not keep the action alive; once it is collected,
         * Home-key broadcasts are ignored.
         */
        private WeakReference<InnerTaoBaoGameAction> mAction;

        public CloseSystemDialogReceiver(InnerTaoBaoGameAction action) {
            mAction = new WeakReference<>(action);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // Only the reason "homekey" triggers disappear(); any other reason, or a missing
                // extra, does nothing.
                if (!TextUtils.isEmpty(reason) && SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    if (mAction != null && mAction.get() != null) {
                        TvGameLog.i("GameDialog", "tvtaoGame home disappear");
                        mAction.get().disappear();
                    }
                }
            }
        }
    }
}
