package com.dalsaria.euthenia.ui;

/**
 * Corner of its parent that a corner (float) ad sticks to.
 */
public enum AdContainerAlign {
    LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM
}
