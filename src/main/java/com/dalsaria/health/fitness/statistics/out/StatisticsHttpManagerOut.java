package com.dalsaria.health.fitness.statistics.out;

import android.content.Context;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;
import com.dalsaria.health.fitness.provider.url.endpoint.ApiHost;
import com.dalsaria.health.fitness.statistics.out.device.DeviceIdentifier;
import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import lib.net.http.client.request.builder.RequestBuilder;

/**
 * Reports the program's statistics to the web server, one POST to {@link #REPORT_PATH} each:
 * events (page stay, shows, clicks) as they happen, and from init() on a report every
 * SP_KEY_STATISTICS_INIT_INTERVAL_TIME seconds, which goes every
 * SP_KEY_STATISTICS_PLAY_INTERVAL_TIME seconds while a video plays (the intervals the splash
 * screen fetches). Every report carries the statistics device ids and this start's boot id.
 * Reports are sent on one background thread; a failed one is dropped.
 */
public final class StatisticsHttpManagerOut {

    public static final String REPORT_PATH = "/v15/statistics";

    /**
     * Event of the periodic report while the program runs, and while a video plays.
     */
    static final String EVENT_INIT = "dbjs_init";
    static final String EVENT_PLAY = "dbjs_play";

    /**
     * Used while no interval was fetched yet, in seconds.
     */
    private static final long DEFAULT_INIT_INTERVAL = 600;
    private static final long DEFAULT_PLAY_INTERVAL = 60;

    private static final StatisticsHttpManagerOut INSTANCE = new StatisticsHttpManagerOut();

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "statistics");
        thread.setDaemon(true);
        return thread;
    });

    private final Gson gson = new Gson();

    private ScheduledFuture<?> periodicReport;

    private boolean started;

    private boolean playing;

    private StatisticsHttpManagerOut() {
    }

    public static StatisticsHttpManagerOut getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the periodic report; later calls change nothing.
     */
    public synchronized void init() {
        if (started) {
            return;
        }
        started = true;
        schedulePeriodicReport();
    }

    /**
     * Sends one event: its name (such as "dbjs_page_stay_time"), the action ("in", "out", "show",
     * "click"), when it happened (ms) and its parameters, which may be null.
     */
    public void reportEvent(String eventName, String action, long time, Map<String, String> params) {
        executor.execute(() -> send(eventName, action, time, params));
    }

    /**
     * A show on the home navigation.
     */
    public void reportShow(Map<String, String> params) {
        reportEvent("dbjs_home_nav", "show", System.currentTimeMillis(), params);
    }

    /**
     * A show on a secondary navigation.
     */
    public void reportSecondaryShow(Map<String, String> params) {
        reportEvent("dbjs_sec_nav", "show", System.currentTimeMillis(), params);
    }

    /**
     * A click on the given page.
     */
    public void reportClick(String pageName, Map<String, String> params) {
        reportEvent(pageName, "click", System.currentTimeMillis(), params);
    }

    /**
     * A video starts: the periodic report goes at the play interval until onPlayStop.
     */
    public synchronized void onPlayStart() {
        playing = true;
        if (started) {
            schedulePeriodicReport();
        }
    }

    /**
     * The video ended or its screen closed: back to the init interval.
     */
    public synchronized void onPlayStop() {
        playing = false;
        if (started) {
            schedulePeriodicReport();
        }
    }

    private synchronized void schedulePeriodicReport() {
        if (periodicReport != null) {
            periodicReport.cancel(false);
        }
        final String event = playing ? EVENT_PLAY : EVENT_INIT;
        long interval = playing
                ? SpUtil.getLong(SpUtil.SpKey.SP_KEY_STATISTICS_PLAY_INTERVAL_TIME, DEFAULT_PLAY_INTERVAL)
                : SpUtil.getLong(SpUtil.SpKey.SP_KEY_STATISTICS_INIT_INTERVAL_TIME, DEFAULT_INIT_INTERVAL);
        if (interval <= 0) {
            interval = playing ? DEFAULT_PLAY_INTERVAL : DEFAULT_INIT_INTERVAL;
        }
        periodicReport = executor.scheduleWithFixedDelay(
                () -> send(event, "report", System.currentTimeMillis(), null), 0, interval, TimeUnit.SECONDS);
    }

    /**
     * Runs on the reporting thread and waits for the answer, so reports go out in order.
     */
    private void send(String eventName, String action, long time, Map<String, String> params) {
        Context context = FitnessApplication.getInstance();
        try {
            RequestBuilder request = RequestBuilder.create(ApiHost.resolveUrl(REPORT_PATH));
            request.post();
            request.addParameter("event", eventName);
            request.addParameter("action", action);
            request.addParameter("time", time);
            request.addParameter("params", params == null ? "{}" : gson.toJson(params));
            request.addParameter("statistics_id", DeviceIdentifier.getDeviceId(context));
            request.addParameter("statistics_id2", DeviceIdentifier.getDeviceId2(context));
            request.addParameter("boot_id", SpUtil.getString(SpUtil.SpKey.SP_KEY_DEV_BOOT_ID, ""));
            request.execute(BaseHttpResponse.class).blockingSubscribe(response -> {
            }, error -> {
            });
        } catch (RuntimeException e) {
            // statistics never disturb the program
        }
    }
}
