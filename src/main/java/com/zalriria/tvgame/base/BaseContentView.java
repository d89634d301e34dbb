/*
 * Abstract base for game content views, driven through Fragment-like lifecycle hooks that
 * subclasses override. onViewCreated stores the root view and, when the root sits inside a
 * GameViewGroup (its parent's parent), registers a back-press listener that forwards to this
 * object's onBackPress. onDestroy later uses that same group reference to empty the group's
 * content container. The isDestroy flag is cleared on creation and set by onDestroyView or
 * onDestroy. getCacheDrawing renders a half-size snapshot of the root view.
 */
package com.zalriria.tvgame.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.zalriria.tvgame.listener.OnBackPressListener;

/**
 * gameView 的基类,所有gameView 必须继承此类，并重写对应的生命周期方法
 */
public abstract class BaseContentView {

    /**
     * Cleared in onViewCreated and set by onDestroyView or onDestroy; subclasses can read
     * isDestroy() to skip work after teardown.
     */
    private boolean isDestroy = false;

    private Bundle bundle;

    public String currentIndex;

    public String lastIndex;
    /**
     * 半程rootView的引用
     */
    private View mRootView;
    /**
     * Set only when the root's grandparent is a GameViewGroup; while it stays null, onDestroy
     * clears nothing.
     */
    private GameViewGroup viewGroup;

    public BaseContentView() {
    }

    /**
     * 生命周期：初始化传递参数
     */
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        isDestroy = false;
        mRootView = rootView;

        // The root's parent is expected to be the group's content FrameLayout
        // (GameViewGroup.getContentGroup()), so the group itself is the grandparent.
        ViewParent parent = mRootView.getParent();

        //挂载在GameViewGroup上时,设置返回键监听
        if (parent != null && parent.getParent() instanceof GameViewGroup) {
            viewGroup = (GameViewGroup) parent.getParent();
            // The group holds a single listener, so this replaces any earlier one and the most
            // recently created view receives back presses.
            viewGroup.setOnBackPressListener(new OnBackPressListener() {
                @Override
                public boolean onBackPress() {
                    // Returning true here stops GameViewGroup from also calling the action's
                    // dispatchBackPress.
                    return BaseContentView.this.onBackPress();
                }
            });
        }
    }

    /**
     * 生命周期：绘制View
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * 生命周期：游戏容器点击返回键事件
     */
    public boolean onBackPress() {
        // With the default false, GameViewGroup goes on to call the action's dispatchBackPress.
        return false;
    }

    public Bitmap getCacheDrawing() {
        // Returns null when there is no root or the root has not been laid out, since a bitmap
        // cannot be created with zero size.
        if (mRootView == null || mRootView.getWidth() <= 0 || mRootView.getHeight() <= 0) {
            return null;
        }
        // The bitmap is half the root's size, for example 1280x720 becomes 640x360, and ARGB_4444
        // uses 2 bytes per pixel.
        Bitmap cache = Bitmap.createBitmap(mRootView.getWidth() / 2, mRootView.getHeight() / 2, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(cache);
        Matrix matrix = new Matrix();
        // Scaling the canvas by 0.5 lets the full-size draw fit into the half-size bitmap.
        matrix.postScale(0.5f, 0.5f);
        canvas.setMatrix(matrix);
        mRootView.draw(canvas);
        return cache;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }


    public boolean isDestroy() {
        return isDestroy;
    }

    public void onDestroyView() {
        isDestroy = true;
    }


    /**
     * Only a BitmapDrawable's bitmap is recycled, and one that is already recycled is skipped;
     * other drawables are ignored. Exceptions are printed, not thrown. The drawable must not be
     * drawn afterwards.
     */
    public void recycleDrawableBitmap(Drawable drawable) {
        try {
            if (drawable != null && drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生命周期：销毁,必须调用
     */
    public void onDestroy() {
        // Removes every child of the content container, not only this view's root.
        isDestroy = true;
        if (viewGroup == null) {
            return;
        }
        FrameLayout contentGroup = viewGroup.getContentGroup();
        if (contentGroup != null && contentGroup.getChildCount() > 0) {
            contentGroup.removeAllViews();
        }
    }
}
