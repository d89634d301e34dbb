/*
 * Fills one row of the regular plan timeline from the CourseInfoVM at its position. The header
 * shows the entry's relative and formatted dates, and the card shows the course cover, the title
 * and a line with the action count and participant count. The entry kind picks the layout, dayKey
 * holds the formatted date for focus matching, and focus on kinds 2 and 3 is posted to EventBus as
 * the view model. A click opens the course through DeepLinkRouter, using the course's jump link
 * when one is set.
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
import com.dalsaria.health.fitness.provider.dal.net.http.entity.plan.CourseBeanInfo;
import com.dalsaria.health.fitness.provider.plan.model.PlanDayEntry;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.ui.home.common.view.HomeFourImgTitleItemView;
import com.dalsaria.health.fitness.ui.home.plandetail.view.CourseTimeLineNodeView;
import com.dalsaria.health.fitness.ui.home.plandetail.vm.CourseInfoVM;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.ViewUtils;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

public class CourseViewHolder extends BaseViewHolder implements View.OnFocusChangeListener,
        View.OnClickListener {

    private FitTextView titleView;
    private FitTextView subtitleView;
    private CourseTimeLineNodeView timeLineView;
    private HomeFourImgTitleItemView cardView;

    private String dayKey;
    private boolean hasFocus;

    private FocusRestoringAdapter<CourseInfoVM> dataSource;

    public CourseViewHolder(ViewGroup parent,
                            FocusRestoringAdapter<CourseInfoVM> dataSource) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_course_plan,
                        parent,
                        false));
        this.dataSource = dataSource;

        titleView = itemView.findViewById(R.id.course_plan_title);
        subtitleView = itemView.findViewById(R.id.course_plan_subtitle);
        timeLineView = itemView.findViewById(R.id.course_plan_timeline);
        cardView = itemView.findViewById(R.id.course_plan_card);

        cardView.setOnClickListener(this);
        cardView.setOnFocusChangeListener(this);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, SeizePosition position) {

        CourseInfoVM vm = dataSource.getItemAt(position.getSubSourcePosition());
        // Cleared before the null check, so an empty position never keeps an older key.
        dayKey = null;
        if (vm == null) {
            return;
        }
        PlanDayEntry planDayEntry = vm.getModel();
        CourseBeanInfo courseBeanInfo = planDayEntry.getCourseInfo();

        // Kinds 1 and 4 show the date header, and 2 and 3 hide it. Kinds 3 and 4 show the badge,
        // and 1 and 2 hide it. Kind -1 is the rest layout, and any other kind changes no view
        // here.
        switch (planDayEntry.getKind()) {
            case -1:
                // rest day
                ViewUtils.show(titleView, subtitleView, timeLineView);
                titleView.setText(planDayEntry.getRelativeDate());
                subtitleView.setText(planDayEntry.getFormattedDate());
                cardView.bindData("", "REST 休息日", "训练后 身体需要调整和修复");
                GlideRequestBuilder<Drawable> requestBuilder = GlideHelper.getRequestManager(cardView.getContext())
                        .loadResourceId(R.drawable.color_1A1A1A);
                requestBuilder.setTransformation(new SelectiveRoundedCornersTransformation(cardView.getContext(), ResourceUtil.getAdaptedWidth(16),
                        true, true, false, false));
                requestBuilder.into(cardView.coverImage);
                cardView.setBadgeVisible(true);
                break;
            case 1:
                ViewUtils.show(titleView, subtitleView, timeLineView);
                titleView.setText(planDayEntry.getRelativeDate());
                subtitleView.setText(planDayEntry.getFormattedDate());
                bindCourse(vm, courseBeanInfo);
                cardView.setBadgeVisible(false);
                break;
            case 2:
                ViewUtils.hide(titleView, subtitleView, timeLineView);
                bindCourse(vm, courseBeanInfo);
                cardView.setBadgeVisible(false);
                break;
            case 3:
                ViewUtils.hide(titleView, subtitleView, timeLineView);
                bindCourse(vm, courseBeanInfo);
                cardView.setBadgeVisible(true);
                break;
            case 4:
                ViewUtils.show(titleView, subtitleView, timeLineView);
                titleView.setText(planDayEntry.getRelativeDate());
                subtitleView.setText(planDayEntry.getFormattedDate());
                bindCourse(vm, courseBeanInfo);
                cardView.setBadgeVisible(true);
                break;
        }
        if (courseBeanInfo != null) {
            if (planDayEntry.getKind() != -1) {
                // The first argument is always the string "0" here, while the AI row passes the
                // course's own getIsAI value.
                cardView.bindTexts("0", courseBeanInfo.getCourseVip());
                // Done status 1 and 2 each pick their own tag; any other value, such as 0 or 3,
                // falls through to the last tag.
                if (courseBeanInfo.getDone().intValue() == 1) {
                    cardView.setTag("已完成", R.drawable.img_course_plan_card_finished);
                } else if (courseBeanInfo.getDone().intValue() == 2) {
                    cardView.setTag("未完成", R.drawable.ai_hit_icon);
                } else {
                    cardView.setTag("未开启", R.drawable.ai_tag_unstart);
                }
            }
        }

    }

    public String getDayKey() {
        return dayKey;
    }

    @Override
    public void onClick(View v) {
        // Looks the item up by adapter position. Rest days and days without a course ignore the
        // click.
        CourseInfoVM vm = dataSource.getItem(getAdapterPosition());
        PlanDayEntry model = vm.getModel();
        if (model.getKind() == -1) {
            return;
        }
        CourseBeanInfo courseInfo = model.getCourseInfo();
        if (courseInfo == null) {
            return;
        }
        // Without a jump config, the theme route template is filled with the course id through
        // String.format; otherwise the configured link is opened as given.
        if (courseInfo.getJumpConfig() == null) {
            DeepLinkRouter.routeTo(itemView.getContext(), String.format(DeepLinkRouter.THEME_ROUTE, courseInfo.getId()));
        } else {
            DeepLinkRouter.routeTo(itemView.getContext(), courseInfo.getJumpConfig().getLink());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Recorded first, because updateFocusStyle reads it to skip events while this row holds
        // focus.
        this.hasFocus = hasFocus;
        SeizePosition seizePosition = getSeizePosition();
        if (seizePosition != null) {
            CourseInfoVM vm = dataSource.getItemAt(seizePosition.getSubSourcePosition());
            // Only kinds 2 and 3 post an event; the row is restyled below for every kind.
            if (vm != null && (vm.getModel().getKind() == 3 ||
                    vm.getModel().getKind() == 2)) {
                vm.setHasFocus(hasFocus);
                EventBus.getInstance().post(vm);
            }
        }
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

    private void bindCourse(CourseInfoVM planDayEntry, CourseBeanInfo courseInfo) {
        // The key is the formatted date, the same text that kinds with a header show as their
        // subtitle.
        dayKey = planDayEntry.getModel().getFormattedDate();
        if (courseInfo == null) {
            return;
        }
        // For example, 8 actions and 15000 participants give "8组动作  1万+人参与", with the participant
        // part built by getJoinNumStr.
        String info = planDayEntry.getActnumStr() + "组动作  " + planDayEntry.getJoinNumStr();
        cardView.bindData(courseInfo.getCoverpic2(), courseInfo.getTitle(), info);
    }

    /**
     * Changes only the header colours, and does nothing while this row has focus itself.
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
