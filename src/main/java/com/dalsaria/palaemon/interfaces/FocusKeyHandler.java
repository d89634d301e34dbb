package com.dalsaria.palaemon.interfaces;

import android.view.KeyEvent;

/**
 * Moves focus out of a view for one D-pad direction; true when the key was used.
 */
public interface FocusKeyHandler {

    boolean moveFocusLeft(KeyEvent event);

    boolean moveFocusUp(KeyEvent event);

    boolean moveFocusRight(KeyEvent event);

    boolean moveFocusDown(KeyEvent event);
}
