/*
 * Shows a blurred notice with a title, a subtitle, a decorative bar and a single confirm button
 * that only dismisses it. Texts go through setTexts, which may be called before or after creation:
 * the values are kept in fields and applied once initWindow has looked up the views. Focus on the
 * button changes its fill and text colour while keeping its rounded shape.
 */
package com.dalsaria.health.fitness.ui.home.presenter.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.base.baseview.FitView;
import com.dalsaria.health.fitness.activity.BlurDialog;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;

public class TipDialog extends BlurDialog implements View.OnClickListener, View.OnFocusChangeListener {

    private FitTextView titleView;
    private FitTextView subtitleView;
    private FitTextView confirmView;

    public TipDialog(Context context) {
        super(context);
    }

    private String titleText;
    private String subtitleText;
    private String confirmText;

    /**
     * Needs the views of layout_tip_dialog, so it runs from onCreate right after setContentView;
     * before that call, every lookup here would return null.
     */
    private void initWindow() {
        confirmView = (FitTextView) findViewById(R.id.ftv_tip_confirm);
        titleView = (FitTextView) findViewById(R.id.ftv_tip_title);
        subtitleView = (FitTextView) findViewById(R.id.ftv_tip_subtitle);
        // The background and bar views are only styled here and are not kept in fields, since
        // nothing else uses them.
        FitView backgroundView = (FitView) findViewById(R.id.fv_tip_background);
        FitView barView = (FitView) findViewById(R.id.fv_tip_bar);

        confirmView.setOnClickListener(this);
        confirmView.setOnFocusChangeListener(this);

        backgroundView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.color_white_15), DimenUtil.scale(48)));
        barView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.color_white_80), DimenUtil.scale(2)));
        confirmView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.color_white_90), DimenUtil.scale(16)));

        // Only non-empty stored texts are applied; otherwise the layout's own text stays.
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
        // An empty argument keeps the earlier value of that part, both in the field and in the
        // view.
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
            case R.id.ftv_tip_confirm:
                // No listener is notified; confirming only closes the dialog.
                this.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tip_dialog);
        initWindow();
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both branches keep the rounded shape that initWindow gives the button, so focus only
        // changes colours; views that are not FitTextView are ignored.
        if (v instanceof FitTextView) {
            if (hasFocus) {
                v.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.color_white_80), DimenUtil.scale(16)));
                ((FitTextView) v).setTextColor(0xDE000000);
            } else {
                v.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.color_white_90), DimenUtil.scale(16)));
                ((FitTextView) v).setTextColor(0xFFFFFFFF);
            }
        }
    }
}
