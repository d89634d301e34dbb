/*
 * Draws a circular progress gauge: a filled center circle, a full ring around it, a progress arc
 * over the ring that runs clockwise from the top, and centered text whose form depends on type.
 * The two- and three-argument constructors read colors, sizes and type from XML attributes, and
 * initPaints then copies them into paints, so attributes must be read before the paints are built.
 * setMax and setProgress only store the value and schedule a redraw, while setType rebuilds the
 * paints. onDraw derives all geometry from the current view size on each pass.
 */
package com.dalsaria.health.fitness.ui.detail.training.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dalsaria.gonzalez.ScreenAdapter;
import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.utils.FontManager;

/**
 * description ：环形进度控件
 */
public class FitCircleProgressView extends GonView {
    /**
     * 刻度总长度
     */
    private int max;

    /**
     * 刻度值
     */
    private int progress;
    /**
     * 圆环颜色
     */
    private int circleColor;

    /**
     * 刻度颜色
     */
    private int progressColor;

    /**
     * 进度背景颜色
     */
    private int backgroundColor;

    /**
     * 圆环半径
     */
    private float radius;

    /**
     * 进度圆半径
     */
    private float arcRadius;

    /**
     * 进度画笔宽度
     */
    private float strokeWidth;

    /**
     * 字体大小
     */
    private int textSize;

    /**
     * 分数字体大小
     */
    private int bigTextSize;

    /**
     * 分隔符和分计数字体大小
     */
    private int suffixTextSize;

    private Paint circlePaint;

    private Paint progressPaint;

    private Paint backgroundPaint;

    private RectF arcRect;

    /**
     * 组合型
     */
    private Paint bigTextPaint;

    /**
     * 2 = 组合型 1 = 文字型 3= 百分比型
     */
    private int type = 1;

    private Paint suffixTextPaint;

    /**
     * Line height of the active text paint, descent minus ascent rounded up. initPaints takes it
     * from the big text paint for type 2 and from textPaint for types 1 and 3, and onDraw uses it
     * to lower the baseline.
     */
    private float textHeight;

    private Paint textPaint;

