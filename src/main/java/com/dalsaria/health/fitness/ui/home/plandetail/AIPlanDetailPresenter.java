/*
 * Presents an AI training plan. loadPlanDetail fetches the plan through PlanService and turns it
 * into one row per rest day or per scheduled course. It then hands both the plan and the row view
 * models to the weakly held view. The cancel, start and restart calls follow the same shape:
 * results are observed on the main thread, forwarded to the view, and each subscription is passed
 * to addDisposable. planService is not set by the constructor but by AIPlanDetailPresenterInjector
 * afterwards, so that injection must run before any request method.
 */
package com.dalsaria.health.fitness.ui.home.plandetail;

import com.dalsaria.health.fitness.base.BasePresenter;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.provider.plan.model.PlanDayItem;
import com.dalsaria.health.fitness.provider.api.PlanService;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.AIStartPlanResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.plan.AIPlanDetailResponse;
import com.dalsaria.health.fitness.provider.dal.util.DateUtils;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.provider.rx.subscriber.ActionTransformers;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException;
import com.dalsaria.health.fitness.ui.home.plandetail.vm.AICourseInfoVM;
import com.dalsaria.mvparchitecture.viewer.Viewer;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AIPlanDetailPresenter extends BasePresenter implements PlanPresenter {
    /**
     * Package-private so AIPlanDetailPresenterInjector can assign it; it stays null until that
     * injection has run.
     */
    PlanService planService;
    /**
     * Held weakly so the presenter does not by itself keep the view reachable; each callback
     * dereferences it at delivery time.
     */
    private WeakReference<AIPlanDetailView> view;

    /**
     * The Viewer must be an AIPlanDetailView, otherwise the cast throws ClassCastException.
     */
    AIPlanDetailPresenter(Viewer v) {
        view = new WeakReference<>(((AIPlanDetailView) v));
    }

    /**
     * 根据plan数据生成每天的课程列表数据
     */
    private List<PlanDayItem> buildDayItems(AIPlanDetailResponse.AIPlanDetailInfo plan) {
        int current = plan.getSportDay(); //当前是第几天

        // The start time arrives as a string of seconds and is converted to milliseconds, so "100"
        // becomes 100000; a non-numeric string throws NumberFormatException.
        long startTime = Long.parseLong(plan.getStartTime()) * 1000;

        List<AIPlanDetailResponse.AIPlanDetailInfo.PlanDayInfo>
                mergeDays = plan.getPlanContentList();

        List<PlanDayItem> result = new ArrayList<>();

        // A start time of 0 falls back to the current time, so day 1 is labelled with the current
        // date.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }

        for (AIPlanDetailResponse.AIPlanDetailInfo.PlanDayInfo mergeDay : mergeDays) {
            //拿到这一天或者merge内容

            List<AIPlanDetailResponse.AIPlanDetailInfo.PlanDayInfo.DayCourseInfo>
                    dayCourseInfos = mergeDay.getDayCourseInfos();
            boolean isRest = mergeDay.getIsRest().equals("1");
            boolean isToday = false;
            int currentDay = mergeDay.getDay();
            // Day N lies N-1 whole days after the start: with a start of 100000 ms, day 3 gives
            // 100000 + 2 × 86400000 = 172900000 ms, which is then formatted as month-day and as a
            // weekday name.
            long time = ((currentDay - 1) * 24 * 60 * 60 * 1000L)
                    + startTime;
            Date currentDate = new Date(time);
            String timeTip = DateUtils.getMonthDayFormat().format(currentDate);
            String dayTip = DateUtils.getWeekdayName(currentDate);

            // 是否是当前天
            if (currentDay == current && plan.getStatus() == 0) {
                // Only the plan's current sport day is labelled as today, and only while the plan
                // status is 0; that day also writes its course count onto the plan, or 0 when it
                // has no courses.
                dayTip = "今日";
                isToday = true;

                if (CollectionUtils.isEmpty(dayCourseInfos)) {
                    plan.setTodayCourseNum(0);
                } else {
                    plan.setTodayCourseNum(dayCourseInfos.size());
                }
            }

            if (isRest) {  // 休息的一天

                // A rest day yields a single row with item type -1, no course data, status 0 and
                // the day number as text; isToday may still be true here.
                result.add(new PlanDayItem(
                        dayTip,
                        timeTip,
                        (short) -1,
                        null,
                        isToday,
                        0,
                        "" + currentDay));

            } else {   // 非休息的一天
                // A course day yields one row per course, typed by position. On today the first
                // course is type 1 and the rest are type 2; on other days they are 3 and 4. So
                // today with three courses gives 1, 2, 2, with isToday true only on the first.
                for (AIPlanDetailResponse.AIPlanDetailInfo.PlanDayInfo.DayCourseInfo it :
                        dayCourseInfos) {
                    AIPlanDetailResponse.AIPlanDetailInfo.PlanDayInfo.DayCourseInfo.CourseData
                            course
                            = it.getCourseData();
                    // indexOf returns the position of the first equal entry, so a course equal to
                    // an earlier one gets that earlier index and therefore the first-course type.
                    int index = dayCourseInfos.indexOf(it);

                    short itemType;
                    // 是当前天
                    if (currentDay == current && plan.getStatus() == 0) {
                        if (index == 0) {
                            dayTip = "今日";
                            itemType = 1;
                            isToday = true;
                        } else {
                            dayTip = "今日";
                            itemType = 2;
                            isToday = false;
                        }
                    } else {
                        //非当前天
                        if (index == 0) {
                            itemType = 3;

                        } else {
                            itemType = 4;
                        }
                        isToday = false;
                    }

                    int status = it.getStatus();
                    String day = mergeDay.getDay() + "";

                    result.add(new PlanDayItem(
                            dayTip,
                            timeTip,
                            itemType
                            , course
                            , isToday
                            , status
                            , day));
                }
            }
        }

        return result;
    }

    /**
     * Shows loading on subscribe, shows the empty layout if the fetch fails, and otherwise builds
     * the rows and delivers them; map and the onNext delivery run on the main thread.
     */
    public void loadPlanDetail(String planId, String currentPlanId) {
        planService
                .fetchPlanDetail(planId, currentPlanId)
                .observeOn(ServiceBridge.mainThread())
                .doOnSubscribe((Consumer<Disposable>) __ -> {
                    view.get().showLoading("");
                })
                .compose(ActionTransformers.callOnNext(() -> view.get().hideLoading()))
                .doOnError((Consumer<Throwable>) throwable -> {
                    view.get().showEmpty();  // 显示空布局
                })
                .map(plan -> {
                    // Rows are built before onPlanDetailLoaded so that the today course count set
                    // while building is already on the plan the view receives.
                    List<PlanDayItem> planItems = buildDayItems(plan);
                    view.get().onPlanDetailLoaded(plan);

                    List<AICourseInfoVM> courses = new ArrayList<>();
                    for (PlanDayItem planItem : planItems) {
                        AICourseInfoVM courseInfoVM = new AICourseInfoVM(planItem);
                        courses.add(courseInfoVM);
                    }
                    return courses;
                })
                .subscribe(new ObserverAdapter<List<AICourseInfoVM>>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void handleNext(List<AICourseInfoVM> courses) {
                        view.get().showCourses(courses);
                    }
                });
    }

    /**
     * Cancels the plan; the view hears onPlanDeleted only when the service emits 200, and any
     * other code, or null, is ignored.
     */
    public void removePlan(String currentPlanId) {
        planService.cancelAiPlan(currentPlanId)
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<Integer>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void handleNext(Integer integer) {
                        if (integer != null && integer == 200) {
                            view.get().onPlanDeleted();
                        }
                    }

                });
    }

    /**
     * showTip is passed through unchanged. On error the default handling runs first, then the
     * message is shown as a tip.
     */
    public void startPlan(String planId, boolean showTip) {
        planService.startAiPlan(planId)
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<AIStartPlanResponse>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void handleNext(AIStartPlanResponse response) {
                        view.get().onPlanStarted(response, showTip);
                    }


                    @Override
                    public void handleError(RxCompatException e) {
                        super.handleError(e);
                        view.get().showMessage(e.getMessage());
                    }
                });
    }

    /**
     * Restarts the plan; as with removePlan, only a 200 result reaches the view, here as
     * onPlanAdded.
     */
    public void rejoinPlan(String currentPlanId) {
        planService.restartAiPlan(currentPlanId)
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<Integer>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void handleNext(Integer integer) {
                        if (integer != null && integer == 200) {
                            view.get().onPlanAdded();
                        }
                    }

                });
    }
}
