/*
 * Streams logcat output on a background task, drops lines that fail the filters, and passes the
 * rest to an optional listener and optionally to a file. The single instance from getInstance is
 * configured with chained setters before start. start resolves the file, registers with LogManager
 * and launches a LogcatReader, which builds the command, clears the buffer and reads lines until
 * cancelled or the stream ends. stop flags the reader, destroys the process and cancels the task.
 */
package com.dalsaria.logcollector;

import android.app.Application;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p> Logcat 日志收集器。
 */
public class LogcatCollector implements Collector {

    /**
     * <p> 是否使用 -b main 参数。默认为 true。
     */
    private boolean mainBuffer = true;

    /**
     * <p> 是否将日志保存到文件。默认为 true。
     */
    private boolean saveToFile = true;

    /**
     * 配置筛选时是否忽略大小写。默认为不忽略。
     */
    private boolean ignoreCase = false;

    /**
     * <p> Logcat 命令。
     */
    List<String> command;

    /**
     * 日志读取器。
     */
    private LogcatReader reader;

    /**
     * 日志文件。
     */
    private File logFile;

    /**
     * <p> 进行关键字过滤，若该值不为 null 则只有包含该内容的日志才会被拼接。
     */
    private String keyword;

    /**
     * <p> 值为 -s 参数的内容。
     */
    private String[] filterTags;

    /**
     * <p> 过滤日志级别。
     */
    private String[] priorities;

    /**
     * <p> 启动时清除旧日志。默认为 false。
     */
    private boolean cleanOnStart = false;


    /**
     * <p> 包名。
     */
    private String packageName;

    private LogcatCollector(Application application) {
        this.application = application;
        this.extraFilters = new HashMap<>();
    }

    /**
     * <p> 是否将日志保存到 File 中。默认为 true。
     * @param saveToFile 日志是否 save 到文件。
     */
    public LogcatCollector setSaveToFile(boolean saveToFile) {
        this.saveToFile = saveToFile;
        return this;
    }

