package com.dalsaria.health.fitness.utils.image.loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.application.config.glide.SelectiveRoundedCornersTransformation;
import com.dalsaria.xfunc.action.Action1;

/**
 * Loads pictures into views with Glide. Each load is tied to the view's lifecycle, and a new load
 * into a view replaces the one before. A placeholder id of 0 or less means none; a placeholder is
 * also shown when the picture can't be had (no URL, or a failed load).
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void load(String url, ImageView view) {
        load(url, view, 0);
    }

    public static void load(String url, ImageView view, int placeholder) {
        load(url, view, placeholder, false);
    }

    /**
     * centerCrop crops the picture to fill the view; otherwise it is scaled as the view's scale
     * type says.
     */
    public static void load(String url, ImageView view, int placeholder, boolean centerCrop) {
        RequestOptions options = placeholderOptions(placeholder);
        if (centerCrop) {
            options = options.centerCrop();
        }
        Glide.with(view).load(url).apply(options).into(view);
    }

    /**
     * Sets the view's scale type, then loads the picture through transformation.
     */
    public static void load(String url, ImageView view, int placeholder, ImageView.ScaleType scaleType,
                            Transformation<Bitmap> transformation) {
        view.setScaleType(scaleType);
        Glide.with(view).load(url).apply(placeholderOptions(placeholder).transform(transformation)).into(view);
    }

    /**
     * Crops the picture to the view and rounds the chosen corners by radius pixels.
     */
    public static void load(String url, ImageView view, int radius, boolean topLeft, boolean topRight,
                            boolean bottomLeft, boolean bottomRight) {
        rounded(Glide.with(view).load(url), view, radius, topLeft, topRight, bottomLeft, bottomRight);
    }

    /**
     * The same for a drawable resource.
     */
    public static void load(int resourceId, ImageView view, int radius, boolean topLeft, boolean topRight,
                            boolean bottomLeft, boolean bottomRight) {
        rounded(Glide.with(view).load(resourceId), view, radius, topLeft, topRight, bottomLeft, bottomRight);
    }

    /**
     * Shows the default picture, with the top corners rounded like a card's.
     */
    public static void loadDefault(ImageView view) {
        load(R.drawable.default_image, view, ImageOptions.getCornerRadius(), true, true, false, false);
    }

    /**
     * Loads the picture as a bitmap and hands it to callback on the main thread; a failed load
     * hands null.
     */
    public static void loadBitmap(Context context, String url, final Action1<Bitmap> callback) {
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                callback.call(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                callback.call(null);
            }
        });
    }

    /**
     * Cancels the view's load and lets go of its picture.
     */
    public static void clear(ImageView view) {
        Glide.with(view).clear(view);
    }

    /**
     * Lets go of the pictures held in memory, when a screen closes.
     */
    public static void clear(Activity activity) {
        Glide.get(activity).clearMemory();
    }

    /**
     * The address of the picture scaled on the server to width pixels, so no bigger picture than
     * the view needs comes down. An empty address, or a width of 0 or less, is returned as it is.
     */
    public static String resizeUrl(String url, int width) {
        if (TextUtils.isEmpty(url) || width <= 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize,w_" + width;
    }

    private static RequestOptions placeholderOptions(int placeholder) {
        RequestOptions options = new RequestOptions();
        if (placeholder > 0) {
            options = options.placeholder(placeholder).error(placeholder).fallback(placeholder);
        }
        return options;
    }

    private static void rounded(RequestBuilder<Drawable> request, ImageView view, int radius, boolean topLeft,
                                boolean topRight, boolean bottomLeft, boolean bottomRight) {
        request.apply(new RequestOptions().transforms(new CenterCrop(),
                new SelectiveRoundedCornersTransformation(view.getContext(), radius, topLeft, topRight, bottomLeft, bottomRight)))
                .into(view);
    }
}
