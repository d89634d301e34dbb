package com.dalsaria.health.fitness.ui.detail_ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.video.PointEntity;
import com.dalsaria.health.fitness.ui.detail_ai.ai.utils.StandardPointUtils;
import com.sensetime.stmobile.model.STPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The score of a body's key points against an action's standard points, and the start pose check,
 * for a user who stands farther from the camera (half the size) and off to the side.
 */
public class StandardPointUtilsTest {

    @Test
    public void keyPointsAreScoredAgainstTheStandardPointsWhateverTheUsersSizeAndPlace() {
        List<PointEntity> standard = new ArrayList<>();
        for (float[] p : AITrainingActivityTest.START_POSE) {
            standard.add(new PointEntity(String.valueOf(p[0]), String.valueOf(p[1]), 0));
        }
        StandardPointUtils.setStandardPoints(standard);
        STPoint[] user = user(AITrainingActivityTest.START_POSE);
        assertTrue(StandardPointUtils.isPoseValid(user));
        StandardPointUtils.markStartPose(user);

        // the action: both arms raised above the head (wrists 6 and 7, elbows 4 and 5)
        float[][] armsUp = copy(AITrainingActivityTest.START_POSE);
        armsUp[4] = new float[]{860, 200};
        armsUp[5] = new float[]{1060, 200};
        armsUp[6] = new float[]{850, 20};
        armsUp[7] = new float[]{1070, 20};
        StandardPointUtils.normalizePoints(standard(armsUp));
        StandardPointUtils.setExcludedPoints(null);

        assertEquals(10f, StandardPointUtils.matchScore(user(armsUp)), 0.01f);
        float armsDown = StandardPointUtils.matchScore(user);
        assertTrue(armsDown < 5f);
        // the arms left out of the comparison: standing counts as the action
        StandardPointUtils.setExcludedPoints(Arrays.asList(4, 5, 6, 7));
        assertEquals(10f, StandardPointUtils.matchScore(user), 0.01f);
        // no body, or not the start pose
        assertEquals(-1f, StandardPointUtils.matchScore(null), 0f);
        assertFalse(StandardPointUtils.isPoseValid(user(armsUp)));
    }

    /** The action's standard points, as the course gives them. */
    private static STPoint[] standard(float[][] pose) {
        STPoint[] points = new STPoint[pose.length];
        for (int i = 0; i < pose.length; i++) {
            points[i] = new STPoint(pose[i][0], pose[i][1]);
        }
        return points;
    }

    /** The pose as the camera sees the user: half the size, to the left and lower. */
    private static STPoint[] user(float[][] pose) {
        STPoint[] points = new STPoint[pose.length];
        for (int i = 0; i < pose.length; i++) {
            points[i] = new STPoint(pose[i][0] / 2 - 300, pose[i][1] / 2 + 200);
        }
        return points;
    }

    private static float[][] copy(float[][] pose) {
        float[][] copy = new float[pose.length][];
        for (int i = 0; i < pose.length; i++) {
            copy[i] = pose[i].clone();
        }
        return copy;
    }
}
