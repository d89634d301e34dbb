/*
 * Draws a radio indicator: a filled backdrop circle with a smaller filled circle on top whose
 * color shows whether the option is selected. The radii are read from attributes and scaled once,
 * when the view is built. setSelectStatus switches the inner color between the two fixed colors
 * and requests a redraw.
 */
package com.dalsaria.health.fitness.ui.course.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dalsaria.gonzalez.ScreenAdapter;
import com.dalsaria.health.fitness.R;
import com.dalsaria.palaemon.view.DBGonView;

public class SelectRadioView extends DBGonView {

    private int backgroundColor = 0xff000000;
    private int unselectedColor = 0xff404040;
    private int selectedColor = 0xffFFEA04;

    /**
     * The view starts unselected, so a new view shows the dark grey inner dot until
     * setSelectStatus(true) is called.
     */
    private int currentColor = unselectedColor;

    private Paint paint = new Paint();

    private ScreenAdapter scaler;
    private int outerRadius;
    private int innerRadius;

    public SelectRadioView(Context context) {
        super(context);
        loadAttributes(context, null);
    }

    public SelectRadioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public SelectRadioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    /**
     * Attribute 0 is the outer radius and 1 is the inner radius, both in design units (default 25
     * and 14). They are converted through ScreenAdapter once here, so a later change of scale does
     * not affect a view that already exists.
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        // This reads the CourseTimeLineNodeView styleable, so the same attribute indices the
        // timeline node uses are read here as integer radii.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CourseTimeLineNodeView);
        try {
            scaler = ScreenAdapter.getInstance();
            outerRadius = scaler.scaleSize(typedArray.getInt(0, 25));
            innerRadius = scaler.scaleSize(typedArray.getInt(1, 14));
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

        // The backdrop is drawn first with the larger radius, 25 against 14 units by default,
        // which leaves a black ring around the inner dot.
        paint.setColor(backgroundColor);
        canvas.drawCircle(cx, cy, outerRadius, paint);

        paint.setColor(currentColor);
        canvas.drawCircle(cx, cy, innerRadius, paint);

        super.onDraw(canvas);
    }

    public void setSelectStatus(boolean status) {
        currentColor = status ? selectedColor : unselectedColor;
        // Only the color changes here; the radii are never recalculated after construction.
        postInvalidate();
    }
}
