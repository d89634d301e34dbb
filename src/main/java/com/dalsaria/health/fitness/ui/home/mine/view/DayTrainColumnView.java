/*
 * Draws one day's bar: a value label, a date, a gradient bar with rounded top corners that grows
 * from 1 to its target height, a mask, and a focus outline with an arrow indicator. bindData picks
 * calorie or minute figures from the DayTrainData, sets the bar's gradient and schedules
 * animateColumn after a delay that grows with the position, so bars rise one after another. The
 * focus callbacks swap the bar to a solid colour, recolour the texts and show the arrow, then
 * restore the gradient when focus leaves. In calorie mode the left key moves focus up, and in
 * minute mode the right key moves focus down.
 */
package com.dalsaria.health.fitness.ui.home.mine.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.base.baseview.FitView;
import com.dalsaria.health.fitness.provider.dal.db.model.DayTrainData;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.utils.FocusNavigator;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.ViewUtils;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;

public class DayTrainColumnView extends BaseItemView implements BaseItemView.OnBaseItemViewFocusListener {
    private FitTextView valueText;
    private FitTextView dateText;
    private FitView columnBar;
    private FitView maskView;
    private FitView highlightView;
    private FitView indicatorView;

    /**
     * Gradient end colours for the bar, shared by bindData and both focus callbacks. The top
     * colour also fills the bar solidly while it is focused, and minute mode replaces it with the
     * blue title colour.
     */
    private int barTopColor;
    private int barBottomColor;
    /**
     * Target bar height in gon units from the bound data. Zero or less means the bar is hidden and
     * never animated.
     */
    private int columnHeight = 0;
    /**
     * True when the column shows calories and false for minutes. It also decides which arrow key
     * hands focus out of the row.
     */
    private boolean kcalMode = false;

