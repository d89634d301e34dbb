/*
 * Declares a text view that adds nothing of its own, passing each constructor's arguments
 * unchanged to the matching GonTextView constructor.
 */
package com.dalsaria.health.fitness.control.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.gonzalez.view.GonTextView;

public class FFitTextView extends GonTextView {
    public FFitTextView(Context context) {
        super(context);
    }

    /**
     * Android's layout inflater calls this two-argument form when the view is declared in XML.
     */
    public FFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FFitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
