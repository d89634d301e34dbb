package com.dalsaria.palaemon.model;

/**
 * The background a view shows while it holds focus, as a drawable resource.
 */
public class FocusBackground {

    private final int drawableRes;

    public FocusBackground(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public int getDrawableRes() {
        return drawableRes;
    }
}
