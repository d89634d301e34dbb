/*
 * Shows a blurred confirmation dialog with an avatar, a title, a subtitle and one confirm button.
 * Texts can be supplied through setTexts before or after the dialog is created: they are kept in
 * fields and pushed to the views once initWindow has found them. Clicking confirm notifies the
 * optional listener and then dismisses. Focus on the button swaps its background and text colour.
 */
package com.dalsaria.health.fitness.ui.home.presenter.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.CircleImageView;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.activity.BlurDialog;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.ui.home.plan.detail.ConfirmDialog;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;

public class OptionDialog extends BlurDialog implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * May stay null; onClick checks for that before notifying.
     */
    private ConfirmDialog.ConfirmDialogListener callback;
    private FitTextView titleView;
    private FitTextView subtitleView;
    private FitTextView confirmView;
    private GonView iconView;

    public OptionDialog(Context context) {
        super(context);
    }

    private String titleText;
    private String subtitleText;
    private String confirmText;

    /**
     * Must run after setContentView, because every findViewById here looks up views in that
     * layout; onCreate calls it in that order, so the views exist from the first show onward.
     */
    private void initWindow() {
        ((CircleImageView) findViewById(R.id.civ_img)).setImageDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), R.drawable.def_avatar_default));

        confirmView = (FitTextView) findViewById(R.id.ftv_confirm);
        titleView = (FitTextView) findViewById(R.id.ftv_title);
        subtitleView = (FitTextView) findViewById(R.id.ftv_subtitle);
        iconView = (GonView) findViewById(R.id.gvic_icon);

        confirmView.setOnClickListener(this);
        confirmView.setOnFocusChangeListener(this);
        iconView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.color_white_15), DimenUtil.scale(20)));
        confirmView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.color_white_90), DimenUtil.scale(20)));

        // Stored texts replace the layout's text only when they are non-empty, so a part that was
        // never set keeps the layout default.
        if (!StringUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (!StringUtils.isEmpty(subtitleText)) {
            subtitleView.setText(subtitleText);
        }
        if (!StringUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
    }

    // Texts set before the views exist are kept and applied in initWindow()
    public void setTexts(String title, String subtitle, String confirm) {
        // An empty argument is skipped, so passing an empty string for one part keeps whatever
        // text that part already had.
        if (!StringUtils.isEmpty(title)) {
            titleText = title;
            if (titleView != null) {
                titleView.setText(titleText);
            }
        }
        if (!StringUtils.isEmpty(subtitle)) {
            subtitleText = subtitle;
            if (subtitleView != null) {
                subtitleView.setText(subtitleText);
            }
        }
        if (!StringUtils.isEmpty(confirm)) {
            confirmText = confirm;
            if (confirmView != null) {
                confirmView.setText(confirm);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ftv_confirm:
                // The confirm button reports through onLeftClick, and the dialog dismisses whether
                // or not a listener is set.
                if (callback != null)
                    callback.onLeftClick();
                this.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_option_dialog);
        initWindow();
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both branches use the same rounded shape that initWindow gives the button, so only the
        // fill and text colours change; views that are not FitTextView are ignored.
        if (v instanceof FitTextView) {
            if (hasFocus) {
                v.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.color_white_80), DimenUtil.scale(20)));
                ((FitTextView) v).setTextColor(0xFF333333);
            } else {
                v.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.color_white_90), DimenUtil.scale(20)));
                ((FitTextView) v).setTextColor(0xFFFFFFFF);
            }
        }
    }
}
