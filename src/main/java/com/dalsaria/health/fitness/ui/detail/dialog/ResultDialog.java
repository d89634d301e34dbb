/*
 * Shows the result at the end of a training session in a blurred dialog and forwards the user's
 * choice to a ResultListener. The wording, the visible buttons and their actions depend on an
 * integer mode. onCreate inflates the layout and wires the views in initWindow. showResult then
 * stores the mode and duration, fills in the text, picks the visible buttons and gives focus to
 * one of them. onClick and onBackPressed later read those stored values to choose a listener
 * callback. Because showResult writes to views found in initWindow, it must be called only after
 * onCreate has run, for example after show().
 */
package com.dalsaria.health.fitness.ui.detail.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.activity.BlurDialog;
import com.dalsaria.health.fitness.base.baseview.FitRelativeLayout;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.base.baseview.FitView;
import com.dalsaria.health.fitness.provider.dal.util.DateUtils;
import com.dalsaria.health.fitness.utils.ViewUtils;
import com.dalsaria.health.fitness.utils.image.loader.ImageOptions;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;

import static com.dalsaria.health.fitness.utils.ResourceUtil.getColorSafe;
import static com.dalsaria.health.fitness.utils.image.size.DimenUtil.scale;

public class ResultDialog extends BlurDialog implements View.OnFocusChangeListener, View.OnClickListener, DialogInterface.OnDismissListener {
    private FitTextView headerText;
    private FitTextView titleText;
    private FitTextView subtitleText;
    private FitTextView durationText;
    private FitTextView primaryButton;
    private FitTextView secondaryButton;
    private FitTextView tertiaryButton;
    private ResultListener listener;
    /**
     * showResult handles modes 1 to 4. Any other value only sets the title, subtitle and primary
     * label, and leaves button visibility as the layout defines it.
     */
    private int mode;
    /**
     * The duration is kept so that the primary button can pass it back through onContinue.
     */
    private long durationMillis;

    private ResultDialog(Context context) {
        super(context);
    }


    /**
     * The factory only constructs the dialog; every view field stays null until onCreate.
     */
    public static ResultDialog newInstance(Context context) {

        return new ResultDialog(context);
    }

    /**
     * Looks up the views and applies the unfocused style. All three buttons share this dialog as
     * their focus and click listener, so onFocusChange restyles whichever view it receives and
     * onClick branches on the view id.
     */
    private void initWindow() {
        headerText = findViewById(R.id.layout_result_header_text_tv);
        titleText = findViewById(R.id.layout_result_title_tv);
        subtitleText = findViewById(R.id.layout_result_subtitle_tv);
        durationText = findViewById(R.id.layout_result_duration_tv);
        primaryButton = findViewById(R.id.layout_result_primary_button_tv);
        secondaryButton = findViewById(R.id.layout_result_secondary_button_tv);
        tertiaryButton = findViewById(R.id.layout_result_tertiary_button_tv);

        FitRelativeLayout container = findViewById(R.id.layout_result_container_rl);
        container.setBackground(ShapeDrawables.solidRoundRect(getColorSafe(getContext(), R.color.dialog_bg), scale(16)));

        FitView cover = findViewById(R.id.layout_result_cover_view);
        cover.setBackground(ShapeDrawables.solidRoundRect(getColorSafe(getContext(), R.color.red), scale(16)));

        primaryButton.setBackground(ShapeDrawables.solidRoundRect(getColorSafe(getContext(), R.color.transparent_black_5), ImageOptions.getCornerRadius()));
        secondaryButton.setBackground(ShapeDrawables.solidRoundRect(getColorSafe(getContext(), R.color.transparent_black_5), ImageOptions.getCornerRadius()));
        tertiaryButton.setBackground(ShapeDrawables.solidRoundRect(getColorSafe(getContext(), R.color.transparent_black_5), ImageOptions.getCornerRadius()));

        primaryButton.setOnFocusChangeListener(this);
        secondaryButton.setOnFocusChangeListener(this);
        tertiaryButton.setOnFocusChangeListener(this);

        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        tertiaryButton.setOnClickListener(this);
        setOnDismissListener(this);
    }

