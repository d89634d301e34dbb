package com.dalsaria.logcollector;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * <p> 执行 shell 命令。
 */
final class ShellExecutor {

    private ShellExecutor() {
    }

    /**
     * Runs the command and waits for it to end; its output is read (and dropped) and its error
     * output, unless merged, goes to /dev/null, so it can't block on a full pipe. Returns the exit
     * code.
     *
     * @param asRoot         runs the command through "su -c" when true.
     * @param redirectErrors merges its error output into its output when true, else drops it.
     */
    static int execute(List<String> command, boolean asRoot, boolean redirectErrors)
            throws IOException, InterruptedException {
        ProcessBuilder builder;
        if (asRoot) {
            builder = new ProcessBuilder("su", "-c", String.join(" ", command));
        } else {
            builder = new ProcessBuilder(command);
        }
        builder.redirectErrorStream(redirectErrors);
        if (!redirectErrors) {
            builder.redirectError(ProcessBuilder.Redirect.to(new File("/dev/null")));
        }
        Process process = builder.start();
        try (InputStream in = process.getInputStream()) {
            byte[] buffer = new byte[4096];
            while (in.read(buffer) != -1) {
                // drained
            }
        }
        return process.waitFor();
    }
}
