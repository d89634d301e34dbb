package com.zalriria.tvgame.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * The items of a wheel.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    /** The view of the item at that index; convertView is an old item view to reuse, or null. */
    View getItem(int index, View convertView, ViewGroup parent);

    /** The view of a place without an item (above the first or below the last), or null. */
    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