    /**
     * Without attributes, every color stays 0, which Android treats as fully transparent. Radius,
     * stroke width and text sizes also stay 0, and type stays 1.
     */
    public FitCircleProgressView(Context context) {
        super(context);
        initPaints();
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray attributes = null;
        // The finally block recycles the TypedArray even if a read throws, as Android requires
        // once the attributes are no longer needed.
        try {
            attributes = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.FitCircleProgressView,
                    defStyle, 0);
            ScreenAdapter mGonSize = ScreenAdapter.getInstance();
            // Unset attributes fall back to type 1, radius 80, stroke 10 and white colors.
            this.type = attributes.getInt(R.styleable.FitCircleProgressView_fcp_i_type, 1);
            // Sizes are read as plain ints in design units and then scaled by ScreenAdapter, so
            // they follow the screen scale rather than raw pixels.
            radius = mGonSize.scaleSize(attributes.getInt(R.styleable.FitCircleProgressView_fcp_c_radius, 80));
            strokeWidth = mGonSize.scaleSize(attributes.getInt(R.styleable.FitCircleProgressView_fcp_g_stroke_width, 10));

            circleColor = attributes.getColor(R.styleable.FitCircleProgressView_fcp_a_center_color, Color.WHITE);
            progressColor = attributes.getColor(R.styleable.FitCircleProgressView_fcp_f_progress_color, Color.WHITE);
            backgroundColor = attributes.getColor(R.styleable.FitCircleProgressView_fcp_e_ring_color, Color.WHITE);

            bigTextSize = mGonSize.scaleTextSize(attributes.getInt(R.styleable.FitCircleProgressView_fcp_b_value_text_size, 90));
            suffixTextSize = mGonSize.scaleTextSize(attributes.getInt(R.styleable.FitCircleProgressView_fcp_d_suffix_text_size, 40));
            textSize = mGonSize.scaleTextSize(attributes.getInt(R.styleable.FitCircleProgressView_fcp_h_single_text_size, 40));
        } finally {
            if (attributes != null) {
                attributes.recycle();
            }
        }
        // The stroke is centered on the arc path, so adding half the stroke width puts the ring's
        // inner edge on the circle's edge. With the defaults before scaling, radius 80 and stroke
        // 10 give an arc radius of 85 and a ring from 80 to 90.
        arcRadius = radius + strokeWidth / 2f;
    }

    public int getMaxProgress() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int dx = getWidth() / 2;
        int dy = getHeight() / 2;
        canvas.drawCircle(dx, dy, radius, circlePaint);
        arcRect.left = dx - arcRadius;
        arcRect.top = dy - arcRadius;
        arcRect.right = dx - arcRadius + arcRadius * 2;
        arcRect.bottom = dy - arcRadius + arcRadius * 2;
        canvas.drawArc(arcRect, 0, 360, false, backgroundPaint);
        // Any progress of 0 or more draws the arc and the text. A negative progress leaves only
        // the circle and the empty ring.
        if (progress >= 0) {
            arcRect.left = dx - arcRadius;
            arcRect.top = dy - arcRadius;
            arcRect.right = dx - arcRadius + arcRadius * 2;
            arcRect.bottom = dy - arcRadius + arcRadius * 2;
            // The sweep is the fraction progress/max of a full turn, starting at -90 degrees,
            // which is the top. For example, progress 30 with max 120 sweeps 90 degrees; max is
            // the divisor here.
            canvas.drawArc(arcRect, -90, progress / (float) max * 360F, false, progressPaint);
            String drawStr;
            int nowProgress = progress;
            drawStr = (nowProgress + "");
            // A zero reading shows GO instead of 0 in types 1 and 2. Type 3 keeps the digit, so
            // its percent form reads 0%.
            if (StringUtils.equalsSafe("0", drawStr) && type != 3) {
                drawStr = "GO";
            }
            if (type == 2) {
                float dw = bigTextPaint.measureText(drawStr, 0, drawStr.length());
                // The suffix shows the maximum as /max. It is dropped when GO is shown, so GO is
                // centered on its own.
                String suffixString = "/" + max;
                if (StringUtils.equalsSafe("GO", drawStr)) {
                    suffixString = "";
                }
                float sw = suffixTextPaint.measureText(suffixString, 0, suffixString.length());
                // The number starts half the combined width left of center, and the suffix starts
                // at the number's end, so the pair is centered as one. With dx 100, dw 60 and sw
                // 40, the number spans 50 to 110 and the suffix 110 to 150.
                canvas.drawText(drawStr, dx - (dw + sw) / 2, dy + textHeight / 4 + bigTextSize / 10, bigTextPaint);
                canvas.drawText(suffixString, dx - (sw - dw) / 2, dy + textHeight / 4 + bigTextSize / 10, suffixTextPaint);
            } else if (type == 1) {//文字型
                float dw = textPaint.measureText(drawStr, 0, drawStr.length());
                canvas.drawText(drawStr, dx - dw / 2, dy + textHeight / 4 + textSize / 10, textPaint);
            } else if (type == 3) {//百分比型
                String percentStr = drawStr + "%";
                float dw = textPaint.measureText(percentStr, 0, percentStr.length());
                // Unlike types 1 and 2, the percent form adds no tenth of the text size to its
                // baseline.
                canvas.drawText(percentStr, dx - dw / 2, dy + textHeight / 4, textPaint);
            }
        }
    }

    public void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    /**
     * Rebuilding the paints creates the text paint the new type needs, but nothing is invalidated
     * here, so the change appears on the next redraw. A type other than 1, 2 or 3 builds no text
     * paint, and onDraw then draws no text.
     */
    public void setType(int type) {
        this.type = type;
        initPaints();
    }

    public FitCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
        initPaints();
    }

    public FitCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        // Only the text paints for the current type are created. The others keep what they held
        // before, which is null until that type has been set.
        if (type == 2) {
            bigTextPaint = new Paint();
            bigTextPaint.setAntiAlias(true);
            bigTextPaint.setStyle(Paint.Style.FILL);
            bigTextPaint.setColor(progressColor);
            bigTextPaint.setTextSize(bigTextSize);
            bigTextPaint.setTypeface(FontManager.getInstance().getDinCondensedBoldFont());

            Paint.FontMetrics tePaintfm = bigTextPaint.getFontMetrics();
            textHeight = (int) Math.ceil(tePaintfm.descent - tePaintfm.ascent);

            suffixTextPaint = new Paint();
            suffixTextPaint.setAntiAlias(true);
            suffixTextPaint.setStyle(Paint.Style.FILL);
            suffixTextPaint.setColor(progressColor);
            suffixTextPaint.setTextSize(suffixTextSize);
            suffixTextPaint.setTypeface(FontManager.getInstance().getDinCondensedBoldFont());
        } else if (type == 1 || type == 3) {
            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(progressColor);
            textPaint.setTextSize(textSize);
            textPaint.setTypeface(FontManager.getInstance().getDinCondensedBoldFont());
            if (type == 3) {
                textPaint.setTypeface(FontManager.getInstance().getDinCondensedBoldFont());
            }
            Paint.FontMetrics tePaintfm = textPaint.getFontMetrics();
            textHeight = (int) Math.ceil(tePaintfm.descent - tePaintfm.ascent);
        }

        arcRect = new RectF();
    }
}
