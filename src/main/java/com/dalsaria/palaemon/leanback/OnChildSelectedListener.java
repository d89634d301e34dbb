package com.dalsaria.palaemon.leanback;

import android.view.View;
import android.view.ViewGroup;

/**
 * Told when the selected item of a {@link SelectableRecyclerView} changes.
 */
public interface OnChildSelectedListener {

    /**
     * @param id the adapter's item id, or RecyclerView.NO_ID
     */
    void onChildSelected(ViewGroup parent, View view, int position, long id);
}
