/*
 * Relative layout with FitRelativeLayout's click handling whose children are clipped to a rounded
 * rectangle covering the whole view. The corner radii are DimenUtil.scaleX(20) and
 * DimenUtil.scaleY(20).
 */
package com.dalsaria.health.fitness.base.baseview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dalsaria.health.fitness.utils.image.size.DimenUtil;

public class FitRoundRelativeLayout extends FitRelativeLayout {
    public FitRoundRelativeLayout(Context context) {
        super(context);
    }

    public FitRoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitRoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path rectPath = new Path();
        RectF r = new RectF(0, 0, getWidth(), getHeight());
        rectPath.addRoundRect(r, DimenUtil.scaleX(20), DimenUtil.scaleY(20), Path.Direction.CW);
        // Only dispatchDraw is clipped, so the background and onDraw output, drawn earlier in
        // View.draw, keep square corners.
        canvas.clipPath(rectPath);
        super.dispatchDraw(canvas);
    }
}
