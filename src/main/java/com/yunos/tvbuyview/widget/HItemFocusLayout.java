package com.yunos.tvbuyview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A card of the landscape goods list: focus that comes to the card goes to its first focus view
 * (add to bag, details, the game picture or "load more", as the list sets it).
 */
public class HItemFocusLayout extends FrameLayout {

    private View firstFocusView;

    public HItemFocusLayout(Context context) {
        super(context);
    }

    public HItemFocusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HItemFocusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFirstFocusView(View view) {
        firstFocusView = view;
    }

    public View getFirstFocusView() {
        return firstFocusView;
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        if (firstFocusView != null && firstFocusView.getVisibility() == VISIBLE && firstFocusView.isFocusable()
                && firstFocusView.requestFocus(direction)) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }
}
