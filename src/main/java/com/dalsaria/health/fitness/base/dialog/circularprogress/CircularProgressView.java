/*
 * Indeterminate ring spinner drawn as one arc whose length grows and shrinks while the whole ring
 * rotates. Two endlessly repeating ObjectAnimators drive it: one moves globalAngle from 0 to 360
 * through angleProperty, the other moves sweepAngle toward 360 minus twice gapAngle through
 * arcProperty. Each setter invalidates, so draw reads the latest angles. Each repeat of the sweep
 * animator flips forward, and the animators run while the view is attached and visible and stop
 * when it is detached or hidden.
 */
package com.dalsaria.health.fitness.base.dialog.circularprogress;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.utils.ResourceUtil;

public class CircularProgressView extends GonView {
    private static final Interpolator linearInterpolator = new LinearInterpolator();
    private static final Interpolator accelerateInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * Set in onSizeChanged and empty until the first layout.
     */
    private final RectF arcBounds = new RectF();
    private Paint paint;
    /**
     * Guards start and stop so repeated attach or visibility callbacks don't restart or re-cancel
     * the animators.
     */
    private boolean running;
    /** 产生旋转的动画 */
    private ObjectAnimator rotateAnimator;
    /** 产生伸缩弧长的动画 */
    private ObjectAnimator sweepAnimator;
    /**
     * Minimum arc length in degrees, also the step by which offsetAngle advances.
     */
    private int gapAngle;
    private int rotateDuration, sweepDuration;
    /**
     * offsetAngle grows by 2*gapAngle per full grow-and-shrink cycle, so each new arc starts
     * further round; globalAngle is the rotation set by rotateAnimator.
     */
    private float offsetAngle, globalAngle;
    private float sweepAngle;
    /**
     * True while the arc grows and false while it shrinks; flipped on each sweep repeat.
     */
    private boolean forward = true;
    private float strokeWidth;
    /**
     * A color resource id, not a color value; draw resolves it on each frame.
     */
    private int colorRes = R.color.progress_ring_bg;
    private boolean useBgCircle = false;
    /**
     * Lets rotateAnimator read and write globalAngle through the getter and setter below.
     */
    private Property<CircularProgressView, Float> angleProperty = new Property<CircularProgressView, Float>(Float
            .class, "angle") {
        @Override
        public Float get(CircularProgressView object) {
            return object.getCurrentGlobalAngle();
        }

        @Override
        public void set(CircularProgressView object, Float value) {
            object.setCurrentGlobalAngle(value);
        }
    };
    private Property<CircularProgressView, Float> arcProperty = new Property<CircularProgressView, Float>(Float
            .class, "arc") {
        @Override
        public Float get(CircularProgressView object) {
            return object.getCurrentSweepAngle();
        }

        @Override
        public void set(CircularProgressView object, Float value) {
            object.setCurrentSweepAngle(value);
        }
    };

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // params
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView, defStyle, 0);
        strokeWidth = typedArray.getDimension(R.styleable.CircularProgressView_strokeWidth,
                getResources().getDimension(R.dimen.common_width_3px));
        rotateDuration = typedArray.getInt(R.styleable.CircularProgressView_rotateDuration,
                getResources().getInteger(R.integer.rotate_duration));
        sweepDuration = typedArray.getInt(R.styleable.CircularProgressView_sweepDuration,
                getResources().getInteger(R.integer.sweep_duration));
        gapAngle = typedArray.getInt(R.styleable.CircularProgressView_gapAngle,
                getResources().getInteger(R.integer.gap_angle));

        isInEditMode();
        typedArray.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke width is truncated to int before adapting, so a 3.7 px dimension is adapted
        // as 3.
        paint.setStrokeWidth(ResourceUtil.getAdaptedWidth((int) strokeWidth));
        paint.setColor(getResources().getColor(colorRes));
        // animators
        createAnimators();
    }

    /**
     * The animators start in a message posted to the calling thread's looper, while running flips
     * at once, so a second call in between returns early.
     */
    private void start() {
        // Don't start the animation if it's already running
        if (isRunning()) return;
        running = true;
        new Handler().post(() -> {
            rotateAnimator.start();
            sweepAnimator.start();
        });
        invalidate();
    }

    private void stop() {
        if (!isRunning()) return;

        running = false;
        new Handler().post(() -> {
            rotateAnimator.cancel();
            sweepAnimator.cancel();
        });
        invalidate();
    }

    private boolean isRunning() {
        return running;
    }

    /**
     * 创建动画executors
     */
    private void createAnimators() {
        // Linear spin from 0 to 360 degrees, restarting forever at rotateDuration ms per turn.
        rotateAnimator = ObjectAnimator.ofFloat(this, angleProperty, 360f);
        rotateAnimator.setInterpolator(linearInterpolator);
        rotateAnimator.setDuration(rotateDuration);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // The arc length animates from 0 to 360 - 2*gapAngle. With gapAngle 20 it goes from 0 to
        // 320, and draw adds the gap, so the drawn arc spans 20 to 340 degrees.
        sweepAnimator = ObjectAnimator.ofFloat(this, arcProperty, 360f - gapAngle * 2);
        sweepAnimator.setInterpolator(accelerateInterpolator);
        sweepAnimator.setDuration(sweepDuration);
        sweepAnimator.setRepeatMode(ValueAnimator.RESTART);
        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
        sweepAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Flip on every repeat, so a grow cycle is followed by a shrink cycle.
                toggleDirection();
            }
        });
    }

    /**
     * Only on turning forward again does the offset advance, by 2*gapAngle modulo 360; a gap of 20
     * moves the start 40 degrees per full cycle, so nine cycles bring it back.
     */
    private void toggleDirection() {
        forward = !forward;
        if (forward) {
            offsetAngle = (offsetAngle + 2 * gapAngle) % 360;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The arc starts at the rotation minus the accumulated offset.
        float startAngle = globalAngle - offsetAngle;
        float sweepAngle = this.sweepAngle;
        // Optional full ring in the fixed progress_ring_bg color, after which the paint is set
        // back to colorRes.
        if (useBgCircle) {
            paint.setColor(getResources().getColor(R.color.progress_ring_bg));
            canvas.drawArc(arcBounds, 0, 360, false, paint);
            paint.setColor(getResources().getColor(colorRes));
        }

        if (forward) {
            paint.setColor(getResources().getColor(colorRes));
            sweepAngle += gapAngle;
        } else {
            // Shrinking: the start moves by sweepAngle while start plus length stays at the base
            // angle + 360 - gapAngle, so the trailing end chases a fixed leading end and the
            // length falls from 360 - gapAngle to gapAngle.
            startAngle += sweepAngle;
            sweepAngle = 360 - sweepAngle - gapAngle;
        }
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);

    }

    public int getColorRes() {
        return colorRes;
    }

    /**
     * Nothing is invalidated here, so the new color shows on the next draw.
     */
    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public float getCurrentGlobalAngle() {
        return globalAngle;
    }

    public void setCurrentGlobalAngle(float globalAngle) {
        this.globalAngle = globalAngle;
        invalidate();
    }

    public float getCurrentSweepAngle() {
        return sweepAngle;
    }

    public void setCurrentSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        start();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insetting by half the stroke plus 0.5 px keeps the round-capped stroke inside the view's
        // edges.
        arcBounds.left = strokeWidth / 2f + 0.5f;
        arcBounds.right = w - strokeWidth / 2f - 0.5f;
        arcBounds.top = strokeWidth / 2f + 0.5f;
        arcBounds.bottom = h - strokeWidth / 2f - 0.5f;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            start();
        } else {
            stop();
        }
    }

    /**
     * Nothing is invalidated here; it takes effect on the next draw.
     */
    public void setUseBgCircle(boolean useBgCircle) {
        this.useBgCircle = useBgCircle;
    }
}
