/*
 * Fills an oval and clips it to the top current/max share of the view's height, so the visible
 * fill grows with progress. setMax must come before setCurrent, because setCurrent clamps against
 * the present max, which starts at 0.
 */
package ad.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * 圆形的下载进度填充裁剪视图
 */
public class ClipProgressView extends View {
    public GradientDrawable fillDrawable;
    public Rect clipRect;
    public long current = 0;
    public long max = 0;

    public ClipProgressView(Context context) {
        super(context);
        initDrawables();
    }
    /**
     * 初始化
     */
    private void initDrawables() {
        fillDrawable = new GradientDrawable();
        fillDrawable.setShape(GradientDrawable.OVAL);
        fillDrawable.setColor(Color.parseColor("#33ffffff"));
        clipRect = new Rect();
    }

    public long getCurrent() {
        return current;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        //填充
        clipRect.left = 0;
        clipRect.top = 0;
        clipRect.right = width;
        clipRect.bottom = height;
        fillDrawable.setBounds(clipRect);
        // setMax can lower max after setCurrent, so the value is clamped again before drawing.
        // With height 156, current 40 and max 100, the long division gives 62, so rows 0 to 62
        // stay visible.
        if (current > max) {
            current = max;
        }
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), (getHeight() * current) / max, Region.Op.INTERSECT);
        fillDrawable.draw(canvas);
        canvas.restore();
    }

    public void setCurrent(long current) {
        this.current = current > max ? max : current;
        invalidate();
    }

    public void setMax(long max) {
        // Does not redraw; the new max shows on the next invalidate.
        this.max = max;
    }
}
