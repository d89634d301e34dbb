/*
 * Fills one row of the AI plan timeline (title, subtitle, timeline node and course card) from the
 * AICourseInfoVM at the bound position in the FocusRestoringAdapter. onBindViewHolder picks the
 * layout from the day item's type and records dayKey, which AiCourseAdapterObserver compares with
 * event labels to find this row. On a focus change the row recolours itself, and for types 2 and 3
 * it posts its view model to EventBus so rows with the same key can be restyled through
 * updateFocusStyle. Clicking a non-rest day that has a course calls
 * PlanActionListener.openThemeDetail.
 */
package com.dalsaria.health.fitness.ui.home.plandetail.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.application.config.glide.GlideHelper;
import com.dalsaria.health.fitness.application.config.glide.GlideRequestBuilder;
import com.dalsaria.health.fitness.application.config.glide.SelectiveRoundedCornersTransformation;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.leanback.FocusRestoringAdapter;
import com.dalsaria.health.fitness.provider.dal.net.http.response.plan.AIPlanDetailResponse;
import com.dalsaria.health.fitness.provider.plan.model.PlanDayItem;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.ui.home.common.view.HomeFourImgTitleItemView;
import com.dalsaria.health.fitness.ui.home.plandetail.PlanActionListener;
import com.dalsaria.health.fitness.ui.home.plandetail.view.CourseTimeLineNodeView;
import com.dalsaria.health.fitness.ui.home.plandetail.vm.AICourseInfoVM;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.ViewUtils;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

