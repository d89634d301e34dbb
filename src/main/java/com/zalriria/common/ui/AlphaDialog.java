/*
 * A Dialog whose window gets a fixed animation style and background resource, built either from a
 * ready View or from a layout resource id.
 */
package com.zalriria.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.zalriria.com.R;

/**
 * AlphaDialog
 */
public class AlphaDialog extends Dialog {

    public AlphaDialog(Context context, View view) {
        super(context);
        setContentView(view);
        windowDeploy();
    }


    public AlphaDialog(Context context, int layout) {
        super(context);
        setContentView(layout);
        windowDeploy();
    }


    @Override
    public void show() {
        super.show();
    }

    /**
     * 设置窗口的相关属性
     */
    private void windowDeploy() {

        // Called from both constructors after setContentView; when getWindow returns null the
        // dialog keeps its default window settings.
        Window window = getWindow();
        if (null != window) {
            window.setWindowAnimations(R.style.tvtao_alpha_anim_dialog);
            window.setBackgroundDrawableResource(R.color.color00000000);
            window.setAttributes(window.getAttributes());
        }

    }
}
