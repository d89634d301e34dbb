/*
 * Draws all children shifted sideways by an amount that grows with the view's top position, so
 * stacked rows line up along an edge slanted by 14.5 degrees.
 */
package com.dalsaria.health.fitness.ui.myplan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.dalsaria.palaemon.view.DBGonLayout;

public class FitCourseOffsetView extends DBGonLayout {
    private float skewAngle = 14.5f;

    public FitCourseOffsetView(Context context) { super(context, null); }
    public FitCourseOffsetView(Context context, AttributeSet attrs) { super(context, attrs); }
    public FitCourseOffsetView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The save/restore pair keeps the translation from affecting anything drawn after the
        // children.
        canvas.save();
        canvas.translate(computeSkewOffset(getTop()), 0);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    private float computeSkewOffset(int top) {
        // The offset is -top·tan(angle). For example, top 100 px gives about -25.9 px, since
        // tan(14.5°) ≈ 0.2586, and top 0 gives no shift.
        return -(float) (top * Math.tan(skewAngle * Math.PI / 180));
    }
}
