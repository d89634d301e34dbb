/*
 * Relative layout clipped to a four-sided shape whose top-left and bottom-right corners are cut by
 * horizontal offsets. The offsets come from XML, or from angles on each draw. dispatchDraw clips
 * the children to that path and stores it in clipRegion. The touch overrides then use clipRegion
 * to reject presses outside the shape.
 */
package com.dalsaria.health.fitness.base.baseview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dalsaria.gonzalez.layout.GonRelativeLayout;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.utils.ResourceUtil;

public class FitObliqueLayout extends GonRelativeLayout {
    /**
     * Filled only in dispatchDraw, so before the first draw it is empty and every ACTION_DOWN
     * counts as outside.
     */
    Region clipRegion = new Region();
    //去除锯齿
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    //上底偏移量
    private int topSkew = 0;
    //下底偏移量
    private int bottomSkew = 0;
    //上底角度
    private float topAngle = 90;
    //下底角度
    private float bottomAngle = 90;

    public FitObliqueLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public FitObliqueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FitObliqueLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        setWillNotDraw(false);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FitObliqueLayout);
        try {
            // Offsets are read as integers and scaled by ResourceUtil.getAdaptedWidth. The default
            // of 0 leaves that edge square.
            topSkew = ResourceUtil.getAdaptedWidth(ta.getInteger(R.styleable.FitObliqueLayout_fit_top_skew, 0));
            bottomSkew = ResourceUtil.getAdaptedWidth(ta.getInteger(R.styleable.FitObliqueLayout_fit_bottom_skew, 0));
            topAngle = ta.getFloat(R.styleable.FitObliqueLayout_fit_top_angle, topAngle);
            bottomAngle = ta.getFloat(R.styleable.FitObliqueLayout_fit_bottom_angle, bottomAngle);

            // The skew-angle attributes are read last, so they win over the plain angle ones. The
            // default of 90 means no angle.
            topAngle = ta.getFloat(R.styleable.FitObliqueLayout_fit_top_skew_angle, topAngle);
            bottomAngle = ta.getFloat(R.styleable.FitObliqueLayout_fit_bottom_skew_angle, bottomAngle);
        } finally {
            ta.recycle();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        //角度设置了,就用角度计算
        if (topAngle != 90) {
            // A non-90 angle recomputes the skew on every draw, overriding the attribute value.
            // The angle is in degrees and tan is used. Example: 45° at height 200 gives
            // tan(0.785) ≈ 1.0, so a skew of 200.
            topSkew = (int) ((double) getHeight() * Math.tan(Math.PI * topAngle / 180));
        }

        if (bottomAngle != 90) {
            bottomSkew = (int) ((double) getHeight() * Math.tan(Math.PI * bottomAngle / 180));
        }

        Path path = new Path();
        // The path runs (topSkew,0) to (width,0) to (width-bottomSkew,height) to (0,height). For
        // example, 300x200 with both skews 40 gives (40,0), (300,0), (260,200), (0,200).
        path.moveTo(topSkew, 0);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - bottomSkew, getHeight());
        path.lineTo(0, getHeight());
        path.close();
        canvas.setDrawFilter(drawFilter);
        try {
            canvas.clipPath(path, Region.Op.INTERSECT);
        } catch (Throwable e) {

        }
        Region globalRegion = new Region(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // The region is bounded to the measured size, so it holds only the path's pixels inside
        // the view.
        clipRegion.setPath(path, globalRegion);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!clipRegion.contains((int) event.getX(), (int) event.getY())) {
                // Returning false for a down outside the shape keeps this layout and its children
                // out of that gesture.
                return false;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!clipRegion.contains((int) event.getX(), (int) event.getY())) {
                // A down outside the shape that reaches onTouchEvent is consumed here, skipping
                // the normal click handling.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

}
