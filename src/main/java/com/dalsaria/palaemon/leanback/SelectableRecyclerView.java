package com.dalsaria.palaemon.leanback;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dalsaria.gonzalez.view.GonRecyclerView;
import com.dalsaria.palaemon.delegate.RecyclerKeyDelegate;
import com.dalsaria.palaemon.focus.Focusable;
import com.dalsaria.palaemon.leanback.listener.OnKeyInterceptListener;
import com.dalsaria.palaemon.model.FocusBackground;

/**
 * Base of the TV grids: a RecyclerView sized in design units that lays out through the palaemon
 * {@link GridLayoutManager} and keeps one selected item. A D-pad key that reaches the edge of the
 * grid moves focus along the pal_focus_* targets (see {@link RecyclerKeyDelegate}). Spacing
 * between items and the extra space around them is added by an item decoration.
 */
public abstract class SelectableRecyclerView extends GonRecyclerView implements Focusable {

    private GridLayoutManager layoutManager;
    private RecyclerKeyDelegate focusDelegate;
    private OnKeyInterceptListener onKeyInterceptListener;
    private boolean supportTouchScroll;

    private int horizontalSpacing;
    private int verticalSpacing;
    private int topSpace;
    private int bottomSpace;
    private int leftSpace;

    protected SelectableRecyclerView(Context context, AttributeSet attrs, int defStyle, int orientation) {
        super(context, attrs, defStyle);
        layoutManager = new GridLayoutManager(context, orientation);
        setLayoutManager(layoutManager);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        addItemDecoration(new GridSpacing());
        // The delegate reads the grid's type, so it is made once this view is a grid.
        focusDelegate = new RecyclerKeyDelegate(this);
        focusDelegate.loadAttributes(context, attrs);
    }

    protected GridLayoutManager getGridLayoutManager() {
        return layoutManager;
    }

    public int getSelectedPosition() {
        return layoutManager.getSelection();
    }

    public void setSelectedPosition(int position) {
        layoutManager.setSelection(position, 0, false, 0);
    }

    public void setSelectedPositionSmooth(int position) {
        layoutManager.setSelection(position, 0, true, 0);
    }

    public void setOnChildSelectedListener(OnChildSelectedListener listener) {
        layoutManager.setOnChildSelectedListener(listener);
    }

    public void addOnChildViewHolderSelectedListener(OnChildViewHolderSelectedListener listener) {
        layoutManager.addOnChildViewHolderSelectedListener(listener);
    }

    public void setOnKeyInterceptListener(OnKeyInterceptListener listener) {
        this.onKeyInterceptListener = listener;
    }

    /**
     * {@link GridLayoutManager#FOCUS_SCROLL_ALIGNED} or {@link GridLayoutManager#FOCUS_SCROLL_ITEM}.
     */
    public void setFocusScrollStrategy(int focusScrollStrategy) {
        layoutManager.setFocusScrollStrategy(focusScrollStrategy);
    }

    public void setScrollTimeFactor(float scrollTimeFactor) {
        layoutManager.setScrollTimeFactor(scrollTimeFactor);
    }

    public void setExtraLayoutSpace(int extraLayoutSpace) {
        layoutManager.setExtraLayoutSpace(extraLayoutSpace);
    }

    /**
     * Off at first: a TV grid scrolls by keys only, and touches reach the items alone.
     */
    public void setSupportTouchScroll(boolean supportTouchScroll) {
        this.supportTouchScroll = supportTouchScroll;
    }

    /**
     * Pixels between items of neighbouring columns.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        invalidateItemDecorations();
    }

    /**
     * Pixels between items of neighbouring rows.
     */
    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        invalidateItemDecorations();
    }

    /**
     * Pixels between items along the scroll direction.
     */
    public void setItemSpacing(int itemSpacing) {
        if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
            setVerticalSpacing(itemSpacing);
        } else {
            setHorizontalSpacing(itemSpacing);
        }
    }

    /**
     * Pixels above the first row.
     */
    public void setTopSpace(int topSpace) {
        this.topSpace = topSpace;
        invalidateItemDecorations();
    }

    /**
     * Pixels below the last row.
     */
    public void setBottomSpace(int bottomSpace) {
        this.bottomSpace = bottomSpace;
        invalidateItemDecorations();
    }

    /**
     * Pixels left of the first column.
     */
    public void setLeftSpace(int leftSpace) {
        this.leftSpace = leftSpace;
        invalidateItemDecorations();
    }

    @Override
    public float getOnFocusRatio() {
        return focusDelegate.getOnFocusRatio();
    }

    @Override
    public FocusBackground getOnFocusBgRes() {
        return focusDelegate.getOnFocusBgRes();
    }

    /**
     * Keys go to the intercept listener first, then to the focused item; a D-pad key that nothing
     * used is offered to the delegate, which moves focus out at the edges of the grid. When the
     * grid itself holds focus, its key listener has done that already.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (onKeyInterceptListener != null && onKeyInterceptListener.onInterceptKeyEvent(event)) {
            return true;
        }
        if (super.dispatchKeyEvent(event)) {
            return true;
        }
        if (event.getAction() != KeyEvent.ACTION_DOWN || getFocusedChild() == null) {
            return false;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return focusDelegate.moveFocusLeft(event);
            case KeyEvent.KEYCODE_DPAD_UP:
                return focusDelegate.moveFocusUp(event);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return focusDelegate.moveFocusRight(event);
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return focusDelegate.moveFocusDown(event);
            default:
                return false;
        }
    }

    /**
     * Focus given to the grid goes to its selected item.
     */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        View selected = layoutManager.findViewByPosition(getSelectedPosition());
        if (selected != null && selected.requestFocus(direction, previouslyFocusedRect)) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return supportTouchScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return supportTouchScroll && super.onTouchEvent(event);
    }

    /**
     * Spacing is shared out so that every column (or row) keeps the same width.
     */
    private class GridSpacing extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            int spanCount = layoutManager.getSpanCount();
            android.support.v7.widget.GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
            int line = lookup.getSpanGroupIndex(position, spanCount);
            int lastLine = lookup.getSpanGroupIndex(state.getItemCount() - 1, spanCount);
            int index = lookup.getSpanIndex(position, spanCount);
            int spanSize = lookup.getSpanSize(position);
            if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
                outRect.left = index * horizontalSpacing / spanCount + (index == 0 ? leftSpace : 0);
                outRect.right = horizontalSpacing - (index + spanSize) * horizontalSpacing / spanCount;
                outRect.top = (line > 0 ? verticalSpacing : 0) + (line == 0 ? topSpace : 0);
                outRect.bottom = line == lastLine ? bottomSpace : 0;
            } else {
                outRect.left = (line > 0 ? horizontalSpacing : 0) + (line == 0 ? leftSpace : 0);
                outRect.right = 0;
                outRect.top = index * verticalSpacing / spanCount + (index == 0 ? topSpace : 0);
                outRect.bottom = verticalSpacing - (index + spanSize) * verticalSpacing / spanCount
                        + (index + spanSize == spanCount ? bottomSpace : 0);
            }
        }
    }
}
