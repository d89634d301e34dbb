package com.zalriria.common.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Base of the SDK's full-screen pages: a waiting dialog and whether the page is gone.
 */
public class BaseActivity extends Activity {

    protected final String TAG = getClass().getSimpleName();
    private Dialog waitDialog;
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    /** Shows (true) or hides (false) the waiting circle over the page. */
    public void OnWaitProgressDialog(boolean show) {
        if (show) {
            if (destroyed || isFinishing()) {
                return;
            }
            if (waitDialog == null) {
                waitDialog = new Dialog(this);
                waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                waitDialog.setContentView(new ProgressBar(this));
                waitDialog.setCancelable(true);
            }
            waitDialog.show();
        } else if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    /** True once the page is finishing or destroyed. */
    public boolean activityIsDestroy() {
        return destroyed || isFinishing();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
        super.onDestroy();
    }
}
