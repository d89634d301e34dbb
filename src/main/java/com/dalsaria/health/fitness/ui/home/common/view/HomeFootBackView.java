/*
 * A full-width home footer button built around one title view. Focus gain enlarges the title,
 * turns its text black, swaps in the focused icon (32 by 32, padding 5) and makes its background
 * white. Focus loss shrinks it, dims the text to 60 percent white and restores the normal icon and
 * gray background. Left and right keys shake the title and are always consumed.
 */
package com.dalsaria.health.fitness.ui.home.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.ui.home.event.HomeFootBackClickEvent;
import com.dalsaria.health.fitness.utils.AnimationHelper;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;

/**
 * 首页底部“返回顶部”按钮，点击时发送 HomeFootBackClickEvent
 */

public class HomeFootBackView extends BaseItemView implements
        BaseItemView.OnBaseItemViewFocusListener,
        BaseItemView.OnBaseItemViewClickListener {

    private FitTextView titleView;

    public HomeFootBackView(Context context) {
        // Both shorter constructors chain to the three-argument one, so initViews runs exactly
        // once for each instance.
        this(context, null);
    }

    public HomeFootBackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeFootBackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOnBaseItemViewListener(this);
        setGonSize(1920, -2);
        inflateLayout(R.layout.view_home_foot_back);
        titleView = (FitTextView) findViewById(R.id.view_home_foot_back_title);
        // Starts with the gray rounded background (scaled radius 30) that onFocusLost also sets,
        // so the unfocused look is the same before and after focus.
        titleView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.default_gray_CFCFCF), DimenUtil.scale(30)));
        setOnBaseItemViewListener(this);
        // Click events go to onItemClick on this view; focus events go to the listener registered
        // above.
        setOnBaseItemViewClickListener(this);
    }

    @Override
    public void onFocusGained() {
        // Each change here is reversed one for one in onFocusLost, so a change to one callback
        // needs the matching change in the other.
        AnimationHelper.expandDefault(titleView);
        titleView.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.default_black_000000));
        titleView.setGonDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), R.drawable.back_top_fouce), 5, 32, 32);
        titleView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.default_white_FFFFFF), DimenUtil.scale(30)));
    }

    @Override
    public void onFocusLost() {
        AnimationHelper.shrinkDefault(titleView);
        titleView.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.default_white_FFFFFF_60));
        titleView.setGonDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), R.drawable.back_top_normal), 5, 32, 32);
        titleView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.default_gray_CFCFCF), DimenUtil.scale(30)));
    }


    @Override
    public boolean onLeftKey() {
        AnimationHelper.shakeHorizontal(titleView);
        // Returning true consumes the horizontal key, so focus stays on this button and only the
        // shake is shown.
        return true;
    }

    @Override
    public boolean onRightKey() {
        AnimationHelper.shakeHorizontal(titleView);
        return true;
    }

    @Override
    public void onItemClick(View v) {
        // The click posts a new event object on the shared EventBus; the view itself does not
        // scroll anything.
        EventBus.getInstance().post(new HomeFootBackClickEvent());
    }
}
