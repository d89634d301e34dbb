package com.dalsaria.health.fitness.logging;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class XlogManager {
    private String logDirectory;
    private boolean debugMode = true;
    private boolean closed = false;
    private List<String> pendingLines;
    private List<String> bufferedLines;
    private ExecutorService executor;

    /**
     * The holder class creates the instance on first use, and class initialization makes that
     * thread-safe.
     */
    public static XlogManager getInstance() {
        return InstanceHolder.instance;
    }

    private void initBuffer() {
        bufferedLines = new ArrayList<String>();

        // bufferedLines is still empty here, so this adds nothing to pendingLines.
        appendLines(bufferedLines);
    }

    public void init(String logDirectory) {
        pendingLines = new ArrayList<String>();
        executor = Executors.newCachedThreadPool();
        this.logDirectory = logDirectory;

        initBuffer();
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void close() {
        closed = true;
    }


    /**
     * Throws NullPointerException if init has not run yet.
     */
    public void appendLines(List<String> lines) {
        pendingLines.addAll(lines);
    }

    private static class InstanceHolder {
        static final XlogManager instance = new XlogManager();
    }
}
