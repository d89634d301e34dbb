/*
 * Makes GonLinearLayout Focusable so a whole container can take part in the same directional focus
 * scheme as the palaemon leaf views. All focus state sits in a FocusNavigator that is created
 * after the superclass constructor. When an AttributeSet is given, the navigator then loads its
 * values from it. The public setters write straight into the navigator, and the two Focusable
 * getters read from it. The container adds no focus logic of its own beyond this forwarding.
 */
package com.dalsaria.palaemon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaria.gonzalez.layout.GonLinearLayout;
import com.dalsaria.palaemon.model.FocusBackground;
import com.dalsaria.palaemon.delegate.FocusNavigator;
import com.dalsaria.palaemon.focus.Focusable;
import com.dalsaria.palaemon.focus.PalaemonFocusListener;
import com.dalsaria.palaemon.focus.PalaemonKeyListener;

public class DBGonLayout extends GonLinearLayout implements Focusable {
    /**
     * Assigned only after the superclass constructor returns, so it is still null while
     * GonLinearLayout is being constructed.
     */
    FocusNavigator focusDelegate;

    private void initDelegate() {
        focusDelegate = new FocusNavigator(this);
    }

    public DBGonLayout(Context context) {
        // No attributes exist in this form, so the navigator is created but not loaded from XML.
        super(context, null);
        initDelegate();
    }

    public DBGonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDelegate();
        // Runs only after initDelegate; calling it first would dereference a null field.
        focusDelegate.loadAttributes(context, attrs);
    }

    public DBGonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDelegate();
        focusDelegate.loadAttributes(context, attrs);
    }

    @Override
    public float getOnFocusRatio() {
        // The ratio comes from the navigator, as loaded from attributes or set by setOnFocusRatio.
        return focusDelegate.getOnFocusRatio();
    }

    @Override
    public FocusBackground getOnFocusBgRes() {
        return focusDelegate.getOnFocusBgRes();
    }

    public void setFocusDownId(int downFocusId) {
        // Id-based and View-based targets for the same direction go into separate navigator
        // fields.
        focusDelegate.setDownFocusId(downFocusId);
    }

    public void setFocusDownView(View view) {
        focusDelegate.setDownFallbackView(view);
    }

    public void setFocusLeftId(int leftFocusId) {
        focusDelegate.setLeftFocusId(leftFocusId);
    }

    public void setFocusLeftView(View view) {
        focusDelegate.setLeftFallbackView(view);
    }

    public void setFocusRightId(int rightFocusId) {
        focusDelegate.setRightFocusId(rightFocusId);
    }

    public void setFocusRightView(View view) {
        focusDelegate.setRightFallbackView(view);
    }

    public void setFocusUpId(int upFocusId) {
        focusDelegate.setUpFocusId(upFocusId);
    }

    public void setFocusUpView(View view) {
        focusDelegate.setUpFallbackView(view);
    }

    public void setOnFocusBgRes(FocusBackground focusBgRes) {
        // Replaces the background held by the navigator; getOnFocusBgRes then returns this object.
        focusDelegate.setFocusBgRes(focusBgRes);
    }

    public void setOnFocusRatio(float ratio) {
        focusDelegate.setFocusRatio(ratio);
    }

    public void setOnPalaemonFocusListener(PalaemonFocusListener palaemonFocusListener) {
        focusDelegate.setFocusListener(palaemonFocusListener);
    }

    public void setOnPalaemonKeyListener(PalaemonKeyListener palaemonKeyListener) {
        focusDelegate.setKeyListener(palaemonKeyListener);
    }
}
