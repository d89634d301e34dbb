package com.dalsaria.palaemon.task;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Posted by DBTextView.postFocusDelayed: marks the view selected, which starts the marquee of a
 * text set to TextUtils.TruncateAt.MARQUEE. The view is held weakly, so a pending post does not
 * keep a closed screen alive.
 */
public class DelayedFocusRunnable implements Runnable {

    private final WeakReference<? extends View> viewRef;

    public DelayedFocusRunnable(WeakReference<? extends View> viewRef) {
        this.viewRef = viewRef;
    }

    @Override
    public void run() {
        View view = viewRef.get();
        if (view != null) {
            view.setSelected(true);
        }
    }
}
