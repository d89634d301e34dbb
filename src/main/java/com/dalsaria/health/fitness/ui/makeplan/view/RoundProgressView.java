/*
 * Draws a circular progress ring: a full circle in the track paint, with an arc in the
 * round-capped progress paint on top whose sweep follows progress out of maxProgress. onMeasure
 * picks the size, onLayout derives the centre and radius from it, and onDraw uses those cached
 * values, so the ring only fits the view after a layout pass. setProgress asks for a redraw.
 */
package com.dalsaria.health.fitness.ui.makeplan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaria.health.fitness.utils.image.size.DimenUtil;

public class RoundProgressView extends View {

    private int progress;
    private int maxProgress = 100;
    private Paint backgroundPaint;
    private Paint progressPaint;
    private int centerX;
    private int centerY;
    private int radius;
    private static final float RADIUS_RATIO = 0.9f;

    public RoundProgressView(Context context) {
        super(context);
        initPaints();
    }




    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RoundProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints(){
        backgroundPaint = new Paint();
        backgroundPaint.setStrokeWidth(DimenUtil.scale(6));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.parseColor("#E7E7E7"));

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(Color.parseColor("#FFEA04"));
        progressPaint.setStrokeWidth(DimenUtil.scale(6));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // An AT_MOST (wrap-content-like) dimension falls back to 240 scaled units, while an
        // EXACTLY dimension keeps what super.onMeasure set. For example, width AT_MOST and height
        // EXACTLY 300 gives 240 scaled by 300.
        int default_dimension = DimenUtil.scale(240);

        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(default_dimension, default_dimension);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(default_dimension, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, default_dimension);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        centerX = getMeasuredWidth()/2;
        centerY = getMeasuredHeight()/2;
        // The radius is 90% of the smaller half-size, and the stroke is drawn centred on that
        // circle. For example, a 400×300 view gives centre (200,150) and radius
        // (int)(150×0.9)=135.
        radius = (int) (((centerX > centerY) ? centerY:centerX)*RADIUS_RATIO);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX,centerY,radius,backgroundPaint);
        // The arc starts at 270 degrees, the top of the circle, and sweeps clockwise by
        // progress×360/maxProgress in integer maths. With a max of 100, progress 50 gives 180
        // degrees and progress 1 gives 360/100 truncated to 3.
        canvas.drawArc(new RectF(centerX-radius,centerY-radius
                ,centerX+radius,centerY+radius),270
                ,progress*360/maxProgress,false,progressPaint);
    }


    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate queues a redraw and may be called off the UI thread; ObjectAnimator
        // reaches this setter through the "progress" property name.
        postInvalidate();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        // The new maximum takes effect at the next draw, since nothing here requests a redraw.
        this.maxProgress = maxProgress;
    }
}
