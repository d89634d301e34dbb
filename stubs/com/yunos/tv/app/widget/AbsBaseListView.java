/*
 * Stand-in for the YunOS TV widget library's list base (a TV system library that can't be had
 * here): only the layout parameters of its items, which the lists here take as plain view
 * parameters.
 */
package com.yunos.tv.app.widget;

import android.view.ViewGroup;

public final class AbsBaseListView {

    private AbsBaseListView() {
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
