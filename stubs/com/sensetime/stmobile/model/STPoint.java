package com.sensetime.stmobile.model;

/**
 * Stand-in for the SenseTime STMobile SDK's point (a native vendor SDK that can't be had): one
 * key point of a detected body, in pixels of the image it was found in.
 */
public class STPoint {

    private float x;
    private float y;

    public STPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
