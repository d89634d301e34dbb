package com.dalsaria.health.fitness.ui.feedback;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.logcollector.LogcatCollector;

/**
 * Second log set-up, after the xlog printer of onCreate (which a release build closes): collects
 * the program's own logcat lines into the log file that feedback uploads.
 */
public final class LogConfigurator {

    private LogConfigurator() {
    }

    /**
     * Does nothing in a process that skipped onCreate's set-up and so has no log file.
     */
    public static void init2(FitnessApplication application) {
        if (application.logFilePath == null) {
            return;
        }
        LogcatCollector.getInstance(application)
                .setLogPath(application.logFilePath)
                .setSaveToFile(true)
                .start();
    }
}
