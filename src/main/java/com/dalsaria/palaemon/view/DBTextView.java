/*
 * Extends GonTextView with the same FocusNavigator forwarding used by the other palaemon views,
 * plus a delayed-focus task and a debounce setting. postFocusDelayed schedules a
 * DelayedFocusRunnable 500 ms ahead and restarts that wait on each call. cancelFocusDelayed, or
 * detaching from the window, removes the pending task. isFocused is widened by the forceFocused
 * flag on top of the framework's own focus state.
 */
package com.dalsaria.palaemon.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.palaemon.model.FocusBackground;
import com.dalsaria.palaemon.task.DelayedFocusRunnable;
import com.dalsaria.palaemon.delegate.FocusNavigator;
import com.dalsaria.palaemon.focus.Focusable;
import com.dalsaria.palaemon.focus.PalaemonFocusListener;
import com.dalsaria.palaemon.focus.PalaemonKeyListener;

import java.lang.ref.WeakReference;

/**
 * {@link DBTextView}相较{@link android.widget.TextView}
 * 增加支持onFocus等属性设置
 */

public class DBTextView extends GonTextView implements Focusable {
    FocusNavigator focusDelegate;

    /**
     * Built once in initDelegate and reused, so each task is handed a weak reference to this view
     * rather than the view itself.
     */
    private WeakReference<DBTextView> selfRef;
    /**
     * Created lazily by postFocusDelayed and reused across posts; onDetachedFromWindow clears it,
     * so the next post builds a fresh one.
     */
    private Runnable delayedFocusTask;

    /**
     * Starts false, and nothing in this class assigns it.
     */
    private boolean forceFocused;

    private void initDelegate() {
        selfRef = new WeakReference<>(this);
        focusDelegate = new FocusNavigator(this);
    }

    public DBTextView(Context context) {
        super(context, null);
        initDelegate();
    }

    public DBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDelegate();
        focusDelegate.loadAttributes(context, attrs);
    }

    public DBTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDelegate();
        focusDelegate.loadAttributes(context, attrs);
    }

    public void postFocusDelayed() {
        // Removing first makes repeated calls restart the wait instead of queuing several runs.
        // Calls at 0 ms and 300 ms leave one task, which fires at 800 ms.
        removeCallbacks(delayedFocusTask);
        if (delayedFocusTask == null) {
            delayedFocusTask = new DelayedFocusRunnable(selfRef);
        }
        // The delay is 500 milliseconds on the view's message queue.
        postDelayed(delayedFocusTask, 500);
    }

    public void cancelFocusDelayed() {
        removeCallbacks(delayedFocusTask);
        // Besides dropping any pending task, this clears the selected state.
        setSelected(false);
    }

    @Override
    public float getOnFocusRatio() {
        return focusDelegate.getOnFocusRatio();
    }

    @Override
    public FocusBackground getOnFocusBgRes() {
        return focusDelegate.getOnFocusBgRes();
    }

    @Override
    public boolean isFocused() {
        // True if either the flag is set or the framework reports real focus.
        return forceFocused || super.isFocused();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the task stops it firing after detach, and nulling it makes a later post create
        // a new runnable.
        removeCallbacks(delayedFocusTask);
        delayedFocusTask = null;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Passes through to the superclass unchanged; the navigator is not consulted.
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    public void setFocusDownId(int downFocusId) {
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

    public void setInteractKeyDuration(int duration) {
        // Forwards the value unchanged as the navigator's debounce interval, under a different
        // name.
        focusDelegate.setDebounceInterval(duration);
    }

    public void setOnFocusBgRes(FocusBackground focusBgRes) {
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
