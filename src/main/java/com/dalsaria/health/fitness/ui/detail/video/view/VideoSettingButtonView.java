package com.dalsaria.health.fitness.ui.detail.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.base.baseview.FitRelativeLayout;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.utils.AnimationHelper;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.loader.ImageOptions;

/**
 * Focusable option row. The check icon's visibility is the selection state.
 */
public class VideoSettingButtonView extends FitRelativeLayout
        implements View.OnFocusChangeListener, View.OnClickListener {
    private   FitImageView       checkIcon;
    private   FitTextView        label;
    private   SettingClickListener listener;

    public VideoSettingButtonView(Context context) {
        super(context);
        initView();
    }

    public VideoSettingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoSettingButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from every constructor. The layout must be inflated before the findViewById calls, and
     * those children must exist in it.
     */
    private void initView() {
        this.setFocusable(true);
        this.setOnFocusChangeListener(this);
        this.setOnClickListener(this);
        LayoutInflater.from(getContext()).inflate(R.layout.view_video_setting_button, this);
        setBackground(ShapeDrawables.solidRoundRect(
                ResourceUtil.getColorSafe(getContext(), R.color.video_setting_button_bg),
                ImageOptions.getCornerRadius()));
        checkIcon = findViewById(R.id.view_video_setting_button_check);
        checkIcon.setBackground(
                ShapeDrawables.strokeDrawable(ResourceUtil.getAdaptedWidth(8), 0xcc121212,
                        ResourceUtil.getColorSafe(getContext(), R.color.focus_bg),
                        ResourceUtil.getAdaptedWidth(15)));
        label = findViewById(R.id.view_video_setting_button_text);
    }

    public void bindOption(String option, boolean isActive) {
        label.setText(option);
        setSelected(isActive);
    }

    @Override
    public void onClick(View view) {
        // Clicking an option that is already checked does nothing and notifies no one, so choosing
        // the current type again has no effect.
        boolean selected = checkIcon.getVisibility() == View.VISIBLE;
        if (selected) {
            return;
        }
        // selected is false at this point, so this always shows the check.
        checkIcon.setVisibility(selected ? GONE : VISIBLE);
        if (listener != null) {
            listener.onSettingClick(this);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        com.zenderex.pandora.builder.PivotAnimatorBuilder animator = new com.zenderex.pandora.builder.PivotAnimatorBuilder();
        animator.setPivotMode(1);
        animator.setInterpolator(AnimationHelper.getInterpolator(hasFocus));
        animator.setDuration(AnimationHelper.getDefaultDuration());
        animator.setScale(1.08f);
        animator.animate(this, hasFocus);
        // A focused row swaps to the highlight background and label color. Losing focus restores
        // the same background set in initView.
        if (hasFocus) {
            label.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.card_title_focused));
            setBackground(ShapeDrawables.solidRoundRect(
                    ResourceUtil.getColorSafe(getContext(), R.color.focus_bg),
                    ImageOptions.getCornerRadius()));
        } else {
            setBackground(ShapeDrawables.solidRoundRect(
                    ResourceUtil.getColorSafe(getContext(), R.color.video_setting_button_bg),
                    ImageOptions.getCornerRadius()));
            label.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.text_secondary));
        }
    }

    public void setOnVideoSettingButtonViewListener(
            SettingClickListener mOnVideoSettingButtonViewListener) {
        this.listener = mOnVideoSettingButtonViewListener;
    }

    /**
     * Only toggles the check icon and does not call super, so the View's own selected state is
     * never changed.
     */
    @Override
    public void setSelected(boolean selected) {
        checkIcon.setVisibility(selected ? VISIBLE : GONE);
    }

    public interface SettingClickListener {
        void onSettingClick(View view);
    }
}
