/*
 * Drives DownloadService the way the detail screens do, and watches the download and report events
 * that the shared DownloadStateListener posts on the EventBus. Each event is turned into a short
 * space-separated string and put on a queue; the await helpers take items off the queue until one
 * matches. The tests use state 1 for a download waiting for a slot, 2 while bytes arrive, 3 after
 * a pause, 4 when done at 100 percent, and 5 after a bad MD5. The test server's record of zip
 * requests shows ranges, repeats and how many downloads ran at once. Plan entries are built from
 * the plan detail head, and course entries from the AI play info.
 */
package com.dalsaria.health.fitness.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.dalsaria.health.fitness.di.interactor.InteractorModule;
import com.dalsaria.health.fitness.provider.api.DownloadService;
import com.dalsaria.health.fitness.provider.bll.interactor.event.FitDownLoadEvent;
import com.dalsaria.health.fitness.provider.bll.interactor.event.FitDownLoadReportEvent;
import com.dalsaria.health.fitness.provider.business.download.record.DownloadRecordCenter;
import com.dalsaria.health.fitness.provider.dal.model.FitDownloadEntry;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemHead;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.video.VideoInfo;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.SubscriptionManager;
import com.dalsaria.health.fitness.ui.detail.download.DownloadStateListener;

import java.io.File;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Course downloads as the plan and AI course screens start them (ThemeDetailPresenterImpl
 * .downloadTheme, AIThemeDetailPresenterImpl.startDownload), with the events on the bus through the
 * listener that FitnessApplication adds to DownloadRecordCenter.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * DownloadRecordCenter is reached through getInstance. This flag stops a later test in the
     * same run from adding a second DownloadStateListener, which would double every event.
     */
    private static boolean listenerAdded;

    @Rule
    public Backend backend = new Backend();

    /** What each download event showed when it was posted: "planId state percent currentLength". */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    /**
     * Each report is held as "planId errorMessage".
     */
    private final BlockingQueue<String> reports = new LinkedBlockingQueue<>();
    private SubscriptionManager<FitDownLoadEvent> downloadEvents;
    private SubscriptionManager<FitDownLoadReportEvent> reportEvents;
    private Application application;
    private DownloadService downloads;

    @Before
    public void setUp() {
        // Locks on the class so that the check of the flag and its setting happen together.
        synchronized (DownloadTest.class) {
            if (!listenerAdded) {
                DownloadRecordCenter.getInstance().addListener(new DownloadStateListener());
                listenerAdded = true;
            }
        }
        // Downloads here run under the not_login_token tokens with no user.
        SessionTest.switchUser("not_login_token", "not_login_token", null);
        downloadEvents = EventBus.getInstance().register(FitDownLoadEvent.class);
        // Each event is turned into a string when it arrives, so later changes to the same entry
        // object do not alter what was recorded.
        downloadEvents.getProcessor().subscribe(event -> {
            FitDownloadEntry entry = event.getFitDownloadEntry();
            events.add(entry.getPlanId() + " " + entry.getState() + " " + entry.getPercent() + " " + entry.getCurrentLength());
        });
        reportEvents = EventBus.getInstance().register(FitDownLoadReportEvent.class);
        reportEvents.getProcessor().subscribe(event -> reports.add(event.getFitDownloadReportMessage().getPlanId() + " "
                + event.getFitDownloadReportMessage().getErrorMessage()));
        application = RuntimeEnvironment.getApplication();
        downloads = new InteractorModule().provideDownloadService();
    }

    @After
    public void tearDown() {
        // Unregistering stops this test's subscribers from filling queues that later tests never
        // read.
        EventBus.getInstance().unregister(FitDownLoadEvent.class, downloadEvents);
        EventBus.getInstance().unregister(FitDownLoadReportEvent.class, reportEvents);
    }

    @Test
    public void aPlanZipIsFetchedCheckedAndUnpackedIntoThePlanDirectory() throws Exception {
        downloads.startDownload(application, planEntry("501"));

        // The prefix "501 2 " matches any progress event for plan 501, whatever its percent.
        awaitEvent("501 2 ");
        awaitEvent("501 4 100 ");
        awaitReport("501 download success");
        List<FitDownloadEntry> stored = downloads.getDownloadEntries();
        assertEquals(1, stored.size());
        FitDownloadEntry done = stored.get(0);
        assertEquals(4, done.getState());
        assertTrue(done.getTempPath().endsWith("/download/plan/"));
        // Plans are unpacked where they were downloaded, so the temp path and the download path
        // are the same.
        assertEquals(done.getTempPath(), done.getDownloadPath());
        File plan = new File(done.getDownloadPath(), "501");
        String timeline = new String(java.nio.file.Files.readAllBytes(new File(plan, "time").toPath()), "UTF-8");
        assertTrue(timeline, timeline.contains("\"id\":\"5012\",\"time\":60000"));
        // The unpacked video must have its full size, 128 KiB.
        assertEquals(128 * 1024, new File(plan, "5011.mp4").length());
        // Zips sit in the parent of the temp path, so that directory is scanned for .zip names.
        String[] zips = new File(done.getTempPath()).getParentFile().list((dir, name) -> name.endsWith(".zip"));
        assertEquals("the zip is removed once unpacked", 0, zips.length);

        // asked again, it is reported done at once, from what is on disk
        downloads.startDownload(application, planEntry("501"));
        awaitEvent("501 4 100 ");
        // Across both starts, the server saw only one zip request; the second start did not fetch
        // again.
        assertEquals(1, backend.server.getZipRequests().size());
    }

    @Test
    public void aPausedDownloadGoesOnFromWhereItStopped() throws Exception {
        downloads.startDownload(application, courseEntry("101"));
        // The test waits for a progress event between 1 and 59 percent, so that the pause falls in
        // the middle of the download.
        String progress = awaitEvent("101 2 ", event -> percent(event) > 0 && percent(event) < 60);
        downloads.pauseAllDownloads();
        String paused = awaitEvent("101 3 ");
        // The fourth field of an event is the current length in bytes at the time of the pause.
        int stoppedAt = Integer.parseInt(paused.split(" ")[3]);
        assertTrue(progress + " / " + paused, stoppedAt > 0 && percent(paused) < 100);
        // the manager stores the paused entry right after telling of it
        FitDownloadEntry stored = storedOnceIn(3);
        assertEquals(stoppedAt, stored.getCurrentLength());

        // Starting the same course again resumes the stored entry instead of starting from zero.
        downloads.startDownload(application, courseEntry("101"));
        awaitEvent("101 4 100 ");
        awaitReport("101 download success");
        List<String> requests = backend.server.getZipRequests();
        assertEquals(2, requests.size());
        assertEquals("/c101/res.zip -", requests.get(0));
        // The server logs each request as "path range", with - for no Range header. The resumed
        // request must ask for bytes from the paused length onward.
        assertEquals("/c101/res.zip bytes=" + stoppedAt + "-", requests.get(1));
        FitDownloadEntry done = downloads.getDownloadEntries().get(0);
        assertEquals(done.getTotalLength(), done.getCurrentLength());
        // AI courses go under /download/ai/, while plans go under /download/plan/.
        assertTrue(done.getDownloadPath().endsWith("/download/ai/"));
        assertEquals(256 * 1024, new File(done.getDownloadPath(), "101/1011_action_video.mp4").length());
    }

    @Test
    public void aUrlThatIsAlreadyRunningIsNotStartedAgain() throws Exception {
        downloads.startDownload(application, courseEntry("102"));
        // This second start comes while the first download for the same URL is still running.
        downloads.startDownload(application, courseEntry("102"));
        awaitEvent("102 4 100 ");
        // The pause gives a duplicate request time to reach the server before the count is
        // checked.
        Thread.sleep(200);
        assertEquals(1, backend.server.getZipRequests().size());
        assertEquals(1, downloads.getDownloadEntries().size());
    }

    @Test
    public void atMostThreeRunAndTheFourthWaitsForAFreeSlot() throws Exception {
        List<FitDownloadEntry> entries = new java.util.ArrayList<>();
        for (String course : new String[]{"101", "102", "103", "104"}) {
            entries.add(courseEntry(course));
        }
        for (FitDownloadEntry entry : entries) {
            downloads.startDownload(application, entry);
        }
        // The fourth course first reports state 1 at 0 percent and 0 bytes, because all slots are
        // taken.
        awaitEvent("104 1 0 0");
        java.util.Set<String> running = new java.util.HashSet<>(java.util.Arrays.asList("101", "102", "103", "104"));
        while (!running.isEmpty()) {
            // Each state-4 event removes its course from the set; the loop ends once all four have
            // finished, or await fails after its 20 s deadline.
            running.remove(awaitEvent("", event -> event.split(" ")[1].equals("4")).split(" ")[0]);
        }
        // The server's highest number of zip requests open at the same time must be exactly 3.
        assertEquals(3, backend.server.getMostZipsAtOnce());
        Thread.sleep(200);
        // The pause lets the last entry be stored before all four entries are counted.
        assertEquals(4, downloads.getDownloadEntries().size());
    }

    @Test
    public void aZipWhoseMd5DoesNotMatchFailsAndIsNotUnpacked() throws Exception {
        FitDownloadEntry entry = courseEntry("103");
        // The MD5 of another course's zip is given, so the checksum of the fetched zip cannot
        // match.
        entry.setMd5(backend.server.zipMd5("/c104/res.zip"));
        downloads.startDownload(application, entry);

        awaitEvent("103 5 ");
        assertTrue(awaitReport("103 MD5").length() > 0);
        // No course directory may appear after the MD5 check fails.
        assertFalse(new File(entry.getTempPath(), "103").exists());
        Thread.sleep(200);
        // A download that failed its MD5 check is not kept among the stored entries.
        assertTrue(downloads.getDownloadEntries().isEmpty());
        assertEquals(1, backend.server.getZipRequests().size());
    }

    /** The entry ThemeDetailPresenterImpl.downloadTheme makes from the head of the plan's detail. */
    private static FitDownloadEntry planEntry(String planId) {
        // The first item of the first section of the plan detail is the head, which carries the
        // zip URLs and the MD5.
        ThemeDetailItemHead item = (ThemeDetailItemHead) new InteractorModule().provideThemeDetailService()
                .fetchThemeDetail(planId).blockingFirst().getList().get(0).getItems().get(0);
        FitDownloadEntry entry = new FitDownloadEntry();
        entry.setPlanId(item.getId());
        entry.setPlanTitle(item.getTitle());
        entry.setUrl(item.getZipUrl());
        entry.setUrl2(item.getZipUrl1());
        entry.setUrl3(item.getZipUrl2());
        entry.setMd5(item.getZipMd5());
        entry.setZip(true);
        return entry;
    }

    /** The entry AIThemeDetailPresenterImpl.startDownload makes from the course's play info. */
    private static FitDownloadEntry courseEntry(String courseId) {
        // Course entries get a single URL, take their MD5 from the play info, and are marked as
        // AI.
        VideoInfo video = new InteractorModule().provideAiThemeService().fetchAiVideoInfo(courseId).blockingFirst();
        FitDownloadEntry entry = new FitDownloadEntry();
        entry.setPlanId(video.getCourseId());
        entry.setPlanTitle(video.getTitle());
        entry.setUrl(video.getZip());
        entry.setMd5(video.getZipMd5());
        entry.setZip(true);
        entry.setAI(true);
        return entry;
    }

    private FitDownloadEntry storedOnceIn(int state) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, about 5 s, for exactly one stored entry in the given
        // state.
        for (int i = 0; i < 100; i++) {
            List<FitDownloadEntry> stored = downloads.getDownloadEntries();
            if (stored.size() == 1 && stored.get(0).getState() == state) {
                return stored.get(0);
            }
            Thread.sleep(50);
        }
        fail("not stored in state " + state + ": " + downloads.getDownloadEntries());
        return null;
    }

    private static int percent(String event) {
        // The third field of an event string is the percent.
        return Integer.parseInt(event.split(" ")[2]);
    }

    private String awaitEvent(String prefix) throws InterruptedException {
        // Any event starting with the prefix will do.
        return awaitEvent(prefix, event -> true);
    }

    private String awaitEvent(String prefix, Predicate<String> condition) throws InterruptedException {
        return await(events, prefix, condition);
    }

    private String awaitReport(String prefix) throws InterruptedException {
        return await(reports, prefix, report -> true);
    }

    private static String await(BlockingQueue<String> queue, String prefix, Predicate<String> condition) throws InterruptedException {
        // One 20 s deadline covers the whole wait, however many items are taken off the queue
        // before a match.
        long end = System.currentTimeMillis() + 20_000;
        List<String> seen = new java.util.ArrayList<>();
        // Each poll waits for the time left, and at least 1 ms. It returns null once the deadline
        // passes, which ends the loop.
        for (String item; (item = queue.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null; ) {
            // Items that do not match are consumed. For example, the progress events before "501 4
            // 100 " are gone by the time the next await runs.
            if (item.startsWith(prefix) && condition.test(item)) {
                return item;
            }
            seen.add(item);
        }
        fail("no event " + prefix + " in " + seen);
        return null;
    }
}
