/*
 * Holds the two endpoints, in normalized device coordinates, of one bone line that SkeletonUtil
 * packs into line vertices.
 */
package com.dalsaria.health.fitness.ui.detail_ai.ai.opengl;

import android.graphics.PointF;

public class LineSegment {

    PointF startPoint;
    PointF endPoint;

    public LineSegment(PointF startPoint, PointF endPoint, float score1, float score2) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    public PointF getEndPoint() {
        return endPoint;
    }

    public PointF getStartPoint() {
        return startPoint;
    }
}
