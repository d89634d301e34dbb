package com.dalsaria.health.fitness.utils.image.loader;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.dalsaria.health.fitness.application.config.glide.CenterCropRoundedTransformation;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;

/**
 * What pictures and cards share: the default corner radius, and the transformation that crops a
 * picture to its view and rounds it with that radius.
 */
public final class ImageOptions {

    /**
     * The default corner radius in design units.
     */
    private static final int DEFAULT_RADIUS = 16;

    /**
     * Center crop with every corner rounded by the default radius.
     */
    public static final Transformation<Bitmap> DEFAULT_OPTION = new CenterCropRoundedTransformation(DEFAULT_RADIUS);

    private ImageOptions() {
    }

    /**
     * The default corner radius of cards and pictures, in pixels of this screen.
     */
    public static int getCornerRadius() {
        return DimenUtil.scale(DEFAULT_RADIUS);
    }
}
