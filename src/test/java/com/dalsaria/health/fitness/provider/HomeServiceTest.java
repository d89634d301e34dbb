/*
 * Runs HomeService against the Backend rule's server and checks that each fetch gives parsed
 * entities: home tabs, typed common rows, section rows and the exit recommendation. Two tests stop
 * the server partway through and fetch again, so the second answer must come from what the service
 * kept after the first successful fetch. assertRows holds the expected row layout and is used for
 * both the live read and the cached read, so both paths must give the same result.
 */
package com.dalsaria.health.fitness.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalsaria.health.fitness.di.interactor.InteractorModule;
import com.dalsaria.health.fitness.provider.api.HomeService;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.HomeTabData;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonDataRoot;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonRollImageItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonRowEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonRowType;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonTitleItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.exit.ExitRecommendInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeServiceTest {

    @Rule
    public Backend backend = new Backend();

    private HomeService service;

    @Before
    public void setUp() {
        // Each test gets a fresh service from InteractorModule. The Backend field rule is already
        // active when this @Before runs, because JUnit rules wrap the before methods.
        service = new InteractorModule().provideHomeService();
    }

    @Test
    public void tabsComeFromTheServerAndFromTheCacheWhenItFails() {
        HomeTabData tabs = service.fetchHomeTabs().blockingFirst();
        assertEquals(3, tabs.getList().size());
        assertEquals("推荐", tabs.getList().get(0).getTitle());
        assertEquals(101, tabs.getList().get(0).getAiId());
        // The first tab carries no jump config, so callers get null here and must check for it
        // before reading a link.
        assertNull(tabs.getList().get(0).getJumpConfig());
        assertEquals("fitness://com.dalsaria.health.fitness/courselist", tabs.getList().get(1).getJumpConfig().getLink());
        assertTrue(tabs.getList().get(2).isOld());

        // Once the server is stopped the next request fails, so the three tabs below can only come
        // from the cache the first fetch filled.
        backend.server.stop();
        HomeTabData cached = service.fetchHomeTabs().blockingFirst();
        assertEquals(3, cached.getList().size());
        assertEquals("课程", cached.getList().get(1).getTitle());
    }

    @Test
    public void rowsKeepTheirTypesFromTheServerAndFromTheCache() {
        HomeCommonDataRoot root = service.fetchHomeCommonList(101).blockingFirst();
        assertRows(root);

        backend.server.stop();
        assertRows(service.fetchHomeCommonList(101).blockingFirst());
    }

    private static void assertRows(HomeCommonDataRoot root) {
        // banner, title + four images, levels, title + my plan, the unknown theme's empty row; the
        // theme without items is left out
        int[] types = {1, 9, 4, 12, 9, 10, 6};
        // The row count must match exactly: one row more or fewer means a row was kept or dropped
        // against the layout described above.
        assertEquals(types.length, root.getList().size());
        for (int i = 0; i < types.length; i++) {
            // Each row is asked for its type with -1 as the argument, and every row here must
            // report its real code.
            assertEquals(types[i], root.getList().get(i).getType(-1));
        }
        HomeCommonRowEntity banner = root.getList().get(0);
        HomeCommonRollImageItem roll = (HomeCommonRollImageItem) banner.getItems().get(0);
        assertEquals("http://cdn.example/c101/bg.jpg", roll.getBgPic());
        assertEquals("http://cdn.example/c101/coach.png", roll.getPic());
        assertEquals("ai", roll.getContentSource());
        assertEquals("热门课程", ((HomeCommonTitleItem) root.getList().get(1).getItems().get(0)).getTitle());
        // Index 2 is the image row that follows the first title, and it holds all four images.
        assertEquals(4, root.getList().get(2).getItems().size());
        // The last row, type 6, stays in the list with no items instead of being dropped.
        assertTrue(root.getList().get(6).getItems().isEmpty());
    }

    @Test
    public void sectionRowsOfTheOldServerAreTypedByTheirRow() {
        HomeCommonDataRoot root = service.fetchHomeSection(1).blockingFirst();
        // Section rows use the older server format, and the row's own type (TITLE here) decides
        // that its first item is read as a HomeCommonTitleItem.
        assertEquals(HomeCommonRowType.TITLE.getCode(), root.getList().get(0).getType(-1));
        assertTrue(root.getList().get(0).getItems().get(0) instanceof HomeCommonTitleItem);
        assertEquals("fitness://com.dalsaria.health.fitness/plandetail?planId=501",
                root.getList().get(1).getItems().get(0).getJumpConfig().getLink());
    }

    @Test
    public void exitRecommendationIsTheResponseInfo() {
        // The exit observable emits the response's info object, not the whole response, so type
        // and items are read from it directly.
        ExitRecommendInfo info = service.fetchExitRecommend().blockingFirst();
        assertEquals(1, info.getType());
        assertEquals(2, info.getItems().size());
        assertEquals("http://cdn.example/c103/poster.jpg", info.getItems().get(1).getCoverPic());
    }
}
