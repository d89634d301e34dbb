/*
 * Caches one Typeface per asset path in a single process-wide instance, falling back to the
 * default font when the asset can't be read.
 */
package com.dalsaria.dangbeipaysdknew.core.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Fonts from the caller's assets, each loaded once; the default font when one can't be read.
 */
public final class FontLoader {

    private static final FontLoader INSTANCE = new FontLoader();

    private final Map<String, Typeface> fonts = new HashMap<>();

    private FontLoader() {
    }

    public static FontLoader getInstance() {
        return INSTANCE;
    }

    public synchronized Typeface getTypeface(AssetManager assets, String path) {
        Typeface typeface = fonts.get(path);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(assets, path);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
            // A failed path is cached as the default too, so it is not tried again; the cache is
            // keyed by path alone, whatever the AssetManager.
            fonts.put(path, typeface);
        }
        return typeface;
    }
}
