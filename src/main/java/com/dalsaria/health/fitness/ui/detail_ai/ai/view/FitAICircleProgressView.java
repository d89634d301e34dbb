/*
 * Draws a filled centre circle, a full ring, a clockwise progress arc starting at the top, and
 * centred text, all sized from styled attributes scaled through ScreenAdapter. type chooses the
 * text: 1 draws one number, 2 draws the number plus a "/max" suffix in a second paint, and 3 draws
 * the number with "%". initPaints creates the text paints for the current type only, so a type
 * change must go through setType. setMax and setProgress store their values and request a redraw,
 * and a negative progress draws only the circle and ring.
 */
package com.dalsaria.health.fitness.ui.detail_ai.ai.view;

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

public class FitAICircleProgressView extends GonView {
    /**
     * 中心圆填充色
     */
    private int centerColor;
    /**
     * 外环颜色
     */
    private int ringColor;
    /**
     * 进度条颜色
     */
    private int progressColor;

    /**
     * 中心圆半径px
     */
    private float innerRadius;
    /**
     * 圆环线宽
     */
    private float strokeWidth;
    /**
     * 画弧半径Px
     */
    private float arcRadius;

    /**
     * Reused on every draw; it is created in initPaints, so it exists before the first onDraw.
     */
    private RectF arcRect;
    /**
     * 最大进度
     */
    private int maxProgress;
    /**
     * 当前进度
     */
    private int progress;

    /**
     * 中心圆画笔
     */
    private Paint centerPaint;
    /**
     * 圆环画笔
     */
    private Paint ringPaint;
    /**
     * 进度条画笔
     */
    private Paint progressPaint;
    /**
     * 数字文本画笔
     */
    private Paint valuePaint;
    /**
     * 后缀文本画笔
     */
    private Paint suffixPaint;
    /**
     * 数字文本大小px
     */
    private int valueTextSize;
    /**
     * 后缀文本大小px
     */
    private int suffixTextSize;
    /**
     * Ceil of descent minus ascent for the current text paint; a quarter of it is added to centerY
     * to place the baseline.
     */
    private float textHeight;

    /**
     * 单一数字文本画笔
     */
    private Paint singleTextPaint;
    /**
     * 单一数字文本大小px
     */
    private int singleTextSize;

    private int type = 1;

    /**
     * This constructor reads no attributes, so sizes, stroke width and colours stay 0 while type
     * stays 1.
     */
    public FitAICircleProgressView(Context context) {
        super(context);
        initPaints();
    }

