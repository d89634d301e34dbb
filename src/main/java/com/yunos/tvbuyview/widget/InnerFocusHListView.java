package com.yunos.tvbuyview.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.yunos.tv.app.widget.focus.listener.ItemSelectedListener;
import com.yunos.tv.app.widget.focus.params.Params;

/**
 * The landscape goods list: its adapter's cards in a row. Focus moves inside the cards (deep
 * mode); the card that holds focus is the selected one: the item listener hears the change, the
 * card grows by the focus params, and the row scrolls so that the card sits focusLeftAmount pixels
 * from the left. The list has no header views.
 */
public class InnerFocusHListView extends HorizontalScrollView {

    private final LinearLayout row;
    private ListAdapter adapter;
    private ItemSelectedListener itemSelectedListener;
    private Params params;
    private boolean deepMode = true;
    private int focusLeftAmount;
    private int flipScrollFrameCount;
    private float flingSlowDownRatio;
    private int defaultScrollStep;
    private int flingScrollMaxStep;
    private int selectedPosition = -1;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }

        @Override
        public void onInvalidated() {
            fillRow();
        }
    };

    private final ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener =
            new ViewTreeObserver.OnGlobalFocusChangeListener() {
                @Override
                public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                    select(positionOf(newFocus));
                }
            };

    public InnerFocusHListView(Context context) {
        this(context, null);
    }

    public InnerFocusHListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InnerFocusHListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter listAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = listAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillRow();
    }

    public void setOnItemSelectedListener(ItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    /** How much the selected card grows, and in how many frames. */
    public void setParams(Params focusParams) {
        params = focusParams;
    }

    /** Focus goes into the cards' own views (add to bag, details) rather than onto whole cards. */
    public void setDeepMode(boolean deep) {
        deepMode = deep;
        row.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        for (int i = 0; i < row.getChildCount(); i++) {
            applyDeepMode(row.getChildAt(i));
        }
    }

    /** How far from the left (px) the selected card is kept. */
    public void setFocusLeftAmount(int amount) {
        focusLeftAmount = amount;
    }

    /** Scroll tuning of the TV focus library; the row scrolls smoothly at the platform's pace. */
    public void setFlipScrollFrameCount(int count) {
        flipScrollFrameCount = count;
    }

    public void setFlingSlowDownRatio(float ratio) {
        flingSlowDownRatio = ratio;
    }

    public void setDefatultScrollStep(int step) {
        defaultScrollStep = step;
    }

    public void setFlingScrollMaxStep(int step) {
        flingScrollMaxStep = step;
    }

    public int getHeaderViewsCount() {
        return 0;
    }

    /** The selected card keeps no focus state of its own to clear: focus lives in its views. */
    public void clearInnerFocusState() {
    }

    /** Moves focus into the selected card (to its first focus view), as a key would. */
    public void manualFindFocusInner(int keyCode) {
        View card = row.getChildAt(selectedPosition);
        if (card == null) {
            return;
        }
        View first = card instanceof HItemFocusLayout ? ((HItemFocusLayout) card).getFirstFocusView() : null;
        if (first != null && first.getVisibility() == VISIBLE && first.isFocusable()) {
            first.requestFocus();
        } else {
            card.requestFocus();
        }
    }

    /** Selects the card at that position and moves focus into it. */
    public void setSelection(int position) {
        View card = row.getChildAt(position);
        if (card == null) {
            return;
        }
        select(position);
        manualFindFocusInner(0);
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    /** Focus asked of the list stays where it is inside, else goes into the selected (or first) card. */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        if (hasFocus()) {
            return true;
        }
        if (row.getChildAt(selectedPosition) != null) {
            manualFindFocusInner(0);
            if (hasFocus()) {
                return true;
            }
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
        super.onDetachedFromWindow();
    }

    /** The cards again, from the adapter; a card view is always out of the row while it is bound. */
    private void fillRow() {
        row.removeAllViews();
        selectedPosition = -1;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View card = adapter.getView(i, null, row);
            if (card == null) {
                continue;
            }
            ViewGroup.LayoutParams lp = card.getLayoutParams();
            int width = lp == null || lp.width == ViewGroup.LayoutParams.MATCH_PARENT ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.width;
            row.addView(card, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            if (!deepMode) {
                applyDeepMode(card);
            }
        }
    }

    /** The position of the card that holds the view, -1 when it is not in a card. */
    private int positionOf(View view) {
        View child = view;
        while (child != null && child.getParent() instanceof View) {
            if (child.getParent() == row) {
                return row.indexOfChild(child);
            }
            child = (View) child.getParent();
        }
        return -1;
    }

    private void select(int position) {
        if (position < 0 || position == selectedPosition) {
            return;
        }
        View old = row.getChildAt(selectedPosition);
        int oldPosition = selectedPosition;
        selectedPosition = position;
        View card = row.getChildAt(position);
        if (old != null) {
            scale(old, 1f, 1f);
            if (itemSelectedListener != null) {
                itemSelectedListener.onItemSelected(old, oldPosition, false, this);
            }
        }
        if (params != null) {
            scale(card, params.scaleX, params.scaleY);
        }
        smoothScrollTo(Math.max(0, card.getLeft() - focusLeftAmount), 0);
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(card, position, true, this);
        }
    }

    private void applyDeepMode(View card) {
        if (card instanceof ViewGroup) {
            ((ViewGroup) card).setDescendantFocusability(deepMode ? ViewGroup.FOCUS_AFTER_DESCENDANTS : ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    private void scale(View card, float x, float y) {
        long duration = params == null ? 0 : params.scaleFrameRate * 16L;
        card.animate().scaleX(x).scaleY(y).setDuration(duration)
                .setInterpolator(params == null ? null : params.scaleInterpolator).start();
    }
}
