/*
 * Horizontal grid recycler view that sets a scroll time factor of 5 when it is built. In touch
 * mode, it also backs the item spacing with a SpacingItemDecoration.
 */
package com.dalsaria.health.fitness.base.baseview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.dalsaria.health.fitness.base.baseview.anim.SpacingItemDecoration;
import com.dalsaria.health.fitness.utils.ResourceUtil;

public class FitHorizontalRecyclerView extends com.dalsaria.palaemon.layout.HorizontalGridRecyclerView {

    public FitHorizontalRecyclerView(Context context) {
        this(context, null);
    }

    public FitHorizontalRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitHorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyScrollSpeed();
    }

    private void applyScrollSpeed() {
        setScrollTimeFactor(5.0F);
    }


    @Override
    public void setItemSpacing(int itemSpacing) {
        super.setItemSpacing(itemSpacing);
        //修改间距
        if (ResourceUtil.isTouchMode() && null != getLayoutManager()) {
            // Only a LinearLayoutManager that is already set gets the decoration. Each call adds
            // one more decoration beside any added earlier.
            if (getLayoutManager() instanceof LinearLayoutManager) {
                addItemDecoration(new SpacingItemDecoration(itemSpacing, LinearLayoutManager.HORIZONTAL));
            }
        }
        requestLayout();
    }
}
