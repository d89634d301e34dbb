/*
 * Static helpers that convert sizes, resolve strings, colours and drawables, and set view
 * backgrounds; most of them read from the application instance and need no caller context. Lookups
 * that can fail are wrapped to return a neutral value instead: 0, an empty string, or a
 * transparent colour or drawable. The class also holds process-wide state: a lazily loaded default
 * drawable and a three-state touch-mode flag.
 */
package com.dalsaria.health.fitness.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.dalsaria.gonzalez.ScreenAdapter;
import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.R;

/**
 * 单位转换为px的转换工具类
 */

public class ResourceUtil {
    public static int dpToPx(float value) {
        try {
            final float scale = FitnessApplication.getInstance().getResources().getDisplayMetrics().density;
            // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives
            // 4.5 + 0.5, so 5 px.
            return (int) (value * scale + 0.5f);
        } catch (Throwable e) {
            return 0;
        }
    }


    public static int getAdaptedWidth(int value) {
        // Scaling is delegated to ScreenAdapter; the width, height and size helpers differ only in
        // which axis factor they use.
        return ScreenAdapter.getInstance().scaleX(value);
    }

    public static int getAdaptedHeight(int value) {
        return ScreenAdapter.getInstance().scaleY(value);
    }

    public static int getAdaptedSize(int value) {
        // Sizes use the horizontal factor, so they scale with screen width exactly like
        // getAdaptedWidth.
        return ScreenAdapter.getInstance().scaleX(value);
    }

    /**
     * Whether the device counts as low-end (the system's low-RAM flag): screens then leave out
     * costly drawing such as unclipped children.
     */
    public static boolean isLowPerformance() {
        ActivityManager am = (ActivityManager) FitnessApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager is treated as a device that is not low-end.
        return am != null && am.isLowRamDevice();
    }

    public static String getString(int resId) {
        try {
            return FitnessApplication.getInstance().getString(resId);
        } catch (Throwable e) {
            return "";
        }
    }

    public static Drawable getDrawableOrEmpty(Context context, int drawableId) {
        try {

            // -1 stands for "no drawable" and, like a failed lookup, yields a transparent
            // ColorDrawable instead of null.
            if (drawableId != -1) {
                return ContextCompat.getDrawable(context, drawableId);
            }
        } catch (Throwable throwable) {

        }
        return new ColorDrawable(Color.TRANSPARENT);
    }

    public static int getColorSafe(Context context, int color) {
        try {
            if (context != null) {
                return ContextCompat.getColor(context, color);
            } else {
                // Without a context, the colour is resolved through the application's resources.
                return FitnessApplication.getInstance().getResources().getColor(color);
            }

        } catch (Throwable throwable) {
            return Color.TRANSPARENT;
        }
    }

    public static int withAlpha(float alpha /* 0.0f-1.0f */, int baseColor) {
        // alpha is scaled to 0–255, truncated, clamped and shifted into the top byte, so 0.5f
        // gives 127 and 0xFF0000 becomes 0x7FFF0000. The addition acts as a bitwise OR because the
        // base colour's own alpha byte is masked off first.
        int alphaBits = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        return alphaBits + (0x00FFFFFF & baseColor);
    }

    private static Drawable defaultDrawable = null;

    public static Drawable getDefaultDrawable(Context context) {
        if (defaultDrawable == null) {
            // The drawable is loaded once, with the first caller's context, and the same Drawable
            // instance is then returned to every caller.
            defaultDrawable = ContextCompat.getDrawable(context, R.drawable.default_image);
        }
        return defaultDrawable;
    }


    public static void recycleBitmaps(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            // Null and already recycled bitmaps are skipped, so a bitmap passed twice is recycled
            // only once.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Stays null until setTouchMode is called.
     */
    private static Boolean touchMode;

    public static Boolean isTouchMode() {
        return touchMode;
    }

    public static void setTouchMode(Boolean touchMode) {
        ResourceUtil.touchMode = touchMode;
    }


    public static void setViewBackground(Context context, View view, Bitmap bitmap) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // setBackground exists from API 16 on; older systems use setBackgroundDrawable.
                // Any failure, such as a null view, leaves the background unchanged.
                view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            } else {
                view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
            }
        } catch (Throwable throwable) {

        }
    }

}
