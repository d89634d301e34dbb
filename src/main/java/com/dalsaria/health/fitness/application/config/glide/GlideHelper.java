/*
 * Static shortcuts to the Glide singleton and to request managers, cast to GlideRequestManager so
 * callers get the typed builders.
 */
package com.dalsaria.health.fitness.application.config.glide;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

public final class GlideHelper {

    /**
     * 获取Glide单例
     */
    public static Glide getGlide(Context context) {
        return Glide.get(context);
    }

    /**
     * 获取RequestManager
     */
    public static GlideRequestManager getRequestManager(Context context) {
        // The cast throws ClassCastException unless Glide returns a GlideRequestManager for this
        // context.
        return (GlideRequestManager) Glide.with(context);
    }

    /**
     * 获取RequestManager
     */
    public static GlideRequestManager getRequestManager(View view) {
        return (GlideRequestManager) Glide.with(view);
    }

}
