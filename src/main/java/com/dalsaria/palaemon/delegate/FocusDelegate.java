/*
 * Gives a view container arrow-key focus navigation and a zoom-on-focus effect. The constructor
 * installs a key listener that turns D-pad presses into calls to the four moveFocus methods, and a
 * focus listener that scales the container and relays the change. Each direction's target is
 * looked up first by a resource id searched in the window's decor view, then taken from a directly
 * set View. Ids, views and the ratio come from loadAttributes or the setters and are read at
 * key-press time, so changing them after construction takes effect on the next press.
 */
package com.dalsaria.palaemon.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.palaemon.R;
import com.dalsaria.palaemon.focus.Focusable;
import com.dalsaria.palaemon.focus.PalaemonFocusListener;
import com.dalsaria.palaemon.focus.PalaemonKeyListener;
import com.dalsaria.palaemon.model.FocusBackground;

public class FocusDelegate implements Focusable {

    /**
     * Called after the scale animation starts on every focus change of the container; null means
     * no relay.
     */
    private PalaemonFocusListener onFocusChangeListener;
    /**
     * Consulted before any built-in move, so returning true from it suppresses the default
     * navigation for that key.
     */
    private PalaemonKeyListener keyListener;
    private ViewGroup container;
    private View decorView;
    /**
     * Fallback targets, used only when the matching id is -1 or not found under the decor view.
     */
    private View rightView, leftView, upView, downView;
    /**
     * Only stored and returned through getOnFocusBgRes; nothing here applies it.
     */
    private FocusBackground focusBgRes;

    /**
     * -1 means no id target for that direction; loadAttributes keeps -1 when the attribute is
     * absent.
     */
    private int leftId = -1;
    private int upId = -1;
    private int rightId = -1;
    private int downId = -1;

    /**
     * Scale applied while focused; 1.0 disables the animation entirely.
     */
    private float focusRatio = 1.0f;

