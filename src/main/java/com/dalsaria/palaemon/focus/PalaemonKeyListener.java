package com.dalsaria.palaemon.focus;

import android.view.KeyEvent;
import android.view.View;

/**
 * Asked first about every key press on a palaemon view; true consumes the key before the view
 * moves focus along its pal_focus_* targets.
 */
public interface PalaemonKeyListener {

    boolean onKey(View view, int keyCode, KeyEvent event);
}
