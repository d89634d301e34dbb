/*
 * Turns one detected body into flat vertex arrays for GL drawing: key points become x,y pairs, and
 * fixed pairs of key points become line segments. Coordinates go from preview pixels to the -1..1
 * range as v / size * 2 - 1, and only points scoring above 0.3 are used.
 */
package com.dalsaria.health.fitness.ui.detail_ai.ai.opengl;

import android.graphics.PointF;

import com.sensetime.stmobile.model.STMobileBodyInfo;
import com.sensetime.stmobile.model.STPoint;

import java.util.ArrayList;
import java.util.List;

public class SkeletonUtil {

    /**
     * 获得前景渲染que顶点坐标
     * @param humanAction
     * @return
     */
    public static float[] getKeyPointVertices(STMobileBodyInfo humanAction, int width, int height){

        if (humanAction == null){
            return null;
        }
        STPoint[] keyPoints  = humanAction.getKeyPoints();
        float[] scores = humanAction.getKeyPointsScore();
        List<PointF> points = new ArrayList<>();
        for (int i = 0; i < keyPoints.length; i++) {
            if (scores[i] > 0.3f){
                points.add(new PointF((keyPoints[i].getX() / width * 2 - 1), (keyPoints[i].getY() / height * 2 - 1)));
            }
        }
        float[] keyPointVertices = new float[points.size() * 2];
        for (int i = 0; i < points.size(); i++) {
            keyPointVertices[i * 2] = points.get(i).x;
            keyPointVertices[i * 2 + 1] = points.get(i).y;
        }
        return keyPointVertices;
    }

    /**
     * 获得前景线条顶点坐标
     * @param humanAction
     * @return
     */
    public static float[] getBoneVertices(STMobileBodyInfo humanAction, int width, int height){
        // Returns null for a null body or no key points; otherwise indices 0 to 13 are read, so at
        // least 14 points and scores are needed.
        if (humanAction == null || humanAction.getKeyPoints().length == 0){
            return null;
        }

        STPoint[] keyPoints = humanAction.getKeyPoints();
        PointF[] pointFS = new PointF[keyPoints.length];
        for (int i = 0; i < keyPoints.length; i++) {
            pointFS[i] = new PointF((keyPoints[i].getX() / width * 2 - 1), (keyPoints[i].getY() / height * 2 - 1));
        }

        float[] scores = humanAction.getKeyPointsScore();
        List<LineSegment> lineSegments = new ArrayList<>();

        // Each bone is added only when both endpoints score above 0.3; the pairs form 0-1, chains
        // 2-4-6, 3-5-7, 8-10-12 and 9-11-13, and cross links 2-3, 8-9, 2-8 and 3-9.
        if (scores[0] > 0.3f && scores[1] > 0.3f){
            lineSegments.add(new LineSegment(pointFS[0], pointFS[1], scores[0], scores[1]));
        }
        if (scores[2] > 0.3f && scores[4] > 0.3f){
            lineSegments.add(new LineSegment(pointFS[2], pointFS[4], scores[2], scores[4]));
        }
        if (scores[4] > 0.3f && scores[6] > 0.3f){
            lineSegments.add(new LineSegment(pointFS[4], pointFS[6], scores[4], scores[6]));
        }
        if (scores[3] > 0.3f && scores[5] > 0.3f){
            lineSegments.add(new LineSegment(pointFS[3], pointFS[5], scores[3], scores[5]));
        }
        if (scores[5] > 0.3f && scores[7] > 0.3f){
            lineSegments.add(new LineSegment(pointFS[5], pointFS[7], scores[5], scores[7]));
        }
        if (scores[8] > 0.3f && scores[9] > 0.3f){
            lineSegments.add(new LineSegment(pointFS[8], pointFS[9], scores[8], scores[9]));
        }
        if (scores[8] > 0.3f && scores[10] > 0.3f){
            lineSegments.add(new LineSegment(pointFS[8], pointFS[10], scores[8], scores[10]));
        }
        if (scores[10] > 0.3f && scores[12] > 0.3f){
            lineSegments.add(new LineSegment(pointFS[10], pointFS[12], scores[10], scores[12]));
        }
        if (scores[9] > 0.3f && scores[11] > 0.3f){
            lineSegments.add(new LineSegment(pointFS[9], pointFS[11], scores[9], scores[11]));
        }
        if (scores[11] > 0.3f && scores[13] > 0.3f){
            lineSegments.add(new LineSegment(pointFS[11], pointFS[13], scores[11], scores[13]));
        }
        if (scores[2] > 0.3f && scores[3] > 0.3f){
            lineSegments.add(new LineSegment(pointFS[2], pointFS[3], scores[2], scores[3]));
        }
        if (scores[2] > 0.3f && scores[8] > 0.3f){
            lineSegments.add(new LineSegment(pointFS[2], pointFS[8], scores[2], scores[8]));
        }
        if (scores[3] > 0.3f && scores[9] > 0.3f){
            lineSegments.add(new LineSegment(pointFS[3], pointFS[9], scores[3], scores[9]));
        }

        // Four floats per segment, start x,y then end x,y, ready for line drawing; if no pair
        // qualifies the array is empty.
        float[] keyPointVertices = new float[lineSegments.size() * 4];
        for (int i = 0; i < lineSegments.size(); i++) {
            keyPointVertices[i * 4] = lineSegments.get(i).getStartPoint().x;
            keyPointVertices[i * 4 + 1] = lineSegments.get(i).getStartPoint().y;
            keyPointVertices[i * 4 + 2] = lineSegments.get(i).getEndPoint().x;
            keyPointVertices[i * 4 + 3] = lineSegments.get(i).getEndPoint().y;
        }
        return keyPointVertices;
    }

}
