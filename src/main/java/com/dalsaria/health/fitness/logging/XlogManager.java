package com.dalsaria.health.fitness.logging;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class XlogManager {
    private String logFilePath;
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

    public void init(String logFilePath) {
        closed = false;
        pendingLines = new ArrayList<String>();
        executor = Executors.newCachedThreadPool();
        this.logFilePath = logFilePath;

        initBuffer();
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void close() {
        closed = true;
    }


    /**
     * Throws NullPointerException if init has not run yet. Once closed, lines are dropped.
     */
    public void appendLines(List<String> lines) {
        if (closed) {
            return;
        }
        synchronized (this) {
            pendingLines.addAll(lines);
        }
        executor.execute(this::writePendingLines);
    }

    /**
     * Appends the pending lines to the file at logFilePath in the order they came. Lines that
     * can't be written are dropped.
     */
    private synchronized void writePendingLines() {
        if (pendingLines.isEmpty()) {
            return;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(logFilePath, true), StandardCharsets.UTF_8)) {
            for (String line : pendingLines) {
                writer.write(line);
                writer.write('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            pendingLines.clear();
        }
    }

    private static class InstanceHolder {
        static final XlogManager instance = new XlogManager();
    }
}