    /**
     * super dismisses the dialog first. onCancel then receives the current mode, which is 0 if
     * showResult was never called.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (listener != null) {
            listener.onCancel(mode);
        }
    }

    @Override
    public void onClick(View v) {
        // Mapping: the primary button calls onNextVideo in mode 4 and otherwise onContinue with
        // the stored mode and duration. The secondary button calls onRestart in mode 3 and
        // otherwise onClose. The tertiary button always calls onClose. Every button dismisses the
        // dialog even when no listener is set.
        switch (v.getId()) {
            case R.id.layout_result_primary_button_tv:
                if (listener != null) {
                    if (mode == 4) {
                        listener.onNextVideo();
                    } else {
                        listener.onContinue(mode, durationMillis);
                    }
                }
                dismiss();
                break;
            case R.id.layout_result_secondary_button_tv:
                if (listener != null) {
                    if (mode == 3)
                        listener.onRestart();
                    else
                        listener.onClose();
                }
                dismiss();
                break;
            case R.id.layout_result_tertiary_button_tv:
                if (listener != null)
                    listener.onClose();
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_result);
        initWindow();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focused buttons turn solid red with white text. Unfocused buttons go back to the
        // translucent black background with text_black_1. The instanceof checks leave the text of
        // any non-FitTextView untouched.
        if (hasFocus) {
            v.setBackground(ShapeDrawables.solidRoundRect(getColorSafe(getContext(), R.color.red), ImageOptions.getCornerRadius()));
            if (v instanceof FitTextView) {
                ((FitTextView) v).setTextColor(getColorSafe(getContext(), R.color.white));
            }
        } else {
            v.setBackground(ShapeDrawables.solidRoundRect(getColorSafe(getContext(), R.color.transparent_black_5), ImageOptions.getCornerRadius()));
            if (v instanceof FitTextView) {
                ((FitTextView) v).setTextColor(getColorSafe(getContext(), R.color.text_black_1));
            }
        }
    }

    /**
     * Chooses the layout by mode. Mode 1 shows only the tertiary button and focuses it. Modes 2, 3
     * and 4 show the primary and secondary buttons and focus the primary. Mode 3 relabels the
     * secondary button as a restart, and mode 4 relabels the primary button for the next video.
     * Returns this so that it can be chained after newInstance.
     */
    public ResultDialog showResult(String title, String feel, long durationMillis, int mode) {
        this.mode = mode;
        this.durationMillis = durationMillis;
        titleText.setText(title);
        subtitleText.setText(feel);
        String duration = DateUtils.formatMinutesSeconds(durationMillis);

        // The primary label is reset on every call, because mode 4 overwrites it and the dialog
        // may be reused with a different mode.
        primaryButton.setText("继续训练");
        if (mode == 2) {
            headerText.setText("再接再厉！已经在");
            secondaryButton.setText("结束训练");
            ViewUtils.show(primaryButton, secondaryButton);
            ViewUtils.hide(tertiaryButton);
            String label = String.format("训练了 %s 分钟", duration);
            // The highlight skips the four-character prefix, which is three characters and a
            // space, and stops two characters before the end. For a 5-character duration the label
            // is 12 long, so indices 4 to 10 are highlighted: the duration plus the space after
            // it.
            durationText.setText(buildHighlightedText(label,
                    getColorSafe(getContext(), R.color.red),
                    4,
                    label.length() - 2));
            primaryButton.requestFocus();
        } else if (mode == 1) {
            headerText.setText("恭喜你完成了");
            ViewUtils.hide(primaryButton, secondaryButton);
            ViewUtils.show(tertiaryButton);
            String label = String.format("%s分钟", duration);
            // The label has no prefix here, so the span starts at 0. Cutting the last two
            // characters leaves exactly the formatted duration highlighted.
            durationText.setText(buildHighlightedText(label,
                    getColorSafe(getContext(), R.color.red),
                    0,
                    label.length() - 2));
            tertiaryButton.requestFocus();
        } else if (mode == 3) {
            headerText.setText("已经在");
            secondaryButton.setText("重新开始");
            ViewUtils.show(primaryButton, secondaryButton);
            ViewUtils.hide(tertiaryButton);
            String label = String.format("训练了 %s 分钟", duration);
            durationText.setText(buildHighlightedText(label,
                    getColorSafe(getContext(), R.color.red),
                    4,
                    label.length() - 2));
            primaryButton.requestFocus();
        } else if (mode == 4) {
            headerText.setText("恭喜你完成了");
            primaryButton.setText("下一个视频");
            secondaryButton.setText("结束训练");
            ViewUtils.show(primaryButton, secondaryButton);
            ViewUtils.hide(tertiaryButton);
            String label = String.format("%s分钟", duration);
            durationText.setText(buildHighlightedText(label,
                    getColorSafe(getContext(), R.color.red),
                    0,
                    label.length() - 2));
            primaryButton.requestFocus();
        }
        return this;
    }

    /**
     * Applies red color, a 36 px absolute size and bold to the same range from start to end,
     * leaving the rest of the label in the view's own style.
     */
    private SpannableString buildHighlightedText(String label, int color, int start, int end) {
        SpannableString spannableString = new SpannableString(label);
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(36), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Returns this so that it can be chained with newInstance and showResult. With a null
     * listener, the buttons only dismiss the dialog.
     */
    public ResultDialog setListener(ResultListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ResultListener {
        void onNextVideo();

        void onRestart();

        void onClose();

        void onContinue(int mode, long durationMillis);

        void onCancel(int mode);
    }
}
