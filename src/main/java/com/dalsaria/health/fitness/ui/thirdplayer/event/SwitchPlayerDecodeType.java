/*
 * Immutable EventBus event carrying a decode type; LeradPlayVideoView reopens its current config
 * with that type at the current position.
 */
package com.dalsaria.health.fitness.ui.thirdplayer.event;

import com.dalsaria.health.fitness.utils.HqPlayerDecode;

import java.io.Serializable;

public class SwitchPlayerDecodeType implements Serializable {
    private final HqPlayerDecode hqDecodeType;

    public SwitchPlayerDecodeType(HqPlayerDecode hqDecodeType) {
        this.hqDecodeType = hqDecodeType;
    }

    public HqPlayerDecode getDecodeType() {
        return hqDecodeType;
    }
}
