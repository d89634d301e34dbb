package com.dalsaria.health.fitness.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalsaria.health.fitness.MainLooper;
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut;
import com.dalsaria.health.fitness.statistics.out.device.DeviceIdentifier;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import server.StandIn;

/**
 * Statistics reach the server: events as they happen, the periodic report at the init interval
 * and, while a video plays, at the play interval.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsReportTest {

    @Rule
    public StandIn standIn = new StandIn();

    @After
    public void tearDown() {
        // Without this stop, a play interval started by a test keeps sending play reports through
        // the singleton into later tests.
        StatisticsHttpManagerOut.getInstance().onPlayStop();
    }

    /**
     * Keeps only the recorded reports whose "event" field equals the given name, in the order they
     * arrived.
     */
    private List<JsonObject> reports(String event) {
        return standIn.server.getStatisticsReports().stream()
                .filter(report -> event.equals(report.get("event").getAsString()))
                .collect(Collectors.toList());
    }

    @Test
    public void anEventIsReportedWithItsParametersAndTheDeviceIds() {
        Map<String, String> params = new HashMap<>();
        params.put("nav_id", "7");
        StatisticsHttpManagerOut.getInstance().reportEvent("dbjs_detail_page", "click", 1234L, params);
        StatisticsHttpManagerOut.getInstance().reportClick("dbjs_home_nav", params);
        // The reports are sent asynchronously, so the looper runs for up to 5000 ms until both
        // have arrived.
        MainLooper.runUntil("the reports", 5000, () -> standIn.server.getStatisticsReports().size() >= 2);

        JsonObject event = reports("dbjs_detail_page").get(0);
        assertEquals("click", event.get("action").getAsString());
        assertEquals(1234L, event.get("time").getAsLong());
        assertEquals("7", event.getAsJsonObject("params").get("nav_id").getAsString());
        // Each report carries the device id as its statistics_id, so a report can be matched to
        // the device.
        assertEquals(DeviceIdentifier.getDeviceId(RuntimeEnvironment.getApplication()), event.get("statistics_id").getAsString());
        assertEquals("click", reports("dbjs_home_nav").get(0).get("action").getAsString());
    }

    @Test
    public void thePeriodicReportFollowsPlayback() {
        StatisticsHttpManagerOut statistics = StatisticsHttpManagerOut.getInstance();
        statistics.init();
        // a screen of an earlier test (Home) may have started the reports: the init interval anew
        statistics.onPlayStop();
        // After a stop, the init-interval report comes, and the test waits up to 5 s for it.
        MainLooper.runUntil("the init report", 5000, () -> !reports("dbjs_init").isEmpty());
        statistics.onPlayStart();
        MainLooper.runUntil("the play report", 5000, () -> !reports("dbjs_play").isEmpty());
        // The init count is taken before the stop, so the later wait only passes once a new init
        // report follows the switch back from playback.
        int inits = reports("dbjs_init").size();
        statistics.onPlayStop();
        MainLooper.runUntil("the init report again", 5000, () -> reports("dbjs_init").size() > inits);
        assertFalse(reports("dbjs_play").isEmpty());
    }
}
