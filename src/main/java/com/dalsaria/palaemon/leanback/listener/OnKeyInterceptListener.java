package com.dalsaria.palaemon.leanback.listener;

import android.view.KeyEvent;

/**
 * Sees every key a {@link com.dalsaria.palaemon.leanback.SelectableRecyclerView} gets before
 * anything else does; true consumes it.
 */
public interface OnKeyInterceptListener {

    boolean onInterceptKeyEvent(KeyEvent event);
}
