/*
 * Gives an EditText the focus scale and focus background that its FocusNavigator delegate reads
 * from the view's attributes. Every constructor ends in initDelegate, so the navigator exists
 * before either Focusable getter can be called.
 */
package com.dalsaria.palaemon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dalsaria.palaemon.delegate.FocusNavigator;
import com.dalsaria.palaemon.focus.Focusable;
import com.dalsaria.palaemon.model.FocusBackground;

/**
 * The palaemon edit box: an EditText whose D-pad keys move focus along its pal_focus_* targets
 * and that takes its pal_focus_ratio scale while focused.
 */
public class DBEditText extends EditText implements Focusable {

    private FocusNavigator focusNavigator;

    public DBEditText(Context context) {
        // Chains to the two-argument constructor with null attributes, so the delegate is still
        // built, here from no XML attributes.
        this(context, null);
    }

    public DBEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without initDelegate, focusNavigator would stay null and both getters below would throw
        // a NullPointerException.
        initDelegate(context, attrs);
    }

    public DBEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDelegate(context, attrs);
    }

    private void initDelegate(Context context, AttributeSet attrs) {
        // The navigator is created around this view before it loads the attributes; attrs is null
        // when the view is built in code.
        focusNavigator = new FocusNavigator(this);
        focusNavigator.loadAttributes(context, attrs);
    }

    @Override
    public float getOnFocusRatio() {
        return focusNavigator.getOnFocusRatio();
    }

    @Override
    public FocusBackground getOnFocusBgRes() {
        return focusNavigator.getOnFocusBgRes();
    }
}
