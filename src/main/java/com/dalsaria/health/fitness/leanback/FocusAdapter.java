package com.dalsaria.health.fitness.leanback;

import android.support.v7.widget.RecyclerView;

public class FocusAdapter<T> extends FocusRestoringAdapter<T> {


    /**
     * Only delegates to the parent, so behavior is unchanged.
     */
    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
    }
}
