package com.sensetime.stmobile.model;

/**
 * Stand-in for the SenseTime STMobile SDK's detection result (a native vendor SDK that can't be
 * had): the bodies found in one frame. {@link #humanActionResize} takes the result to an image
 * {@code scale} times as large, as the program detects on a frame of half the preview size.
 */
public class STHumanAction {

    public int bodyCount;
    public STMobileBodyInfo[] bodys;
    public STImage image;

    public STImage getImage() {
        return image;
    }

    public static STHumanAction humanActionResize(float scale, STHumanAction action) {
        if (action == null || action.bodys == null) {
            return action;
        }
        STHumanAction resized = new STHumanAction();
        resized.image = action.image;
        resized.bodyCount = action.bodyCount;
        resized.bodys = new STMobileBodyInfo[action.bodys.length];
        for (int i = 0; i < action.bodys.length; i++) {
            STPoint[] points = action.bodys[i].getKeyPoints();
            STPoint[] scaled = new STPoint[points.length];
            for (int j = 0; j < points.length; j++) {
                scaled[j] = new STPoint(points[j].getX() * scale, points[j].getY() * scale);
            }
            resized.bodys[i] = new STMobileBodyInfo(scaled, action.bodys[i].getKeyPointsScore());
        }
        return resized;
    }
}
