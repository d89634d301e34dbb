/*
 * Stand-in for the YunOS TV widget library's item selection listener (a TV system library that
 * can't be had here).
 */
package com.yunos.tv.app.widget.focus.listener;

import android.view.View;

public interface ItemSelectedListener {

    /** The item view at that position was selected (isSelected) or left. */
    void onItemSelected(View view, int position, boolean isSelected, View parent);
}
