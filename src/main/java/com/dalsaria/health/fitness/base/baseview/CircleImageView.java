/*
 * Clips whatever the superclass draws to a circle rebuilt on each draw from the current size.
 */
package com.dalsaria.health.fitness.base.baseview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * Image view that shows its picture cut to the largest circle that fits the view.
 */
public class CircleImageView extends FitImageView {
    private final Path circle = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The one Path is reused every frame, so reset drops the last circle before a new one is
        // added.
        circle.reset();
        // A 200x100 view gives centre (100, 50) and radius min(200, 100) / 2 = 50.
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Save and restore confine the clip to this draw alone.
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
