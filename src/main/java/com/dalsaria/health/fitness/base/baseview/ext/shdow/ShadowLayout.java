package com.dalsaria.health.fitness.base.baseview.ext.shdow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.health.fitness.utils.image.loader.ImageOptions;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;

/**
 * Frames its content with a soft shadow while the shadow is shown (a card while it has focus).
 * The layout keeps a padding as wide as the shadow on every side, and the shadow is drawn there,
 * around the content: an oval, or with setRect(true) a rectangle with the default card corners.
 */
public class ShadowLayout extends GonFrameLayout {
    /**
     * Width of the shadow in design units.
     */
    private static final int SHADOW_SIZE = 20;
    private static final int SHADOW_COLOR = 0x66000000;

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF contentBounds = new RectF();
    private boolean rect;
    private boolean shadowShown;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int shadowSize = DimenUtil.scale(SHADOW_SIZE);
        shadowPaint.setColor(SHADOW_COLOR);
        shadowPaint.setMaskFilter(new BlurMaskFilter(shadowSize / 2f, BlurMaskFilter.Blur.NORMAL));
        // A blur mask is drawn only in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setPadding(shadowSize, shadowSize, shadowSize, shadowSize);
        setWillNotDraw(false);
    }

    /**
     * True gives the shadow the shape of a card (a rectangle with the default corners), false the
     * shape of an oval.
     */
    public void setRect(boolean rect) {
        if (this.rect != rect) {
            this.rect = rect;
            invalidate();
        }
    }

    public void showShadow(boolean show) {
        if (shadowShown != show) {
            shadowShown = show;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!shadowShown) {
            return;
        }
        contentBounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        if (rect) {
            float radius = ImageOptions.getCornerRadius();
            canvas.drawRoundRect(contentBounds, radius, radius, shadowPaint);
        } else {
            canvas.drawOval(contentBounds, shadowPaint);
        }
    }
}
