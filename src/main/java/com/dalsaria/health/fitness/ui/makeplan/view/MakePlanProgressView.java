/*
 * Plays a one-shot animation for building a plan, using views inflated from a layout. First an
 * order icon fades in. Then three stacked progress bars fill one after another while a circular
 * ring fills. Last, a finish icon fades in. Every constructor calls initView so the fields are set
 * before playAnimation, which builds new animators on each call and drives the child views through
 * their alpha and progress properties.
 */
package com.dalsaria.health.fitness.ui.makeplan.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.control.layout.FitRelativeLayout;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.base.baseview.FitProgressBar;

public class MakePlanProgressView extends FitRelativeLayout {


    private FitImageView orderView;
    private FitImageView orderFinishView;
    private FitProgressBar progressBarTop;
    private FitProgressBar progressBarMiddle;
    private FitProgressBar progressBarBottom;

    private RoundProgressView roundProgressView;


    public MakePlanProgressView(Context context) {
        super(context);
        initView(context);
    }

    public MakePlanProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MakePlanProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated children straight to this layout, so the
        // returned view is this layout and the lookups below search its new children.
        View view = View.inflate(context, R.layout.view_make_plan_progress, this);

        // playAnimation reaches this view's setProgress by the property name "progress", so the
        // layout's view with this id has to be a RoundProgressView.
        roundProgressView = (RoundProgressView) findViewById(R.id.round_progress_view);
        orderView = view.findViewById(R.id.order_view);
        orderFinishView = view.findViewById(R.id.order_finish_view);

        progressBarTop = view.findViewById(R.id.progress_bar_top);
        progressBarMiddle = view.findViewById(R.id.progress_bar_middle);
        progressBarBottom = view.findViewById(R.id.progress_bar_bottom);

    }

    private ObjectAnimator getOrderAnimator() {
        // The view is made visible when the fade starts, so the icon appears even if the layout
        // starts it hidden; animating alpha alone would not show an invisible view.
        ObjectAnimator oa = ObjectAnimator.ofFloat(orderView, "alpha", 0, 1f);
        oa.setDuration(500);
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                orderView.setVisibility(View.VISIBLE);
            }
        });
        return oa;
    }

    private ObjectAnimator getOrderFinishAnimator() {
        ObjectAnimator oa = ObjectAnimator.ofFloat(orderFinishView, "alpha", 0, 1f);
        oa.setDuration(200);
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                orderFinishView.setVisibility(View.VISIBLE);
            }
        });
        return oa;
    }


    private AnimatorSet getCenterLineAnimator() {
        // ObjectAnimator resolves the "progress" property name to a setProgress(int) setter, so
        // each bar type needs that setter.
        ObjectAnimator topOa = ObjectAnimator.ofInt(progressBarTop, "progress", 0, 100);
        topOa.setDuration(500);
        topOa.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator middleOa = ObjectAnimator.ofInt(progressBarMiddle, "progress", 0, 100);
        middleOa.setDuration(500);
        middleOa.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator bottomOa = ObjectAnimator.ofInt(progressBarBottom, "progress", 0, 60);
        bottomOa.setDuration(400);
        bottomOa.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        // The top bar runs first (500 ms), then the middle bar (500 ms), then the bottom bar (400
        // ms, stopping at 60), for 1400 ms in all.
        animatorSet.play(middleOa).before(bottomOa).after(topOa);
        return animatorSet;
    }

    public void playAnimation() {
        ObjectAnimator roundOa = ObjectAnimator.ofInt(roundProgressView, "progress", 1, 100);
        roundOa.setDuration(1800);
        roundOa.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        // From the start, the order fade runs from 0 to 500 ms. The line set and the ring then
        // start together; the lines end at 1900 ms and the ring at 2300 ms. before() is tied to
        // the line set, so the finish fade runs from 1900 to 2100 ms while the ring is still
        // filling.
        animatorSet.play(getCenterLineAnimator()).with(roundOa).before(getOrderFinishAnimator()).after(getOrderAnimator());
        animatorSet.start();

    }

}
