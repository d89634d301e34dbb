package com.yunos.tvbuyview.fragments.base;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.zalriria.common.util.CommonConstans;
import com.yunos.tvbuyview.fragments.InnerDirectAction;

/**
 * A page of the watch-and-buy layer. The layer makes its view (onCreateView) and puts it in;
 * destroyView lets go of what the page holds once it is taken out.
 */
public abstract class ContentFragment extends Fragment {

    /** How long a page fades in (ms). */
    private static final long ENTER_DURATION = 300;

    protected Context mContext;
    protected InnerDirectAction mAction;

    /** The page's view, fading in (except on low devices). */
    protected View loadViewWithAnimation(View view) {
        if (view != null && !CommonConstans.getReduceExperience()) {
            Animation enter = new AlphaAnimation(0f, 1f);
            enter.setDuration(ENTER_DURATION);
            view.startAnimation(enter);
        }
        return view;
    }

    /** Frees the bitmap of a drawable the page no longer shows. */
    public void recycleDrawableBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /** The page is taken out of the layer. */
    public abstract void destroyView();
}
