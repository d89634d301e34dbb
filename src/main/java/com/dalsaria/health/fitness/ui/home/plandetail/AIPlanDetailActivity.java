/*
 * Shows one AI fitness plan: a header with its name, status and progress text, and a horizontal
 * course list, with buttons to add, remove or rejoin the plan. Loading goes through the injected
 * presenter, and onCreate, retries, user switches and saved records all call loadPlanDetail;
 * results come back through the overridden view callbacks such as onPlanDetailLoaded, showCourses,
 * onPlanStarted, onPlanAdded and onPlanDeleted. userPlanId is shared state: it comes from the
 * intent, is replaced by each bound detail and by a started plan, and is passed to every reload,
 * remove and rejoin request. planChanged records any add, start or delete so that onDestroy can
 * post a plan change event.
 */
package com.dalsaria.health.fitness.ui.home.plandetail;

import com.dalsaria.health.fitness.ui.detail_ai.AIThemeDetailActivity;
import com.dalsaria.health.fitness.ui.login.LoginActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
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
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.bll.interactor.event.MyPlanChangeEvent;
import com.dalsaria.health.fitness.provider.bll.interactor.event.SwitchUserEvent;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.AIStartPlanResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.plan.AIPlanDetailResponse;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.provider.rx.BaseSubscriber;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.SubscriptionManager;
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut;
import com.dalsaria.health.fitness.ui.home.event.RecordSaveSuccessEvent;
import com.dalsaria.health.fitness.ui.home.plan.detail.ConfirmDialog;
import com.dalsaria.health.fitness.ui.home.plandetail.adapter.AiCourseAdapter;
import com.dalsaria.health.fitness.ui.home.plandetail.vm.AICourseInfoVM;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.dalsaria.health.fitness.utils.AnimationHelper;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.ToastUtil2;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;
import com.wangjie.seizerecyclerview.e_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 描述：AI健身计划
 */
