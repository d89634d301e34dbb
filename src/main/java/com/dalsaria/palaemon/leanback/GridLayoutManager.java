package com.dalsaria.palaemon.leanback;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid layout for TV lists, on the support library's GridLayoutManager: it keeps one selected
 * item (the focused one, or the one set by {@link #setSelection}), tells listeners when it
 * changes, scrolls the selected item to the middle of the list, keeps focus inside the list at
 * both ends unless {@link #setFocusOutAllowed} lets it out, and lets focus that comes from
 * outside enter at the selected item.
 */
public class GridLayoutManager extends android.support.v7.widget.GridLayoutManager {

    /**
     * The focused item is scrolled to the middle of the list.
     */
    public static final int FOCUS_SCROLL_ALIGNED = 0;
    /**
     * The list scrolls only as far as it takes to show the focused item.
     */
    public static final int FOCUS_SCROLL_ITEM = 1;

    private boolean focusOutFront;
    private boolean focusOutEnd;
    private int focusScrollStrategy = FOCUS_SCROLL_ALIGNED;
    private float scrollTimeFactor = 1f;
    private int extraLayoutSpace;

    private int focusPosition = RecyclerView.NO_POSITION;
    /**
     * A selection asked for before its item was laid out, applied after the next layout.
     */
    private int pendingPosition = RecyclerView.NO_POSITION;
    private int pendingExtra;
    /**
     * The item that setSelection has just scrolled; the scroll that the focus change asks for
     * next is left out so that it does not undo the extra offset.
     */
    private int alignedBySelection = RecyclerView.NO_POSITION;

    private OnChildSelectedListener childSelectedListener;
    private final List<OnChildViewHolderSelectedListener> holderSelectedListeners = new ArrayList<>();

    public GridLayoutManager(Context context, int orientation) {
        super(context, 1, orientation, false);
    }

    /**
     * Columns of a vertical grid; rows of a horizontal one. Values below 1 count as 1.
     */
    public void setNumColumns(int numColumns) {
        setSpanCount(Math.max(1, numColumns));
    }

    /**
     * Whether D-pad keys may move focus out of the list before its first row (front) and after
     * its last row (end). Both are false at first.
     */
    public void setFocusOutAllowed(boolean throughFront, boolean throughEnd) {
        this.focusOutFront = throughFront;
        this.focusOutEnd = throughEnd;
    }

    /**
     * {@link #FOCUS_SCROLL_ALIGNED} or {@link #FOCUS_SCROLL_ITEM}.
     */
    public void setFocusScrollStrategy(int focusScrollStrategy) {
        this.focusScrollStrategy = focusScrollStrategy;
    }

    /**
     * Stretches the time of smooth scrolls: 2 makes them take twice as long.
     */
    public void setScrollTimeFactor(float scrollTimeFactor) {
        this.scrollTimeFactor = scrollTimeFactor;
    }

    /**
     * Pixels laid out beyond the visible area, so items just off screen are ready before they
     * scroll in.
     */
    public void setExtraLayoutSpace(int extraLayoutSpace) {
        this.extraLayoutSpace = extraLayoutSpace;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return extraLayoutSpace > 0 ? extraLayoutSpace : super.getExtraLayoutSpace(state);
    }

    public void setOnChildSelectedListener(OnChildSelectedListener listener) {
        this.childSelectedListener = listener;
    }

    public void addOnChildViewHolderSelectedListener(OnChildViewHolderSelectedListener listener) {
        holderSelectedListeners.add(listener);
    }

    /**
     * The selected adapter position, or RecyclerView.NO_POSITION while the list is empty.
     */
    public int getSelection() {
        return focusPosition;
    }

    /**
     * Selects an item and scrolls it to the middle of the list, moved on by primaryScrollExtra
     * pixels (a positive value scrolls further, so the item ends up higher or more to the left).
     * When the list holds focus, the item takes it. An item that is not laid out yet is scrolled
     * to first and selected after the next layout.
     */
    public void setSelection(int position, int subposition, boolean smooth, int primaryScrollExtra) {
        View view = findViewByPosition(position);
        if (view == null) {
            pendingPosition = position;
            pendingExtra = primaryScrollExtra;
            scrollToPosition(position);
            return;
        }
        pendingPosition = RecyclerView.NO_POSITION;
        alignedBySelection = position;
        select(view, position);
        align(view, position, smooth, primaryScrollExtra);
    }

    private void select(View view, int position) {
        RecyclerView parent = (RecyclerView) view.getParent();
        if (parent.hasFocus() && !view.hasFocus() && view.requestFocus()) {
            // onRequestChildFocus has selected it.
            return;
        }
        if (position != focusPosition) {
            focusPosition = position;
            dispatchChildSelected(parent, view, position);
        }
    }

    private void dispatchChildSelected(RecyclerView parent, View view, int position) {
        if (childSelectedListener != null) {
            childSelectedListener.onChildSelected(parent, view, position, parent.getChildItemId(view));
        }
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        for (OnChildViewHolderSelectedListener listener : new ArrayList<>(holderSelectedListeners)) {
            listener.onChildViewHolderSelected(parent, holder, position, 0);
        }
    }

    /**
     * Pixels to scroll so that the middle of the view meets the middle of the list.
     */
    private int alignDelta(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (getOrientation() == VERTICAL) {
            int start = getDecoratedTop(view) - params.topMargin;
            int end = getDecoratedBottom(view) + params.bottomMargin;
            return (start + end) / 2 - (getPaddingTop() + getHeight() - getPaddingBottom()) / 2;
        }
        int start = getDecoratedLeft(view) - params.leftMargin;
        int end = getDecoratedRight(view) + params.rightMargin;
        return (start + end) / 2 - (getPaddingLeft() + getWidth() - getPaddingRight()) / 2;
    }

    /**
     * The list stops scrolling at its ends, so the first and last items stay at the edges. Not
     * while the list lays out.
     */
    private void align(View view, int position, boolean smooth, int extra) {
        if (smooth) {
            startSmoothScroll(new AlignScroller(view.getContext(), position, extra));
            return;
        }
        RecyclerView parent = (RecyclerView) view.getParent();
        if (parent.isComputingLayout() || parent.isLayoutRequested()) {
            // focus given while the list lays out (its first item, or the one it restores):
            // scrolling now would start a layout inside this one
            return;
        }
        int delta = alignDelta(view) + extra;
        if (getOrientation() == VERTICAL) {
            parent.scrollBy(0, delta);
        } else {
            parent.scrollBy(delta, 0);
        }
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        int position = getPosition(child);
        if (position != alignedBySelection) {
            alignedBySelection = RecyclerView.NO_POSITION;
        }
        if (position != RecyclerView.NO_POSITION && position != focusPosition) {
            focusPosition = position;
            dispatchChildSelected(parent, child, position);
        }
        // false: the RecyclerView goes on to bring the child on screen.
        return false;
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect,
                                                 boolean immediate, boolean focusedChildVisible) {
        int position = getPosition(child);
        if (position == alignedBySelection) {
            alignedBySelection = RecyclerView.NO_POSITION;
            return true;
        }
        if (focusScrollStrategy != FOCUS_SCROLL_ALIGNED) {
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
        }
        align(child, position, !immediate, 0);
        return true;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        int count = state.getItemCount();
        if (focusPosition >= count) {
            focusPosition = count - 1;
        }
        final int position;
        final int extra;
        if (pendingPosition != RecyclerView.NO_POSITION) {
            position = pendingPosition;
            extra = pendingExtra;
        } else if (focusPosition == RecyclerView.NO_POSITION && count > 0) {
            position = 0;
            extra = 0;
        } else {
            return;
        }
        final View view = findViewByPosition(position);
        if (view == null) {
            if (position >= count) {
                pendingPosition = RecyclerView.NO_POSITION;
            }
            return;
        }
        pendingPosition = RecyclerView.NO_POSITION;
        // Selecting and scrolling can't run inside a layout pass: they follow right after it.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.getParent() instanceof RecyclerView && getPosition(view) == position) {
                    if (position != 0 || extra != 0) {
                        alignedBySelection = position;
                    }
                    select(view, position);
                    if (position != 0 || extra != 0) {
                        align(view, position, false, extra);
                    }
                }
            }
        });
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        View item = findContainingItemView(focused);
        if (item == null) {
            return null;
        }
        int position = getPosition(item);
        int spanCount = getSpanCount();
        SpanSizeLookup lookup = getSpanSizeLookup();
        int row = lookup.getSpanGroupIndex(position, spanCount);
        boolean vertical = getOrientation() == VERTICAL;
        boolean towardFront = direction == (vertical ? View.FOCUS_UP : View.FOCUS_LEFT);
        boolean towardEnd = direction == (vertical ? View.FOCUS_DOWN : View.FOCUS_RIGHT);
        if (towardFront && !focusOutFront && row == 0) {
            return focused;
        }
        if (towardEnd && !focusOutEnd && row == lookup.getSpanGroupIndex(getItemCount() - 1, spanCount)) {
            return focused;
        }
        return null;
    }

    /**
     * Focus coming from outside the list can only land on the selected item.
     */
    @Override
    public boolean onAddFocusables(RecyclerView recyclerView, ArrayList<View> views, int direction, int focusableMode) {
        if (recyclerView.hasFocus() || focusPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        View selected = findViewByPosition(focusPosition);
        if (selected == null || selected.getVisibility() != View.VISIBLE) {
            return false;
        }
        int before = views.size();
        selected.addFocusables(views, direction, focusableMode);
        return views.size() > before;
    }

    /**
     * Smooth scroll that puts the middle of the target item in the middle of the list.
     */
    private class AlignScroller extends LinearSmoothScroller {
        private final int extra;

        AlignScroller(Context context, int position, int extra) {
            super(context);
            this.extra = extra;
            setTargetPosition(position);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2 - extra;
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return super.calculateSpeedPerPixel(displayMetrics) * scrollTimeFactor;
        }
    }
}
