/*
 * Exercises AllListApi, which lists videos and plans against the test server set up by the Backend
 * rule. One test checks how the filter groups are shaped: groups with no items are dropped, and
 * each kept group opens with an "全部" item that carries the group's own id. The other passes chosen
 * filter ids and checks the filtered videos with their paging, then pages through the plans with
 * no filter.
 */
package com.dalsaria.health.fitness.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalsaria.health.fitness.di.interactor.InteractorModule;
import com.dalsaria.health.fitness.provider.api.AllListApi;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllListFilterEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllPlansDataEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllVideosDataEntity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllListApiTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void filtersStartWithAllAndDropEmptyGroups() {
        List<AllListFilterEntity> filters = new InteractorModule().provideAllListApi().getVideoFilters().blockingFirst();
        // Only two groups come back, because empty groups are left out.
        assertEquals(2, filters.size());
        assertEquals("部位", filters.get(0).getTitle());
        assertEquals("全部", filters.get(0).getItems().get(0).getName());
        assertEquals("1", filters.get(0).getItems().get(0).getId());
        // Items after the first have ids made of the group id, an underscore and an item number,
        // such as 1_11.
        assertEquals("1_11", filters.get(0).getItems().get(1).getId());
    }

    @Test
    public void theChosenFiltersNarrowThePagedList() {
        AllListApi api = new InteractorModule().provideAllListApi();
        Map<String, String> tags = new LinkedHashMap<>();
        // Keys are group ids and values are the chosen item ids within each group.
        tags.put("1", "1_12");
        tags.put("2", "2_21");
        // Three videos match, two per page, so two pages result: 3 divided by 2, rounded up, is 2.
        // The first page holds two videos.
        AllVideosDataEntity videos = api.getAllVideos(2, 1, tags).blockingFirst();
        // 101, 103 and 105 are whole-body beginner courses; two to a page
        assertEquals(2, videos.getList().size());
        assertEquals("101", videos.getList().get(0).getId());
        assertEquals("1", videos.getList().get(0).isAI());
        assertEquals(3L, videos.getPaginate().getTotal());
        assertEquals(2L, videos.getPaginate().getTotal_pages());

        // With no filters, page 1 of size 10 holds both plans, and page 2, checked below, is
        // empty.
        AllPlansDataEntity plans = api.getAllPlans(10, 1, Collections.emptyMap()).blockingFirst();
        assertEquals(2, plans.getList().size());
        assertEquals("fitness://com.dalsaria.health.fitness/aiplandetail?planId=202", plans.getList().get(1).getJumpConfig().getLink());
        assertTrue(api.getAllPlans(10, 2, Collections.emptyMap()).blockingFirst().getList().isEmpty());
    }
}
