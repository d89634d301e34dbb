/*
 * Animates views in and out: fades, a pop-in that overshoots and then settles, and width
 * animations that grow or shrink a view by rewriting its layout width on every frame. Expand and
 * collapse share one width-animator builder. For a TextView the target width comes from measuring
 * its text; otherwise expand uses a fixed 120dp and collapse starts from the current width.
 */
package com.zalriria.tvgame.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalriria.tvgame.R;

public class AnimateUtil {

	/**
	 * Durations in milliseconds: level 1 for each half of the pop-in, level 2 for the fades.
	 */
	private static final int ANIM_DURATION_LEVEL1 = 100;
    private static final int ANIM_DURATION_LEVEL2 = 200;
	
    
    public static void animIn(final View view) {
        view.setAlpha(0.0f);
        view.setVisibility(View.VISIBLE);
        // Passing null clears any listener left on the view's reused property animator, such as
        // one set by animOut.
        view.animate().alpha(1f).setDuration(ANIM_DURATION_LEVEL2).setListener(null);
    }
    public static void animInEnlarge(final View view) {
		view.setAlpha(0.0f);
        view.setVisibility(View.VISIBLE);
        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(view.getHeight() / 2);
        view.setScaleX(0f);
        view.setScaleY(0f);
        // The first phase goes to 0.9 alpha and 1.04 scale, and its end callback settles both at
        // 1, so the whole pop takes two level-1 durations, 200 ms.
        view.animate().alpha(.9f).scaleX(1.04f).scaleY(1.04f).setDuration(ANIM_DURATION_LEVEL1).setListener(new AnimatorListenerAdapter() {
        	@Override
        	public void onAnimationEnd(Animator animation) {
        		// Clearing the listener stops this end callback from firing again when the settle
        		// phase ends.
        		view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(ANIM_DURATION_LEVEL1).setListener(null);
        	}
        });
	}
    public static void animOut(final View view,
        Animator.AnimatorListener listener) {
        // Only alpha goes to 0 and visibility is left as it is, so hiding or removing the view is
        // up to the listener.
        view.animate().alpha(0f).setDuration(ANIM_DURATION_LEVEL2)
            .setListener(listener);
    }
    
	public static void animExpand(View animView,Context context){
    	ValueAnimator animator;
    	animView.setVisibility(View.VISIBLE);
    	// Converts 120dp to pixels and adds 0.5 so the later int cast rounds; at density 1.5 that
    	// is 180.5, cast to 180.
    	double toWidth = (120f * context.getResources().getDisplayMetrics().density) + 0.5;
    	if(animView instanceof TextView){
    		animator = createDropAnimator(animView,0,measureText((TextView)animView,context));
    	}else{
    		animator = createDropAnimator(animView,0,(int) toWidth);
    	}
    	animator.start();
    }
    
    public static void animCollapse(final View animView,Context context){
    	ValueAnimator animator;
    	if(animView instanceof TextView){
    		animator = createDropAnimator(animView,measureText((TextView)animView,context),0);
    	}else{
    		int origWidth = animView.getWidth();
    		animator = createDropAnimator(animView,origWidth,0);
    	}
    	
         // Once the width reaches 0 the view is set GONE, undoing the VISIBLE that animExpand
         // sets.
         animator.addListener(new AnimatorListenerAdapter() {
             @Override
             public void onAnimationEnd(Animator animator) {
                 animView.setVisibility(View.GONE);
             }
         });
         animator.start();
    }
    
    
	private static int measureText(TextView view,Context context){
		int maxWidth = (int) context.getResources().getDimension(R.dimen.dp_126_67);
		TextPaint textPaint = new TextPaint();
		textPaint.setTextSize(view.getTextSize());
		// Text width plus both paddings plus 1 pixel, truncated; a 150.4px text with 10px padding
		// on each side gives 171, which is then capped at the dimen maximum.
		int width = (int) (textPaint.measureText(view.getText().toString()) + view.getPaddingLeft() + view.getPaddingRight() + 1.0f) ;
		return width > maxWidth ? maxWidth : width;
	}
	
    /**
     * Each frame writes the animated int into the width of the layout params and reapplies them,
     * so the view must already have layout params.
     */
    private static ValueAnimator createDropAnimator(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = value;
                view.setLayoutParams(layoutParams);                           
            }
        });
        return animator;
    }

}