public class AiCourseViewHolder extends BaseViewHolder implements View.OnFocusChangeListener,
        View.OnClickListener {

    private FitTextView titleView;
    private FitTextView subtitleView;
    private CourseTimeLineNodeView timeLineView;
    private HomeFourImgTitleItemView cardView;

    /**
     * bindCourse sets this to the day label, and it is cleared at the start of every bind. Rest
     * days, null view models and unknown types therefore have no key and never match a focus
     * event.
     */
    private String dayKey;
    /**
     * This row's own focus. While it is true, updateFocusStyle ignores events.
     */
    private boolean hasFocus;

    private FocusRestoringAdapter<AICourseInfoVM> dataSource;

    private PlanActionListener itemListener;

    public AiCourseViewHolder(ViewGroup parent,
                              FocusRestoringAdapter<AICourseInfoVM> dataSource,
                              PlanActionListener listener) {
        // The view is inflated with attachToRoot false because RecyclerView attaches item views
        // itself.
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_course_plan,
                        parent,
                        false));
        this.dataSource = dataSource;

        titleView = itemView.findViewById(R.id.course_plan_title);
        subtitleView = itemView.findViewById(R.id.course_plan_subtitle);
        timeLineView = itemView.findViewById(R.id.course_plan_timeline);
        cardView = itemView.findViewById(R.id.course_plan_card);

        // Listeners are set on the card only, so clicks and focus reach this holder through the
        // card.
        cardView.setOnClickListener(this);
        cardView.setOnFocusChangeListener(this);

        this.itemListener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, SeizePosition position) {

        // Binding reads the item at the SeizePosition's sub-source position. A null view model
        // returns early, leaving the views as last bound but with dayKey cleared.
        AICourseInfoVM vm = dataSource.getItemAt(position.getSubSourcePosition());
        dayKey = null;
        if (vm == null) {
            return;
        }
        PlanDayItem planDayItem = vm.getModel();
        AIPlanDetailResponse.AIPlanDetailInfo.PlanDayInfo.DayCourseInfo.CourseData courseInfo = planDayItem.getCourse();

        // Types 1 and 3 show the header with the plan code and label; 2 and 4 hide it. Types 3 and
        // 4 show the badge; 1 and 2 hide it. Type -1 is the rest layout with fixed texts. Any
        // other type changes no view here.
        switch (planDayItem.getType()) {
            case -1:
                // rest day
                ViewUtils.show(titleView, subtitleView, timeLineView);
                titleView.setText(planDayItem.getPlanCode());
                subtitleView.setText(planDayItem.getLabel());
                cardView.bindData("", "REST 休息日", "训练后 身体需要调整和修复");
                // The rest cover is a drawable resource loaded through Glide with
                // SelectiveRoundedCornersTransformation at adapted width 16, and it replaces any
                // cover left from an earlier bind.
                GlideRequestBuilder<Drawable> requestBuilder = GlideHelper.getRequestManager(cardView.getContext())
                        .loadResourceId(R.drawable.color_1A1A1A);
                requestBuilder.setTransformation(new SelectiveRoundedCornersTransformation(cardView.getContext(), ResourceUtil.getAdaptedWidth(16),
                        true, true, false, false));
                requestBuilder.into(cardView.coverImage);
                cardView.setBadgeVisible(true);
                break;
            case 1:
                ViewUtils.show(titleView, subtitleView, timeLineView);
                titleView.setText(planDayItem.getPlanCode());
                subtitleView.setText(planDayItem.getLabel());
                bindCourse(vm, courseInfo);
                cardView.setBadgeVisible(false);
                break;
            case 2:
                ViewUtils.hide(titleView, subtitleView, timeLineView);
                bindCourse(vm, courseInfo);
                cardView.setBadgeVisible(false);
                break;
            case 3:
                ViewUtils.show(titleView, subtitleView, timeLineView);
                titleView.setText(planDayItem.getPlanCode());
                subtitleView.setText(planDayItem.getLabel());
                bindCourse(vm, courseInfo);
                cardView.setBadgeVisible(true);
                break;
            case 4:
                ViewUtils.hide(titleView, subtitleView, timeLineView);
                bindCourse(vm, courseInfo);
                cardView.setBadgeVisible(true);
                break;
        }
        // The tag comes from getCount(): 0, 1 and 2 each pick their own text and icon, and any
        // other count leaves the tag unchanged. Rest days and days without a course skip this
        // block.
        if (courseInfo != null) {
            if (planDayItem.getType() != -1) {
                cardView.bindTexts(courseInfo.getIsAI(), courseInfo.getCourseVip());
                switch (planDayItem.getCount()) {
                    case 0:
                        cardView.setTag("未完成", R.drawable.ai_hit_icon);
                        break;
                    case 1:
                        cardView.setTag("已完成", R.drawable.img_course_plan_card_finished);
                        break;
                    case 2:
                        cardView.setTag("未开启", R.drawable.ai_tag_unstart);
                        break;
                }
            }
        }

    }

    public String getDayKey() {
        return dayKey;
    }

    @Override
    public void onClick(View v) {
        // Looks the item up by adapter position. Rest days (-1) ignore clicks, and a course plus a
        // listener are both needed to open the detail.
        AICourseInfoVM vm = dataSource.getItem(getAdapterPosition());
        PlanDayItem model = vm.getModel();
        if (model.getType() == -1) {
            return;
        }
        AIPlanDetailResponse.AIPlanDetailInfo.PlanDayInfo.DayCourseInfo.CourseData courseInfo = model.getCourse();
        if (courseInfo != null && itemListener != null) {
            // The numeric course id is passed as a String, and the day's remark is the second
            // argument.
            itemListener.openThemeDetail(String.valueOf(courseInfo.getCourseId()), model.getRemark());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Recorded first, because updateFocusStyle reads it to ignore events while this row holds
        // focus.
        this.hasFocus = hasFocus;
        // With no SeizePosition no event is posted, but the row below is still restyled.
        SeizePosition seizePosition = getSeizePosition();
        if (seizePosition != null) {
            AICourseInfoVM vm = dataSource.getItemAt(seizePosition.getSubSourcePosition());
            if (vm != null && (vm.getModel().getType() == 3 ||
                    vm.getModel().getType() == 2)) {
                // The view model is changed and then posted itself, so the observer reads
                // isHasFocus() from this same object.
                vm.setHasFocus(hasFocus);
                EventBus.getInstance().post(vm);
            }
        }
        // Same colours as updateFocusStyle, and the card's own onFocusChange is also called with
        // the same flag.
        if (hasFocus) {
            titleView.setTextColor(-5628);
            timeLineView.setColors(-10461088, -5628);
            subtitleView.setTextColor(-5628);
            cardView.onFocusChange(cardView, true);
        } else {
            titleView.setTextColor(Integer.MAX_VALUE);
            timeLineView.setColors(-10461088, -14671840);
            subtitleView.setTextColor(Integer.MAX_VALUE);
            cardView.onFocusChange(cardView, false);
        }
    }

    /**
     * dayKey is set from the label even when courseInfo is null, so such rows still match focus
     * events. Only the card data needs the course. The third text is the course's extend field,
     * read through getSubtitle.
     */
    private void bindCourse(AICourseInfoVM planDayEntry, AIPlanDetailResponse.AIPlanDetailInfo.PlanDayInfo.DayCourseInfo.CourseData courseInfo) {
        dayKey = planDayEntry.getModel().getLabel();
        if (courseInfo == null) {
            return;
        }
        String info = planDayEntry.getSubtitle();
        cardView.bindData(courseInfo.getCoverImgUrl(), courseInfo.getTitle(), info);
    }

    /**
     * Restyles the header for another row's focus event without touching the card. It returns at
     * once while this row has focus, so an event can never clear this row's own highlight.
     */
    public void updateFocusStyle(boolean hasFocus) {
        if (this.hasFocus) {
            return;
        }
        if (hasFocus) {
            titleView.setTextColor(-5628);
            timeLineView.setColors(-10461088, -5628);
            subtitleView.setTextColor(-5628);
        } else {
            titleView.setTextColor(Integer.MAX_VALUE);
            timeLineView.setColors(-10461088, -14671840);
            subtitleView.setTextColor(Integer.MAX_VALUE);
        }
    }
}