public class AIPlanDetailActivity extends BaseActivity2
        implements PlanActionListener, AIPlanDetailView,
        View.OnClickListener, View.OnFocusChangeListener, ConfirmDialog.ConfirmDialogListener {
    /**
     * Injected in onCreate by getViewerComponent().inject(this); it is null before that call, so
     * no load may start earlier.
     */
    @Inject
    AIPlanDetailPresenter mPresenter;

    private String planId; //计划ID
    /**
     * Set by any add, start or delete; onDestroy posts MyPlanChangeEvent only when it is true.
     */
    private boolean planChanged = false;  // 计划是否改变
    /**
     * Mirrors info.getIsAdd() == 1 from the last bindPlanInfo and decides whether the action
     * button removes or adds.
     */
    private boolean isAdded;                // 是否已经加入计划
    /**
     * Limits the plan_detail_click analytics event to the first detail load of this activity
     * instance.
     */
    private boolean firstLoad = true;
    /**
     * Last bound detail; onPlanStarted edits it locally, and trackClick reads it and skips
     * reporting while it is null.
     */
    private AIPlanDetailResponse.AIPlanDetailInfo planInfo;

    private View contentView;
    private FitHorizontalRecyclerView courseList;
    private FitTextView planNameView,
            statusView, infoView, actionButton, secondaryButton;
    private FocusRestoringAdapter<AICourseInfoVM> courseAdapter;

    /**
     * Starts from the intent, defaulting to "0", and is then overwritten by each bindPlanInfo and
     * by onPlanStarted; every reload, remove and rejoin uses the current value.
     */
    private String userPlanId;

    /**
     * Both dialogs are created on first click and reused; they share this activity as listener, so
     * onLeftClick must tell them apart.
     */
    private ConfirmDialog actionDialog, secondaryDialog;

    @Override
    public void onLeftClick() {
        // 两个确认对话框共用此回调
        if (secondaryDialog != null && secondaryDialog.isShowing()) {
            // No request is sent for an empty id, but the click is still reported.
            if (!userPlanId.isEmpty())
                mPresenter.rejoinPlan(userPlanId);
            trackClick("3");
        } else {
            if (!userPlanId.isEmpty())
                mPresenter.removePlan(userPlanId);
            trackClick("2");
        }
    }

    @Override
    public void onRightClick() {
        // NOT USED
    }

    @Override
    public void onPlanAdded() {
        // 计划已添加(刷新界面，并修改状态变量)
        mPresenter.loadPlanDetail(planId, userPlanId);
        planChanged = true;
        showMessage(getString(R.string.plan_added_tip));
    }

    @Override
    public void onPlanDeleted() {
        // 计划已删除
        planChanged = true;
        // Finishing runs onDestroy, which posts the plan change event because planChanged was just
        // set.
        finish();
    }

    @Override
    public void onClick(View v) {
        // The action button toggles by isAdded: when added it asks for removal through
        // actionDialog, otherwise it starts the plan for a logged-in user or sends others to
        // login.
        if (v == actionButton) {
            if (isAdded) {
                // 弹出确认对话框，点击确认后，提交服务器请求删除
                if (actionDialog == null) {
                    actionDialog = new ConfirmDialog(this);
                    actionDialog.setContent(getString(R.string.dialog_title_remove_from_my_plan),
                            getString(R.string.cancel),
                            getString(R.string.ok));
                    actionDialog.setListener(this);
                }
                actionDialog.show();
            } else {
                // 提示已将该计划添加到“我的计划”
                // 如果未登陆则提示登陆
                User user = FitnessApplication.getInstance().getCurrentUser();
                if (user != null && user.isLogin()) {
                    mPresenter.startPlan(planId, true);
                    // Button type 1 in the click report marks a start request.
                    trackClick("1");
                } else {
                    // Not logged in: opens login and shows a tip; the plan is not started and
                    // nothing is reported.
                    LoginActivity.start(this);
                    ToastUtil2.showToastIfNotEmpty(getString(R.string.toast_msg_login_tip));
                }
            }
        } else {
            // Every click not from actionButton, such as one from secondaryButton, shows the quit
            // confirmation whose confirm rejoins the plan in onLeftClick.
            if (secondaryDialog == null) {
                secondaryDialog = new ConfirmDialog(this);
                secondaryDialog.setContent(getString(R.string.dialog_title_quit),
                        getString(R.string.cancel),
                        getString(R.string.ok));
                secondaryDialog.setListener(this);
            }
            secondaryDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_plan_detail);
        // Injection must come before attachView and the first load, since both use mPresenter.
        getViewerComponent().inject(this);
        mPresenter.attachView(this);

        Intent intent = getIntent();
        planId = intent.getStringExtra("planId");
        userPlanId = intent.getStringExtra("userPlanId");

        // A missing or empty userPlanId becomes "0", so the first load gets a non-empty id.
        if (TextUtils.isEmpty(userPlanId)) {
            userPlanId = "0";
        }

        // Views are looked up before the first load because the load callbacks write to them.
        initViews();
        mPresenter.loadPlanDetail(planId, userPlanId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both bus subscriptions are unregistered and cleared here so their handlers stop
        // reloading after the screen is gone.
        if (switchUserSubscriber != null) {
            EventBus.getInstance().unregister(SwitchUserEvent.class, switchUserSubscriber);
            switchUserSubscriber = null;
        }
        if (recordSaveSubscriber != null) {
            EventBus.getInstance().unregister(RecordSaveSuccessEvent.class, recordSaveSubscriber);
            recordSaveSubscriber = null;
        }

        // Posted once at teardown, covering any add, start or delete made while the screen was
        // open.
        if (planChanged) {
            EventBus.getInstance().post(new MyPlanChangeEvent(1));
        }
    }

    @Override
    public void onRetry() {
        //请求失败，重新加载
        super.onRetry();
        // Retries repeat the same load with the current ids.
        mPresenter.loadPlanDetail(planId, userPlanId);

    }

    public void initViews() {
        contentView = findViewById(R.id.content);
        courseList = findViewById(R.id.course_list);
        planNameView = findViewById(R.id.plan_name);
        statusView = findViewById(R.id.status);
        infoView = findViewById(R.id.plan_info);
        actionButton = findViewById(R.id.action_button);
        secondaryButton = findViewById(R.id.secondary_button);

        actionButton.setOnFocusChangeListener(this);
        actionButton.setOnClickListener(this);
        secondaryButton.setOnFocusChangeListener(this);
        secondaryButton.setOnClickListener(this);
        // Unfocused buttons start with the middle-color background that onFocusChange restores
        // when focus is lost.
        actionButton.setBackground(ShapeDrawables.solidRoundRect(
                ResourceUtil.getColorSafe(this, R.color.main_color_middle),
                DimenUtil.scale(20)));
        secondaryButton.setBackground(ShapeDrawables.solidRoundRect(
                ResourceUtil.getColorSafe(this, R.color.main_color_middle),
                DimenUtil.scale(20)));

        courseList.setHorizontalSpacing(DimenUtil.scaleX(40));
        courseAdapter = new FocusRestoringAdapter<>();
        // Every item maps to the same type constant, which is the key AiCourseAdapter is
        // registered under, so all rows use that holder owner.
        courseAdapter.setItemTypeGetter(vm -> -214340);
        courseAdapter.registerViewHolderOwner(-214340, new AiCourseAdapter(this, courseAdapter, this));
        // The RecyclerView gets the tracker, which wraps courseAdapter, while courseAdapter is
        // also attached to the list directly.
        SeizeHolderTracker tracker = new SeizeHolderTracker();
        tracker.setSeizeAdapters(new e_2[]{courseAdapter});
        courseAdapter.attachToRecyclerView(courseList);
        courseList.setAdapter(tracker);

        // Subscribing here ties both bus subscriptions to view setup; onDestroy undoes them.
        subscribeEvents();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only FitTextView views are restyled; focus makes the text bold, enlarges the view and
        // lightens its background, and losing focus reverses all three.
        if (v instanceof FitTextView) {
            if (hasFocus) {
                ((FitTextView) v).setTextColor(-14671840);
                AnimationHelper.expandDefault(v);
                v.setBackground(ShapeDrawables.solidRoundRect(
                        ResourceUtil.getColorSafe(this, R.color.main_color_light),
                        DimenUtil.scale(20)));
            } else {
                ((FitTextView) v).setTextColor(-921103);
                AnimationHelper.shrinkDefault(v);
                v.setBackground(ShapeDrawables.solidRoundRect(
                        ResourceUtil.getColorSafe(this, R.color.main_color_middle),
                        DimenUtil.scale(20)));
            }
            ((FitTextView) v).setTypeface(Typeface.defaultFromStyle(hasFocus ? Typeface.BOLD : Typeface.NORMAL));
        }
    }


    /**
     * Kept as fields so onDestroy can unregister exactly these subscriptions.
     */
    private SubscriptionManager<SwitchUserEvent> switchUserSubscriber;
    private SubscriptionManager<RecordSaveSuccessEvent> recordSaveSubscriber;

    private void subscribeEvents() {
        switchUserSubscriber = EventBus.getInstance().register(SwitchUserEvent.class);
        // A user switch reloads the detail with the current ids; the handler is observed on the
        // database scheduler.
        switchUserSubscriber.observeOn(RxSchedulers.getDbScheduler()).subscribeOn(ServiceBridge.mainThread()).subscribe(new BaseSubscriber<SwitchUserEvent>() {
            @Override
            public void handleNext(SwitchUserEvent s) {
                mPresenter.loadPlanDetail(planId, userPlanId);
            }
        });
        recordSaveSubscriber = EventBus.getInstance().register(RecordSaveSuccessEvent.class);
        // A saved record reloads the detail in the same way.
        recordSaveSubscriber.observeOn(RxSchedulers.getDbScheduler()).subscribeOn(ServiceBridge.mainThread()).subscribe(new BaseSubscriber<RecordSaveSuccessEvent>() {
            @Override
            public void handleNext(RecordSaveSuccessEvent s) {
                mPresenter.loadPlanDetail(planId, userPlanId);
            }
        });
    }

    @Override
    public void showEmpty() {
        // Delegates to the base no-data view with an empty message.
        showNoData(1, "");
    }

    @Override
    public void openThemeDetail(String themeId, String courseDayIndex) {
        // Passes the current userPlanId so the theme screen opens with this user's plan.
        AIThemeDetailActivity.startWithPlan(this, themeId, userPlanId, courseDayIndex);
    }

    @Override
    public void showCourses(List<AICourseInfoVM> courses) {
        // An empty list returns before the no-data view is removed, so the previous state stays on
        // screen.
        if (CollectionUtils.isEmpty(courses)) return;
        removeNoDataView();
        courseAdapter.setList(courses);
        courseAdapter.notifyDataSetChanged();
        courseList.requestFocus();
        // Selection goes to the first course whose model is selected, else to position 0; if items
        // 2 and 4 are flagged selected, the index is 2.
        int index = 0;
        for (int i = 0; courses.size() > i; i++) {
            if (courses.get(i).getModel().isSelected()) {
                index = i;
                break;
            }
        }
        courseList.setSelectedPosition(index);
    }

    @Override
    public void onPlanDetailLoaded(AIPlanDetailResponse.AIPlanDetailInfo info) {
        // 加载组头数据
        removeNoDataView();
        // The content view is shown only once a detail arrives.
        contentView.setVisibility(View.VISIBLE);
        planInfo = info;
        bindPlanInfo(info);
        // Later reloads after add, start or user switch do not resend the analytics event.
        if (firstLoad) {
            Map<String, Object> params = new HashMap<>();
            params.put("content_id", info.getPlanId());
            params.put("content_name", info.getPlanName());
            AnalyticsHelper.onEvent("plan_detail_click", params);
            firstLoad = false;
        }
    }

    @Override
    public void onPlanStarted(AIStartPlanResponse info, boolean showTip) {
        // 计划已开始，更新本地数据
        if (planInfo != null) {
            // Resets the local copy to an added, in-progress plan at day 0 and rebinds it so the
            // header changes before the reload answers.
            planInfo.setSportDay(0);
            planInfo.setIsAdd(1);
            planInfo.setStatus(0);
            bindPlanInfo(planInfo);
        }
        // Must follow bindPlanInfo, which copies the old detail's userPlanId; this replaces it
        // with the id from the start response for the reload below.
        userPlanId = info.getInfo().getUserPlanId();

        if (showTip) {
            showMessage(getResources().getString(R.string.plan_started_tip));
        }
        mPresenter.loadPlanDetail(planId, userPlanId);
        planChanged = true;
    }

    /**
     * 埋点
     *
     * @param buttonType 点击按钮类型
     */
    private void trackClick(String buttonType) {
        // Without a loaded detail there is nothing to describe, so no click is reported.
        if (planInfo == null) return;
        ArrayMap trackMap = new ArrayMap();
        trackMap.put("function", "plan_detail");
        trackMap.put("plan_id", "" + planInfo.getPlanId());
        trackMap.put("plan_name", planInfo.getPlanName());
        // plan_status is 1 when not added, 3 when added with status 1, and 2 for any other status
        // of an added plan.
        if (planInfo.getIsAdd() == 1) {
            if (planInfo.getStatus() != 1) {
                trackMap.put("plan_status", "2");
            } else {
                trackMap.put("plan_status", "3");
            }
        } else {
            trackMap.put("plan_status", "1");
        }
        trackMap.put("study_days", "" + planInfo.getSportDay());
        // study_course is always sent empty.
        trackMap.put("study_course", "");
        trackMap.put("all_course", "" + planInfo.getTotalCourse());
        trackMap.put("button_type", buttonType);
        StatisticsHttpManagerOut.getInstance().reportEvent("dbjs_fit_plan", "click", System.currentTimeMillis(), trackMap);
    }

    /**
     * @param info 填充数据
     */
    public void bindPlanInfo(AIPlanDetailResponse.AIPlanDetailInfo info) {
        // Binding overwrites userPlanId and isAdded from the server detail, so later actions use
        // the server's values.
        userPlanId = info.getUserPlanId();
        isAdded = info.getIsAdd() == 1;
        // The secondary button appears only when status is not 0.
        secondaryButton.setVisibility(info.getStatus() == 0 ? View.GONE : View.VISIBLE);
        actionButton.setText(getString(isAdded ? R.string.action_remove_from_my_plan : R.string.action_add_to_my_plan));
        actionButton.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.VISIBLE);
        planNameView.setText(info.getPlanName());
        if (isAdded) {
            statusView.setVisibility(View.VISIBLE);
            // Status 0 of an added plan is shown as in progress; any other status is shown as
            // expired.
            if (info.getStatus() == 0) {
                SpannableString tip;
                boolean isRest = info.getTodayCourseNum() == 0;
                // Example: sport day 3, 21 total days, 2 courses today and 30 in total give
                // "第3/21天  •  今天2个课程•  共30个课程"; the spans color "3/21", then from after the second
                // 天 to the first 个 ("2"), then from after 共 up to the last three characters
                // ("30").
                String content = "第" + info.getSportDay() + "/" + info.getTotalDay() + "天  •  " + "今天"
                        + (isRest ? "休息" : (info.getTodayCourseNum() + "个课程")) + "•  " + "共" + info.getTotalCourse() + "个课程";
                tip = new SpannableString(content);
                setColorSpan(tip, 1, content.indexOf("天"));
                // On a rest day the text has no count for today, so the middle span is skipped.
                if (isRest == false) {
                    setColorSpan(tip, content.indexOf("天", content.indexOf("天") + 1) + 1, content.indexOf("个"));
                }
                // content.length() - 3 trims the trailing three-character course suffix.
                setColorSpan(tip, content.indexOf("共") + 1, content.length() - 3);
                infoView.setText(tip);
                statusView.setText("进行中");
                statusView.setAlpha(0.7f);
                statusView.setBackgroundResource(R.drawable.drawable_plan_in_progress_status_bg);
                statusView.setTextColor(0xFF55D8C9);
            } else {
                // 健身计划已结束
                SpannableString tip;
                // For 21 total days and 30 courses the text is "共21天  •  共30个课程"; indexOf("共", 1)
                // skips the leading 共 to find the second, so the spans color "21" and "30".
                String content =
                        "共" + info.getTotalDay() + "天  •  " + "共" + info.getTotalCourse() + "个课程";
                tip = new SpannableString(content);
                setColorSpan(tip, 1, content.indexOf("天"));
                setColorSpan(tip, content.indexOf("共", 1) + 1, content.length() - 3);
                infoView.setText(tip);
                statusView.setText("已过期");
                statusView.setAlpha(0.5f);
                statusView.setBackgroundResource(R.drawable.drawable_plan_expired_status_bg);
                statusView.setTextColor(0xFFFFFFFF);
            }
        } else {
            // Not added: there is no status badge, only the totals line built the same way as for
            // an expired plan.
            statusView.setVisibility(View.GONE);
            SpannableString tip;
            String content =
                    "共" + info.getTotalDay() + "天  •  " + "共" + info.getTotalCourse() + "个课程";
            tip = new SpannableString(content);
            setColorSpan(tip, 1, content.indexOf("天"));
            setColorSpan(tip, content.indexOf("共", 1) + 1, content.length() - 3);
            infoView.setText(tip);
        }
    }


    /**
     * Colors [start, end) with the light main color; the exclusive flags keep text inserted at
     * either edge uncolored.
     */
    private void setColorSpan(SpannableString sp, int start, int end) {
        sp.setSpan(new ForegroundColorSpan(
                ResourceUtil.getColorSafe(this, R.color.main_color_light)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    /**
     * @param context   上下文
     * @param planId    计划ID
     * @param userPlanId 用户计划ID
     */
    public static void start(Context context, String planId, String userPlanId) {
        // Extra keys must match the ones onCreate reads; an absent userPlanId becomes "0" there.
        Intent intent = new Intent(context, AIPlanDetailActivity.class);
        intent.putExtra("planId", planId);
        intent.putExtra("userPlanId", userPlanId);
        context.startActivity(intent);
    }
}
