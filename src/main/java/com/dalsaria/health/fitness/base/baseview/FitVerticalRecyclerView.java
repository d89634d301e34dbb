/*
 * A vertical grid recycler view that turns on touch scrolling with a scroll time factor of 5 at
 * construction. In touch mode it also adds a single spacing decoration next to the parent's own
 * item spacing.
 */
package com.dalsaria.health.fitness.base.baseview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.dalsaria.health.fitness.base.baseview.anim.SpacingItemDecoration;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.palaemon.layout.VerticalGridRecyclerView;

public class FitVerticalRecyclerView extends VerticalGridRecyclerView {
    /**
     * Created at most once, so later calls with a new spacing do not change the decoration's
     * spacing.
     */
    private SpacingItemDecoration spacingDecoration = null;

    public FitVerticalRecyclerView(Context context) {
        this(context, null);
    }

    public FitVerticalRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitVerticalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollConfig();
    }

    private void initScrollConfig() {
        setSupportTouchScroll(true);
        setScrollTimeFactor(5f);
    }

    @Override
    public void setItemSpacing(int itemSpacing) {
        super.setItemSpacing(itemSpacing);
        // The decoration is only added in touch mode and only when a LinearLayoutManager, or a
        // subclass, is already set; otherwise only the parent's spacing applies.
        if (ResourceUtil.isTouchMode()) {
            if (getLayoutManager() != null && getLayoutManager() instanceof LinearLayoutManager) {
                if (spacingDecoration == null) {
                    spacingDecoration = new SpacingItemDecoration(itemSpacing, LinearLayoutManager.VERTICAL);
                    addItemDecoration(spacingDecoration);
                }
            }
        }
        // Relayout runs on every call, whether or not a decoration was added.
        requestLayout();
    }
}
