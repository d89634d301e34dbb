package com.yunos.tvbuyview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.yunos.tv.app.widget.focus.StaticFocusDrawable;

/**
 * The frame of a goods list page: it draws its focus frame (setSelector) around the focused view
 * inside it and moves focus into a part of the page (requestFocus(view, direction)).
 */
public class ShopFocusPositionManager extends FrameLayout {

    private Drawable selector;
    private final Rect focusRect = new Rect();

    public ShopFocusPositionManager(Context context) {
        super(context);
    }

    public ShopFocusPositionManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopFocusPositionManager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSelector(StaticFocusDrawable focusDrawable) {
        selector = focusDrawable == null ? null : focusDrawable.getDrawable();
        setWillNotDraw(selector == null);
        invalidate();
    }

    /** Moves focus into that view, coming from the direction. */
    public void requestFocus(View view, int direction) {
        if (view != null) {
            view.requestFocus(direction);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View focused = findFocus();
        if (selector != null && focused != null && focused != this) {
            focused.getDrawingRect(focusRect);
            offsetDescendantRectToMyCoords(focused, focusRect);
            selector.setBounds(focusRect);
            selector.draw(canvas);
        }
    }
}
