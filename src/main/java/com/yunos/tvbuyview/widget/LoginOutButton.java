/*
 * Adds no behaviour of its own: each of the three constructors passes its arguments straight to
 * the matching Button constructor, so it acts as a plain Button.
 */
package com.yunos.tvbuyview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The logout button of the goods lists.
 */
public class LoginOutButton extends Button {

    public LoginOutButton(Context context) {
        super(context);
    }

    public LoginOutButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginOutButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
