/*
 * Selectable grid laid out vertically: the base class builds its GridLayoutManager with
 * RecyclerView.VERTICAL, and the column count is that manager's span count.
 */
package com.dalsaria.palaemon.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.dalsaria.palaemon.leanback.SelectableRecyclerView;

/**
 * Grid that scrolls up and down, in one column unless {@link #setNumColumns} says more.
 */
public class VerticalGridRecyclerView extends SelectableRecyclerView {

    public VerticalGridRecyclerView(Context context) {
        this(context, null);
    }

    public VerticalGridRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalGridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, RecyclerView.VERTICAL);
    }

    /**
     * The manager clamps values below 1, so setNumColumns(0) leaves one column; GridSpacing reads
     * the span count each time it computes offsets.
     */
    public void setNumColumns(int numColumns) {
        getGridLayoutManager().setNumColumns(numColumns);
    }

    public int getNumColumns() {
        return getGridLayoutManager().getSpanCount();
    }
}
