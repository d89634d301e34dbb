/*
 * Paints a full-size shade over the view and punches a transparent window into it at hollowX,
 * hollowY, hollowWidth wide and hollowHeight tall, with rounded corners when cornerRadius is
 * positive. Every constructor creates the anti-aliased Paint that onDraw reuses, and onDraw
 * switches it to CLEAR for the cut and back to no transfer mode afterwards.
 */
package com.dalsaria.health.fitness.ui.shader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitView;

public class ShaderHollowView extends FitView {

    private Paint paint; //画笔
    private int hollowWidth; //空心宽度
    private int hollowHeight; //空心高度
    private int hollowX; //空心 x 坐标
    private int hollowY; //空心 y 坐标
    private int cornerRadius;  //空心的矩形的圆角

    @Override
    protected void onDraw(Canvas canvas) {

        final int viewHeight = this.getHeight();
        final int viewWidth = this.getWidth();

        //新建离屏图层
        int saveCount = canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);

        //主体绘制主体的阴影
        paint.setColor(getContext().getResources().getColor(R.color._cc0d0f1e));
        // Drawing happens inside the layer saved just above, so the CLEAR pass below erases only
        // this shade and not what lies beneath the view. restoreToCount then composites the result
        // onto the canvas.
        canvas.drawRect(0, 0, viewWidth, viewHeight, paint);

        //空心设置为透明
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        if (cornerRadius > 0) {
            // The float drawRoundRect overload needs API 21, so older devices build the same shape
            // by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRoundRect(hollowX, hollowY, hollowX + hollowWidth, hollowY + hollowHeight, cornerRadius, cornerRadius, paint);
            } else {
                // The fallback shape is a full-width rect shortened by the radius at top and
                // bottom, plus a full-height rect narrowed by the radius at each side, plus a
                // circle of that radius at each corner. For example, x=10, y=10, 100 by 50 with
                // radius 8 gives the rects 10,18-110,52 and 18,10-102,60 and circles centred at
                // (18,18), (18,52), (102,18) and (102,52).
                canvas.drawRect(hollowX, hollowY + cornerRadius, hollowX + hollowWidth, hollowY + hollowHeight - cornerRadius, paint);
                canvas.drawRect(hollowX + cornerRadius, hollowY, hollowX + hollowWidth - cornerRadius, hollowY + hollowHeight, paint);
                canvas.drawCircle(hollowX + cornerRadius, hollowY + cornerRadius, cornerRadius, paint);
                canvas.drawCircle(hollowX + cornerRadius, hollowY + hollowHeight - cornerRadius, cornerRadius, paint);
                canvas.drawCircle(hollowX + hollowWidth - cornerRadius, hollowY + cornerRadius, cornerRadius, paint);
                canvas.drawCircle(hollowX + hollowWidth - cornerRadius, hollowY + hollowHeight - cornerRadius, cornerRadius, paint);
            }
        } else {
            canvas.drawRect(hollowX, hollowY, hollowX + hollowWidth, hollowY + hollowHeight, paint);
        }

        //取消处理图形混合模式
        paint.setXfermode(null);

        //恢复图层
        canvas.restoreToCount(saveCount);
    }

    public ShaderHollowView(Context context) {
        super(context);
        initDelegate();
    }

    public ShaderHollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDelegate();
    }

    public ShaderHollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDelegate();
    }


    private void initDelegate() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

}
