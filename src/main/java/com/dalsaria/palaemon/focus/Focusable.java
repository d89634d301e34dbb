package com.dalsaria.palaemon.focus;

import com.dalsaria.palaemon.model.FocusBackground;

/**
 * How a view looks while it holds focus: its scale (pal_focus_ratio, 1 keeps the size) and an
 * optional background.
 */
public interface Focusable {

    float getOnFocusRatio();

    FocusBackground getOnFocusBgRes();
}
