/*
 * Horizontal recycler view preset. The constructor calls applyScrollSpeed, which turns off child
 * and padding clipping and sets a 1920 width, 80 left and right padding, 40 adapted item spacing
 * and item-based focus scrolling.
 */
package com.dalsaria.health.fitness.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dalsaria.health.fitness.base.baseview.FitHorizontalRecyclerView;
import com.dalsaria.palaemon.leanback.GridLayoutManager;

public class BaseHorizontalRecyclerView extends FitHorizontalRecyclerView{

    public BaseHorizontalRecyclerView(Context context) {
        super(context);
        applyScrollSpeed();
    }



    @SuppressLint("RestrictedApi")
    private void applyScrollSpeed() {
        setClipChildren(false);
        setClipToPadding(false);

        setGonWidth(1920);
        setGonPaddingLeft(80);
        setGonPaddingRight(80);
        setItemSpacing(com.dalsaria.health.fitness.utils.ResourceUtil.getAdaptedWidth(40));
        setFocusScrollStrategy(GridLayoutManager.FOCUS_SCROLL_ITEM);
    }

}
