/*
 * Checks the collect round trip in CollectApi against the test server: add two courses, list them
 * with their paging, remove one, and expect a 404 when the same course is removed a second time.
 * The second argument of add and remove, 1 or 0, decides whether the listed entry reports isAI 1
 * or an old course id, as the assertions show.
 */
package com.dalsaria.health.fitness.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalsaria.health.fitness.di.interactor.InteractorModule;
import com.dalsaria.health.fitness.provider.api.CollectApi;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.collect.CollectCourseListData;
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectApiTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void aCollectedCourseIsListedUntilItIsRemoved() {
        CollectApi api = new InteractorModule().provideCollectApi();
        assertTrue(api.addCollect("103", 1).blockingFirst());
        // Course 501 is collected with 0, unlike 103, so it is listed by its old course id.
        assertTrue(api.addCollect("501", 0).blockingFirst());

        CollectCourseListData data = api.getCollectCourses(1, 10).blockingFirst();
        assertEquals(2, data.getList().size());
        // The list keeps the order of collection: 103, collected first, comes first.
        assertEquals("瑜伽入门", data.getList().get(0).getCourseTitle());
        assertEquals(1, data.getList().get(0).isAI());
        assertEquals("501", data.getList().get(1).getOldCourseId());
        assertEquals(2L, data.getPaginate().getTotal());

        assertTrue(api.removeCollect("103", 1).blockingFirst());
        // After the removal, only the 501 entry is left.
        assertEquals(1, api.getCollectCourses(1, 10).blockingFirst().getList().size());
        try {
            // Removing a course that is no longer collected fails with status 404 instead of
            // emitting false.
            api.removeCollect("103", 1).blockingFirst();
            fail("removed twice");
        } catch (RxCompatException e) {
            assertEquals(404, e.getCode());
        }
    }
}
