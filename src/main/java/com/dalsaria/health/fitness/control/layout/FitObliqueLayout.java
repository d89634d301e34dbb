/*
 * Draws its children inside a four-sided shape whose top-left and bottom-right corners are cut in
 * by the skew values, and rejects touches outside it. Skews come from XML integers scaled by
 * DimenUtil, or are worked out from angles. dispatchDraw builds the path, clips the canvas to it
 * and stores the shape in clipRegion. The touch methods read clipRegion, so hit testing always
 * uses the shape from the last draw, and before the first draw the region is empty.
 */
package com.dalsaria.health.fitness.control.layout;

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
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;

/**
 * 斜的布局
 * <p>
 * 使用GonRelativeLayout做基类
 */

public class FitObliqueLayout extends GonRelativeLayout {

    private static final String TAG = "FitObliqueLayout";

    /**
     * clipped area, used for touch checks
     */
    Region clipRegion = new Region();
    /**
     * anti-aliasing
     */
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * The top skew is how far right the top-left corner moves in pixels; the bottom skew is how
     * far left the bottom-right corner moves.
     */
    private int topSkew = 0;
    private int bottomSkew = 0;
    /**
     * A value of 90 means the skew above is used as is; any other value recomputes the skew on
     * every draw.
     */
    private float topAngle = 90;
    private float bottomAngle = 90;

    public FitObliqueLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public FitObliqueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public FitObliqueLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        setWillNotDraw(false);
        // fit_top_angle and fit_top_skew_angle both set topAngle, and fit_bottom_angle and
        // fit_bottom_skew_angle set bottomAngle; when both are present, the *_skew_angle read wins.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FitObliqueLayout);
        try {
            // Skews are read as plain integers and then scaled, not read as dimensions.
            topSkew = DimenUtil.scale(ta.getInteger(R.styleable.FitObliqueLayout_fit_top_skew, 0));
            bottomSkew = DimenUtil.scale(ta.getInteger(R.styleable.FitObliqueLayout_fit_bottom_skew, 0));
            topAngle = ta.getFloat(R.styleable.FitObliqueLayout_fit_top_angle, topAngle);
            bottomAngle = ta.getFloat(R.styleable.FitObliqueLayout_fit_bottom_angle, bottomAngle);
            topAngle = ta.getFloat(R.styleable.FitObliqueLayout_fit_top_skew_angle, topAngle);
            bottomAngle = ta.getFloat(R.styleable.FitObliqueLayout_fit_bottom_skew_angle, bottomAngle);
        } finally {
            // Recycled in finally, so the TypedArray is released even if a read throws.
            ta.recycle();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A non-90 angle replaces the skew on every draw with height * tan(radians). For example,
        // height 100 at 45° gives tan(0.785) ≈ 1, so the skew is about the full height.
        if (topAngle != 90) {
            topSkew = (int) (getHeight() * Math.tan(topAngle * Math.PI / 180));
        }
        if (bottomAngle != 90) {
            bottomSkew = (int) (getHeight() * Math.tan(bottomAngle * Math.PI / 180));
        }
        // Corners go clockwise: with width 200, height 100 and both skews 30, they are (30,0),
        // (200,0), (170,100) and (0,100).
        Path path = new Path();
        path.moveTo(topSkew, 0);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - bottomSkew, getHeight());
        path.lineTo(0, getHeight());
        path.close();
        canvas.setDrawFilter(drawFilter);
        // If clipping throws, the error is swallowed and the children draw unclipped, but
        // clipRegion is still updated below.
        try {
            canvas.clipPath(path, Region.Op.INTERSECT);
        } catch (Throwable e) {

        }
        // The region is the path trimmed to the measured bounds, and it is kept for touch checks.
        Region region = new Region(0, 0, getMeasuredWidth(), getMeasuredHeight());
        clipRegion.setPath(path, region);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down event outside the shape is consumed here without running the parent's handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !clipRegion.contains((int) event.getX(), (int) event.getY())) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false for a down event outside the shape makes this layout and its children
        // skip the gesture, so it can reach views behind; only ACTION_DOWN is checked.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !clipRegion.contains((int) ev.getX(), (int) ev.getY())) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