    /**
     * <p> 调用 logcat -c 命令清空日志。
     */
    private void clearLogcat() throws IOException {

        // The command field is reused as scratch space, so it is reset here to hold only logcat
        // -c. Any failure during execution is printed rather than propagated.
        if (command == null) {
            command = new ArrayList<>();
        }
        command.clear();
        command.add("logcat");
        command.add("-c");

        try {
            ShellExecutor.execute(command, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p> 是否使用 -b main 命令。默认为是。
     */
    public LogcatCollector setMainBuffer(boolean mainBuffer) {
        this.mainBuffer = mainBuffer;
        return this;
    }

    public synchronized void start() {

        // The resolved file is stored back into logFile, so a later start passes it to resolveFile
        // again, which recreates it empty.
        logFile = LogFiles.getLogFile(this.application, logFile, cleanOnStart);


        LogManager logManager = LogManager.getInstance();
        // 启动 Log 管理器。
        logManager.init(this.application, cleanOnStart);
        logManager.addCollector(this);

        reader = new LogcatReader(saveToFile);

        if (listener != null) {
            reader.setListener(listener);
        }

        ThreadUtils.execute(reader);



    }

    /**
     * Double-checked locking on the volatile instance: the outer check skips the lock once the
     * instance exists, and the inner check stops two threads from both constructing one. Later
     * calls ignore their application argument.
     */
    public static LogcatCollector getInstance(Application application) {
        if (instance == null) {
            synchronized (LogcatCollector.class) {
                if (instance == null) {
                    instance = new LogcatCollector(application);
                }
            }
        }
        return instance;
    }

    /**
     * <p> 是否对日志进行过滤。
     */
    private boolean isFiltered(String log) {

        // Returns true when the line should be dropped. With both criteria set, a line is kept if
        // it contains the keyword or the package name followed by a slash; only the keyword match
        // honours ignoreCase.
        if (this.packageName != null && this.keyword != null) {
            // 同时设置了包名和关键字。
            String compared = log;
            String key = this.keyword;
            if (ignoreCase) {
                compared = log.toLowerCase();
                key = key.toLowerCase();
            }
            // 包含关键字或包名即通过。
            return !compared.contains(key) && !log.contains(this.packageName + "/");
        }

        if (this.keyword != null) {
            // 只有关键字。
            String key = this.keyword;
            // Example: keyword "timeout" with ignoreCase true keeps the line "Socket TIMEOUT",
            // since both sides are lowercased before contains.
            if (ignoreCase) {
                log = log.toLowerCase();
                key = key.toLowerCase();
            }
            return !log.contains(key);
        }

        if (this.packageName != null) {
            // 只有包名。
            return !log.contains(this.packageName + "/");
        }

        // 未设置关键字和包名时直接通过。
        return false;
    }

    /**
     * <p> 设置日志文件存放的路径。
     * @param path 该路径可能为文件夹也可能是文件；若未设置则将使用默认文件夹和默认文件名。
     */
    public LogcatCollector setLogPath(String path) {
        // Only records the path; whether it is a file or a directory is decided at start through
        // LogFiles.getLogFile.
        this.logFile = new File(path);
        return this;
    }

    /**
     * <p> 每次运行时清除旧日志。默认为 false。
     */
    public LogcatCollector setCleanOnStart(boolean deleteOldLog) {
        this.cleanOnStart = deleteOldLog;
        return this;
    }

    @Override
    public void stop() {
        if (reader != null) {
            reader.cancelled = true;
            // Setting the flag alone cannot end a readLine that is blocked, so the process is
            // destroyed to close its output and let the loop exit.
            reader.stopProcess();
            ThreadUtils.cancel(reader);
        }
    }

    /**
     * Example: with mainBuffer true, filterTags {"MyTag"} and priorities {"W"}, the list becomes
     * logcat -b main -v time -s MyTag *:W.
     */
    private void buildCommand(List<String> cmd) {
        cmd.add("logcat");
        if (mainBuffer) {
            cmd.add("-b");
            cmd.add("main");
        }

        /**
         * <p> -v 参数，日志输出格式。
         */
        cmd.add("-v");
        cmd.add("time");

        /**
         * <p> 筛选标签。
         */
        if (filterTags != null && filterTags.length > 0) {
            cmd.add("-s");
            cmd.addAll(Arrays.asList(filterTags));
        }

        /**
         * <p> 筛选日志级别。
         */
        if (priorities != null && priorities.length > 0) {
            for (String priority : priorities) {
                cmd.add("*:" + priority);
            }
        }


        // Each extra entry becomes a tag:priority spec, added in HashMap order. With no tags or
        // priorities given, *:S is appended so that all other tags are silenced.
        if (!extraFilters.isEmpty()) {
            for (Map.Entry<String, String> en : extraFilters.entrySet()) {
                cmd.add(en.getKey() + ":" + en.getValue());
            }

            boolean noTag = (filterTags == null || filterTags.length == 0)
                    && (priorities == null || priorities.length == 0);

            if (noTag) {
                cmd.add("*:S");
            }
        }
    }

    private static volatile LogcatCollector instance;
    private Application application;
    private Map<String, String> extraFilters;

    private LogLineListener listener;

    public LogcatCollector setListener(LogLineListener listener) {
        this.listener = listener;
        // Also forwarded to a reader that is already running, so the new listener takes effect
        // without a restart.
        if (reader != null) {
            reader.setListener(listener);
        }
        return this;
    }

    /**
     * <p> 读日志任务。
     */
    private class LogcatReader extends ThreadUtils.Task<String> {

        private boolean saveToFile;
        /**
         * Volatile so the flag set by stop on another thread is seen by the read loop, which
         * checks it before each line.
         */
        volatile boolean cancelled = false;
        private Process process;
        private LogLineListener listener;

        public LogcatReader(boolean saveToFile) {
            super();
            this.saveToFile = saveToFile;
        }

        public void stopProcess() {
            if (process != null) {
                process.destroy();
            }
        }

        public LogcatReader setListener(LogLineListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public String doInBackground() throws Throwable {
            List<String> cmd = new ArrayList<>();

            buildCommand(cmd);

            BufferedReader reader = null;
            BufferedWriter writer = null;
            try {
                // Clearing the buffer first means only entries logged from here on are read, not
                // the backlog.
                clearLogcat();

                process = Runtime.getRuntime().exec(
                        cmd.toArray(new String[cmd.size()]));

                // Logcat output is decoded as UTF-8. The log file is opened with FileOutputStream,
                // which truncates it, even when saveToFile is false.
                reader = new BufferedReader(
                        new InputStreamReader(process.getInputStream(), "UTF-8"));

                // 同时向日志文件中记录日志。
                writer = new BufferedWriter(
                        new OutputStreamWriter(
                                new FileOutputStream(logFile), "UTF-8"));

                String line;

                while(!cancelled && (line = reader.readLine()) != null){

                    if (LogcatCollector.this.isFiltered(line)) {
                        continue;
                    }

                    if (this.listener != null) {
                        this.listener.onLine(line);
                    }

                    // Flushing after every line keeps the file current if the process or app dies
                    // before the finally block closes the writer.
                    if (this.saveToFile) {
                        writer.write(line);
                        writer.newLine();
                        writer.flush();
                    }
                }

                process.destroy();

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on every exit path, including an IOException, so the logcat process is
                // destroyed and both streams are closed; the task then returns an empty string.
                stopProcess();
                IoUtils.closeQuietly(reader);
                IoUtils.closeQuietly(writer);
            }

            return "";
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onSuccess(String result) {

        }

        @Override
        public void onFail(Throwable t) {

        }
    }
}
