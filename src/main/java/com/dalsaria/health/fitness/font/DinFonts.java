/*
 * Holds two shared DIN typefaces, each in a Lazy whose supplier loads the font from the
 * application's assets through FitnessApplication.getInstance().
 */
package com.dalsaria.health.fitness.font;

import android.graphics.Typeface;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.xfunc.utils.Lazy;

public final class DinFonts {

    public static final Lazy<Typeface> dinMedium = new Lazy<>(() -> Typeface.createFromAsset(FitnessApplication.getInstance().getAssets(), "font/DINPro-Medium.otf"));

    public static final Lazy<Typeface> dinRegular = new Lazy<>(() -> Typeface.createFromAsset(FitnessApplication.getInstance().getAssets(), "font/DINPro-Regular.otf"));
}
