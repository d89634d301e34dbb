/*
 * A 1920x268 bottom bar inflated from a layout. It shows reps, a value with its unit, an action
 * progress ring, current and next action labels, a fading "+score" popup, and a fire icon that
 * turns into a one-shot flame animation when the value rises. updateData first records the value
 * currently on screen as thresholdValue, then 100 ms later writes the new numbers and compares
 * them against that threshold in updateFireState. When the flame ends, its listener swaps back to
 * the static icon.
 */
package com.dalsaria.health.fitness.ui.detail_ai.ai.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitConstraintLayout;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.base.baseview.GonLottieAnimationView;
import com.dalsaria.health.fitness.utils.FontManager;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.ViewUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * @see FitConstraintLayout
 */

public class FitAIBottomDataView extends FitConstraintLayout {
    private FitConstraintLayout container;
    private FitAICircleProgressView actionPb;
    private FitTextView currentAction;
    private FitTextView nextAction;
    private FitTextView repsText;
    private FitTextView unitText;
    private FitTextView valueText;
    private FitTextView scoreText;
    private GonLottieAnimationView fireAnimation;
    private GonImageView fireIcon;
    /**
     * Wall-clock time in ms of the last popup start; starting at 0 lets the first score animate.
     */
    private long lastScoreTime = 0l;

    public FitAIBottomDataView(Context context) {
        this(context, null);
    }

    public FitAIBottomDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitAIBottomDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.ai_bottom_data_view, this);
        setGonSize(1920, 268);
        setBackgroundColor(ResourceUtil.getColorSafe(getContext(), R.color.color_151516));
        actionPb = findViewById(R.id.bv);
        currentAction = findViewById(R.id.bz);
        nextAction = findViewById(R.id.c1);

        container = findViewById(R.id.c4);
        scoreText = findViewById(R.id.bu);
        fireAnimation = findViewById(R.id.c0);
        GonTextView labelText = findViewById(R.id.view_ai_data_score_title);
        unitText = findViewById(R.id.bx);
        repsText = findViewById(R.id.c2);
        valueText = findViewById(R.id.bw);

        fireIcon = findViewById(R.id.c6);
        repsText.setTypeface(FontManager.getInstance().getDinCondensedBoldFont());
        valueText.setTypeface(FontManager.getInstance().getDinCondensedBoldFont());
        scoreText.setTypeface(FontManager.getInstance().getDinMediumFont());


        container.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.color_30363B), DimenUtil.scale(10)));
        labelText.setGonDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), R.drawable.ic_icon_smash_buy_fontheat_on), 0, 48, 48);
        fireAnimation.setGonSize(48, 146);
        fireAnimation.setGonMarginBottom(4);
        fireAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // When the flame has finished, it is cancelled and hidden, and the static icon is
                // shown in its place.
                fireAnimation.cancelAnimation();
                ViewUtils.hide(fireAnimation);
                ViewUtils.show(fireIcon);
            }
        });
    }

    /**
     * After this the field is null, so onDetachedFromWindow skips the flame.
     */
    public void releaseAnimation(){
        if (fireAnimation != null) {
            fireAnimation.cancelAnimation();
            fireAnimation = null;
        }
    }

    public FitAICircleProgressView getActionPb() {
        return actionPb;
    }

    public FitTextView getCurrentAction() {
        return currentAction;
    }

    public FitTextView getNextAction() {
        return nextAction;
    }

    /**
     * The value that was displayed before the latest updateData call, in whole units (a shown
     * "1.25" in 千卡 is stored as 1250).
     */
    private long thresholdValue;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (fireAnimation != null && fireAnimation.isAnimating()) {
            fireAnimation.cancelAnimation();
        }
    }

    public void setCurrentScore(int score) {
        // Negative scores change nothing; 0 is shown as "+0".
        if (score < 0) {
            return;
        }
        scoreText.setText("+" + score);

        // Within 1100 ms of the last popup, only the text changes and the running popup shows it.
        // The popup itself lasts 300 ms of fade-in, a 300 ms delay and a 500 ms fade-out, which is
        // 1100 ms in all.
        if (System.currentTimeMillis() - lastScoreTime < 1100) {
            return;
        }
        lastScoreTime = System.currentTimeMillis();
        // Translation and alpha are reset before showing, so every popup starts invisible from the
        // same place.
        scoreText.setTranslationY(0);
        scoreText.setAlpha(0f);
        scoreText.setVisibility(VISIBLE);
        scoreText.animate()
                .alpha(1f)
                .setDuration(300L)
                .setStartDelay(0L)
                .withEndAction(() -> {
                    // The second phase waits 300 ms, then fades out while moving up by 30 px over
                    // 500 ms.
                    scoreText.animate()
                            .setDuration(500L)
                            .alpha(0f)
                            .yBy(-30)
                            .setStartDelay(300L)
                            .withEndAction(() -> {
                                // Resetting the translation here keeps the 30 px shift from
                                // building up across popups.
                                scoreText.setTranslationY(0);
                                scoreText.setAlpha(0f);
                                scoreText.setVisibility(GONE);
                            })
                            .start();
                })
                .start();
    }

    public void updateData(int reps, long value) {
        if (value == 0) {
            thresholdValue = 0;
        } else {
            // Parses the text now on screen, so when value is nonzero valueText must hold a
            // number. For example, "1.25" with 千卡 gives 1250, and "850" gives 850.
            if ("千卡".equals(unitText.getText().toString())) {
                thresholdValue = (long) (Double.parseDouble(valueText.getText().toString()) * 1000);
            } else {
                thresholdValue = Long.parseLong(valueText.getText().toString());
            }
        }
        // The threshold is captured before this delay, so two calls within 100 ms both compare
        // against the same older display.
        postDelayed(() -> {
            repsText.setText(String.valueOf(reps));

            String showValue;
            String unitValue;
            if (value >= 1000) {
                // Values of 1000 and up are divided by 1000 and given two decimals, so 1234
                // becomes "1.23" with 千卡. Locale.US keeps '.' as the separator, so the next
                // updateData can parse it back.
                showValue = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value / 1000.0);
                unitValue = "千卡";
            } else {
                showValue = String.valueOf(value);
                unitValue = "卡";
            }

            valueText.setText(showValue);
            unitText.setText(unitValue);

            updateFireState(value);

            postInvalidate();
        }, 100);
    }

    private void updateFireState(long value) {
        // The flame shows only when the new value exceeds the previous display. An equal or lower
        // value shows the static icon, and so does value 0, which gives 0 - 0.
        if (value - thresholdValue <= 0) {
            ViewUtils.show(fireIcon);
            ViewUtils.hide(fireAnimation);
            return;
        }
        // The asset is set again on every rise before playing; the end listener in initView
        // restores the static icon.
        fireAnimation.setAnimation("buring_fire_middle.json");
        ViewUtils.show(fireAnimation);
        ViewUtils.hide(fireIcon);
        fireAnimation.playAnimation();
    }
}
