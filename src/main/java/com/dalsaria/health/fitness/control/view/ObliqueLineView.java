/*
 * Draws a single 1-pixel line starting at the bottom-left corner and ending on the top edge. With
 * no angle attribute it ends at the top-right corner. With an angle in degrees it ends at x =
 * height × tan(angle), which may fall outside the view's width. The colour and angle are read once
 * from XML attributes in each constructor.
 */
package com.dalsaria.health.fitness.control.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitView;

/**
 * 自定义 斜线 视图
 */

public class ObliqueLineView extends FitView {
    /**
     * A draw filter that clears no flags and adds anti-aliasing and bitmap filtering to whatever
     * is drawn on the canvas it is set on.
     */
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Paint linePaint = new Paint();
    private int lineColor = 0XFF000000;
    /**
     * -1 marks "no angle set", so an explicit angle of -1 is treated the same as unset.
     */
    private float angle = -1;

    public ObliqueLineView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public ObliqueLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ObliqueLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Clearing the will-not-draw flag makes the framework call onDraw for this view.
        this.setWillNotDraw(false);
        // attrs is null when the one-argument constructor is used. The getters then return the
        // defaults passed in, so the field values stay as initialised.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ObliqueLineView);
        try {
            lineColor = array.getColor(R.styleable.ObliqueLineView_lineColor, lineColor);      //设置颜色
            // lineAngleDegrees is read after lineAngle, so if both are set, lineAngleDegrees wins. If
            // neither is set, angle stays -1.
            angle = array.getFloat(R.styleable.ObliqueLineView_lineAngle, angle);    //设置角度
            angle = array.getFloat(R.styleable.ObliqueLineView_lineAngleDegrees, angle);    //设置角度

        } finally {
            array.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        linePaint.setColor(lineColor);              //线条颜色
        linePaint.setStrokeWidth(1);                //画笔宽度
        linePaint.setAntiAlias(true);                //设置画笔为抗锯齿

        int y = getHeight();
        int x = getWidth();
        if (angle != -1) {//角度不为-1
            // The angle is measured from the vertical edge. Height 100 at 45° gives x = 100 and a
            // line from (0,100) to (100,0). At 0° x is 0, giving a vertical line.
            x = (int) (y * Math.tan((double) (angle) * Math.PI / 180));
        }
        canvas.drawLine(0, y, x, 0, linePaint);
    }

}
