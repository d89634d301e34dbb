package com.dalsaria.health.fitness.ui.detail_ai.ai.utils;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.video.PointEntity;
import com.sensetime.stmobile.model.STPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Compares the user's body with the standard points of the course. A body is its 14 key points:
 * 0 head, 1 neck, 2/3 shoulders, 4/5 elbows, 6/7 wrists, 8/9 hips, 10/11 knees, 12/13 ankles.
 * Points are compared after moving the middle of the hips to the origin and dividing by the
 * torso (neck to the middle of the hips): the standard points by the torso of the course's start
 * pose ({@link #setStandardPoints}), the user's by the torso of the start pose the user held
 * ({@link #markStartPose}), so bending over does not change the scale.
 */
public class StandardPointUtils {

    public static final int POINT_COUNT = 14;
    /** Mean distance (in torsos) up to which a body counts as standing in the start pose. */
    private static final float START_POSE_TOLERANCE = 0.35f;
    /** Mean distance (in torsos) at which an action scores 0; a match scores 10. */
    private static final float SCORE_TOLERANCE = 0.5f;
    private static final float MAX_SCORE = 10f;

    private static STPoint[] standardStartPose;
    private static float standardTorso;
    private static float userTorso;
    private static float[][] aimPoints;
    private static final List<Integer> excludedPoints = new ArrayList<>();

    /** The course's start pose; null or fewer than 14 points leaves none (any body then counts). */
    public static synchronized void setStandardPoints(List<PointEntity> points) {
        standardStartPose = null;
        standardTorso = 0;
        if (points == null || points.size() < POINT_COUNT) {
            return;
        }
        STPoint[] pose = new STPoint[POINT_COUNT];
        for (int i = 0; i < POINT_COUNT; i++) {
            pose[i] = new STPoint(Float.parseFloat(points.get(i).getX()), Float.parseFloat(points.get(i).getY()));
        }
        standardStartPose = pose;
        standardTorso = torso(pose);
    }

    /** Whether the body stands in the course's start pose. */
    public static synchronized boolean isPoseValid(STPoint[] keyPoints) {
        if (keyPoints == null || keyPoints.length != POINT_COUNT) {
            return false;
        }
        if (standardStartPose == null) {
            return true;
        }
        float torso = torso(keyPoints);
        if (torso <= 0 || standardTorso <= 0) {
            return false;
        }
        return meanDistance(normalize(keyPoints, torso), normalize(standardStartPose, standardTorso), null) <= START_POSE_TOLERANCE;
    }

    /** The start pose the user holds: its torso is the user's scale from now on. */
    public static synchronized void markStartPose(STPoint[] keyPoints) {
        if (keyPoints != null && keyPoints.length == POINT_COUNT) {
            userTorso = torso(keyPoints);
        }
    }

    /** The standard points of the action now compared. */
    public static synchronized void normalizePoints(STPoint[] points) {
        if (points == null || points.length != POINT_COUNT) {
            return;
        }
        aimPoints = normalize(points, standardTorso > 0 ? standardTorso : torso(points));
    }

    /** The key points (indices) the current action leaves out of the comparison. */
    public static synchronized void setExcludedPoints(List<Integer> excluded) {
        excludedPoints.clear();
        if (excluded != null) {
            excludedPoints.addAll(excluded);
        }
    }

    /**
     * The score (0 to 10) of the body against the action's standard points; -1 when there is no
     * body or nothing to compare it with.
     */
    public static synchronized float matchScore(STPoint[] keyPoints) {
        if (keyPoints == null || keyPoints.length != POINT_COUNT || aimPoints == null) {
            return -1;
        }
        float torso = userTorso > 0 ? userTorso : torso(keyPoints);
        if (torso <= 0) {
            return -1;
        }
        float distance = meanDistance(normalize(keyPoints, torso), aimPoints, excludedPoints);
        if (distance < 0) {
            return -1;
        }
        return Math.max(0f, MAX_SCORE * (1 - distance / SCORE_TOLERANCE));
    }

    private static float torso(STPoint[] points) {
        float hipX = (points[8].getX() + points[9].getX()) / 2;
        float hipY = (points[8].getY() + points[9].getY()) / 2;
        return (float) Math.hypot(points[1].getX() - hipX, points[1].getY() - hipY);
    }

    private static float[][] normalize(STPoint[] points, float torso) {
        float hipX = (points[8].getX() + points[9].getX()) / 2;
        float hipY = (points[8].getY() + points[9].getY()) / 2;
        float[][] normalized = new float[POINT_COUNT][2];
        for (int i = 0; i < POINT_COUNT; i++) {
            normalized[i][0] = (points[i].getX() - hipX) / torso;
            normalized[i][1] = (points[i].getY() - hipY) / torso;
        }
        return normalized;
    }

    /** Mean distance over the points not excluded; -1 when all are excluded. */
    private static float meanDistance(float[][] a, float[][] b, List<Integer> excluded) {
        float sum = 0;
        int count = 0;
        for (int i = 0; i < POINT_COUNT; i++) {
            if (excluded != null && excluded.contains(i)) {
                continue;
            }
            sum += (float) Math.hypot(a[i][0] - b[i][0], a[i][1] - b[i][1]);
            count++;
        }
        return count == 0 ? -1 : sum / count;
    }
}
