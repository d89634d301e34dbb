package com.sensetime.stmobile.model;

/**
 * Stand-in for the SenseTime STMobile SDK's image (a native vendor SDK that can't be had): the
 * picture a detection result may carry. The stand-in's results carry none.
 */
public class STImage {

    public int width;
    public int height;
    private byte[] imageData;

    public byte[] getImageData() {
        return imageData;
    }
}
