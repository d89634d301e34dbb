/*
 * Draws a translucent dark pie wedge over the part of a circle that progress, given in percent,
 * has not yet reached. setProgress stores the value and redraws unless pause has set the paused
 * flag. resume clears the flag but does not redraw; the view waits for the next setProgress. The
 * size is fixed to a scaled 80 by 80, and the arc bounds follow the measured size.
 */
package ad.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import ad.sdk.core.util.ScreenScaler;

public class CircleProgressView extends View {
    public Paint bgPaint; // 背景画笔
    public Paint fgPaint; // 前景画笔
    public float progress; // 进度
    public RectF arcRect; // 范围
    public ValueAnimator animator; //属性动画
    public boolean paused; //进度暂停
    public float angle;
    public float sweep;
    public CircleProgressView(Context context) {
        this(context, null);
    }
    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }
    private void initPaints() {

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.parseColor("#00000000"));
        fgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        fgPaint.setStyle(Paint.Style.FILL);
        fgPaint.setColor(Color.parseColor("#99000000"));
        arcRect = new RectF();

    }
    // 重启
    public void resume() {
        paused = false;
    }
     // 暂停
    public void pause() {
        paused = true;
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Progress is in percent, so multiplying by 3.6 gives degrees. With progress 25, sweep is
        // 90 and the start angle is 0, so the wedge runs 270 degrees clockwise from 3 o'clock to
        // 12 o'clock and covers the remaining three quarters. Progress 0 gives a full disc, and
        // 100 gives an empty sweep.
        sweep = progress * 3.6f;
        //修改起始角度
        angle = sweep + -90f;

        canvas.drawArc(arcRect, angle, 270-angle, true, fgPaint);
        String text = "3.6已下载的划过角度"+sweep
                      +"未下载起始角度"+angle
                      +"未下载划过角度"+(360 - angle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Replaces the measured size, whatever the parent asks for.
        setMeasuredDimension(ScreenScaler.getInstance().scaleX(80), ScreenScaler.getInstance().scaleY(80));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        arcRect.set(0, 0, w, h);
    }
    public void setProgress(float progress) {
        if(paused){
            return;
        }
        this.progress = progress;
        invalidate();
    }



    public void setOnDownloadProgressCompleteListener(ProgressCompleteListener listener) {
    }

    public interface ProgressCompleteListener{

    }
}
