/*
 * Walks PlanService through an AI plan's life, and through the old plans' add and remove calls,
 * against the Backend server. Before the start the detail reports the plan as not added.
 * startAiPlan returns a user plan id, which the next detail request passes along, and that detail
 * then shows day one open and the later days locked. cancelAiPlan takes the user plan id, while
 * restartPlan, fetchPlan and removePlan work on the plan id alone.
 */
package com.dalsaria.health.fitness.provider;

import static org.junit.Assert.assertEquals;

import com.dalsaria.health.fitness.di.interactor.InteractorModule;
import com.dalsaria.health.fitness.provider.api.PlanService;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.AIStartPlanResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.plan.AIPlanDetailResponse.AIPlanDetailInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.response.plan.AIPlanDetailResponse.AIPlanDetailInfo.PlanDayInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlanServiceTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void aStartedPlanShowsAsStartedWithItsLaterDaysLocked() {
        PlanService service = new InteractorModule().providePlanService();

        // No user plan exists yet, so an empty string is passed as its id.
        AIPlanDetailInfo before = service.fetchPlanDetail("201", "").blockingFirst();
        assertEquals(0, before.getIsAdd());

        AIStartPlanResponse started = service.startAiPlan("201").blockingFirst();
        String userPlanId = started.getInfo().getUserPlanId();
        // Plan 201 has three days, so index 2 below is its last day.
        assertEquals(3, started.getInfo().getTotalDay());

        AIPlanDetailInfo detail = service.fetchPlanDetail("201", userPlanId).blockingFirst();
        assertEquals(1, detail.getIsAdd());
        assertEquals(userPlanId, detail.getUserPlanId());
        PlanDayInfo today = detail.getPlanContentList().get(0);
        PlanDayInfo locked = detail.getPlanContentList().get(2);
        // Lock flags are the strings "0" and "1", while course status is an int. That is why the
        // expected literals differ in type.
        assertEquals("0", today.getIsCourseLock());
        assertEquals(0, today.getDayCourseInfos().get(0).getStatus());
        // courses of a locked day are marked 2 by the service
        assertEquals("1", locked.getIsCourseLock());
        assertEquals(2, locked.getDayCourseInfos().get(0).getStatus());
        assertEquals(2, locked.getDayCourseInfos().get(1).getStatus());
        assertEquals("核心训练", locked.getDayCourseInfos().get(1).getCourseData().getTitle());

        // cancelAiPlan cancels the user plan
        assertEquals(Integer.valueOf(200), service.cancelAiPlan(userPlanId).blockingFirst());
        // After cancelling, the detail is requested with "0" as the user plan id and reports not
        // added again.
        assertEquals(0, service.fetchPlanDetail("201", "0").blockingFirst().getIsAdd());
    }

    @Test
    public void oldPlansAreAddedReadAndRemovedByPid() {
        PlanService service = new InteractorModule().providePlanService();

        assertEquals(Integer.valueOf(200), service.restartPlan("501").blockingFirst());
        // For old plans the added flag is the String from getIsadd, unlike the int getIsAdd of the
        // AI detail.
        assertEquals("1", service.fetchPlan("501").blockingFirst().getIsadd());
        assertEquals(Integer.valueOf(200), service.removePlan("501").blockingFirst());
        assertEquals("0", service.fetchPlan("501").blockingFirst().getIsadd());
    }
}
