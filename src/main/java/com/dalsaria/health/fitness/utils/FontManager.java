/*
 * Loads two bundled DIN typefaces from the app's assets through a singleton. The holder class
 * delays creating the instance until getInstance is first called, and JVM class initialization
 * creates it exactly once. Each getter reads its font file again on every call and returns null if
 * loading throws, so callers must handle a null Typeface.
 */
package com.dalsaria.health.fitness.utils;

import android.graphics.Typeface;

import com.dalsaria.health.fitness.FitnessApplication;

/**
 * @说明:字体管理
 */

public class FontManager {
    public static class InstanceHolder {
        private static FontManager INSTANCE = new FontManager();
    }

    public static FontManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private FontManager() {
    }

    public Typeface getDinMediumFont() {
        Typeface faceDin = null;
        try {
            faceDin = Typeface.createFromAsset(FitnessApplication.getInstance().getAssets(), "font/DINPro-Medium.otf");
        } catch (Throwable e) {

        }
        return faceDin;
    }

    public Typeface getDinCondensedBoldFont() {
        Typeface faceDin = null;
        try {
            faceDin = Typeface.createFromAsset(FitnessApplication.getInstance().getAssets(),
                    "font/DIN_Condensed_Bold.ttf");
        } catch (Throwable e) {

        }
        return faceDin;
    }
}