    public FocusDelegate(ViewGroup container) {
        this.container = container;
        this.container.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // Only key-down is handled; key-up and repeats with other actions fall through and
                // return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // Short-circuit: if the listener consumes the key, moveFocusLeft is
                            // never called.
                            if ((keyListener != null && keyListener.onKey(v, KeyEvent.KEYCODE_DPAD_LEFT, event))
                                    || moveFocusLeft(event)) {
                                result = true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if ((keyListener != null && keyListener.onKey(v, KeyEvent.KEYCODE_DPAD_UP, event))
                                    || moveFocusUp(event)) {
                                result = true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if ((keyListener != null && keyListener.onKey(v, KeyEvent.KEYCODE_DPAD_RIGHT, event))
                                    || moveFocusRight(event)) {
                                result = true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if ((keyListener != null && keyListener.onKey(v, KeyEvent.KEYCODE_DPAD_DOWN, event))
                                    || moveFocusDown(event)) {
                                result = true;
                            }
                            break;
                        // For any non-arrow key the listener's answer is returned directly; with
                        // no listener the key is not consumed.
                        default:
                            if (keyListener != null) {
                                return keyListener.onKey(v, event.getKeyCode(), event);
                            }
                            break;
                    }
                }
                return result;
            }
        });
        this.container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The container grows to the focus ratio while it holds focus and back to 1 after.
                if (focusRatio != 1) {
                    // With ratio 1.2, gaining focus animates to 1.2 and losing it animates back to
                    // 1.0 from whatever scale is current.
                    float scale = hasFocus ? focusRatio : 1f;
                    v.animate().scaleX(scale).scaleY(scale).start();
                }
                if (onFocusChangeListener != null) {
                    onFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
        // decorView stays null when no Activity is found, which disables every id-based lookup and
        // leaves only the View fallbacks.
        Activity act = findActivity(this.container);
        // Also acts as the null check, since instanceof is false for null.
        if (act instanceof Activity) {
            decorView = act.getWindow().getDecorView();
        }
    }

    /**
     * Walks the ContextWrapper base-context chain from the view's context and returns the first
     * Activity, or null if the chain ends without one.
     */
    private Activity findActivity(View paramView) {
        for (Context ctx = paramView.getContext(); (ctx instanceof ContextWrapper); ctx = ((ContextWrapper) ctx).getBaseContext()) {
            if ((ctx instanceof Activity)) {
                return (Activity) ctx;
            }
        }
        return null;
    }

    /**
     * Starts at the view itself and climbs every View ancestor, switching any group that blocks
     * descendant focus so requestFocus on the target is not swallowed by an ancestor.
     */
    private void unblockDescendants(View view) {
        for (View v = view; v != null; ) {
            if ((v instanceof ViewGroup)) {
                ViewGroup vp = (ViewGroup) v;
                // FOCUS_BLOCK_DESCENDANTS -> FOCUS_AFTER_DESCENDANTS
                if (vp.getDescendantFocusability() == 393216) {
                    vp.setDescendantFocusability(262144);
                }
            }
            // Stops at the root, whose parent is not a View.
            if ((v.getParent() != null) && ((v.getParent() instanceof View))) {
                v = (View) v.getParent();
            } else {
                break;
            }
        }
    }


    /**
     * 向右移动焦点
     *
     * @param event KeyEvent
     * @return 是否变更焦点成功
     */
    public boolean moveFocusRight(KeyEvent event) {
        // findViewById runs twice here and once more below; a found id takes priority over the
        // View fallback.
        if (container != null && decorView != null && rightId != -1 && decorView.findViewById(rightId) != null) {
            View newFocusView = decorView.findViewById(rightId);
            // An id target that exists but is not VISIBLE returns false immediately; the View
            // fallback is not tried. E.g. rightId found but GONE gives false even if rightView is
            // visible.
            if (newFocusView.getVisibility() != View.VISIBLE) {
                return false;
            }
            // Forced focusable because the target may not be focusable by default; otherwise
            // requestFocus would fail.
            newFocusView.setFocusable(true);
            unblockDescendants(newFocusView);
            // The result of requestFocus is ignored, so true means a target was chosen, not that
            // it took focus.
            newFocusView.requestFocus(View.FOCUS_RIGHT);
            return true;
        }
        // Reached when no id is set, no decor view exists, or the id is not found; an invisible or
        // unset rightView gives false.
        if (container != null && rightView != null && rightView.getVisibility() == View.VISIBLE) {
            rightView.setFocusable(true);
            unblockDescendants(rightView);
            rightView.requestFocus(View.FOCUS_RIGHT);

            return true;
        }
        return false;
    }

    /**
     * 向上移动焦点
     *
     * @param event KeyEvent
     * @return 是否变更焦点成功
     */
    public boolean moveFocusUp(KeyEvent event) {
        // Same order as moveFocusRight: id under the decor view first, then upView.
        if (container != null && decorView != null && upId != -1 && decorView.findViewById(upId) != null) {
            View newFocusView = decorView.findViewById(upId);
            if (newFocusView.getVisibility() != View.VISIBLE) {
                return false;
            }
            newFocusView.setFocusable(true);
            unblockDescendants(newFocusView);
            newFocusView.requestFocus(View.FOCUS_UP);
            return true;
        }
        if (container != null && upView != null && upView.getVisibility() == View.VISIBLE) {
            upView.setFocusable(true);
            unblockDescendants(upView);
            upView.requestFocus(View.FOCUS_UP);

            return true;
        }
        return false;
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
     * 设置按键监听
     *
     * @param listener PalaemonKeyListener
     */
    public void setKeyListener(PalaemonKeyListener listener) {
        this.keyListener = listener;
    }

    /**
     * 向左移动焦点
     *
     * @param event KeyEvent
     * @return 是否变更焦点成功
     */
    public boolean moveFocusLeft(KeyEvent event) {
        // Same order as moveFocusRight: id under the decor view first, then leftView.
        if (container != null && decorView != null && leftId != -1 && decorView.findViewById(leftId) != null) {
            View newFocusView = decorView.findViewById(leftId);
            if (newFocusView.getVisibility() != View.VISIBLE) {
                return false;
            }
            newFocusView.setFocusable(true);
            unblockDescendants(newFocusView);
            newFocusView.requestFocus(View.FOCUS_LEFT);
            return true;
        }
        if (container != null && leftView != null && leftView.getVisibility() == View.VISIBLE) {
            leftView.setFocusable(true);
            unblockDescendants(leftView);
            leftView.requestFocus(View.FOCUS_LEFT);
            return true;
        }
        return false;
    }

    /**
     * 获取自定义属性
     *
     * @param context      Context
     * @param attributeSet AttributeSet
     */
    public void loadAttributes(Context context, AttributeSet attributeSet) {
        // Attributes not present in the set keep their current values as defaults, so setters
        // called earlier survive.
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.PalaemonView);
        try {
            leftId = a.getResourceId(R.styleable.PalaemonView_pal_focus_left_id, leftId);
            rightId = a.getResourceId(R.styleable.PalaemonView_pal_focus_right_id, rightId);
            upId = a.getResourceId(R.styleable.PalaemonView_pal_focus_up_id, upId);
            downId = a.getResourceId(R.styleable.PalaemonView_pal_focus_down_id, downId);
            focusRatio = a.getFloat(R.styleable.PalaemonView_pal_focus_ratio, focusRatio);
            // Read after pal_focus_ratio, so when both are set the dimen ratio wins.
            focusRatio = a.getFloat(R.styleable.PalaemonView_pal_focus_dimen_ratio, focusRatio);
        } finally {
            a.recycle();
        }
    }

    public void setRightId(int rightId) {
        // Assignment is skipped when container is null.
        if (container != null) {
            this.rightId = rightId;
        }
    }

    public void setUpId(int upId) {
        if (container != null) {
            this.upId = upId;
        }
    }

    public void setFocusListener(PalaemonFocusListener listener) {
        this.onFocusChangeListener = listener;
    }

    public void setLeftId(int leftId) {
        if (container != null) {
            this.leftId = leftId;
        }
    }

    /**
     * 向下移动焦点
     *
     * @param event KeyEvent
     * @return 是否变更焦点成功
     */
    public boolean moveFocusDown(KeyEvent event) {
        // Same order as moveFocusRight: id under the decor view first, then downView.
        if (container != null && decorView != null && downId != -1 && decorView.findViewById(downId) != null) {
            View newFocusView = decorView.findViewById(downId);
            if (newFocusView.getVisibility() != View.VISIBLE) {
                return false;
            }
            newFocusView.setFocusable(true);
            unblockDescendants(newFocusView);
            newFocusView.requestFocus(View.FOCUS_DOWN);
            return true;
        }
        if (container != null && downView != null && downView.getVisibility() == View.VISIBLE) {
            downView.setFocusable(true);
            unblockDescendants(downView);
            downView.requestFocus(View.FOCUS_DOWN);
            return true;
        }
        return false;
    }

    public void setRightView(View rightView) {
        if (container != null) {
            this.rightView = rightView;
        }
    }

    public void setUpView(View upView) {
        if (container != null) {
            this.upView = upView;
        }
    }

    public void setLeftView(View leftView) {
        if (container != null) {
            this.leftView = leftView;
        }
    }

    public void setDownId(int downId) {
        if (container != null) {
            this.downId = downId;
        }
    }

    public void setDownView(View downView) {
        if (container != null) {
            this.downView = downView;
        }
    }

    /**
     * Takes effect on the next focus change; the current scale is not updated.
     */
    public void setFocusRatio(float focusRatio) {
        this.focusRatio = focusRatio;
    }

    public void setFocusBgRes(FocusBackground focusBgRes) {
        this.focusBgRes = focusBgRes;
    }
}
