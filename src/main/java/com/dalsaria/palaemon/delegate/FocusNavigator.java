/*
 * Connects one host View to remote-control D-pad navigation. The constructor installs a key
 * listener that debounces key-down events and offers each one to an optional outside key listener;
 * if that listener does not consume it, the navigator moves focus to a target chosen for that
 * direction. It also installs a focus listener that scales the host and forwards the change. Each
 * direction first looks up a View by ID under the Activity's decor view, which the constructor
 * resolves once, and then falls back to a View set directly. Targets and the ratio come from
 * loadAttributes or the setters and are read at key time, so they can change after construction.
 */
package com.dalsaria.palaemon.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.palaemon.R;
import com.dalsaria.palaemon.focus.Focusable;
import com.dalsaria.palaemon.focus.PalaemonFocusListener;
import com.dalsaria.palaemon.focus.PalaemonKeyListener;
import com.dalsaria.palaemon.model.FocusBackground;

/**
 * <p>描述：处理宿主 View 的方向键焦点跳转与焦点变化回调</p>
 */

public class FocusNavigator implements Focusable {

    /**
     * Each starts at -1; loadAttributes passes the current value as the default, so a direction
     * with no XML attribute keeps -1.
     */
    private int leftFocusId = -1;
    private int upFocusId = -1;
    private int rightFocusId = -1;
    private int downFocusId = -1;

    /**
     * 所在 Activity 的根布局，用于按 ID 查找目标 View
     */
    private View rootView;

    /**
     * The View whose key and focus events this navigator handles; assigned once in the
     * constructor.
     */
    private View hostView;

    /**
     * Only stored and returned through getOnFocusBgRes; nothing in this class draws it.
     */
    private FocusBackground focusBgRes;
    /**
     * 焦点比例，可通过 xml 属性设置
     */
    private float focusRatio = 1;

    /**
     * Optional outside callbacks; the listeners installed on hostView forward to them.
     */
    private PalaemonFocusListener focusChangeListener;
    private PalaemonKeyListener keyListener;
    /**
     * Targets used when a direction's ID is unset or cannot be found under rootView.
     */
    private View leftFallbackView;
    private View upFallbackView;
    private View rightFallbackView;
    private View downFallbackView;

    /**
     * Minimum milliseconds between handled key-down events; it is 0 until setDebounceInterval is
     * called, so every press passes.
     */
    private int debounceInterval;
    /**
     * Time of the last key-down that passed the debounce check, in System.currentTimeMillis()
     * units.
     */
    private long lastKeyTime;

