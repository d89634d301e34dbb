package com.dalsaria.euthenia.provider.bll.entry;

/**
 * Ad positions, with the number the ad server knows them by.
 */
public enum AdPosition {
    SPLASH(1),
    AD_EXIT(2),
    VIDEO_PRE(3),
    VIDEO_PAUSE(4),
    VIDEO_FLOAT(5),
    SCREEN_SAVER(6);

    private final int id;

    AdPosition(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
