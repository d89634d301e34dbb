/*
 * Wraps RelativeLayout to log focus searches, focus requests and child focus changes, and to let a
 * VenueRecyclerView redirect focus. After the standard search picks the next view in a direction,
 * the layout checks whether that view sits directly in a VenueRecyclerView. If the recycler view's
 * listener returns a view, focus goes there instead.
 */
package com.zalriria.tvvenue.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.zalriria.common.util.TvBuyLog;

public class VenueRelativeLayout extends RelativeLayout {

    public final static String TAG = "VenueRelativeLayout";

    public VenueRelativeLayout(Context context) {
        super(context);
    }

    public VenueRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VenueRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View focusSearch(int direction) {
        TvBuyLog.i(TAG, "focusSearch    direction  = " + direction);
        return super.focusSearch(direction);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        TvBuyLog.i(TAG, "requestFocus    direction  = " + direction + "    rect  = " + previouslyFocusedRect);
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public View findFocus() {
        // Logs whatever the standard lookup found, which is null when nothing below this layout
        // holds focus.
        View view = super.findFocus();
        TvBuyLog.i(TAG, "findFocus    view  = " + view);
        return view;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        TvBuyLog.i(TAG, "focusSearch    direction  = " + direction + "   focused = " + focused);
        // The standard search runs first, so the recycler view is consulted only about a candidate
        // that already lies inside it; a null candidate skips the redirect.
        View view = super.focusSearch(focused, direction);
        TvBuyLog.i(TAG, "focusSearch    View  = " + view);
        if (null != view) {
            ViewParent parent = view.getParent();
            // let the recycler view owning the found child redirect the focus
            if (parent instanceof VenueRecyclerView) {
                View interceptView = ((VenueRecyclerView) parent).changeFocusSearchView(view, direction);
                // A null from the listener keeps the original candidate, so the redirect can only
                // replace a found view, never cancel the move.
                if (interceptView != null) {
                    view = interceptView;
                }
            }
        }
        TvBuyLog.i(TAG, "focusSearch    result  = " + view);
        return view;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        TvBuyLog.i(TAG, "requestChildFocus    child  = " + child + "   focused = " + focused);
        super.requestChildFocus(child, focused);
    }
}
