/*
 * Empty-state view with a single button that forwards clicks to an optional listener. The view is
 * the button's own click, focus and key listener: it scales and recolours the button on focus
 * change and keeps D-pad focus pinned on it. Callers register the listener with
 * setOnNoDataBtListener and may call requestButtonFocus to place focus on the button.
 */
package com.dalsaria.health.fitness.ui.home.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitConstraintLayout;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.utils.AnimationHelper;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;

/**
 * 收藏页面空数据
 */
public class AllCollectNoDataView extends FitConstraintLayout implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    private FitTextView button;
    /**
     * Optional; a click with no listener set does nothing.
     */
    private NoDataButtonListener listener;

    /**
     * All constructors chain to the three-argument one, so initView runs exactly once per
     * instance.
     */
    public AllCollectNoDataView(Context context) {
        this(context, null);
    }

    public AllCollectNoDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllCollectNoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        // Lets the button's 1.05 focus scale draw past this layout's bounds.
        setClipChildren(false);
        LayoutInflater.from(getContext()).inflate(R.layout.holder_allcollect_nodata_view, this);

        button = findViewById(R.id.view_allcollect_nodata_button);
        // Unfocused look; onFocusChange swaps between this colour and the focus colour, keeping
        // the same 36-unit adapted corner radius.
        button.setBackground(ShapeDrawables.solidRoundRect(
                ResourceUtil.getColorSafe(getContext(), R.color.button_bg),
                ResourceUtil.getAdaptedWidth(36)));
        button.setOnClickListener(this);
        button.setOnFocusChangeListener(this);
        button.setOnKeyListener(this);
    }

    public void requestButtonFocus() {
        button.requestFocus();
    }

    @Override
    public void onClick(View v) {
        if (listener != null){
            listener.onButtonClick();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus){
            // Focus scales the button to 1.05 and applies the focused text and background colours.
            AnimationHelper.expand(button, 1.05f);
            button.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.button_text_focused));
            button.setBackground(ShapeDrawables.solidRoundRect(
                    ResourceUtil.getColorSafe(getContext(), R.color.focus_bg),
                    ResourceUtil.getAdaptedWidth(36)));
        }else {
            // Shrinks by the same 1.05 factor, restores the background set in initView and sets
            // the secondary text colour.
            AnimationHelper.shrink(button,1.05f);
            button.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.text_secondary));
            button.setBackground(ShapeDrawables.solidRoundRect(
                    ResourceUtil.getColorSafe(getContext(), R.color.button_bg),
                    ResourceUtil.getAdaptedWidth(36)));
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts on ACTION_DOWN only. D-pad left/right and up/down are
        // consumed with a shake, so focus cannot leave the button by D-pad. Other keys, such as
        // center, still reach the click.
        if (event.getAction() == KeyEvent.ACTION_DOWN){
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT){
                AnimationHelper.shakeHorizontal(button);
                return true;
            }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
                AnimationHelper.shakeVertical(button);
                return true;
            }
        }
        return false;
    }

    public void setOnNoDataBtListener(NoDataButtonListener l){
        listener = l;
    }

    public interface NoDataButtonListener{
        void onButtonClick();
    }

}
