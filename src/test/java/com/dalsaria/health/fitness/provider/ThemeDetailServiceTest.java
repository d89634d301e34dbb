/*
 * Checks ThemeDetailService on theme 501. The detail parses into seven rows with fixed type codes.
 * Uploading a record for action 5012 makes that action the head's resume point, and its keep time
 * then appears on the action row and in the video info. The detail answer is held for 500 ms, so
 * the test waits 600 ms before fetching again. Comments are fetched one page at a time.
 */
package com.dalsaria.health.fitness.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalsaria.health.fitness.di.interactor.InteractorModule;
import com.dalsaria.health.fitness.provider.api.ThemeDetailService;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailInfoRoot;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemAction;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemHead;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemTitle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeDetailServiceTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void anUploadedRecordBecomesTheResumePointOfItsAction() throws InterruptedException {
        ThemeDetailService service = new InteractorModule().provideThemeDetailService();

        ThemeDetailInfoRoot root = service.fetchThemeDetail("501").blockingFirst();
        int[] types = {71, 100, 72, 74, 101, 100, 2};
        assertEquals(types.length, root.getList().size());
        for (int i = 0; i < types.length; i++) {
            // Each row is asked for its type with -1 as the argument, and every row here must
            // report its real code.
            assertEquals(types[i], root.getList().get(i).getType(-1));
        }
        ThemeDetailItemHead head = (ThemeDetailItemHead) root.getList().get(0).getItems().get(0);
        // Before any upload, the head's record action is 5011.
        assertEquals("5011", head.getRecordActionId());
        assertEquals("2组动作", ((ThemeDetailItemTitle) root.getList().get(1).getItems().get(0)).getTitle());
        ThemeDetailItemAction pushUp = (ThemeDetailItemAction) root.getList().get(2).getItems().get(1);
        // The second action of row 2 is not free and has no keep time yet.
        assertFalse(pushUp.isFree());
        assertEquals(0, pushUp.getLastKeepTime());

        // Of the numbers passed, 30 is the value read back later as the keep time for 5012.
        assertEquals("5012", service.uploadThemeRecord("501", "5012", 1, 45, 30, 12, 0).blockingFirst().getActId());
        // the detail request keeps its answer 500 ms
        Thread.sleep(600);
        root = service.fetchThemeDetail("501").blockingFirst();
        head = (ThemeDetailItemHead) root.getList().get(0).getItems().get(0);
        assertEquals("5012", head.getRecordActionId());
        // 5012 is the action shown above as not free, and the head now reports its record action
        // as a VIP one.
        assertTrue(head.isRecordActionVip());
        assertEquals(30, ((ThemeDetailItemAction) root.getList().get(2).getItems().get(1)).getLastKeepTime());
        // The video info for the same theme and action reports the same 30 as the detail row.
        assertEquals(30, service.fetchThemeVideo("501", "5012").blockingFirst().getKeepTime());
    }

    @Test
    public void commentsComeAPageAtATime() {
        ThemeDetailService service = new InteractorModule().provideThemeDetailService();
        assertEquals("俯卧撑好难", service.fetchThemeComments("501", 2, 1).blockingFirst().getList().get(0).getContent());
    }
}
