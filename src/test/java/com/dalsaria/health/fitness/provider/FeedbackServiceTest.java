/*
 * Checks two FeedbackService calls against the test server. The mine recommendations are mapped
 * into TrainRecord objects with their ids, AI flag and titles. A local log file is uploaded and
 * saved under a fixed name, whatever the file is called on disk; both the returned save path and
 * the name the server received are checked.
 */
package com.dalsaria.health.fitness.provider;

import static org.junit.Assert.assertEquals;

import com.dalsaria.health.fitness.di.interactor.InteractorModule;
import com.dalsaria.health.fitness.provider.api.FeedbackService;
import com.dalsaria.health.fitness.provider.dal.db.model.TrainRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedbackServiceTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void recommendationsBecomeTrainRecords() {
        FeedbackService service = new InteractorModule().provideFeedbackService();
        // The recommendation reply comes back as a list of TrainRecord, three of them here.
        List<TrainRecord> list = service.fetchMineRecommend().blockingFirst().getList();
        assertEquals(3, list.size());
        assertEquals("103", list.get(0).getRecommendId());
        // The AI flag stays the string "1" rather than becoming a boolean.
        assertEquals("1", list.get(0).getIsAI());
        assertEquals("瑜伽入门", list.get(0).getRecommendTitle());
    }

    @Test
    public void theLogIsUploadedUnderItsFixedName() throws Exception {
        // The file name on disk is arbitrary; only the upload name is checked below.
        File log = new File(RuntimeEnvironment.getApplication().getCacheDir(), "any-name.log");
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write("log line".getBytes("UTF-8"));
        }
        FeedbackService service = new InteractorModule().provideFeedbackService();
        // The call is given the file and 3, and the save path ends in the fixed name
        // DBJS_xlog.txt, not any-name.log.
        assertEquals("/feedback/1/DBJS_xlog.txt", service.uploadFeedbackImage(log, 3).blockingFirst().getSavePath());
        // The server recorded exactly one upload, under the fixed name.
        assertEquals(Collections.singletonList("DBJS_xlog.txt"), backend.server.getUploads());
    }
}