    public FitAICircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
        initPaints();
    }

    public FitAICircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
        initPaints();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = null;
        try {
            typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FitCircleProgressView, defStyleAttr, 0);

            ScreenAdapter adapter = ScreenAdapter.getInstance();

            // Attributes are read from the FitCircleProgressView styleable. Size defaults are
            // design pixels scaled through ScreenAdapter.
            type = typedArray.getInt(R.styleable.FitCircleProgressView_fcp_i_type, 1);
            // Design values go through ScreenAdapter before use. With the defaults, innerRadius is
            // the scaled 80 and strokeWidth the scaled 10.
            innerRadius = adapter.scaleSize(typedArray.getInt(R.styleable.FitCircleProgressView_fcp_c_radius, 80));
            strokeWidth = adapter.scaleSize(typedArray.getInt(R.styleable.FitCircleProgressView_fcp_g_stroke_width, 10));
            centerColor = typedArray.getColor(R.styleable.FitCircleProgressView_fcp_a_center_color, Color.WHITE);
            progressColor = typedArray.getColor(R.styleable.FitCircleProgressView_fcp_f_progress_color, Color.WHITE);
            ringColor = typedArray.getColor(R.styleable.FitCircleProgressView_fcp_e_ring_color, Color.WHITE);
            valueTextSize = adapter.scaleTextSize(typedArray.getInt(R.styleable.FitCircleProgressView_fcp_b_value_text_size, 90));
            suffixTextSize = adapter.scaleTextSize(typedArray.getInt(R.styleable.FitCircleProgressView_fcp_d_suffix_text_size, 40));
            singleTextSize = adapter.scaleTextSize(typedArray.getInt(R.styleable.FitCircleProgressView_fcp_h_single_text_size, 40));
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        // The stroke is centred on arcRadius, so the ring starts exactly at the inner circle's
        // edge. With the unscaled defaults, 80 + 10/2 = 85, and the ring covers radii 80 to 90.
        arcRadius = innerRadius + strokeWidth / 2;
    }


    public int getMaxProgress() {
        return maxProgress;
    }

    public int getProgress() {
        return progress;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = getWidth() / 2; //获取圆心的x坐标
        int centerY = getHeight() / 2; //获取圆心的y坐标
        canvas.drawCircle(centerX, centerY, innerRadius, centerPaint);

        arcRect.left = centerX - arcRadius;
        arcRect.top = centerY - arcRadius;
        // These bounds give a square of side 2·arcRadius centred on the view, i.e. right = centerX
        // + arcRadius.
        arcRect.right = centerX - arcRadius + arcRadius * 2;
        arcRect.bottom = centerY - arcRadius + arcRadius * 2;

        // The full ring is drawn first, so the progress arc paints on top of it.
        canvas.drawArc(arcRect, 0, 360, false, ringPaint);

        if (progress >= 0) {
            arcRect.left = centerX - arcRadius;
            arcRect.top = centerY - arcRadius;
            arcRect.right = centerX - arcRadius + arcRadius * 2;
            arcRect.bottom = centerY - arcRadius + arcRadius * 2;
            // -90 degrees starts the arc at the top. The sweep is the progress fraction of 360, so
            // progress 3 of max 10 sweeps 108 degrees clockwise.
            canvas.drawArc(arcRect, -90, progress / (float) maxProgress * 360, false, progressPaint);


            String value = progress + "";
            String suffix = "";
            // A progress of 0 reads "GO" in types 1 and 2, while type 3 shows "0%".
            if (StringUtils.equalsSafe("0", value) && type != 3) {
                value = "GO";
            }
            if (2 == type) {
                float valueTextWidth = valuePaint.measureText(value, 0, value.length());
                suffix = "/" + maxProgress;
                // When the value reads "GO", the suffix is dropped, so "GO" is centred alone.
                if (StringUtils.equalsSafe("GO", value)) {
                    suffix = "";
                }
                float suffixTextWidth = suffixPaint.measureText(suffix, 0, suffix.length());
                int difHeight = valueTextSize / 10;
                // The value and suffix are centred as one run: the suffix x, centerX - (sw -
                // vw)/2, equals the value x plus vw. With centerX=100, vw=60 and sw=40, the value
                // starts at 50 and the suffix at 110.
                canvas.drawText(value, centerX - (valueTextWidth + suffixTextWidth) / 2, centerY + textHeight / 4 + difHeight, valuePaint);
                canvas.drawText(suffix, centerX - (suffixTextWidth - valueTextWidth) / 2, centerY + textHeight / 4 + difHeight, suffixPaint);
            } else if (1 == type) {
                float valueTextWidth = singleTextPaint.measureText(value, 0, value.length());
                int difHeight = singleTextSize / 10;
                canvas.drawText(value, centerX - valueTextWidth / 2, centerY + textHeight / 4 + difHeight, singleTextPaint);
            } else if (3 == type) {
                suffix = "%";
                value = value + suffix;
                float valueTextWidth = singleTextPaint.measureText(value, 0, value.length());
                // Unlike types 1 and 2, type 3 adds no size-based drop to the baseline.
                canvas.drawText(value, centerX - valueTextWidth / 2, centerY + textHeight / 4, singleTextPaint);
            }
        }
    }

    public void setMax(int max) {
        maxProgress = max;
        postInvalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    /**
     * setType rebuilds the paints so that the text paint for the new type exists; it does not
     * request a redraw itself.
     */
    public void setType(int type) {
        this.type = type;
        initPaints();
    }

    private void initPaints() {
        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setColor(centerColor);
        centerPaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        // Only the paints for the current type are created. Types other than 1, 2 and 3 get no
        // text paint and leave textHeight unchanged.
        if (type == 2) {
            valuePaint = new Paint();
            valuePaint.setAntiAlias(true);
            valuePaint.setStyle(Paint.Style.FILL);
            valuePaint.setColor(progressColor);
            valuePaint.setTextSize(valueTextSize);
            valuePaint.setTypeface(FontManager.getInstance().getDinCondensedBoldFont());
            Paint.FontMetrics measure = valuePaint.getFontMetrics();
            textHeight = (int) Math.ceil(measure.descent - measure.ascent);

            suffixPaint = new Paint();
            suffixPaint.setAntiAlias(true);
            suffixPaint.setStyle(Paint.Style.FILL);
            suffixPaint.setColor(progressColor);
            suffixPaint.setTextSize(suffixTextSize);
            suffixPaint.setTypeface(FontManager.getInstance().getDinCondensedBoldFont());
        } else if (type == 1 || type == 3) {
            singleTextPaint = new Paint();
            singleTextPaint.setAntiAlias(true);
            singleTextPaint.setStyle(Paint.Style.FILL);
            singleTextPaint.setColor(progressColor);
            singleTextPaint.setTextSize(singleTextSize);
            singleTextPaint.setTypeface(FontManager.getInstance().getDinCondensedBoldFont());
            if (type == 3) {
                singleTextPaint.setTypeface(FontManager.getInstance().getDinCondensedBoldFont());
            }
            Paint.FontMetrics measure = singleTextPaint.getFontMetrics();
            textHeight = (int) Math.ceil(measure.descent - measure.ascent);
        }


        arcRect = new RectF();
    }
}
