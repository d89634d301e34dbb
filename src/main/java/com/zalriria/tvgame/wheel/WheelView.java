/*
 * Draws a vertical column of adapter item views and moves it by a pixel offset while WheelScroller
 * drives the motion. scroll() turns an item count into a pixel distance for the scroller. The
 * scroller's callbacks start the motion, feed doScroll, which turns each whole item height passed
 * into a change of currentItem, snap back the leftover and reset the offset at the end. onDraw
 * rebuilds the item layout around currentItem through buildItems, reusing tagged child views, then
 * shifts the canvas so the current item sits in the middle. Changing the adapter, visible count or
 * cyclic flag clears the cached item height and built range through invalidateWheel.
 */
package com.zalriria.tvgame.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A wheel of the slot machine: a column of items (from its adapter) of which visibleItems show,
 * the current one in the middle. scroll(items, time) turns it that many items on in that time
 * (WheelScroller does the motion); a cyclic wheel goes round past its last item. Listeners hear
 * when it starts and when it stops on its item.
 */
public class WheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private boolean isCyclic = false;

    /**
     * Zero means not worked out yet; getItemHeight fills it from the view height, and
     * invalidateWheel and a changed layout set it back to zero.
     */
    private int itemHeight = 0;
    /** How far the items are moved from the current one's place, in pixels, while scrolling. */
    private int scrollingOffset;
    /**
     * Set by onStarted, so onFinished tells listeners the wheel stopped only after they heard it
     * start.
     */
    private boolean isScrollingPerformed;
    private final WheelScroller scroller;

    /** The item views shown, from firstItem on. */
    private LinearLayout itemsLayout;
    /**
     * The adapter index of the layout's first child; onDraw uses it to find where the current item
     * lies in the layout.
     */
    private int firstItem;
    /** The range of items the layout holds now; rebuilt only when it changes. */
    private int builtFirst = Integer.MIN_VALUE;
    private int builtLast = Integer.MIN_VALUE;
    /**
     * Tagged child views taken out of the layout, handed back to the adapter as convertView, last
     * one first.
     */
    private final List<View> recycled = new ArrayList<>();

    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<>();

    /**
     * Any adapter change drops the built views and the cached height, so the next draw rebuilds
     * from the new data.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel();
        }

        @Override
        public void onInvalidated() {
            invalidateWheel();
        }
    };

    private final WheelScroller.ScrollingListener scrollingListener = new WheelScroller.ScrollingListener() {
        @Override
        public void onStarted() {
            isScrollingPerformed = true;
            // Listeners are called over a copy, so one may add a listener during the callback
            // without breaking the loop.
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(WheelView.this);
            }
        }

        @Override
        public void onScroll(int distance) {
            doScroll(distance);
        }

        @Override
        public void onFinished() {
            if (isScrollingPerformed) {
                isScrollingPerformed = false;
                for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                    listener.onScrollingFinished(WheelView.this);
                }
            }
            // Whatever pixel offset is left is dropped, so the wheel draws with the current item
            // exactly centred.
            scrollingOffset = 0;
            invalidate();
        }

        @Override
        public void onJustify() {
            // the last part of an item: back to the nearest one
            if (Math.abs(scrollingOffset) > WheelScroller.MIN_DELTA_FOR_SCROLLING) {
                // Only a leftover bigger than MIN_DELTA_FOR_SCROLLING starts one more scroll, with
                // time 0; a smaller one stays until onFinished clears it.
                scroller.scroll(scrollingOffset, 0);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Built here because the field is final, and the scroller reports back through
        // scrollingListener.
        scroller = new WheelScroller(context, scrollingListener);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // The old adapter's observer is removed first, so that adapter's changes no longer rebuild
        // this wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateWheel();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidateWheel();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidateWheel();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Puts the wheel on that item at once (a cyclic wheel counts round). */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            // no items yet: the wheel starts there once it has them
            currentItem = index;
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Wraps into range, e.g. count 10: -1 gives 9 and 23 gives 3.
            index = ((index % count) + count) % count;
        }
        // Setting the same index again keeps any scrolling offset as it is.
        if (index != currentItem) {
            scrollingOffset = 0;
            currentItem = index;
            invalidate();
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** Turns the wheel that many items on (back for a negative count) in time ms. */
    public void scroll(int itemsToScroll, int time) {
        // Subtracting the offset makes the wheel end aligned on an item, e.g. height 100, offset
        // 30, 3 items gives 270; before the view has a height, only the offset is undone.
        int distance = itemsToScroll * getItemHeight() - scrollingOffset;
        scroller.scroll(distance, time);
    }

    public void stopScrolling() {
        scroller.stopScrolling();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are still consumed while the wheel is disabled or has no adapter, so they reach
        // nothing behind it.
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        return scroller.onTouchEvent(event);
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void invalidateWheel() {
        if (itemsLayout != null) {
            recycleAll();
        }
        builtFirst = Integer.MIN_VALUE;
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        // Stays 0 until the view has a height; the division truncates, e.g. 480 / 7 gives 68.
        if (visibleItems > 0 && getHeight() > 0) {
            itemHeight = getHeight() / visibleItems;
        }
        return itemHeight;
    }

    /** Moves the items by delta pixels; whole items passed change the current item. */
    private void doScroll(int delta) {
        // The offset grows even when the early return below leaves currentItem unchanged.
        scrollingOffset += delta;
        int height = getItemHeight();
        int count = itemsCount();
        if (height == 0 || count == 0) {
            return;
        }
        // Division truncates toward zero; a positive offset moves to lower indices, e.g. height
        // 100, offset 260 gives passed 2 and rest 60.
        int passed = scrollingOffset / height;
        int pos = currentItem - passed;
        int rest = scrollingOffset % height;
        // A rest of half an item or less counts as none, so the nearer item becomes current; with
        // rest 60 the wheel moves one item further.
        if (Math.abs(rest) <= height / 2) {
            rest = 0;
        }
        if (isCyclic) {
            // the nearest item is taken as the current one
            if (rest > 0) {
                pos--;
                passed++;
            } else if (rest < 0) {
                pos++;
                passed--;
            }
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            passed = currentItem;
            pos = 0;
        } else if (pos >= count) {
            passed = currentItem - count + 1;
            pos = count - 1;
        } else if (pos > 0 && rest > 0) {
            pos--;
            passed++;
        } else if (pos < count - 1 && rest < 0) {
            pos++;
            passed--;
        }
        int offset = scrollingOffset;
        if (pos != currentItem) {
            currentItem = pos;
        }
        // Subtracting the pixels of the items passed leaves the offset measured from the new
        // current item, e.g. 260 - 300 = -40.
        scrollingOffset = offset - passed * height;
        if (scrollingOffset > getHeight()) {
            // Folds a large offset back, e.g. view height 500, offset 1200 gives 1200 % 500 + 500
            // = 700.
            scrollingOffset = scrollingOffset % getHeight() + getHeight();
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A new size makes the next draw work out the item height again and rebuild the items.
        if (changed) {
            itemHeight = 0;
            builtFirst = Integer.MIN_VALUE;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until there are items and the view has a height.
        if (itemsCount() == 0 || getItemHeight() == 0) {
            return;
        }
        buildItems();
        canvas.save();
        // Places the current item's top at (height - itemHeight) / 2, e.g. view 500, items 100,
        // current 10, first 7: top 100, so item 10 is drawn at 200 to 300.
        int top = (currentItem - firstItem) * itemHeight + (itemHeight - getHeight()) / 2;
        canvas.translate(0, -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
    }

    /** Lays out the item views around the current item (one more on each side for the motion). */
    private void buildItems() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        // The number of items the offset uncovers, rounded up, e.g. offset 150, height 100 gives
        // 2, added only on the side the items move away from.
        int extra = scrollingOffset == 0 ? 0 : (int) Math.ceil(Math.abs((double) scrollingOffset) / itemHeight);
        int first = currentItem - visibleItems / 2 - 1 - (scrollingOffset > 0 ? extra : 0);
        int last = currentItem + visibleItems / 2 + 1 + (scrollingOffset < 0 ? extra : 0);
        // The same range with views still in place needs no rebuild.
        if (first == builtFirst && last == builtLast && itemsLayout.getChildCount() > 0) {
            return;
        }
        builtFirst = first;
        builtLast = last;
        recycleAll();
        firstItem = first;
        for (int index = first; index <= last; index++) {
            View view = itemView(index);
            if (view == null) {
                // A null from the adapter becomes a blank view, so every row keeps itemHeight and
                // the positions in onDraw stay right.
                view = new View(getContext());
            }
            itemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        int width = getWidth();
        // Exact width and unbounded height, so the layout is as tall as all its rows together.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
    }

    private View itemView(int index) {
        int count = itemsCount();
        // Takes the last recycled view, if any, before the index is checked.
        View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
        if (isCyclic) {
            // count is above zero here, because onDraw returns early when there are no items.
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return viewAdapter.getEmptyItem(null, itemsLayout);
        }
        return viewAdapter.getItem(index, convertView, itemsLayout);
    }

    private void recycleAll() {
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            View child = itemsLayout.getChildAt(i);
            // Only tagged views are kept for reuse; untagged ones, such as the blank rows, are
            // dropped with removeAllViews.
            if (child.getTag() != null) {
                recycled.add(child);
            }
        }
        itemsLayout.removeAllViews();
    }
}