    public DayTrainColumnView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setGonSize(110, 352);
        inflateLayout(R.layout.layout_home_mine_day_train_column_item);
        setOnBaseItemViewListener(this);
        valueText = (FitTextView) findViewById(R.id.layout_home_mine_day_train_column_item_value);
        columnBar = (FitView) findViewById(R.id.layout_home_mine_day_train_column_item_column_bar);
        dateText = (FitTextView) findViewById(R.id.layout_home_mine_day_train_column_item_date);
        indicatorView = (FitView) findViewById(R.id.layout_home_mine_day_train_column_item_indicator);
        maskView = (FitView) findViewById(R.id.layout_home_mine_day_train_column_item_mask);
        highlightView = (FitView) findViewById(R.id.layout_home_mine_day_train_column_item_bw);
        barTopColor = ResourceUtil.getColorSafe(getContext(), R.color.day_train_column_bar_top_gradient_start);
        barBottomColor = ResourceUtil.getColorSafe(getContext(), R.color.day_train_column_bar_top_gradient_end);

    }

    /**
     * position is the stagger index: growth starts after position * 300 * 0.8 ms. For example, index 3 waits
     * 720 ms and index 0 starts at once.
     */
    public void bindData(boolean kcalMode, DayTrainData dayTrainData, int position) {
        this.kcalMode = kcalMode;
        // Height, label and arrow drawable all follow this one mode flag, so a single bind never
        // mixes calorie and minute figures.
        this.columnHeight = this.kcalMode ? dayTrainData.getKcalColumnHeight() : dayTrainData.getMinColumnHeight();
        valueText.setText(this.kcalMode ? dayTrainData.getTopKcalNum() : dayTrainData.getTopMinNum());
        dateText.setText(dayTrainData.getDate());
        if (!this.kcalMode) {
            barTopColor = ResourceUtil.getColorSafe(getContext(), R.color.item_title_text_blue);
        }
        indicatorView.setBackground(ResourceUtil.getDrawableOrEmpty(getContext(), this.kcalMode ? R.drawable.home_mine_train_kcal_arrow_down : R.drawable.home_mine_train_min_arrow_down));
        // Each bind resets the bar to its unfocused gradient, with the two top corners rounded by
        // 20 scaled units and the bottom corners square.
        columnBar.setBackground(ShapeDrawables.gradientCornerRadiiDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                DimenUtil.scaleX(20),
                DimenUtil.scaleX(20),
                0,
                0,
                barTopColor,
                barBottomColor
        ));
        // A positive height schedules the growth. The delayed runnable reads columnHeight when it
        // runs, so a rebind in the meantime makes it use the newer height.
        if (this.columnHeight > 0) {
            // grow the columns one after another, staggered by position
            new Handler().postDelayed(this::animateColumn, Math.round(position * 300 * 0.8));
        } else {
            // Zero or negative heights hide the bar, which also stops onFocusGained from showing
            // the arrow.
            ViewUtils.hide(columnBar);
        }
    }

    @Override
    public void onFocusGained() {
        int textFocusColor = ResourceUtil.getColorSafe(getContext(), R.color.bg_item_focused);
        valueText.setTextColor(textFocusColor);
        dateText.setTextColor(textFocusColor);
        // While focused, the bar drops the gradient for a solid fill in barTopColor and keeps the
        // same corner shape.
        columnBar.setBackground(ShapeDrawables.solidCornerRadiiDrawable(
                barTopColor,
                DimenUtil.scaleX(20),
                DimenUtil.scaleX(20),
                0,
                0));

        // The arrow appears only over a visible bar, so a day with no height gets no indicator.
        if (columnBar.getVisibility() == VISIBLE) {
            ViewUtils.show(indicatorView);
        }
        // The focus outline is a 5-unit stroke with 20-unit corners, built from the focused colour
        // and the gradient-end colour. onFocusLost removes it by setting a null background.
        highlightView.setBackground(ShapeDrawables.strokeDrawable(
                DimenUtil.scaleY(5),
                ResourceUtil.getColorSafe(getContext(), R.color.bg_item_focused),
                ResourceUtil.getColorSafe(getContext(), R.color.day_train_column_bar_top_gradient_end),
                DimenUtil.scaleX(20)));

    }

    @Override
    public void onFocusLost() {
        int textNormalColor = ResourceUtil.getColorSafe(getContext(), R.color.home_mine_column_text_normal_color);
        valueText.setTextColor(textNormalColor);
        dateText.setTextColor(textNormalColor);
        columnBar.setBackground(ShapeDrawables.gradientCornerRadiiDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                DimenUtil.scaleX(20),
                DimenUtil.scaleX(20),
                0,
                0,
                barTopColor,
                barBottomColor
        ));
        // The arrow is hidden without any check, which covers both cases onFocusGained may have
        // left.
        ViewUtils.hide(indicatorView);
        highlightView.setBackground(null);
    }

    @Override
    public boolean onLeftKey() {
        // In calorie mode the left key hands focus upward through FocusNavigator and returns its
        // result. Minute columns use the base behaviour.
        if (kcalMode) {
            return FocusNavigator.moveFocusUp(this);
        }
        return super.onLeftKey();
    }


    @Override
    public boolean onRightKey() {
        // In minute mode the right key moves focus down through FocusNavigator. Calorie columns
        // use the base behaviour.
        if (!kcalMode) {
            return FocusNavigator.moveFocusDown(this);
        }
        return super.onRightKey();
    }

    public void hideMask() {
        ViewUtils.hide(maskView);
    }

    public void animateColumn() {
        // The height is checked again because this runs from a delayed post. The bar is made
        // visible first because an earlier bind with zero height may have hidden this reused view.
        if (columnHeight > 0) {
            columnBar.setVisibility(VISIBLE);
            // Animates integer heights from 1 to columnHeight over 1500 ms. Each frame sets the
            // bar's gon height and requests a layout so the new height takes effect. For example,
            // a target of 240 ends with the bar at 240.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(1, columnHeight);
            valueAnimator.setDuration(1500);
            valueAnimator.addUpdateListener(animation -> {
                Integer value = (Integer) animation.getAnimatedValue();
                columnBar.setGonHeight(value);
                columnBar.requestLayout();
            });
            valueAnimator.start();
        }
    }

    public void showMask() {
        ViewUtils.show(maskView);
    }
}
