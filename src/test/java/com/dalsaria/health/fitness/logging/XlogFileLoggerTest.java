/*
 * Checks that XlogFileLogger sends XLog lines into the file path it is given, and that a logger
 * built with the flag set to true leaves that file uncreated. Because the writing happens on
 * another thread, the first test polls the file until enough lines appear. The second test waits a
 * fixed time before checking that the file is absent. After each test the default printer is put
 * back on LogManager.
 */
package com.dalsaria.health.fitness.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalsaria.xlog.DefaultLogPrinter;
import com.dalsaria.xlog.LogManager;
import com.dalsaria.xlog.XLog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XlogFileLoggerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void restoreLogcat() {
        // Resets the printer so that logging in later tests starts from the default printer and
        // not from the one left by this class.
        LogManager.setPrinter(new DefaultLogPrinter());
    }

    /**
     * Lines are written on XlogManager's own thread.
     */
    private List<String> awaitLines(File file, int count) throws Exception {
        // Polls up to 100 times, 50 ms apart, about 5 s in all, before giving up with an
        // AssertionError.
        for (int i = 0; i < 100; i++) {
            if (file.exists()) {
                List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
                // Returns as soon as at least count lines exist; the caller then checks the exact
                // count itself.
                if (lines.size() >= count) {
                    return lines;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("fewer than " + count + " lines in " + file);
    }

    @Test
    public void xlogLinesGoToTheFileTheLoggerIsGiven() throws Exception {
        File file = new File(context.getCacheDir(), "debug_xlog.txt");
        // The flag is false here and true in the test that expects no file; the logger object
        // itself is not kept.
        new XlogFileLogger(context, false, file.getPath());

        XLog.d("Plan", "loaded 3 plans");
        XLog.i("Plan", "opened");

        List<String> lines = awaitLines(file, 2);
        assertEquals(2, lines.size());
        // Only the end of each line is checked, so whatever the line starts with, such as a time
        // stamp, can vary. The letter after the space follows the call: d gives D and i gives I.
        assertTrue(lines.get(0), lines.get(0).endsWith(" D/Plan: loaded 3 plans"));
        assertTrue(lines.get(1), lines.get(1).endsWith(" I/Plan: opened"));
    }

    @Test
    public void aReleaseLoggerWritesNothing() throws Exception {
        File file = new File(context.getCacheDir(), "release_xlog.txt");
        new XlogFileLogger(context, true, file.getPath());

        XLog.d("Plan", "loaded 3 plans");

        // A fixed 200 ms pause gives the writer thread time to create the file if it was going to.
        Thread.sleep(200);
        assertFalse(file.exists());
    }
}
