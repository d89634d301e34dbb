/*
 * Selectable grid laid out horizontally: the base class builds its GridLayoutManager with
 * RecyclerView.HORIZONTAL, and the row count is that manager's span count.
 */
package com.dalsaria.palaemon.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.dalsaria.palaemon.leanback.SelectableRecyclerView;

/**
 * Grid that scrolls left and right, in one row.
 */
public class HorizontalGridRecyclerView extends SelectableRecyclerView {

    public HorizontalGridRecyclerView(Context context) {
        this(context, null);
    }

    public HorizontalGridRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalGridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, RecyclerView.HORIZONTAL);
    }

    /**
     * The span count starts at 1, as the layout manager's constructor sets it, and nothing here
     * changes it.
     */
    public int getNumRows() {
        return getGridLayoutManager().getSpanCount();
    }
}
