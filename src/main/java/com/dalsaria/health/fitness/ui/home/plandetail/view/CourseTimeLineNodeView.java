/*
 * Draws a timeline node as two filled concentric circles, an outer one of adapted radius 15 and an
 * inner one of adapted radius 7, centred in the view beneath whatever GonView draws. The colours
 * start from the outerColor and innerColor style attributes, and setColors replaces them at
 * runtime, as the course rows do on focus changes.
 */
package com.dalsaria.health.fitness.ui.home.plandetail.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.utils.ResourceUtil;

public class CourseTimeLineNodeView extends GonView {

    private int outerColor = 0;
    private int innerColor = 0;

    public CourseTimeLineNodeView(Context context) {
        super(context);
        readStyleAttributes(context, null);
    }

    public CourseTimeLineNodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(context, attrs);
    }

    public CourseTimeLineNodeView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyleAttributes(context, attrs);
    }

    /**
     * A single Paint is reused by every onDraw. As a field initializer it is set before any
     * constructor body runs, even though it is declared after the constructors.
     */
    private Paint paint = new Paint();

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        // With null attrs, as from the one-argument constructor, only theme values apply. An
        // attribute that is not set keeps the field's current value, which starts at 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CourseTimeLineNodeView);
        try {

            outerColor = a.getColor(R.styleable.CourseTimeLineNodeView_outerColor, outerColor);
            innerColor = a.getColor(R.styleable.CourseTimeLineNodeView_innerColor, innerColor);

        } finally {
            a.recycle();
        }
    }

    /**
     * postInvalidate can be called from any thread and schedules a redraw.
     */
    public void setColors(int outerColor, int innerColor) {
        this.outerColor = outerColor;
        this.innerColor = innerColor;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setFilterBitmap(true);

        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // A colour of 0 skips that circle, so setColors with 0 hides it.
        if (outerColor != 0) {
            paint.setColor(outerColor);
            canvas.drawCircle(centerX, centerY, ResourceUtil.getAdaptedWidth(15), paint);
        }

        if (innerColor != 0) {
            paint.setColor(innerColor);
            canvas.drawCircle(centerX, centerY, ResourceUtil.getAdaptedWidth(7), paint);
        }

        // The superclass draws after the circles, so its content appears on top of them.
        super.onDraw(canvas);
    }
}
