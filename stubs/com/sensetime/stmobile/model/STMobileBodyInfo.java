package com.sensetime.stmobile.model;

/**
 * Stand-in for the SenseTime STMobile SDK's body (a native vendor SDK that can't be had): the
 * 14 key points of one body and how sure the detector is of each.
 */
public class STMobileBodyInfo {

    private final STPoint[] keyPoints;
    private final float[] keyPointsScore;

    public STMobileBodyInfo(STPoint[] keyPoints, float[] keyPointsScore) {
        this.keyPoints = keyPoints;
        this.keyPointsScore = keyPointsScore;
    }

    public STPoint[] getKeyPoints() {
        return keyPoints;
    }

    public float[] getKeyPointsScore() {
        return keyPointsScore;
    }
}
