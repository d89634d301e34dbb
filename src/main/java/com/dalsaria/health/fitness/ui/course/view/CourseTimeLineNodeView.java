/*
 * Draws a timeline node as up to two concentric filled circles centered in the view, before the
 * base view draws its own content. Colors come from styled attributes when the view is built and
 * can be replaced later through setColors, which schedules a redraw. A color of 0 means that
 * circle is skipped.
 */
package com.dalsaria.health.fitness.ui.course.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;

public class CourseTimeLineNodeView extends GonView {

    /**
     * The default of 0 means no outer circle is drawn until an attribute or setColors supplies a
     * color.
     */
    private int outerColor = 0;
    private int innerColor = 0;

    private Paint paint = new Paint();

    public CourseTimeLineNodeView(Context context) {
        super(context);
        loadAttributes(context, null);
    }

    public CourseTimeLineNodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public CourseTimeLineNodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CourseTimeLineNodeView);
        try {
            // Indices 0 and 1 follow the order of the CourseTimeLineNodeView styleable. A missing
            // attribute keeps the current field value, which is 0 here.
            outerColor = typedArray.getColor(0, outerColor);
            innerColor = typedArray.getColor(1, innerColor);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setFilterBitmap(true);
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        // The outer circle is painted first so the smaller inner circle (7 against 15 units, both
        // passed through DimenUtil.scale) lands on top of it.
        if (outerColor != 0) {
            paint.setColor(outerColor);
            canvas.drawCircle(cx, cy, DimenUtil.scale(15), paint);
        }
        if (innerColor != 0) {
            paint.setColor(innerColor);
            canvas.drawCircle(cx, cy, DimenUtil.scale(7), paint);
        }
        super.onDraw(canvas);
    }

    public void setColors(int outerColor, int innerColor) {
        this.outerColor = outerColor;
        this.innerColor = innerColor;
        // postInvalidate lets callers on any thread ask for the redraw.
        postInvalidate();
    }
}
