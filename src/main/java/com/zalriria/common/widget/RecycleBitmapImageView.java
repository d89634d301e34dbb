package com.zalriria.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

/**
 * An image view whose bitmap may be recycled by its screen (the QR codes): a recycled bitmap is
 * not drawn, where a plain image view would fail.
 */
public class RecycleBitmapImageView extends ImageView {

    public RecycleBitmapImageView(Context context) {
        super(context);
    }

    public RecycleBitmapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleBitmapImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            Log.w("RecycleBitmapImageView", "bitmap already recycled: " + e.getMessage());
        }
    }
}
