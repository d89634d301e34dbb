/*
 * A focusable tile with a caller-set title and an optional action run on click. It reuses the
 * record navigation layout and icons at a shorter height. Focus changes swap the background, icon
 * and title colour, and scale the tile by 1.05. The left and right keys are both consumed with a
 * shake, so focus never leaves sideways.
 */
package com.dalsaria.health.fitness.ui.home.mine.view;

import android.content.Context;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.utils.AnimationHelper;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;

public class MineTitledItemView extends BaseItemView implements BaseItemView.OnBaseItemViewFocusListener {
    private FitImageView iconView;
    private FitTextView titleView;

    /**
     * Optional callback for clicks. When it is null, a click only runs the base dispatch.
     */
    private ItemActionListener listener;

    /**
     * Package-private, so only code in this package can supply an action.
     */
    interface ItemActionListener {
        void onAction();
    }

    public MineTitledItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // The tile is 410 by 526 gon units, which is 120 shorter than the navigation tiles that
        // inflate the same layout.
        setGonSize(410, 526);
        inflateLayout(R.layout.layout_home_mine_record_nav);
        setOnBaseItemViewListener(this);
        iconView = (FitImageView) findViewById(R.id.layout_home_mine_record_nav_icon);
        titleView = (FitTextView) findViewById(R.id.layout_home_mine_record_nav_title);
        setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.bg_item), DimenUtil.scaleY(20)));
    }

    @Override
    public void onFocusGained() {
        setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.bg_item_focused), DimenUtil.scaleY(20)));
        // Uses the same record icons as MineRecordNavView in both focus states.
        iconView.setImageDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), R.drawable.home_bottom_nav_icon_record_p));
        titleView.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.item_title_text_focused));
        AnimationHelper.expand(this, 1.05f);
    }

    @Override
    public void onFocusLost() {
        setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.bg_item), DimenUtil.scaleY(20)));
        iconView.setImageDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), R.drawable.home_bottom_nav_icon_record_n));
        titleView.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.item_title_text));
        AnimationHelper.shrink(this, 1.05f);
    }

    @Override
    public boolean onLeftKey() {
        // Both horizontal keys return true after shaking, so the event never reaches the base key
        // handling.
        AnimationHelper.shakeHorizontal(this);
        return true;
    }

    @Override
    public boolean onRightKey() {
        AnimationHelper.shakeHorizontal(this);
        return true;
    }

    @Override
    public boolean dispatchItemClick() {
        // The listener runs before the base dispatch, and the click is forwarded whether or not a
        // listener is set.
        if (listener != null) {
            listener.onAction();
        }
        return super.dispatchItemClick();
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }
}