    public FocusNavigator(final View hostView) {
        this.hostView = hostView;
        // A View holds only one OnKeyListener and one OnFocusChangeListener, so any set earlier on
        // hostView are replaced. Callers reach them through setKeyListener and
        // setFocusListener instead.
        this.hostView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {//只处理按下事件
                    long currentTime = System.currentTimeMillis();
                    // With an interval of 300 and lastKeyTime 1000, a key at 1200 is swallowed
                    // without updating lastKeyTime, and a key at 1300 passes, so held keys are
                    // thinned rather than blocked.
                    if (currentTime - lastKeyTime < debounceInterval) {
                        return true;//消费这个事件
                    }
                    lastKeyTime = currentTime;
                    // The outside listener gets first say on each direction; the navigator moves
                    // focus only when that listener is absent or returns false, and the move's
                    // result decides consumption.
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            return (keyListener != null && keyListener.onKey(v, KeyEvent.KEYCODE_DPAD_UP, event)) || requestUpFocus();
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            return (keyListener != null && keyListener.onKey(v, KeyEvent.KEYCODE_DPAD_DOWN, event)) || requestDownFocus();
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            return (keyListener != null && keyListener.onKey(v, KeyEvent.KEYCODE_DPAD_LEFT, event)) || requestLeftFocus();
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            return (keyListener != null && keyListener.onKey(v, KeyEvent.KEYCODE_DPAD_RIGHT, event)) || requestRightFocus();
                        default:
                            // Non-directional keys go only to the outside listener; with none set,
                            // control falls through to return false.
                            if (keyListener != null) {
                                return keyListener.onKey(v, event.getKeyCode(), event);
                            }
                            break;
                    }
                }
                // Key-up events, and other keys with no outside listener, stay unconsumed so
                // normal dispatch continues.
                return false;
            }
        });
        this.hostView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The host grows to the focus ratio while it holds focus and back to 1 after.
                if (focusRatio != 1) {
                    // A ratio of exactly 1 starts no animation at all; any other value animates
                    // both axes.
                    float scale = hasFocus ? focusRatio : 1f;
                    v.animate().scaleX(scale).scaleY(scale).start();
                }
                if (focusChangeListener != null)
                    focusChangeListener.onFocusChange(v, hasFocus);
            }
        });
        // When the context chain holds no Activity, rootView stays null, every ID lookup is
        // skipped, and only the fallback Views can take focus.
        Activity activity = findActivity(hostView);
        if (activity instanceof Activity) {
            rootView = activity.getWindow().getDecorView();
        }
    }

    /**
     * Walks from v up through its parents and switches any ViewGroup set to
     * FOCUS_BLOCK_DESCENDANTS to FOCUS_AFTER_DESCENDANTS, because a blocking ancestor keeps
     * requestFocus on v from succeeding. It stops at the first parent that is not a View.
     */
    private void allowDescendantFocus(View v) {
        while (v != null) {
            if (v instanceof ViewGroup) {
                int descendantFocusability = ((ViewGroup) v).getDescendantFocusability();
                if (descendantFocusability == ViewGroup.FOCUS_BLOCK_DESCENDANTS)
                    ((ViewGroup) v).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }
            if (v.getParent() != null && v.getParent() instanceof View)
                v = (View) v.getParent();
            else
                break;
        }

    }


    public void setDebounceInterval(int debounceInterval) {
        this.debounceInterval = debounceInterval;
    }

    @Override
    public FocusBackground getOnFocusBgRes() {
        return focusBgRes;
    }

    @Override
    public float getOnFocusRatio() {
        return focusRatio;
    }

    /**
     * Unwraps ContextWrapper layers until one is an Activity; returns null when the chain ends
     * without one.
     */
    private Activity findActivity(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    //return false代表遥控器的事件继续向下传递

    public boolean requestLeftFocus() {
        //优先根据焦点ID寻找焦点
        if (null != hostView && null != rootView && leftFocusId != -1 && rootView.findViewById(leftFocusId) != null) {
            // This branch runs only when the ID resolves under rootView; a found but non-visible
            // target returns false at once and the fallback View is not tried.
            View view = rootView.findViewById(leftFocusId);
            if (view.getVisibility() != View.VISIBLE) return false;
            // Forcing focusable and clearing blocking ancestors lets a target that was not
            // focusable take focus; the direction passed to requestFocus is only a hint.
            view.setFocusable(true);
            allowDescendantFocus(view);
            view.requestFocus(View.FOCUS_LEFT);
            view.playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
            // true tells the key listener the press is consumed, so the framework does no focus
            // search of its own.
            return true;
        }
        //找不到焦点ID则在找备用的焦点View
        if (null != hostView && null != leftFallbackView && leftFallbackView.getVisibility() == View.VISIBLE) {
            leftFallbackView.setFocusable(true);
            allowDescendantFocus(leftFallbackView);
            leftFallbackView.requestFocus(View.FOCUS_LEFT);
            leftFallbackView.playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
            return true;
        }


        return false;
    }

    /**
     * Follows the same order as the left case, ID under rootView first and then the fallback View,
     * playing NAVIGATION_RIGHT on success.
     */
    public boolean requestRightFocus() {
        //优先通过ID寻找焦点
        if (null != hostView && null != rootView && rightFocusId != -1 && rootView.findViewById(rightFocusId) != null) {
            View requestFocusView = rootView.findViewById(rightFocusId);
            if (requestFocusView.getVisibility() != View.VISIBLE) return false;
            requestFocusView.setFocusable(true);
            allowDescendantFocus(requestFocusView);
            requestFocusView.requestFocus(View.FOCUS_RIGHT);
            requestFocusView.playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
            return true;
        }

        //ID寻找失败则使用备用焦点View
        if (null != hostView && null != rightFallbackView && rightFallbackView.getVisibility() == View.VISIBLE) {
            rightFallbackView.setFocusable(true);
            allowDescendantFocus(rightFallbackView);
            rightFallbackView.requestFocus(View.FOCUS_RIGHT);
            rightFallbackView.playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
            return true;
        }

        return false;
    }

    /**
     * Follows the same ID-then-fallback order, playing NAVIGATION_UP on success.
     */
    public boolean requestUpFocus() {
        //优先通过ID寻找焦点
        if (null != hostView && null != rootView && upFocusId != -1 && rootView.findViewById(upFocusId) != null) {
            View requestFocusView = rootView.findViewById(upFocusId);
            if (requestFocusView.getVisibility() != View.VISIBLE) return false;
            requestFocusView.setFocusable(true);
            allowDescendantFocus(requestFocusView);
            requestFocusView.requestFocus(View.FOCUS_UP);
            requestFocusView.playSoundEffect(SoundEffectConstants.NAVIGATION_UP);
            return true;
        }

        //通过ID找不到焦点则寻找备用焦点View
        if (null != hostView && null != upFallbackView && upFallbackView.getVisibility() == View.VISIBLE) {
            upFallbackView.setFocusable(true);
            allowDescendantFocus(upFallbackView);
            upFallbackView.requestFocus(View.FOCUS_UP);
            upFallbackView.playSoundEffect(SoundEffectConstants.NAVIGATION_UP);
            return true;
        }
        return false;
    }

    //元素布局xml解析


    public void loadAttributes(Context context, AttributeSet attr) {
        // Each read passes the current field as its default, so attributes missing from the XML
        // keep values already set. pal_focus_dimen_ratio is read after pal_focus_ratio, so when
        // both are present the dimen ratio wins.
        TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.PalaemonView);
        try {
            leftFocusId = ta.getResourceId(R.styleable.PalaemonView_pal_focus_left_id, leftFocusId);
            rightFocusId = ta.getResourceId(R.styleable.PalaemonView_pal_focus_right_id, rightFocusId);
            upFocusId = ta.getResourceId(R.styleable.PalaemonView_pal_focus_up_id, upFocusId);
            downFocusId = ta.getResourceId(R.styleable.PalaemonView_pal_focus_down_id, downFocusId);
            focusRatio = ta.getFloat(R.styleable.PalaemonView_pal_focus_ratio, focusRatio);
            focusRatio = ta.getFloat(R.styleable.PalaemonView_pal_focus_dimen_ratio, focusRatio);
        } finally {
            // Recycling inside finally releases the TypedArray even if a read throws.
            ta.recycle();
        }
    }

    /**
     * Follows the same ID-then-fallback order, playing NAVIGATION_DOWN on success.
     */
    public boolean requestDownFocus() {
        //优先通过ID寻找焦点
        if (null != hostView && null != rootView && downFocusId != 0 && rootView.findViewById(downFocusId) != null) {
            View requestFocusView = rootView.findViewById(downFocusId);
            if (requestFocusView.getVisibility() != View.VISIBLE) return false;
            requestFocusView.setFocusable(true);
            allowDescendantFocus(requestFocusView);
            requestFocusView.requestFocus(View.FOCUS_DOWN);
            requestFocusView.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
            return true;
        }
        //通过ID找不到焦点则寻找备用焦点View
        if (null != hostView && null != downFallbackView && downFallbackView.getVisibility() == View.VISIBLE) {
            downFallbackView.setFocusable(true);
            allowDescendantFocus(downFallbackView);
            downFallbackView.requestFocus(View.FOCUS_DOWN);
            downFallbackView.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
            return true;
        }
        return false;
    }

    /**
     * Takes effect on the next key press, since each request looks the ID up again rather than
     * caching the View.
     */
    public void setLeftFocusId(int anchor) {
        if (null != hostView) {
            this.leftFocusId = anchor;
        }
    }

    public void setRightFocusId(int anchor) {
        if (null != hostView) {
            this.rightFocusId = anchor;
        }
    }

    public void setUpFocusId(int anchor) {
        if (null != hostView) {
            this.upFocusId = anchor;
        }
    }

    /**
     * Consulted only when the ID step does not apply; a fallback that is not visible leaves the
     * key unconsumed.
     */
    public void setLeftFallbackView(View view) {
        if (null != hostView) {
            this.leftFallbackView = view;
        }
    }

    public void setRightFallbackView(View view) {
        if (null != hostView) {
            this.rightFallbackView = view;
        }
    }

    public void setUpFallbackView(View view) {
        if (null != hostView) {
            this.upFallbackView = view;
        }
    }

    public void setDownFocusId(int anchor) {
        if (null != hostView) {
            this.downFocusId = anchor;
        }
    }

    public void setDownFallbackView(View view) {
        if (null != hostView) {
            this.downFallbackView = view;
        }
    }

    /**
     * Called on every focus change, after any scale animation has been started.
     */
    public void setFocusListener(PalaemonFocusListener onFocusChange) {
        this.focusChangeListener = onFocusChange;
    }

    /**
     * Receives every key-down that passes debounce, before any focus move; returning true prevents
     * the navigator's own move for that key.
     */
    public void setKeyListener(PalaemonKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    /**
     * Read on each focus change, so a new ratio applies from the next gain or loss of focus.
     */
    public void setFocusRatio(float focusRatio) {
        this.focusRatio = focusRatio;
    }

    public void setFocusBgRes(FocusBackground focusBgRes) {
        this.focusBgRes = focusBgRes;
    }
}
