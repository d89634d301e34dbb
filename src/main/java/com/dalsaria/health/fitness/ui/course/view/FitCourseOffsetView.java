package com.dalsaria.health.fitness.ui.course.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.dalsaria.gonzalez.layout.GonLinearLayout;

/**
 * Shifts the drawing of its children sideways in proportion to its own top, so that stacked
 * instances line up along a slant.
 */
public class FitCourseOffsetView extends GonLinearLayout {

    /**
     * 偏移角度 用来 计算梯形效果
     */
    private float skewAngle = 14.5f;

    public FitCourseOffsetView(Context context) {
        super(context, null);
    }

    public FitCourseOffsetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitCourseOffsetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // save/restore keeps the translation limited to the children drawn in between.
        canvas.save();
        //修改偏移
        canvas.translate(computeOffset(getTop()), 0);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    /**
     * Rows lower down shift further left. For example, tan of 14.5 degrees (0.253 rad) is about
     * 0.259, so a top of 200 px gives an offset of about -51.7 px.
     */
    private float computeOffset(int offsetY) {
        return -(float) (offsetY * Math.tan(skewAngle * Math.PI / 180));
    }
}
