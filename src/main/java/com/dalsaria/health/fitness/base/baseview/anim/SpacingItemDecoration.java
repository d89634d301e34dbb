/*
 * Adds a gap before each RecyclerView item except the first one. The gap goes on the left side in
 * horizontal lists and on the top otherwise, and the first item gets firstItemLeft or firstItemTop
 * in place of the spacing.
 */
package com.dalsaria.health.fitness.base.baseview.anim;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int orientation;
    private int firstItemLeft;
    private int firstItemTop;

    public SpacingItemDecoration(int spacing, int orientation) {
        this.spacing = spacing;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // All four sides are reset first, so at most one side of each item's offset is non-zero.
        outRect.top = 0;
        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = 0;
        // 0: horizontal
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // With spacing 16 in a horizontal list, items 1, 2 and 3 each get left = 16 while
            // adapter position 0 gets firstItemLeft.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = (firstItemLeft == 0 ? 0 : firstItemLeft);
            } else {
                outRect.left = spacing;
            }
        } else {
            // Any orientation value other than HORIZONTAL takes this vertical branch.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = (firstItemTop == 0 ? 0 : firstItemTop);
            } else {
                outRect.top = spacing;
            }
        }
    }
}
