/*
 * Shows one training plan: a header with title, status and progress text, two focusable buttons,
 * and a horizontal course list. The planId from the launching intent drives every
 * PlanDetailPresenter request. The presenter answers through the PlanDetailView callbacks, which
 * rebind the header or fill the list. Joining, cancelling and restarting go through the primary
 * and restart buttons, with confirmation dialogs for cancel and restart, and each success sets
 * planChanged so onDestroy can announce it. Switch-user and record-saved events, subscribed in
 * initViews, reload the detail until onDestroy unregisters them.
 */
package com.dalsaria.health.fitness.ui.home.plandetail;

import com.dalsaria.health.fitness.ui.login.LoginActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitHorizontalRecyclerView;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.base.event.AnalyticsHelper;
import com.dalsaria.health.fitness.activity.BaseActivity2;
import com.dalsaria.health.fitness.leanback.FocusRestoringAdapter;
import com.dalsaria.health.fitness.leanback.SeizeHolderTracker;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.provider.bll.interactor.event.MyPlanChangeEvent;
import com.dalsaria.health.fitness.provider.bll.interactor.event.SwitchUserEvent;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.plan.PlanInfo;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.provider.rx.BaseSubscriber;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.SubscriptionManager;
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut;
import com.dalsaria.health.fitness.ui.home.event.RecordSaveSuccessEvent;
import com.dalsaria.health.fitness.ui.home.plan.detail.ConfirmDialog;
import com.dalsaria.health.fitness.ui.home.plandetail.adapter.CourseInfoAdapter;
import com.dalsaria.health.fitness.ui.home.plandetail.vm.CourseInfoVM;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.dalsaria.health.fitness.utils.AnimationHelper;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.ToastUtil2;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 计划详情Activity
 */

