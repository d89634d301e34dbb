/*
 * Checks that a plan started through PlanService shows up in MyPlanService's paged list. The list
 * is empty at first; after startAiPlan, the first page holds that one plan with its title, day
 * counts and today's number. The two services come from separate InteractorModule instances, so
 * the only link between them is the state the server keeps.
 */
package com.dalsaria.health.fitness.provider;

import static org.junit.Assert.assertEquals;

import com.dalsaria.health.fitness.di.interactor.InteractorModule;
import com.dalsaria.health.fitness.provider.api.MyPlanService;
import com.dalsaria.health.fitness.provider.api.PlanService;
import com.dalsaria.health.fitness.provider.dal.net.http.response.myplan.MyPlanItemEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.response.myplan.MyPlanResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPlanServiceTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void startedPlansAreMyPlans() {
        PlanService plans = new InteractorModule().providePlanService();
        MyPlanService service = new InteractorModule().provideMyPlanService();
        // This first call fixes the starting point: no plans before anything is started.
        assertEquals(0, service.fetchMyPlans(1, 10).blockingFirst().getList().size());

        plans.startAiPlan("202").blockingFirst();
        MyPlanResponse.MyPlanData data = service.fetchMyPlans(1, 10).blockingFirst();
        // The page data reports the total count separately from the list returned.
        assertEquals(1, data.getPageData().getTotalPlans());
        MyPlanItemEntity plan = data.getList().get(0);
        assertEquals("202", plan.getPlanId());
        assertEquals("七日塑形计划", plan.getPlanTitle());
        // Done day and total day are boxed Integers, so the expected values are boxed too. Today's
        // number, checked below, is a String.
        assertEquals(Integer.valueOf(1), plan.getPlanDoDay());
        assertEquals(Integer.valueOf(7), plan.getPlanTotalDay());
        assertEquals("1", plan.getPlanTodayNum());
    }
}
