/*
 * A dialog with a full-screen, translucent, titleless theme that hosts an ad view. dismissDialog
 * accepts a null or hidden dialog.
 */
package ad.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A full-screen, see-through dialog that exit ads show their view in.
 */
public class AdDialog extends Dialog {

    public AdDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // The Back key won't cancel it, so the ad's own code must close it, for example through
        // dismissDialog.
        setCancelable(false);
    }

    public void setAdView(View view) {
        setContentView(view);
    }

    public static void dismissDialog(AdDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