public class PlanDetailActivity extends BaseActivity2 implements PlanDetailView,
        View.OnClickListener, View.OnFocusChangeListener, ConfirmDialog.ConfirmDialogListener {
    /**
     * Filled by the viewer component's inject call in onCreate; every reload and plan action goes
     * through it.
     */
    PlanDetailPresenter presenter;

    private FitTextView titleView;
    private FitTextView statusView;
    private FitTextView primaryButton;
    private FitTextView restartButton;

    private FitTextView infoView;

    /**
     * Read from the "planId" extra that start writes, and passed unchanged to every presenter
     * call.
     */
    private String planId;
    private boolean isAutoAdd;
    private View contentView;
    /**
     * Set only in bindPlanInfo from the isadd field; it decides whether the primary button cancels
     * or joins.
     */
    private boolean isAdded;

    private FitHorizontalRecyclerView courseList;
    private FocusRestoringAdapter<CourseInfoVM> courseAdapter;

    /**
     * The last plan shown; null until the first onPlanInfoLoaded, which is why onPlanAdded and
     * trackPlanClick check it.
     */
    private PlanInfo planInfo;
    /**
     * Limits the plan_detail_click analytics event to the first successful load of this activity
     * instance; later reloads skip it.
     */
    private boolean firstLoad = true;
    private SubscriptionManager<SwitchUserEvent> switchUserSubscription;
    private SubscriptionManager<RecordSaveSuccessEvent> recordSaveSubscription;
    /**
     * Both dialogs are created on first use and then reused; onLeftClick tells them apart by which
     * one is showing.
     */
    private ConfirmDialog cancelDialog;
    private ConfirmDialog restartDialog;
    /**
     * Set by a successful join, removal or restart; onDestroy posts MyPlanChangeEvent(1) only when
     * it is true.
     */
    private boolean planChanged = false;

    /**
     * Both subscriptions just reload the current plan; the managers are kept so onDestroy can
     * unregister them. Called once, at the end of initViews.
     */
    private void subscribeEvents() {

        switchUserSubscription = EventBus.getInstance().register(SwitchUserEvent.class);
        switchUserSubscription.subscribeOn(RxSchedulers.getDbScheduler()).observeOn(ServiceBridge.mainThread()).subscribe(new BaseSubscriber<SwitchUserEvent>() {
            @Override public void handleNext(SwitchUserEvent o) {
                presenter.loadPlanDetail(planId);
            }
        });

        recordSaveSubscription = EventBus.getInstance().register(RecordSaveSuccessEvent.class);
        recordSaveSubscription.subscribeOn(RxSchedulers.getDbScheduler()).observeOn(ServiceBridge.mainThread()).subscribe(new BaseSubscriber<RecordSaveSuccessEvent>() {
            @Override public void handleNext(RecordSaveSuccessEvent o) {
                presenter.loadPlanDetail(planId);
            }
        });
    }

    /**
     * Runs the base retry first, then reloads the same plan.
     */
    @Override public void onRetry() {
        super.onRetry();
        presenter.loadPlanDetail(planId);
    }

    /**
     * Clearing the no-data view and showing the content comes first, so a load that succeeds after
     * an error replaces the error view.
     */
    @Override public void onPlanInfoLoaded(PlanInfo planInfo) {
        removeNoDataView();
        contentView.setVisibility(View.VISIBLE);
        this.planInfo = planInfo;
        bindPlanInfo(planInfo);
        // 只有在第一次的时候记录
        if (firstLoad) {
            Map<String, Object> params = new HashMap<>(2);
            params.put("content_id", planInfo.getId());
            params.put("content_name", planInfo.getTitle());
            AnalyticsHelper.onEvent("plan_detail_click", params);
            firstLoad = false;
        }
    }

    /**
     * isadd and dodays are patched locally and rebound at once, so the primary button switches to
     * cancel before the reload returns. On the auto-add path planInfo is still null, so only the
     * reload runs and the header appears when it completes.
     */
    @Override public void onPlanAdded(boolean needHint) {
        if (planInfo != null) {
            planInfo.setDodays("0");
            planInfo.setIsadd("1");
            bindPlanInfo(planInfo);
        }

        if (needHint) {
            ToastUtil2.showToastRes(R.string.plan_added);
        }

        presenter.loadPlanDetail(planId);
        this.planChanged = true;

    }

    /**
     * Marks the change before finishing, so onDestroy posts the change event.
     */
    @Override public void onPlanRemoved() {
        this.planChanged = true;
        finish();
    }

    /**
     * An empty list returns early and leaves the current list as it is. Otherwise the selection
     * lands on the first checked course, or on 0 if none is checked; with five courses where only
     * the third is checked, position 2 is selected.
     */
    @Override public void showCourses(List<CourseInfoVM> courses) {
        if (CollectionUtils.isEmpty(courses)) {
            return;
        }
        removeNoDataView();
        courseAdapter.setList(courses);
        courseAdapter.notifyDataSetChanged();
        courseList.requestFocus();
        int index = 0;
        for (int i = 0; courses.size() > i; i++) {
            if (courses.get(i).getModel().isChecked()) {
                index = i;
                break;
            }
        }
        courseList.setSelectedPosition(index);
    }

    /**
     * A failure shows the no-data view with type 1 and an empty message.
     */
    @Override public void showError() {
        showNoData(1, "");
    }

    /**
     * Any click that is not on the primary button is treated as the restart button, the only other
     * view given this listener in initViews.
     */
    @Override public void onClick(View v) {
        //设置订阅逻辑
        if ((v == primaryButton)) {
            // An added plan asks for confirmation first; the cancel itself happens in onLeftClick.
            if (isAdded) {
                if (cancelDialog == null) {
                    cancelDialog = new ConfirmDialog(this);
                    cancelDialog.setContent("确定要取消该训练计划吗？", "确认", "取消");
                    cancelDialog.setListener(this);
                }
                cancelDialog.show();

            } else {
                User user = FitnessApplication.getInstance().getCurrentUser();
                // Joining needs a logged-in user; otherwise the login screen opens with a toast
                // and nothing is requested.
                if (user != null && user.isLogin()) {
                    // 是否是自动添加
                    presenter.joinPlan(planId, true);
                    // Button type 1 marks a join click for statistics.
                    trackPlanClick("1");
                } else {
                    LoginActivity.start(this);
                    ToastUtil2.showToastIfNotEmpty("请先登录");
                }
            }
        } else {
            if (restartDialog == null) {
                restartDialog = new ConfirmDialog(this);
                restartDialog.setContent("确定要重启该训练计划吗？", "确认", "取消");
                restartDialog.setListener(this);
            }
            restartDialog.show();

        }
    }

    /**
     * Injection and presenter.bind must come before any presenter call. initViews must run
     * before loading, because the callbacks use the views and the adapter it creates. With
     * isAutoAdd the plan is joined first, and onPlanAdded then loads the detail.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_detail);
        getViewerComponent().inject(this);
        presenter.attachView(this);

        // 获取需要显示的item
        // 是否自动添加
        Intent mIntent = getIntent();
        // These extra keys must match the ones written by start.
        planId = mIntent.getStringExtra("planId");
        isAutoAdd = mIntent.getBooleanExtra("isAutoAdd", false);

        initViews();

        // Auto-add joins without the toast, and onPlanAdded then triggers the detail load, so only
        // one of the two calls runs here.
        if (isAutoAdd) {
            presenter.joinPlan(planId, false);
        } else {
            presenter.loadPlanDetail(planId);
        }
    }

    /**
     * Unregisters both event subscriptions, nulling them so a second pass does nothing, then
     * announces any plan change made on this screen through the event bus.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (switchUserSubscription != null) {
            EventBus.getInstance().unregister(SwitchUserEvent.class, switchUserSubscription);
            switchUserSubscription = null;
        }
        if (recordSaveSubscription != null) {
            EventBus.getInstance().unregister(RecordSaveSuccessEvent.class, recordSaveSubscription);
            recordSaveSubscription = null;
        }
        if (planChanged) {
            EventBus.getInstance().post(new MyPlanChangeEvent(1));
        }
    }

    /**
     * Only FitTextView is restyled. Focus gives dark bold text, an enlarged view and a green
     * rounded background. Losing focus restores light normal text and the dark background that
     * initViews sets, with the same scaled radius of 20.
     */
    @Override public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof FitTextView) {
            if (hasFocus) {
                ((FitTextView) v).setTextColor(0xFF202020);
                AnimationHelper.expandDefault(v);
                v.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(this,
                        R.color.theme_color_green), DimenUtil.scale(20)));
            } else {
                ((FitTextView) v).setTextColor(0xFFF1F1F1);
                AnimationHelper.shrinkDefault(v);
                v.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(this,
                        R.color.theme_color_FF2A2A2A), DimenUtil.scale(20)));
            }
            ((FitTextView) v).setTypeface(Typeface.defaultFromStyle(hasFocus ? Typeface
                    .BOLD : Typeface.NORMAL));
        }
    }

    /**
     * Reloads so the header and courses reflect the restarted plan, and records the change for
     * onDestroy.
     */
    @Override public void onRestarted() {
        presenter.loadPlanDetail(planId);
        planChanged = true;
        showMessage("计划重启成功");
    }

    /**
     * Binds the views and gives both buttons the unfocused dark background that onFocusChange
     * restores. It then builds the course adapter chain and subscribes to events. onCreate calls
     * it before any load so the callbacks find their views and adapter.
     */
    public void initViews() {
        // 绑定View
        contentView = findViewById(R.id.content_layout);

        courseList = (FitHorizontalRecyclerView) findViewById(R.id.plan_detail_course_list);
        titleView = (FitTextView) findViewById(R.id.plan_summary_title);
        statusView = (FitTextView) findViewById(R.id.plan_summary_status);
        infoView = (FitTextView) findViewById(R.id.plan_summary_info);
        primaryButton = (FitTextView) findViewById(R.id.plan_detail_primary_button);
        restartButton = (FitTextView) findViewById(R.id.plan_detail_restart_button);

        primaryButton.setOnFocusChangeListener(this);
        primaryButton.setOnClickListener(this);

        restartButton.setOnFocusChangeListener(this);
        restartButton.setOnClickListener(this);

        primaryButton.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(this,
                R.color.theme_color_FF2A2A2A), DimenUtil.scale(20)));
        restartButton.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(this,
                R.color.theme_color_FF2A2A2A), DimenUtil.scale(20)));
        courseList.setHorizontalSpacing(DimenUtil.scaleX(40));
        courseAdapter = new FocusRestoringAdapter<>();
        // vm绑定holder
        courseAdapter.setItemTypeGetter(vm -> -214340);
        // The item type getter above gives every item this same type, so this one
        // CourseInfoAdapter builds all holders; the two values must stay equal.
        courseAdapter.registerViewHolderOwner(-214340, new CourseInfoAdapter(PlanDetailActivity
                .this, courseAdapter));
        // The course adapter is wrapped in a SeizeHolderTracker, and that wrapper, not
        // courseAdapter itself, is what the RecyclerView receives.
        com.wangjie.seizerecyclerview.a headerFooterAdapter = new SeizeHolderTracker();
        headerFooterAdapter.setSeizeAdapters(new com.wangjie.seizerecyclerview.e_2[]{courseAdapter});
        courseAdapter.attachToRecyclerView(courseList);
        courseList.setAdapter(headerFooterAdapter);

        subscribeEvents();
    }

    /**
     * Launches the screen; passing isAutoAdd as true makes onCreate join the plan before showing
     * it.
     */
    public static void start(Context context, String planId, boolean isAutoAdd) {
        Intent intent = new Intent(context, PlanDetailActivity.class);
        intent.putExtra("planId", planId);
        intent.putExtra("isAutoAdd", isAutoAdd);
        context.startActivity(intent);
    }

    //更新header的ui
    public void bindPlanInfo(PlanInfo planInfo) {
        //1 判断是否添加过了
        // Only the exact string "1" counts as added; null or any other value counts as not added.
        this.isAdded = "1".equals(planInfo.getIsadd());
        //2 不论是否添加过
        restartButton.setVisibility("0".equals(planInfo.getStatus()) ? View.VISIBLE : View
                .GONE);
        //是否添加过
        primaryButton.setText(this.isAdded ? "取消计划" : "添加计划");
        // The restart button shows only for status "0". The primary button and status view are
        // always made visible here, and the status view is hidden again below when the plan is not
        // added.
        primaryButton.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.VISIBLE);
        titleView.setText(planInfo.getTitle());

        if (this.isAdded) {
            statusView.setVisibility(View.VISIBLE);
            //3 判断是否已经失效 根据状态

            // 未过期，进行中
            if (planInfo.getStatus().equals("1")) {
                // A today count of "0" reads as a rest day. For example, dodays 3, alldays 21,
                // todaynum 2 and plannum 40 give "第3/21天  •  今天2个课程•  共40个课程".
                boolean restToday = "0".equals(planInfo.getTodaynum());
                String tipString = "第" + planInfo.getDodays() + "/" + planInfo.getAlldays() +
                        "天  •  今天" + (restToday ? "休息" : (planInfo.getTodaynum() + "个课程")
                ) + "•  共" + planInfo.getPlannum() + "个课程";
                SpannableString spannableString = new SpannableString(tipString);

                //3.1 将数字部分变色
                applyColorSpan(spannableString, 1, tipString.indexOf("天"));
                // In that example the spans cover "3/21" (from 1 to the first 天 at 5), "2" (from
                // 13 to the first 个 at 14) and "40" (after 共 up to length minus the
                // three-character 个课程 suffix). The middle span is skipped on rest days because the
                // first 个 would then fall in the total part.
                if (!restToday) {
                    applyColorSpan(spannableString, tipString.indexOf("天", tipString.indexOf
                            ("天") + 1) + 1, tipString.indexOf("个"));
                }
                applyColorSpan(spannableString, tipString.indexOf("共") + 1, tipString.length() -
                        3);

                infoView.setText(spannableString);
                statusView.setText("进行中");
                statusView.setAlpha(0.7f);
                statusView.setBackgroundResource(R.drawable.big_plan_status_start_bg);
                statusView.setTextColor(0xFF55D8C9);
            }
            // 已过期，不显示：第/天
            else {
                // Any status other than "1" is shown as expired, without progress or today's
                // count; alldays 21 and plannum 40 give "共21天  •  共40个课程".
                String tipString = "共" + planInfo.getAlldays() + "天  •  共" + planInfo
                        .getPlannum() + "个课程";
                SpannableString spannableString = new SpannableString(tipString);

                //3.1 将数字部分变色
                applyColorSpan(spannableString, 1, tipString.indexOf("天"));
                // Searching for 共 from index 1 skips the leading one, so this span starts at the
                // total course count; in that example the two spans color "21" and "40".
                applyColorSpan(spannableString, tipString.indexOf("共", 1) + 1, tipString.length()
                        - 3);
                infoView.setText(spannableString);
                statusView.setText("已过期");
                statusView.setAlpha(0.5f);
                statusView.setBackgroundResource(R.drawable.big_plan_status_end_bg);
                statusView.setTextColor(0xFFFFFFFF);
            }

        } else {
            // A plan not yet added shows no status badge and the same totals-only text as an
            // expired one.
            statusView.setVisibility(View.GONE);

            String tipString = "共" + planInfo.getAlldays() + "天  •  共" + planInfo.getPlannum
                    () + "个课程";
            SpannableString spannableString = new SpannableString(tipString);

            //3.1 将数字部分变色
            applyColorSpan(spannableString, 1, tipString.indexOf("天"));
            applyColorSpan(spannableString, tipString.indexOf("共", 1) + 1, tipString.length() - 3);
            infoView.setText(spannableString);
        }
    }

    /**
     * Colors the half-open range from start to end with the theme green.
     */
    private void applyColorSpan(SpannableString s, int start, int end) {
        s.setSpan(new ForegroundColorSpan(ResourceUtil.getColorSafe(this,
                R.color.theme_color_green)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Both dialogs use this listener, and the source is told apart by whether the restart dialog
     * is showing. The restart dialog leads to restartPlan with button type "3". Otherwise (the
     * cancel dialog) it leads to cancelPlan with "2".
     */
    @Override public void onLeftClick() {
        if (restartDialog != null && restartDialog.isShowing()) {
            presenter.restartPlan(planId);
            trackPlanClick("3");
        } else {
            presenter.cancelPlan(planId);
            trackPlanClick("2");
        }
    }

    /**
     * The right button triggers no plan action here.
     */
    @Override public void onRightClick() {

    }

    /**
     * 计划详情按钮点击统计
     * plan_status: 1 尚未添加此计划 2 添加此计划,尚未过期 3 添加此计划,已过期
     */
    private void trackPlanClick(String buttonType) {
        // Clicks made before the plan has loaded are not reported.
        if (planInfo == null) {
            return;
        }
        android.support.v4.util.ArrayMap<String, String> params = new android.support.v4.util.ArrayMap<String, String>();
        params.put("function", "plan_detail");
        params.put("plan_id", planInfo.getId());
        params.put("plan_name", planInfo.getTitle());
        if ("1".equals(planInfo.getIsadd())) {   // 添加此计划

            if (planInfo.getStatus().equals("1")) {    // 未过期
                params.put("plan_status", "2");
            } else {
                params.put("plan_status", "3");
            }
        } else {
            params.put("plan_status", "1");  //未添加
        }
        params.put("study_days", planInfo.getDodays());
        // study_course is always sent empty; button_type is 1 for join, 2 for cancel and 3 for
        // restart, as passed by the callers.
        params.put("study_course", "");  //当日学习课程数
        params.put("all_course", planInfo.getPlannum());
        params.put("button_type", buttonType);
        StatisticsHttpManagerOut.getInstance().reportEvent("dbjs_fit_plan", "click", System.currentTimeMillis
                (), params);
    }
}
