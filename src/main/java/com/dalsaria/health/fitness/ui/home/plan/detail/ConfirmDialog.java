/*
 * Shows a blurred two-button confirmation dialog with a title. The caller sets the texts and a
 * listener, onCreate inflates the layout and styles the buttons, and a click on either button
 * notifies the listener and then closes the dialog. Texts may be set before or after creation:
 * setContent stores them and writes to the views only once they exist, and initWindow applies the
 * stored texts when the views are first found. Focus moves a blue fill between the two buttons,
 * and the back key closes the dialog without calling the listener.
 */
package com.dalsaria.health.fitness.ui.home.plan.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.activity.BlurDialog;
import com.dalsaria.health.fitness.base.baseview.CircleImageView;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;

/**
 * 确认弹框
 */

public class ConfirmDialog extends BlurDialog implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * 监听接口
     */
    public interface ConfirmDialogListener {
        /**
         * Called for the right button, just before the dialog dismisses itself.
         */
        void onRightClick();

        /**
         * Called for the left button, just before the dialog dismisses itself.
         */
        void onLeftClick();
    }


    private FitTextView titleView;
    private GonView backgroundView;

    private FitTextView leftButton;
    private FitTextView rightButton;

    /**
     * Held so that texts given before onCreate can be applied once the views are found.
     */
    private String title;
    private String leftText;
    private String rightText;

    private ConfirmDialogListener listener;

    public ConfirmDialog(Context context) {
        super(context);
    }

    /**
     * Must run after setContentView, since every findViewById here reads the inflated layout.
     */
    private void initWindow() {
        CircleImageView characterImage = findViewById(R.id.aiv_logo);
        characterImage.setImageDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), R.drawable.bg_customized));
        leftButton = findViewById(R.id.tv_left);
        rightButton = findViewById(R.id.tv_right);
        titleView = findViewById(R.id.tv_title);
        backgroundView = findViewById(R.id.gv_bg);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        leftButton.setOnFocusChangeListener(this);
        rightButton.setOnFocusChangeListener(this);

        // All three backgrounds are rounded rectangles with a radius of 20 scaled units; both
        // buttons start in the unfocused fill that onFocusChange later swaps.
        backgroundView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.white), DimenUtil.scale(20)));
        rightButton.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.color_ffffff), DimenUtil.scale(20)));
        leftButton.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.color_ffffff), DimenUtil.scale(20)));

        // Stored texts are applied only when a non-empty title was set. A dialog shown without
        // setContent keeps the layout's own texts, and button texts given with an empty title are
        // also skipped.
        if (title != null && !title.isEmpty()) {
            titleView.setText(title);
            leftButton.setText(leftText);
            rightButton.setText(rightText);
        }
    }

    public void setContent(String title, String leftText, String rightText) {
        this.title = title;
        this.leftText = leftText;
        this.rightText = rightText;
        // Before onCreate the views are null, so only the fields are updated and initWindow
        // applies them later.
        if (titleView != null) {
            titleView.setText(title);
            leftButton.setText(leftText);
            rightButton.setText(rightText);
        }
    }

    @Override
    public void onClick(View view) {
        // The listener is called before dismiss, so it runs while the dialog is still showing.
        switch (view.getId()) {
            case R.id.tv_right:
                if (listener != null) {
                    listener.onRightClick();
                }
                dismiss();
                break;
            case R.id.tv_left:
                if (listener != null) {
                    listener.onLeftClick();
                }
                dismiss();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unsaved_warning);
        initWindow();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof FitTextView) {
            if (hasFocus) {
                v.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.color_097fd6), DimenUtil.scale(20)));
                ((FitTextView) v).setTextColor(0xffffffff);
            } else {
                v.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.color_ffffff), DimenUtil.scale(20)));
                ((FitTextView) v).setTextColor(0xff333333);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed and closes the dialog without calling either listener method.
                dismiss();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }


    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }
}
