/*
 * Shows a single focusable answer button with a title. Construction inflates its layout and
 * registers the view itself as both its focus and click listener, so the base item view calls back
 * into onFocusGained, onFocusLost and onItemClick. Gaining focus shows the shadow, scales the view
 * up with a pivot animation and switches to the focused background and text colors. Losing focus
 * runs the reverse animation and restores the normal colors. Clicks go on to the listener set
 * through setOnQuestionButtonViewListener.
 */
package com.dalsaria.health.fitness.ui.feedback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.base.baseview.ext.shdow.ShadowLayout;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.utils.AnimationHelper;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.zenderex.pandora.builder.PivotAnimatorBuilder;
import com.zenderex.pandora.path.AnimatorListener;

public class QuestionButtonView extends BaseItemView implements BaseItemView.OnBaseItemViewFocusListener, BaseItemView.OnBaseItemViewClickListener {
    private FitTextView tvTitle;
    private ShadowLayout shadowLayout;
    /**
     * Receives clicks. It stays null until setOnQuestionButtonViewListener is called, and while it
     * is null clicks are dropped.
     */
    private OnButtonViewClickListener listener;

    public QuestionButtonView(Context context) {
        super(context);
        init();
    }

    public QuestionButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuestionButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this. findViewById works only after the inflate on the first line.
     * The rounded background uses the same unfocused color and radius that onFocusLost restores.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ui_dialog_customize_plan_question_button_view, this);
        shadowLayout = (ShadowLayout) findViewById(R.id.ui_dialog_customize_plan_question_button_view_shadow_layout);
        shadowLayout.setRect(true);
        tvTitle = (FitTextView) findViewById(R.id.ui_dialog_customize_plan_question_button_view_tv);
        tvTitle.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(tvTitle.getContext(), R.color.question_dialog_button_bg), ResourceUtil.getAdaptedWidth(20)));
        setOnBaseItemViewListener(this);
        setOnBaseItemViewClickListener(this);
    }

    public void setData(String title) {
        tvTitle.setText(title);
    }

    /**
     * The scale target of 1.08 means a button 100 units wide grows to about 108 while focused. The
     * true passed to animate pairs with the false in onFocusLost.
     */
    @Override
    public void onFocusGained() {
        shadowLayout.showShadow(true);
        PivotAnimatorBuilder pivotAnimatorBuilder = new PivotAnimatorBuilder();
        pivotAnimatorBuilder.setPivotMode(1);
        pivotAnimatorBuilder.setInterpolator(AnimationHelper.getInterpolator(true));
        pivotAnimatorBuilder.setDuration(AnimationHelper.getDefaultDuration());
        pivotAnimatorBuilder.setScale(1.08F);
        pivotAnimatorBuilder.setListener(new AnimatorListener() {
            @Override
            public void onStart(View view) {

            }

            @Override
            public void onEnd(View view) {

            }
        });
        pivotAnimatorBuilder.animate(this, true);
        tvTitle.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(tvTitle.getContext(), R.color.color_9cffffff), ResourceUtil.getAdaptedWidth(20)));
        tvTitle.setTextColor(ResourceUtil.getColorSafe(tvTitle.getContext(), R.color.question_dialog_button_text_focus));
    }

    /**
     * Reverses onFocusGained with the same pivot mode, duration and scale, but passes false for
     * both the interpolator and the animate flag. The shadow is hidden last, after the colors are
     * reset.
     */
    @Override
    public void onFocusLost() {
        PivotAnimatorBuilder pivotAnimatorBuilder = new PivotAnimatorBuilder();
        pivotAnimatorBuilder.setPivotMode(1);
        pivotAnimatorBuilder.setInterpolator(AnimationHelper.getInterpolator(false));
        pivotAnimatorBuilder.setDuration(AnimationHelper.getDefaultDuration());
        pivotAnimatorBuilder.setScale(1.08F);
        pivotAnimatorBuilder.animate(this, false);
        tvTitle.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(tvTitle.getContext(), R.color.question_dialog_button_bg), ResourceUtil.getAdaptedWidth(20)));
        tvTitle.setTextColor(ResourceUtil.getColorSafe(tvTitle.getContext(), R.color.question_dialog_button_text));
        shadowLayout.showShadow(false);
    }

    @Override
    public void onItemClick(View view) {
        if (listener != null){
            listener.onButtonViewClick(this);
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns click forwarding off.
     */
    public void setOnQuestionButtonViewListener(OnButtonViewClickListener listener){
        this.listener = listener;
    }


    public interface OnButtonViewClickListener{
        void onButtonViewClick(View view);
    }
}
