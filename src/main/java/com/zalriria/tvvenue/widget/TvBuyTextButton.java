/*
 * Builds a TV text button whose text color and background follow focus and selection. Colors come
 * from resources at construction and can be replaced through int or string setters. Each text
 * setter reapplies the text color, and each background setter rebuilds all three background
 * drawables and installs a fresh state selector. Focus changes recolor the text and switch
 * truncation between marquee scrolling and an end ellipsis.
 */
package com.zalriria.tvvenue.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalriria.common.uicontrol.utils.ColorParseUtil;
import com.zalriria.common.util.DrawableUtil;
import com.zalriria.common.util.Util;
import com.zalriria.tvvenue.R;

public class TvBuyTextButton extends TextView {

    private static String TAG = "VenueTextButton";

    /**
     * Default colors read from app resources; field initializers run before the constructor body,
     * so resetBg and resetTextColor at construction already see these values.
     */
    private int normalTextColor = getResources().getColor(R.color.tvtao_venue_default_normal_floor_text_color);
    private int focusTextColor = getResources().getColor(R.color.tvtao_venue_default_focus_floor_text_color);
    private int selectDrawableColor = getResources().getColor(R.color.tvtao_venue_default_select_floor_bg_color);
    private int focusDrawableColor = getResources().getColor(R.color.tvtao_venue_default_focus_floor_bg_color);
    private int defaultDrawableColor = getResources().getColor(R.color.tvtao_transparent);

    /**
     * The other two constructors funnel here, so every instance gets its background selector and
     * text color applied once before any setter is called.
     */
    public TvBuyTextButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resetBg();
        resetTextColor();
    }

    public TvBuyTextButton(Context context) {
        this(context, null);
    }

    public TvBuyTextButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置默认字体颜色
     */
    public void setNormalTextColor(int color) {
        normalTextColor = color;
        resetTextColor();
    }

    public void setNormalTextColor(String color) {
        // String overloads hand the current value to ColorParseUtil along with the text, so the
        // field is only ever replaced by what that call returns.
        normalTextColor = ColorParseUtil.parseColor(color, normalTextColor);
        resetTextColor();
    }

    /**
     * 设置聚焦字体颜色
     */
    public void setFocusTextColor(int color) {
        focusTextColor = color;
        resetTextColor();
    }

    public void setFocusTextColor(String color) {
        focusTextColor = ColorParseUtil.parseColor(color, focusTextColor);
        resetTextColor();
    }

    /**
     * 设置选中背景颜色
     */
    public void setSelectDrawableColor(int color) {
        selectDrawableColor = color;
        resetBg();
    }

    public void setSelectDrawableColor(String color) {
        selectDrawableColor = ColorParseUtil.parseColor(color, selectDrawableColor);
        resetBg();
    }

    /**
     * 设置聚焦背景颜色
     */
    public void setFocusDrawableColor(int color) {
        focusDrawableColor = color;
        resetBg();
    }

    public void setFocusDrawableColor(String color) {
        focusDrawableColor = ColorParseUtil.parseColor(color, focusDrawableColor);
        resetBg();
    }

    /**
     * 设置默认背景颜色
     */
    public void setDefaultDrawableColor(String color) {
        defaultDrawableColor = ColorParseUtil.parseColor(color, defaultDrawableColor);
        resetBg();
    }

    private void resetBg() {
        // Rebuilds all three drawables from the current colors; they share the size derived from
        // R.dimen.dp_24 and differ only in color.
        selectDrawable = DrawableUtil.getDrawable(Util.dip2px(getContext(), getResources().getDimension(R.dimen.dp_24)),
                selectDrawableColor, 0, 0);
        focusDrawable = DrawableUtil.getDrawable(Util.dip2px(getContext(), getResources().getDimension(R.dimen.dp_24)),
                focusDrawableColor, 0, 0);
        // A default color of -1 leaves the fallback state with no drawable instead of a colored
        // one.
        if (defaultDrawableColor == -1) {
            defaultDrawable = null;
        } else {
            defaultDrawable = DrawableUtil.getDrawable(Util.dip2px(getContext(), getResources().getDimension(R.dimen.dp_24)),
                    defaultDrawableColor, 0, 0);
        }

        // The selector is built only after the three drawables above are assigned, since
        // getSelector reads those fields; setBackground needs API 16, so older devices take the
        // deprecated setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(getSelector());
        } else {
            setBackgroundDrawable(getSelector());
        }
    }

    private void resetTextColor() {
        // Reads isFocused rather than a parameter, so when called from onFocusChanged it depends
        // on the view's focus flag already holding the new state.
        if (isFocused()) {
            setTextColor(focusTextColor);
        } else {
            setTextColor(normalTextColor);
        }
    }

    private Drawable focusDrawable;
    private Drawable selectDrawable;
    private Drawable defaultDrawable;

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        resetTextColor();
        // Marquee scrolling lets a focused label show its whole text; unfocused labels are cut
        // with an ellipsis at the end.
        if (gainFocus) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            setEllipsize(TextUtils.TruncateAt.END);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * 按聚焦、选中和默认状态组合背景
     */
    public StateListDrawable getSelector() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable picks the first entry whose states match, so focus wins over
        // selection, and the empty state set at the end matches everything else.
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, focusDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectDrawable);
        stateListDrawable.addState(new int[]{}, defaultDrawable);
        return stateListDrawable;
    }
}
