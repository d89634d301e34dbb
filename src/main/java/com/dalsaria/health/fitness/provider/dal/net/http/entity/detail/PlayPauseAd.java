package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail;

import java.io.Serializable;

/**
 * A picture the player shows while paused.
 */
public class PlayPauseAd implements Serializable {
    private String pic;

    public String getPic() {
        return pic;
    }
}
