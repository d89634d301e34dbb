/*
 * Checks that the training-record grid loads in pages of 16. moreCourses writes a copy of the
 * server's data file with 14 extra copies of its first course, restarts the server on that copy
 * and returns every course. The test then saves one training record per course, opens the records
 * screen through its route, and moves the selection first to the middle and then to the end. Of
 * the server's calls to the course endpoint with a page size of 16, only pages 1 and 2 may appear.
 */
package com.dalsaria.health.fitness.ui.home.allrecord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dalsaria.health.fitness.MainLooper;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitVerticalRecyclerView;
import com.dalsaria.health.fitness.di.interactor.InteractorModule;
import com.dalsaria.health.fitness.provider.Backend;
import com.dalsaria.health.fitness.provider.api.AiThemeService;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.FitnessServer;

/**
 * The training records from "/playrecord": the user's trained courses in pages of 16, the next
 * page asked for as the selection nears the end of the grid, none after the last.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AllTrainRecordActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theRecordsComeInPagesAsTheSelectionNearsTheEndUntilTheLastPage() throws Exception {
        // The grid must show 16 after one load and every course after two, so the test passes only
        // while the total is above 16 and at most 32.
        JsonArray courses = moreCourses(14);
        backend.signIn("sdk-records");
        AiThemeService trainings = new InteractorModule().provideAiThemeService();
        for (int i = 0; i < courses.size(); i++) {
            String courseId = courses.get(i).getAsJsonObject().get("course_id").getAsString();
            // One record per course, each awaited with blockingFirst, so that every course is
            // listed before the screen opens.
            trainings.submitAiThemeRecord("", "1", courseId, "1", "1", 60, 5).blockingFirst();
        }

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.routeTo(from, DeepLinkRouter.PLAY_RECORD_ROUTE);
        Activity records = Robolectric.buildActivity(AllTrainRecordActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        FitVerticalRecyclerView grid = records.findViewById(R.id.all_train_record_activity_recycler_view);
        MainLooper.runUntil("the first page", 10000, () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 16);
        // Position 9 of 16 brings the selection near the end of the grid, which asks for the next
        // page.
        grid.setSelectedPosition(9);
        MainLooper.runUntil("the second page", 10000, () -> grid.getAdapter().getItemCount() == courses.size());
        // Selecting the last item after the final page must not ask for a third; runFor gives any
        // such request time to reach the server.
        grid.setSelectedPosition(courses.size() - 1);
        MainLooper.runFor(1000);
        // the grid's pages (the user's own load asks for 6)
        List<String> pages = new ArrayList<>();
        // Only calls with a page size of 16 are the grid's; the filter leaves out the user's own
        // load of 6.
        backend.server.getCalls("/v100/my/course").stream().filter(call -> "16".equals(call.get("page_size")))
                .forEach(call -> pages.add(call.get("page")));
        assertEquals(Arrays.asList("1", "2"), pages);
    }

    /** The stand-in again, its data with that many more courses; all its courses, in its data's order. */
    private JsonArray moreCourses(int more) throws Exception {
        // The path is relative, so it resolves against the working directory the tests run in.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/server/fitness-server-data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray courses = data.getAsJsonArray("courses");
        for (int i = 0; i < more; i++) {
            // deepCopy leaves the first course as it is; with 14 more, the copies get the ids 701
            // to 714 and matching titles.
            JsonObject course = courses.get(0).getAsJsonObject().deepCopy();
            course.addProperty("course_id", String.valueOf(701 + i));
            course.addProperty("title", "课程 " + (701 + i));
            courses.add(course);
        }
        File file = folder.newFile("data.json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The server reads its data path from this system property when it starts, so it is
        // stopped and started again with the property set.
        backend.server.stop();
        System.setProperty(FitnessServer.DATA_PROPERTY, file.getPath());
        try {
            backend.server = FitnessServer.start().pointHostsHere();
        } finally {
            // Cleared in finally, so a later server starts on the default data even if this start
            // fails.
            System.clearProperty(FitnessServer.DATA_PROPERTY);
        }
        return courses;
    }
}
