package com.dalsaria.palaemon.focus;

import android.view.View;

/**
 * Told when a palaemon view gains or loses focus; the view keeps its own focus listener for the
 * routing, so callers register here.
 */
public interface PalaemonFocusListener {

    void onFocusChange(View view, boolean hasFocus);
}
