/*
 * Draws a bitmap clipped to a circle and sweeps it across the view along a tilted axis, driven by
 * a ValueAnimator. The constructors load the bitmap, from the styled attribute or a default
 * drawable. onSizeChanged then derives the tilt angle, the sweep length and the draw rectangle
 * from the view size. startScan builds the animator lazily on its first call. Each frame stores
 * offsetY and redraws, and detaching from the window cancels a running scan.
 */
package com.dalsaria.health.fitness.ui.detail_ai.ai.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.health.fitness.R;

public class CircleScanningView extends GonView {
    private int resId;
    private Bitmap bitmap;
    private Paint paint;
    private Rect srcRect;
    private RectF destRect;
    private ValueAnimator animator;
    /**
     * Current shift of the bitmap along the rotated axis; it begins at -bitmap height, so the
     * bitmap starts fully before the scan line.
     */
    private float offsetY;
    private float startY;
    private double angle;
    private float scanLength;

    public CircleScanningView(Context context) {
        super(context);
        resId = R.drawable.ic_icon_scan;
        initResources();
    }

    public CircleScanningView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleScanningView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseScanningView);
        // Index 0 is the first attribute of the BaseScanningView styleable; if it is absent, the
        // default scan drawable is used.
        resId = typedArray.getResourceId(0, R.drawable.ic_icon_scan);
        typedArray.recycle();
        initResources();
    }

    private void initResources() {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        destRect = new RectF();
        startY = -bitmap.getHeight();
        offsetY = startY;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
    }

    private void initAnimator() {
        // The animator's range is fixed here from startY and the scanLength current at creation;
        // later size changes do not alter an existing animator.
        animator = ValueAnimator.ofFloat(startY, scanLength);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(2500);
        animator.addUpdateListener(animation -> {
            offsetY = (float) animation.getAnimatedValue();
            postInvalidate();
        });
    }


    public void startScan() {
        // Posting runs this after pending layout, so onSizeChanged has set scanLength before the
        // first animator is built; a running scan is cancelled and restarted from startY.
        post(() -> {
            if (animator == null) {
                initAnimator();
            } else if (animator.isRunning()) {
                animator.cancel();
            }
            animator.start();
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            Path path = new Path();
            // The circle is centred in the view with a radius of half the width; if clipPath
            // throws, the exception is swallowed and drawing goes on unclipped.
            path.addCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, Path.Direction.CW);
            canvas.clipPath(path);
        } catch (Exception e) {
        }
        canvas.save();

        // Rotation is about the top-left origin, and the following translate moves the bitmap by
        // offsetY along that rotated axis.
        canvas.rotate((float) -angle);
        canvas.translate(-getWidth() / 2, offsetY);
        canvas.drawBitmap(bitmap, srcRect, destRect, paint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The angle is that of the view's diagonal. For w=200, h=100: atan(0.5) is about 26.57
        // degrees, and scanLength = sin(26.57°)·400 ≈ 178.9.
        angle = Math.toDegrees(Math.atan(h / (double) w));
        scanLength = (float) (Math.sin(Math.atan(h / (double) w)) * w * 2);
        int length = Math.max(w, h);
        // The rectangle spans from -length to 2·length, three times the larger side, so the
        // stretched bitmap still covers the view after rotation; for w=200, h=100 it runs from
        // -200 to 400.
        destRect.set(-length, 0, length * 2, bitmap.getHeight());
    }
}
