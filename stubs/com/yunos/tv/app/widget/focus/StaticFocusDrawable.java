/*
 * Stand-in for the YunOS TV widget library's focus frame (a TV system library that can't be had
 * here): a frame that draws one drawable around the focused view.
 */
package com.yunos.tv.app.widget.focus;

import android.graphics.drawable.Drawable;

public class StaticFocusDrawable {

    private final Drawable drawable;

    public StaticFocusDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    /** What the frame draws. */
    public Drawable getDrawable() {
        return drawable;
    }
}
