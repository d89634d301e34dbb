/*
 * Provides a RecyclerView that lets an outside listener override focus movement onto its direct
 * children and hear about each child attached to the window. VenueRelativeLayout calls
 * changeFocusSearchView after its own focus search. The focus-search and child-focus overrides
 * here only log before delegating.
 */
package com.zalriria.tvvenue.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.zalriria.common.util.TvBuyLog;

public class VenueRecyclerView extends RecyclerView {

    public static final String TAG = "VenueRecyclerView";

    /**
     * Single listener; setChangeFocusSearchViewListener replaces it, and null disables both the
     * focus override and the attach callback.
     */
    private ChangeFocusSearchViewListener changeFocusSearchViewListener;


    public VenueRecyclerView(Context context) {
        super(context);
    }

    public VenueRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VenueRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View changeFocusSearchView(View view, int direction) {
        // Only direct children qualify; a view nested deeper inside an item, or any view when no
        // listener is set, yields null, which the caller treats as keeping its own result.
        if (view.getParent() == this) {
            if (changeFocusSearchViewListener != null) {
                return changeFocusSearchViewListener.onInterceptFocusSearch(view, direction);
            }
        }
        return null;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        TvBuyLog.i(TAG, "focusSearch    direction : " + direction + "    focused : " + focused);
        return super.focusSearch(focused, direction);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        TvBuyLog.i(TAG, "requestChildFocus    child : " + child + "    focused : " + focused);
        super.requestChildFocus(child, focused);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        // The listener runs before RecyclerView's own attach handling for the child.
        if (changeFocusSearchViewListener != null) {
            changeFocusSearchViewListener.onChildAttachedToWindow(child);
        }
        super.onChildAttachedToWindow(child);
    }

    public void setChangeFocusSearchViewListener(ChangeFocusSearchViewListener changeFocusSearchViewListener) {
        this.changeFocusSearchViewListener = changeFocusSearchViewListener;
    }


    public interface ChangeFocusSearchViewListener {

        /**
         * Returning null keeps the focus target found by the normal search.
         */
        View onInterceptFocusSearch(View view, int direction);

        void onChildAttachedToWindow(View child);
    }
}
