/*
 * Focusable card that works as one of two plan buttons, switched by setType. Type 1 shows the
 * all-plans title and opens MyPlanActivity on click, and type 2 shows the make-plan title and
 * opens ChooseToMakePlanActivity. The isAllPlans flag that setType writes is the state read by the
 * focus, click and key handlers. On a focus change the card scales, changes its background color,
 * and calls setType again with its current mode so the text color and icon follow the focus.
 * initViews runs in the constructor so the views that setType writes to already exist.
 */
package com.dalsaria.health.fitness.ui.home.myplan.view;

import android.content.Context;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.ui.home.HomeActivity;
import com.dalsaria.health.fitness.ui.home.myplan.MyPlanActivity;
import com.dalsaria.health.fitness.ui.home.plan.ChooseToMakePlanActivity;
import com.dalsaria.health.fitness.utils.AnimationHelper;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.loader.ImageOptions;

/**
 * @desc 计划按钮
 */
public class PlanTypeView extends BaseItemView implements BaseItemView.OnBaseItemViewFocusListener {

    public PlanTypeView(Context context) {
        super(context);
        initViews();
    }

    private FitTextView titleText;
    private FitImageView iconImage;
    private void initViews() {
        // The card starts with the unfocused background color, the same one onFocusLost restores.
        setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.c_3b3b3b), ImageOptions.getCornerRadius()));
        setGonSize(560, 524);
        inflateLayout(R.layout.view_plan_type);
        // Registers the card as its own listener so its onFocusGained and onFocusLost callbacks
        // are used.
        setOnBaseItemViewListener(this);
        titleText = findViewById(R.id.title_text);
        iconImage = findViewById(R.id.icon_image);
    }

    @Override
    public boolean onLeftKey() {
        // In make-plan mode a left press is consumed with a shake, so focus cannot move left off
        // the card. In all-plans mode the base class handles it.
        if (!isAllPlans) {
            AnimationHelper.shakeHorizontal(this);
            return true;
        }
        return super.onLeftKey();
    }

    @Override
    public void onFocusGained() {
        AnimationHelper.expand(this, 1.05f);
        // setType runs again with the unchanged mode because it reads hasFocus() to choose between
        // the focused and unfocused color and icon.
        setType(isAllPlans ? 1 : 2);
        setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.top_title_select_color), ImageOptions.getCornerRadius()));
    }

    @Override
    public void onFocusLost() {
        AnimationHelper.shrink(this, 1.05f);
        setType(isAllPlans ? 1 : 2);
        setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.c_3b3b3b), ImageOptions.getCornerRadius()));
    }

    @Override
    public boolean dispatchItemClick() {
        // The target screen is started first, and then the base click handling still runs and its
        // result is returned.
        if (isAllPlans) {
            MyPlanActivity.start(getContext());
        } else {
            ChooseToMakePlanActivity.start(getContext());
        }
        return super.dispatchItemClick();
    }

    @Override
    public boolean onRightKey() {
        // Unlike the left key, the shake guard here applies in all-plans mode. In make-plan mode a
        // right press is still consumed, with no shake, when the card sits in HomeActivity;
        // otherwise the base class decides.
        if (isAllPlans) {
            AnimationHelper.shakeHorizontal(PlanTypeView.this);
            return true;
        }
        if (getContext() instanceof HomeActivity) {
            return true;
        }
        return super.onRightKey();
    }

    /**
     * Stays false until setType(1) runs, so a card that was never typed acts as the make-plan
     * button in its key and click handlers.
     */
    private boolean isAllPlans = false;
    public void setType(int type) {
        // Any type other than 1 or 2 changes nothing, so the title, icon and isAllPlans keep their
        // earlier values.
        switch (type) {
            case 1:
                isAllPlans = true;
                titleText.setText("全部计划");
                if (hasFocus()) {
                    titleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.c_ffffff));
                    iconImage.setImageDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), R.drawable.icon_plan_m_f));
                } else {
                    titleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.tv_no_focus_color));
                    iconImage.setImageDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), R.drawable.icon_plan_m));
                }
                break;
            case 2:
                isAllPlans = false;
                titleText.setText("制定计划");
                if (hasFocus()) {
                    titleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.c_ffffff));
                    iconImage.setImageDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), R.drawable.icon_plan_p_f));
                } else {
                    titleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.tv_no_focus_color));
                    iconImage.setImageDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), R.drawable.icon_plan_p));
                }
                break;
        }
    }

}
