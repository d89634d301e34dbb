/*
 * Runs AiThemeService and nearby services against the local test server set up by the Backend
 * rule, through the same InteractorModule providers the app uses. Each test blocks on the first
 * emission and checks how the replies were mapped. It covers the course detail as an ordered list
 * of typed sections, records submitted here as read back through RecordService with their paging,
 * play info and comments, and a refused call arriving as an RxCompatException that carries the
 * status code. A collect made first through CollectApi shows up in the detail's head item, so
 * state set by one service is seen by another in the same test.
 */
package com.dalsaria.health.fitness.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalsaria.health.fitness.di.interactor.InteractorModule;
import com.dalsaria.health.fitness.provider.api.AiThemeService;
import com.dalsaria.health.fitness.provider.api.CollectApi;
import com.dalsaria.health.fitness.provider.api.RecordService;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.AIThemeDetailInfoRoot;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemAction;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemHead;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemTitle;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.video.VideoInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.response.mine.AllRecordResponse;
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AiThemeServiceTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void courseDetailBecomesTheFeedOfHeadActionsAndRecommendations() {
        AiThemeService service = new InteractorModule().provideAiThemeService();
        CollectApi collect = new InteractorModule().provideCollectApi();
        // Collecting course 101 first is what makes the head item report isCollect below.
        collect.addCollect("101", 1).blockingFirst();

        AIThemeDetailInfoRoot root = service.fetchAiThemeDetail("101").blockingFirst();
        // The expected section types, in order: the head first, then title and action sections,
        // and the recommendation section last.
        int[] types = {71, 100, 72, 74, 101, 100, 2};
        assertEquals(types.length, root.getList().size());
        for (int i = 0; i < types.length; i++) {
            // Each section's type is compared at its position, so a reordered or missing section
            // fails here.
            assertEquals(types[i], root.getList().get(i).getType(-1));
        }
        assertTrue(((AIThemeDetailItemHead) root.getList().get(0).getItems().get(0)).isCollect());
        assertEquals("2组动作", ((AIThemeDetailItemTitle) root.getList().get(1).getItems().get(0)).getTitle());
        // The second action of the first action section must carry id 1012 and not be free.
        AIThemeDetailItemAction second = (AIThemeDetailItemAction) root.getList().get(2).getItems().get(1);
        assertEquals("1012", second.getId());
        assertFalse(second.isFree());
        // The last section, of type 2, holds two recommended items.
        assertEquals(2, root.getList().get(6).getItems().size());
    }

    @Test
    public void aSubmittedRecordIsListedWithItsPaging() {
        AiThemeService service = new InteractorModule().provideAiThemeService();
        RecordService records = new InteractorModule().provideRecordService();

        // Two records are submitted, for courses 103 and then 104; each call emits true when the
        // server accepts it.
        assertTrue(service.submitAiThemeRecord("", "1", "103", "1031", "1", 60, 10).blockingFirst());
        assertTrue(service.submitAiThemeRecord("", "1", "104", "1041", "0", 30, 5).blockingFirst());

        // Both arguments are 1, so one record comes back per page. With 2 records in total, that
        // makes 2 pages, and the one returned is course 104, the later submission.
        AllRecordResponse.AllRecordData data = records.fetchAllRecords(1, 1).blockingFirst();
        assertEquals(1, data.getList().size());
        assertEquals("104", data.getList().get(0).getCourseId());
        assertEquals("1", data.getList().get(0).getIsAI());
        assertEquals(Integer.valueOf(2), data.getPageData().getTotal());
        assertEquals(2, data.getPageData().getTotalPages());
    }

    @Test
    public void playInfoAndComments() {
        AiThemeService service = new InteractorModule().provideAiThemeService();
        VideoInfo video = service.fetchAiVideoInfo("101").blockingFirst();
        assertEquals("101", video.getCourseId());
        assertEquals(2, video.getActionRootList().size());
        assertEquals("猫式伸展", video.getActionRootList().get(1).getAction().getActionName());
        // Asking for comments with the arguments 1 and 2 yields exactly two comments.
        assertEquals(2, service.fetchAiThemeComments("101", 1, 2).blockingFirst().size());
    }

    @Test
    public void theLicenceServerRefuses() {
        AiThemeService service = new InteractorModule().provideAiThemeService();
        try {
            // Whatever licence string is sent, the call must fail instead of emitting.
            service.setAiThemeCollected("any licence").blockingFirst();
            fail("licence accepted");
        } catch (RxCompatException e) {
            // The server's HTTP status reaches the caller as the exception's code.
            assertEquals(403, e.getCode());
        }
    }
}
