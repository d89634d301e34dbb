/*
 * A 266x80 layout that holds one Lottie view and plays a single tip animation, chosen by a numeric
 * level. setTipLevel maps the level to an asset name, and playAnimation loads and starts that
 * asset. The listener shows the animation view when a run starts and sets it to GONE when the run
 * ends, so each tip is seen once and then disappears until the next call.
 */
package com.dalsaria.health.fitness.ui.detail_ai.ai.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.gonzalez.layout.GonConstraintLayout;
import com.dalsaria.health.fitness.base.baseview.GonLottieAnimationView;

public class AITipLottieView extends GonConstraintLayout {


    private GonLottieAnimationView animationView;

    public AITipLottieView(Context context) {
        this(context, null);
    }

    public AITipLottieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AITipLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setGonSize(266, 80);
        animationView = new GonLottieAnimationView(getContext());
        animationView.setGonSize(-1,-1);
        addView(animationView);
        // A repeat count of 0 plays the asset a single time, so onAnimationEnd fires after one
        // pass and hides the view.
        animationView.setRepeatCount(0);
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animationView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationView.setVisibility(GONE);
            }

            // Cancelling leaves visibility as it was, so a cancelled tip is not hidden by this
            // listener.
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void setTipLevel(int level) {
        // This default means any level outside 1 to 5, such as 0 or 6, plays the same asset as
        // level 1.
        String anim = "ai_very_good.json";
        switch (level) {
            case 1: {
                anim = "ai_very_good.json";
                break;
            }
            case 2: {
                anim = "ai_standard.json";
                break;
            }
            case 3: {
                anim = "ai_be_active.json";
                break;
            }
            case 4: {
                anim = "ai_keep_trying.json";
                break;
            }
            case 5: {
                anim = "ai_more_active.json";
                break;
            }
        }
        playAnimation(anim);
    }
    /**
     * Loads the named asset and starts it; the start callback makes the view visible again after
     * an earlier run has hidden it.
     */
    private void playAnimation(String animationName) {
        animationView.setAnimation(animationName);
        animationView.playAnimation();
    }
}
