/*
 * A week-selector day label that draws a circle centred behind its text, either filled or
 * outlined. applyState derives the outline mode, circle colours, text colour and sometimes the
 * text from focus, working-day and today flags. It then copies the colours into the paints and
 * requests a redraw. onDraw paints the circle first and the text over it.
 */
package com.dalsaria.health.fitness.control.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.dalsaria.gonzalez.ScreenAdapter;
import com.dalsaria.health.fitness.base.baseview.FitTextView;

/**
 * 课程计划周选择控件
 */

public class FitWeekTextView extends FitTextView {
    private Paint fillPaint;
    private int fillColor;
    private Paint strokePaint;
    private int strokeColor;
    private boolean outlined;
    /**
     * Field initializers run in textual order, so this must stay above strokeWidth and radius,
     * whose initializers call it.
     */
    private ScreenAdapter sizeAdapter = ScreenAdapter.getInstance();
    private float strokeWidth = sizeAdapter.scaleSize(2);
    private float radius = sizeAdapter.scaleSize(25);

    public FitWeekTextView(Context context) {
        super(context);
        initPaints();
    }

    public FitWeekTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public FitWeekTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    /**
     * Paints are created once and reused. Later calls only copy in the current colours and width.
     * Before the first applyState both colours are 0, which is fully transparent, so no circle is
     * visible.
     */
    private void initPaints() {
        // init Fill Paint
        if (fillPaint == null) fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        // init Stroke Paint
        if (strokePaint == null) strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // draw dot mark
        int cx = getWidth() / 2;
        // Integer halves of the size. For example, a width of 101 gives a centre x of 50.
        int cy = getHeight() / 2;
        // Exactly one circle is drawn: filled for working days and outlined otherwise.
        if (!outlined) {
            canvas.drawCircle(cx, cy, radius, fillPaint);
        }
        if (outlined) {
            canvas.drawCircle(cx, cy, radius, strokePaint);
        }
        // Calling super after the circle puts the text on top of it.
        super.onDraw(canvas); // 执行此句才会绘制text内容
    }

    /**
     * 修改文字显示颜色，边框，背景 等
     *
     * @param isRealFocused
     * @param isWorkDay
     * @param isDateToday
     */
    public void applyState(boolean isRealFocused, boolean isWorkDay, boolean isDateToday) {
        // Only the two today-and-not-working-day branches set the text. Every other branch leaves
        // the existing text unchanged, so a "休" set earlier stays until the caller replaces it.
        // For example, focused, today and not a working day gives an outlined circle in 0xff302200
        // with "休" in the same colour.
        this.outlined = !isWorkDay;
        if (isRealFocused) {
            if (isDateToday) {
                fillColor = 0xff302200;
                strokeColor = 0xff302200;
                setTextColor(0xffffea04);

                if (!isWorkDay) {
                    setText("休");
                    setTextColor(0xff302200);
                }
            } else {
                fillColor = 0xffd4c000;
                strokeColor = 0xffd4c000;
                setTextColor(0xff302200);
            }
        } else {
            if (isDateToday) {
                setTextColor(0xff302200);
                strokeColor = 0xffffffff;
                fillColor = 0xffffea04;

                if (!isWorkDay) {
                    setText("休");
                    setTextColor(0xffffffff);
                }
            } else {
                setTextColor(0xff606060);
                fillColor = 0xff303030;
                strokeColor = 0xff303030;
            }
        }
        // The new colours only reach drawing through the paints, so initPaints must run before the
        // redraw. postInvalidate can be called from any thread.
        initPaints();
        postInvalidate();
    }
}
